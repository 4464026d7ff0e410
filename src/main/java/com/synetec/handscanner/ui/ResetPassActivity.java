/*
 * Collects a new password twice, checks it locally and sends a ResetNewPassword request through
 * ApiCaller2, using the phone string from the launching intent. The isLoading flag guards the
 * submit button; alterLoginPass clears it when local validation fails, and the failure callback
 * clears it after the server answers. On success the listener shows any server message, opens
 * AlterPassSucessActivity and finishes this screen, so the flag is left set.
 */
package com.synetec.handscanner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

public class ResetPassActivity extends BaseActivity implements View.OnClickListener {
    EditText etPass;
    EditText etConfirmPass;

    /**
     * Stays true from a submit tap until validation fails or the request fails; while true,
     * further taps only reopen the load dialog.
     */
    boolean isLoading = false;
    /**
     * Taken from the intent extra "pass"; it stays null when there is no intent or no such extra,
     * and is then sent as null in the request.
     */
    String phoneStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getInstance().addActivity(this);
        setContentView(R.layout.activity_reset_pass);
        initDate();
        initView();
    }

    private void initDate() {
        Intent intent = getIntent();
        if (intent != null) {
            phoneStr = intent.getStringExtra("pass");
        }
    }

    public void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("重新设置密码");
        etPass = (EditText) findViewById(R.id.et_pass);
        etConfirmPass = (EditText) findViewById(R.id.et_confirm_pass);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bn_submit:
                // A second tap while a request is pending shows the dialog again instead of
                // sending a duplicate request.
                if (isLoading) {
                    showLoadDialog();
                    return;
                }
                // Set before validation so the whole call is covered; each early return in
                // alterLoginPass resets it so the user can try again.
                isLoading = true;
                alterLoginPass();
                break;
            default:
                break;
        }
    }

    private void alterLoginPass() {
        String password = etPass.getText().toString();
        String confirmPassword = etConfirmPass.getText().toString();

        if (StringUtil.isEmpty(password)) {
            ToastUtil.showToast(getApplicationContext(), "密码不能为空");
            isLoading = false;
            return;
        }
        // Runs only after the empty check, so a filled password with an empty confirmation is
        // rejected here, not above.
        if (!StringUtil.isSame(password, confirmPassword)) {
            ToastUtil.showToast(getApplicationContext(), "两次密码不一致");
            isLoading = false;
            return;
        }

        showLoadDialog();
        Paramats params = new Paramats("ResetNewPassword");
        params.setParameter("mobile", phoneStr);
        params.setParameter("password", password);
        params.setParameter("code", phoneStr);
        params.setParameter("verifytype", 1);
        // The listener is an inner class, so its callbacks can close this activity's dialog and
        // reset isLoading.
        ApiCaller2 httpCaller = new ApiCaller2(new ResetNewPasswordListener(this));
        httpCaller.entrace("https://service.example/appservice.asmx/", params, this, false);
    }

    private class ResetNewPasswordListener extends DefaultHttpCallback {

        public ResetNewPasswordListener(Context mContext) {
            super(mContext);
        }

        @Override
        public void onResponseSuccess(String response) {

            // isLoading is not cleared here because the screen finishes right after.
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
            if (!StringUtil.isEmpty(value.Message)) {
                ToastUtil.showToast(getApplicationContext(), value.Message);
            }
            Intent intent = new Intent(ResetPassActivity.this, AlterPassSucessActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onResponseFailed(String response) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
            // The toast is shown only when the response parses to a ReturnValue.
            if (value != null)
                ToastUtil.showToast(getApplicationContext(), value.Message);
        }
    }
}
