/*
 * Shows the logged-in user's account: the username from mUser and, after an
 * AccountManageAction.GetUserBankInfo request, the account holder's real name and the bank card
 * number. BindUserBankListener fills those two labels from the first row of the "table" data.
 * Tapping the add-card row opens BindBankActivity only while no card number is shown.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.List;
import java.util.Map;

/**
 * 我的账户
 */

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the shown card number; onClick reads this text to decide whether to open the bind
     * screen.
     */
    TextView tvCarNo;
    TextView tvHuMing;
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("我的账户");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.ly_add_card).setOnClickListener(this);
        TextView tvAccountName = findViewById(R.id.tv_account_name);
        // Without a logged-in user the name label keeps its layout text.
        if (mUser != null) {
            tvAccountName.setText(mUser.username);
        }
        TextView tvAccountPass = findViewById(R.id.tv_account_pass);
        tvCarNo = findViewById(R.id.tv_car_no);
        tvHuMing = findViewById(R.id.tv_hu_ming);
//        发起请求，请求用户账户相关信息。
        getUserBankInfo();
    }

    private void getUserBankInfo() {
        Paramats paramats;
        // When offline the request is skipped without any message, so the bank fields stay empty.
        if (!ConnectivityUtil.isOnline(this)) {
            return;
        }
        if (mUser == null) {
            ToastUtil.showToast(MyAccountActivity.this,
                    getString(R.string.no_login));
            return;
        }
        paramats = new Paramats("AccountManageAction.GetUserBankInfo", mUser.rentid);
        paramats.setParameter("usertoken", this.userToken);
        paramats.setParameter("userId", mUser.userid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("isdefault", 1);
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);
        ApiCaller2 caller = new ApiCaller2(new BindUserBankListener(MyAccountActivity.this));
        caller.entrace("https://api.example/appservice.asmx/", paramats, MyAccountActivity.this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ly_add_card:
                // An empty label means no card number has been received, either because the
                // response had none or because it has not arrived yet. Only then is the bind
                // screen opened; once a card is shown, the tap does nothing.
                String cardNo = tvCarNo.getText().toString();
                if (StringUtil.isEmpty(cardNo)) {
                    startActivity(new Intent(this, BindBankActivity.class));
                }
                break;
        }
    }

    private class BindUserBankListener extends DefaultHttpCallback {

        public BindUserBankListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            LogFactory.createLog().i(response);
            ReturnValue jsonResult = GsonUtil.getPerson(response, ReturnValue.class);
            List<Map<String, Object>> list = jsonResult.getDataTableFieldValue("table");
            if (list != null && list.size() > 0) {
                // Only the first row is read; an empty field leaves its label as it was.
                Map<String, Object> item = list.get(0);
                if (!StringUtil.isEmpty(item.get("userrealname"))) {
                    tvHuMing.setText(item.get("userrealname").toString());
                }
                if (!StringUtil.isEmpty(item.get("bankcardnumber"))) {
                    // The number passes through StringUtil.replaceData before it is displayed,
                    // rather than being shown as received.
                    tvCarNo.setText(StringUtil.replaceData(item.get("bankcardnumber").toString()));
                }
            }

        }

        @Override
        public void onResponseFailed(String response) {
            // Shows the server's Message when the body parses into a ReturnValue, otherwise a
            // generic server error text.
            ReturnValue result = GsonUtil.getPerson(response, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(getApplicationContext(), result.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }
}
