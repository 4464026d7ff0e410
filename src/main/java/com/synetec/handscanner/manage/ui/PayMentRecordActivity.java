/*
 * Shows the signed-in user's payment records, filtered by one of four state tabs. initView binds a
 * ListView to an adapter over mList and runs the first fetch. Each tab click sets stateStr,
 * restyles the four tabs and their indicator views, and fetches again. getAppPayInfo builds a
 * Paramats request from mUser and stateStr and sends it through ApiCaller2. GetAppPayInfoListener
 * then refills mList and notifies the adapter, or toasts the server message. The loading dialog is
 * shown before each fetch and dismissed in both callbacks, or by getAppPayInfo itself when there
 * is no user.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.PayMentRecordAdapt;
import com.synetec.handscanner.model.GetAppPayInfo;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费记录
 */
public class PayMentRecordActivity extends BaseActivity implements View.OnClickListener {
    TextView tvNoPay;
    TextView tvAlreadyPay;
    TextView tvPaymentException;
    TextView tvAll;
    View all;
    View noPay;
    View viewPaymentException;
    View alreadyPay;
    /**
     * Rows shown by mPayMentRecordAdapt; the success callback clears and refills this same list
     * instance instead of reassigning it, then notifies the adapter.
     */
    List<GetAppPayInfo> mList;
    PayMentRecordAdapt mPayMentRecordAdapt;
    /**
     * Tab state sent as pay_state: "0" from tv_no_pay, "1" from tv_already_pay, "2" from
     * tv_payment_exception and "" from tv_all; it starts at "0", so the first load uses the
     * tv_no_pay state.
     */
    String stateStr = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_record);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("缴费记录");
        TextView tvCompaneName = findViewById(R.id.tv_compane_name);
        // With no signed-in user the company name keeps whatever the layout supplies.
        if (mUser != null) {
            tvCompaneName.setText(mUser.chainname);
        }

        tvNoPay = findViewById(R.id.tv_no_pay);
        tvAlreadyPay = findViewById(R.id.tv_already_pay);
        tvAll = findViewById(R.id.tv_all);
        all = findViewById(R.id.view_all);
        noPay = findViewById(R.id.view_no_pay);
        viewPaymentException = findViewById(R.id.view_payment_exception);
        alreadyPay = findViewById(R.id.view_already_pay);
        tvPaymentException = findViewById(R.id.tv_payment_exception);
        tvPaymentException.setOnClickListener(this);
        tvNoPay.setOnClickListener(this);
        tvAlreadyPay.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        ListView lvData = findViewById(R.id.lv_data);
        // The list must exist before the adapter is built on it and before getAppPayInfo can fill
        // it.
        mList = new ArrayList<>();
        mPayMentRecordAdapt = new PayMentRecordAdapt(this, mList);
        lvData.setAdapter(mPayMentRecordAdapt);

        // The dialog is raised here because getAppPayInfo does not show it; it only dismisses it
        // on its early return.
        showLoadDialog();
        getAppPayInfo();
    }

    @Override
    public void onClick(View v) {
        // Every tab case follows the same order: set stateStr, restyle the tabs, then show the
        // dialog and fetch, so the request always reads the new stateStr.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_payment_exception:
                // The chosen tab gets the bordered drawable and black text, the other three get a
                // white background and blue text. Only its indicator view is VISIBLE; the others
                // are INVISIBLE so they keep their space in the layout.
                stateStr = "2";
                tvPaymentException.setBackgroundResource(R.drawable.zong_line_white_bg_boder);
                tvPaymentException.setTextColor(getResources().getColor(R.color.black));
                tvAlreadyPay.setBackgroundColor(getResources().getColor(R.color.white));
                tvAlreadyPay.setTextColor(getResources().getColor(R.color.blue_color));
                tvNoPay.setBackgroundColor(getResources().getColor(R.color.white));
                tvNoPay.setTextColor(getResources().getColor(R.color.blue_color));
                tvAll.setBackgroundColor(getResources().getColor(R.color.white));
                tvAll.setTextColor(getResources().getColor(R.color.blue_color));
                viewPaymentException.setVisibility(View.VISIBLE);
                noPay.setVisibility(View.INVISIBLE);
                alreadyPay.setVisibility(View.INVISIBLE);
                all.setVisibility(View.INVISIBLE);
                showLoadDialog();
                getAppPayInfo();
                break;
            case R.id.tv_no_pay:
                stateStr = "0";
                tvNoPay.setBackgroundResource(R.drawable.zong_line_white_bg_boder);
                tvNoPay.setTextColor(getResources().getColor(R.color.black));
                tvAll.setBackgroundColor(getResources().getColor(R.color.white));
                tvAll.setTextColor(getResources().getColor(R.color.blue_color));
                tvAlreadyPay.setBackgroundColor(getResources().getColor(R.color.white));
                tvAlreadyPay.setTextColor(getResources().getColor(R.color.blue_color));
                tvPaymentException.setBackgroundColor(getResources().getColor(R.color.white));
                tvPaymentException.setTextColor(getResources().getColor(R.color.blue_color));
                noPay.setVisibility(View.VISIBLE);
                alreadyPay.setVisibility(View.INVISIBLE);
                all.setVisibility(View.INVISIBLE);
                viewPaymentException.setVisibility(View.INVISIBLE);
                showLoadDialog();
                getAppPayInfo();
                break;
            case R.id.tv_already_pay:
                stateStr = "1";
                tvAlreadyPay.setBackgroundResource(R.drawable.zong_line_white_bg_boder);
                tvAlreadyPay.setTextColor(getResources().getColor(R.color.black));
                tvAll.setBackgroundColor(getResources().getColor(R.color.white));
                tvAll.setTextColor(getResources().getColor(R.color.blue_color));
                tvNoPay.setBackgroundColor(getResources().getColor(R.color.white));
                tvNoPay.setTextColor(getResources().getColor(R.color.blue_color));
                tvPaymentException.setBackgroundColor(getResources().getColor(R.color.white));
                tvPaymentException.setTextColor(getResources().getColor(R.color.blue_color));
                noPay.setVisibility(View.INVISIBLE);
                alreadyPay.setVisibility(View.VISIBLE);
                all.setVisibility(View.INVISIBLE);
                viewPaymentException.setVisibility(View.INVISIBLE);
                showLoadDialog();
                getAppPayInfo();
                break;
            case R.id.tv_all:
                // The empty string is passed through unchanged as pay_state in both the ERP and
                // non-ERP branches below.
                stateStr = "";
                tvAll.setBackgroundResource(R.drawable.zong_line_white_bg_boder);
                tvAll.setTextColor(getResources().getColor(R.color.black));
                tvAlreadyPay.setBackgroundColor(getResources().getColor(R.color.white));
                tvAlreadyPay.setTextColor(getResources().getColor(R.color.blue_color));
                tvNoPay.setBackgroundColor(getResources().getColor(R.color.white));
                tvNoPay.setTextColor(getResources().getColor(R.color.blue_color));
                tvPaymentException.setBackgroundColor(getResources().getColor(R.color.white));
                tvPaymentException.setTextColor(getResources().getColor(R.color.blue_color));
                viewPaymentException.setVisibility(View.INVISIBLE);
                noPay.setVisibility(View.INVISIBLE);
                alreadyPay.setVisibility(View.INVISIBLE);
                all.setVisibility(View.VISIBLE);
                showLoadDialog();
                getAppPayInfo();
                break;
            default:
                break;
        }
    }

    protected void getAppPayInfo() {// 获取缴费记录
        // Callers have already shown the dialog, so it is dismissed here before the not-logged-in
        // toast, and no request is sent.
        if (mUser == null) {
            dismissLoadDialog();
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        // The action name "GetAppPayInfo" plus the rentid identify the call; the user fields below
        // go along as parameters.
        Paramats paramats = new Paramats("GetAppPayInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("companyid", mUser.xpartscompanyid);
        // isERP is read as a number. When it equals 0, tab codes are remapped: "0" is sent as "2"
        // and "1" as "3", and anything else passes through. For example, the tv_already_pay tab
        // sends pay_state "3" when isERP is "0" and "1" when isERP is "1".
        double isErp = StringUtil.parseDouble(mUser.isERP);
        if (isErp == 0) {
            if (StringUtil.isSame(stateStr, "0")) {
                paramats.setParameter("pay_state", "2");
            } else if (StringUtil.isSame(stateStr, "1")) {
                paramats.setParameter("pay_state", "3");
            } else {
                paramats.setParameter("pay_state", stateStr);
            }
        } else {
            paramats.setParameter("pay_state", stateStr);
        }
        // Results come sorted descending, and only page 1 with up to 100 rows is requested; no
        // further pages are fetched.
        paramats.setParameter("SortBy", "desc");
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 100;
        paramats.Pager = pager;
        new ApiCaller2(new GetAppPayInfoListener(this)).entrace(
                "https://service.example/appservice.asmx/", paramats, this, false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 99 with RESULT_OK reloads the list, keeping the currently
        // selected tab's stateStr.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            showLoadDialog();
            getAppPayInfo();
        }
    }

    /**
     * Inner class, so it reaches the activity's mList, adapter and loadDialog directly.
     */
    private class GetAppPayInfoListener extends DefaultHttpCallback {
        public GetAppPayInfoListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            LogFactory.createLog().i(json);
            // The dialog is dismissed only while the activity is not finishing, so a reply
            // arriving after the screen closes does not touch a window that is going away.
            if (null != loadDialog && !PayMentRecordActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            // Rows are read from the "table" field of the reply. A null list leaves the previous
            // rows on screen; an empty list clears them.
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            List<GetAppPayInfo> list = returnValue.getPersons("table", GetAppPayInfo.class);
            if (null != list) {
                mList.clear();
                mList.addAll(list);
                mPayMentRecordAdapt.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            if (null != loadDialog && !PayMentRecordActivity.this.isFinishing()) {
                loadDialog.dismiss();
            }
            // Shows the server's Message when the reply parses, otherwise the generic server_error
            // string.
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PayMentRecordActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PayMentRecordActivity.this, getString(R.string.server_error));
            }
        }
    }
}
