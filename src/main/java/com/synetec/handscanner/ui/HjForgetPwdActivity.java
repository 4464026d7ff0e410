/*
 * Drives the first step of a password reset: the user enters a phone number, asks for a
 * verification code, then submits the code, and a passed check opens ResetPassActivity and closes
 * this screen. Clicks go through onClick to sendMobileVerifyCode or checkMobileVerifyCode, and
 * each reply comes back through its own inner callback class. The flags isLoading and
 * isSubmitLoading are shared by onClick and those callbacks, so a second request of either kind is
 * not sent while one is pending. After a code is sent, TimeCount locks the resend label for 120
 * seconds.
 */
package com.synetec.handscanner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

//忘记密码的控件
public class HjForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    EditText etPhone; //手机号
    EditText etValidate; //验证码
    TextView tvGetvalidate; //获取验证码
    /**
     * Built once in initView and started only when a code has been sent successfully; onDestroy
     * cancels it.
     */
    TimeCount mTimeCount;
    /**
     * True while a send-code request is pending; cleared by both SendMobileVerifyCodeListener
     * outcomes.
     */
    boolean isLoading = false;
    /**
     * True from a submit click until validation fails or the check reports failure; on success the
     * activity finishes instead of clearing it.
     */
    boolean isSubmitLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//保存当前状态
        AppContext.getInstance().addActivity(this);
        setContentView(R.layout.activity_forget_pwd);//设置资源内容
        initView();
    }

    public void initView() {
        // Counts 120000 ms in 1000 ms steps, so the resend lock lasts two minutes.
        mTimeCount = new TimeCount(120000, 1000);//构造CountDownTimer对象
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("忘记密码");
        etPhone = (EditText) findViewById(R.id.et_phone);//手机号
        etValidate = (EditText) findViewById(R.id.et_validate);//验证码
        findViewById(R.id.rl_back).setOnClickListener(this);

        findViewById(R.id.bn_submit).setOnClickListener(this);

        tvGetvalidate = (TextView) findViewById(R.id.tv_getvalidate);
        tvGetvalidate.setOnClickListener(this);
    }


    //后退、提交、获取验证码
    @Override
    public void onClick(View v) {
        String phone = "";
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.bn_submit:
                // A repeated submit while a check is pending only shows the loading dialog again
                // and sends nothing.
                if (!isSubmitLoading) {
                    isSubmitLoading = true;
                    checkMobileVerifyCode();
                } else {
                    showLoadDialog();
                }
                break;
            case R.id.tv_getvalidate: //发送验证码
                phone = etPhone.getText().toString();
                // The phone is checked for emptiness first and then for format, each failure
                // showing its own message and sending nothing.
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showToast(getApplicationContext(), "手机号码不能为空");
                    return;
                }
                if (!com.synetec.handscanner.util.StringUtil.IsValidMobileNo(phone)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入正确的手机号码");
                    return;
                }
                // The dialog is shown even when a send is already pending, but no second request
                // is started.
                showLoadDialog();
                if (!isLoading) {
                    isLoading = true;
                    sendMobileVerifyCode(phone);
                }
                break;
        }
    }




    private class CheckMobileVerifyCodeListener extends DefaultHttpCallback {

        public CheckMobileVerifyCodeListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            Intent intent = new Intent(HjForgetPwdActivity.this,
                    ResetPassActivity.class);
            // The phone number is passed under the extra key "pass".
            intent.putExtra("pass", etPhone.getText().toString());
            startActivity(intent);
            // Finishing here removes this screen from the back stack, so Back from the reset
            // screen does not return to it.
            HjForgetPwdActivity.this.finish();

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isSubmitLoading = false;
            // The failure body is parsed as a ReturnValue; if that yields null, no message is
            // shown.
            ReturnValue obj = GsonUtil.getPerson(result, ReturnValue.class);
            if (null != obj) {
                ToastUtil.showToast(getApplicationContext(), obj.Message);
            }
        }
    }


    private class SendMobileVerifyCodeListener extends DefaultHttpCallback {

        public SendMobileVerifyCodeListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isLoading = false;
            // The countdown starts only on success, so after a failure the label stays clickable
            // for an immediate retry.
            mTimeCount.start();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue obj = GsonUtil.getPerson(result, ReturnValue.class);
            if (null != obj) {
                ToastUtil.showToast(getApplicationContext(), obj.Message);
            }

        }
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            tvGetvalidate.setBackgroundResource(R.drawable.blue_back_corners_boder);
            tvGetvalidate.setText("获取验证码");
            tvGetvalidate.setClickable(true);
            tvGetvalidate.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is reset on every tick, so the label cannot trigger another send until
            // onFinish restores it.
            tvGetvalidate.setClickable(false);
            tvGetvalidate.setBackgroundResource(R.drawable.zong_back_corners_boder);
            // Whole seconds are shown by integer division, e.g. 59999 ms left becomes "59秒后重发".
            tvGetvalidate.setText(millisUntilFinished / 1000 + "秒后重发");
            tvGetvalidate.setTextColor(getResources().getColor(R.color.black));
        }

    }

    /**
     * 对应接口
     * CheckMobileVerifyCode
     */
    private void checkMobileVerifyCode() {
        String phone = etPhone.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showToast(getApplicationContext(), "手机号码不能为空");
            // Each early return clears isSubmitLoading, or later submit clicks would only show the
            // dialog.
            isSubmitLoading = false;
            return;
        }
        String code = etValidate.getText().toString();
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast(getApplicationContext(), "验证码不能为空");
            isSubmitLoading = false;
            return;
        }
        showLoadDialog();
        Paramats paramats = new Paramats("CheckMobileVerifyCode");
        paramats.setParameter("Code", code);
        paramats.setParameter("Phone", phone);
        // Two minutes, the same span as the 120000 ms countdown started after sending.
        paramats.setParameter("limitMinutes", 2);
        new ApiCaller2(new CheckMobileVerifyCodeListener(this)).entrace("https://api.service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * 对应接口
     * SendMobileVerifyCode
     */
    private void sendMobileVerifyCode(String phone) {
        Paramats paramats = new Paramats("SendMobileVerifyCode");
        paramats.setParameter("Phone", phone);
        new ApiCaller2(new SendMobileVerifyCodeListener(this)).entrace("https://api.service.example/appservice.asmx/", paramats, this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed; the null check covers a destroy before initView ran.
        if (null != mTimeCount) {
            mTimeCount.cancel();
        }
    }
}
