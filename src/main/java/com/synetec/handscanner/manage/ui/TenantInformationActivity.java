/*
 * Shows the logged-in user's tenant information: the chain name comes from mUser, and the other
 * fields come from the first "table" row of a GetRentInfomation request. Buttons open the payment
 * record screen and PurchaseSetActivity, which gets the loaded info when there is any. onStart
 * checks the app-wide "renew" value; when it is set, it reloads the info, and the next successful
 * response also updates the stored user's ERP flag and expiry time. The "renew" value is cleared
 * on every start.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.GetRentInfomation;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.CircleImageView;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 租户信息
 */

public class TenantInformationActivity extends BaseActivity implements View.OnClickListener {
    TextView tvBelongsPlate;
    TextView tvTel;
    TextView tvChainCount;
    TextView tvUserNumber;
    TextView tvBeginTime;
    TextView tvEndTime;
    /**
     * Last row loaded; it is passed to the renew screen and its enddate is used for the stored
     * expiry time.
     */
    GetRentInfomation getRentInfomation;
    /**
     * Set in onStart when a renewal is flagged, and cleared by the next successful response after
     * it writes the user record.
     */
    boolean isrenew = false;

    /**
     * The same overlay pattern: rlClick is the retry panel, and any server response hides
     * rlFirstLoad.
     */
    RelativeLayout rlLoad;
    RelativeLayout rlFirstLoad;
    RelativeLayout rlClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_information);
        initView();
    }

    private void initView() {
        rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
        rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("租户信息");
        CircleImageView iv_company = (CircleImageView) findViewById(R.id.iv_company);
        TextView tv_compane_name = (TextView) findViewById(R.id.tv_compane_name);
        // Without a logged-in user the name stays as laid out, and getRentInfomation shows the
        // not-logged-in toast.
        if (mUser != null) {
            tv_compane_name.setText(mUser.chainname);
        }
        tvBelongsPlate = (TextView) findViewById(R.id.tv_belongs_plate);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvChainCount = (TextView) findViewById(R.id.tv_chain_count);
        tvUserNumber = (TextView) findViewById(R.id.tv_user_number);
        tvBeginTime = (TextView) findViewById(R.id.tv_begin_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        findViewById(R.id.tv_renew).setOnClickListener(this);
        findViewById(R.id.tv_payment_record).setOnClickListener(this);

        // onStart also runs after onCreate, so when "renew" is set at launch two requests are
        // sent.
        getRentInfomation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_click:
                // Retry shows the loading panel again and repeats the request.
                rlClick.setVisibility(View.GONE);
                rlLoad.setVisibility(View.VISIBLE);
                getRentInfomation();
                break;
            case R.id.tv_payment_record:
                startActivity(new Intent(TenantInformationActivity.this, PayMentRecordActivity.class));
                break;
            case R.id.tv_renew:
                Intent intent = new Intent(TenantInformationActivity.this, PurchaseSetActivity.class);
                // Before the first successful load, the renew screen is opened without the extra.
                if (getRentInfomation != null) {
                    intent.putExtra("getRentInfomation", getRentInfomation);
                }
                startActivity(intent);
                break;
        }

    }

    //续费后回到当前页面时刷新租户信息
    @Override
    protected void onStart() {
        super.onStart();

        // Any non-empty "renew" value marks a return from renewal and triggers a reload.
        if (!StringUtil.isEmpty(AppContext.getInstance().get("renew"))) {
            isrenew = true;
            getRentInfomation();
        }

        // Clearing the value on every start means one renewal causes only one reload.
        AppContext.getInstance().put("renew", "");
    }

    /**
     * 租户信息
     */
    private class GetRentInfomationListener extends DefaultHttpCallback {
        public GetRentInfomationListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            rlFirstLoad.setVisibility(View.GONE);
            // The response is parsed into ReturnValue, and its "table" entry into a list of
            // GetRentInfomation.
            ReturnValue returnVluae = GsonUtil.getPerson(json, ReturnValue.class);
            List<GetRentInfomation> getRentInfomations = returnVluae.getPersons("table", GetRentInfomation.class);
            // An empty table leaves the screen as it is and writes nothing.
            if (getRentInfomations != null && getRentInfomations.size() == 0) {
                return;
            }
            if (getRentInfomations != null) {
                // Only the first row of "table" is used; a null list leaves the fields unchanged.
                getRentInfomation = getRentInfomations.get(0);
                tvBelongsPlate.setText(getRentInfomation.systemname);
                tvTel.setText(getRentInfomation.renttel);
                tvChainCount.setText(getRentInfomation.chainnumber + "");
                tvUserNumber.setText(getRentInfomation.usernumber + "");
                // Dates are parsed and reformatted only when present; an empty date keeps the
                // previous text.
                if (!StringUtil.isEmpty(getRentInfomation.begindate)) {
                    tvBeginTime.setText(StringUtil.format(StringUtil.parseDate2(getRentInfomation.begindate)));
                }
                if (!StringUtil.isEmpty(getRentInfomation.enddate)) {
                    tvEndTime.setText(StringUtil.format((StringUtil.parseDate2(getRentInfomation.enddate))));
                }
            }

            //刷新
            if (isrenew) {
                isrenew = false;
                // Example: isERP "0" parses to 0.0, so the stored flag becomes "1"; "1" parses to
                // 1.0, and nothing is written.
                if (StringUtil.parseDouble(mUser.isERP) != 1) {
                    DataUtil.alterUserIsErp(getApplicationContext(), mUser.userid, "1");
                }

                // The expiry stored locally is the new enddate, reformatted through parseDate2 and
                // formatDate.
                DataUtil.alterUserexpireTime(getApplicationContext(), mUser.userid, StringUtil.formatDate(StringUtil.parseDate2(getRentInfomation.enddate)));
            }
        }

        @Override
        public void onResponseFailed(String json) {
            // Shows the response's Message, or the generic server error when the body cannot be
            // parsed.
            rlFirstLoad.setVisibility(View.GONE);
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(TenantInformationActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(TenantInformationActivity.this, getString(R.string.server_error));
            }
        }
    }

    protected void getRentInfomation() {
        // Without a logged-in user, nothing is sent and the overlay stays visible.
        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }

        // The method name and rentid go into the Paramats constructor, and the identity fields are
        // added as named parameters.
        Paramats params = new Paramats("GetRentInfomation", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);

        ApiCaller2 caller2 = new ApiCaller2(new GetRentInfomationListener(TenantInformationActivity.this));
        caller2.entrace(Constant.getErpUrl(this), params, this, false);
    }

}
