/*
 * Shows the account balance screen and handles cash withdrawal. On creation it requests account
 * info; GetAccountInfoListener then fills the balance views and sets the shared fields mobileStr,
 * mybalance, todayRemain and bindBankStatus. The withdraw button first passes a permission check,
 * then builds the withdrawal dialog and requests account info again. In the dialog, the code
 * button sends an SMS code and starts a 60-second countdown on itself. The confirm button
 * validates the input against the shared fields and posts the withdrawal, and
 * WithdrawsCashListener closes the dialogs according to the reply.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class MyAccountBalanceActivity extends BaseActivity implements View.OnClickListener {

    TextView mTvMyBill;
    TextView mTvAlreadyBill;
    TextView mTvOutstandBalance;
    TextView mTvHaveWithdrawal;
    TextView mTvStatus;

    /**
     * 0 means no bank card is bound and 1 means one is. It is set to 1 by a successful bind result
     * or by an account-info reply with cards > 0, and nothing sets it back to 0. It decides which
     * screen the bind row opens.
     */
    int bindBankStatus = 0;
    /**
     * Phone number taken from the account-info reply. It stays null until that reply arrives, and
     * both sending a code and withdrawing refuse to run while it is empty.
     */
    String mobileStr;

    /**
     * The dialog and its view fields stay null until initDialog runs, so the callbacks check bnOk
     * and tvTishi for null before using them.
     */
    Dialog tikuanDialog;
    Button btnValidate;
    EditText etValidateCode;
    EditText etTixianmoney;
    EditText etPass;
    TextView tvTishi;
    /**
     * Remaining withdrawals allowed today, read from "today_remain". It is 0 until account info
     * arrives, and 0 blocks submission.
     */
    int todayRemain;
    TimeCount mTimeCount;
    Button bnOk;

    /**
     * Withdrawable balance, rounded to two decimals. It caps the amount the user may enter and
     * sets the dialog hint.
     */
    double mybalance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_balance);
        initView();
    }

    private void initView() {
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("账户余额");

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.bn_tikuan).setOnClickListener(this);
        findViewById(R.id.tv_bill_detail).setOnClickListener(this);
        findViewById(R.id.rl_bind_bank).setOnClickListener(this);
        findViewById(R.id.ly_without_money).setOnClickListener(this);
        mTvMyBill = (TextView) findViewById(R.id.tv_my_bill);
        mTvAlreadyBill = (TextView) findViewById(R.id.tv_already_bill);
        mTvOutstandBalance = (TextView) findViewById(R.id.tv_outstand_balance);
        mTvHaveWithdrawal = (TextView) findViewById(R.id.tv_have_withdrawal);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        // The request runs asynchronously, so the views stay at their layout defaults until the
        // reply is handled.
        getAccountInfo();//获取账户信息
        // Lasts 60,000 ms and ticks every 1,000 ms. It is only created here; each SMS-code send
        // starts it.
        mTimeCount = new TimeCount(1000 * 60, 1000);//定时器一分钟

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bn_tikuan://提款
                // On success the dialog is built from the current todayRemain and mybalance, and
                // account info is fetched again. The reply then rewrites the tip text and
                // re-enables bnOk, but the amount hint keeps the value it was built with.
                checkMobileRight("MOBILE010601",new CheckTight() {
                    @Override
                    public void sucess(String msg) {
                        initDialog();//初始化提款对话框
                        getAccountInfo();//获取账户信息
                    }

                    @Override
                    public void failure(String msg) {
                        // Failure text is parsed as a ReturnValue; if that fails or Message is
                        // empty, a generic no-permission toast is shown.
                        ReturnValue returnValues=GsonUtil.getPerson(msg,ReturnValue.class);
                        if (returnValues==null||StringUtil.isEmpty(returnValues.Message)){
                            ToastUtil.showToast(MyAccountBalanceActivity.this, "没有该权限");
                        }else{
                            ToastUtil.showToast(MyAccountBalanceActivity.this,returnValues.Message);
                        }
                    }
                });
                break;
            case R.id.tv_bill_detail://账单详情
                Intent intent = new Intent(this, BillDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_bind_bank://绑定银行
                checkMobileRight("MOBILE010602",new CheckTight() {
                    @Override
                    public void sucess(String msg) {
                        // When no card is bound, the bind screen opens with request code 99, which
                        // onActivityResult watches for. Otherwise the account screen opens.
                        if (bindBankStatus == 0) {
                            Intent intent = new Intent(MyAccountBalanceActivity.this, BindBankActivity.class);
                            startActivityForResult(intent, 99);
                        } else {
                            Intent intent = new Intent(MyAccountBalanceActivity.this, MyAccountActivity.class);
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void failure(String msg) {
                        ReturnValue returnValues=GsonUtil.getPerson(msg,ReturnValue.class);
                        if (returnValues==null||StringUtil.isEmpty(returnValues.Message)){
                            ToastUtil.showToast(MyAccountBalanceActivity.this, "没有该权限");
                        }else{
                            ToastUtil.showToast(MyAccountBalanceActivity.this,returnValues.Message);
                        }
                    }
                });
                break;
            // bn_ok exists only inside the withdrawal dialog; initDialog routes its clicks to this
            // listener.
            case R.id.bn_ok://确定提款
                checkMobileVerifyCode();
                break;
            case R.id.ly_without_money://划款明细
                Intent intent2 = new Intent(this, WithdrawalAmountlActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 99 marks the card as bound; a cancelled bind leaves
        // the status unchanged.
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                bindBankStatus = 1;
                mTvStatus.setText("已绑定");
            }
        }
    }

    /**
     * Builds a centred, wrap-content dialog from dlg_pass_wrong that closes on an outside touch.
     * The content is set after show() and the size after the content.
     */
    private void wrongDialog() {
        Dialog dialog = new Dialog(this, R.style.alertView);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_pass_wrong, null); //自定义一个view
        Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
        dialog.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Each call creates a new dialog and reassigns btnValidate, etValidateCode, etTixianmoney,
     * etPass, tvTishi and bnOk. Validation and the countdown therefore always act on the most
     * recently built dialog.
     */
    private void initDialog() {
        tikuanDialog = new Dialog(this, R.style.alertView2);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_withdrawals_bank, null); //自定义一个view
        tvTishi = (TextView) view.findViewById(R.id.tv_tishi);
        tvTishi.setText("每笔限额50000.00元，每日总共可转" + todayRemain + "次");
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tikuanDialog != null && !isFinishing()) {
                    tikuanDialog.dismiss();
                }
            }
        });
        btnValidate = (Button) view.findViewById(R.id.btn_validate);
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMobileVerifyCode();
            }
        });
        etValidateCode = (EditText) view.findViewById(R.id.et_validate_code);
        etTixianmoney = (EditText) view.findViewById(R.id.et_tixianmoney);
        // The hint shows the smaller of the balance and the 50,000 per-transaction limit. For
        // example, a balance of 72000.5 gives "50000" and a balance of 1234.5 gives "1234.5".
        if (mybalance >= 50000) {
            etTixianmoney.setHint("可提现金额 50000");
        } else {
            etTixianmoney.setHint("可提现金额 " + mybalance);
        }
        etTixianmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Normalises the typed amount. Each setText here fires this watcher again, and that
            // second pass finds nothing left to change.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts anything beyond two decimals. For "12.345", length 6 minus 1 minus dot
                    // index 2 is 3, which is more than 2, so the text becomes "12.34" with the
                    // cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etTixianmoney.setText(s);
                        etTixianmoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etTixianmoney.setText(s);
                    etTixianmoney.setSelection(2);
                }
                // A leading zero may be followed only by a decimal point. For example, "05" is cut
                // back to "0" with the cursor at 1, while "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etTixianmoney.setText(s.subSequence(0, 1));
                        etTixianmoney.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPass = (EditText) view.findViewById(R.id.et_pass);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvPhone.setText(StringUtil.replacePhone(mobileStr));
        bnOk = (Button) view.findViewById(R.id.bn_ok);
        // Confirm clicks go to this activity's onClick, which calls checkMobileVerifyCode.
        bnOk.setOnClickListener(this);
        Window window = tikuanDialog.getWindow();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        // The dialog is shown before its content view is set, and the window size is applied after
        // that, so the wrap-content layout applies to the inflated view.
        tikuanDialog.show();
        tikuanDialog.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        tikuanDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 校验提款金额和验证码
     */
    private void checkMobileVerifyCode() {
        // The checks run in order, and the first failure shows a toast and stops. Amount limits
        // are compared as doubles: with a balance of 300.00, an entry of 300.01 fails the balance
        // check before the 50,000 check is reached.
        if (StringUtil.isEmpty(mobileStr)) {
            ToastUtil.showToast(getApplicationContext(), "手机号码不能为空");
            return;
        }
        if (StringUtil.isEmpty(etValidateCode.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "手机验证码不能为空");
            return;
        }
        String tKmoney = etTixianmoney.getText().toString();
        if (StringUtil.isEmpty(tKmoney)) {
            ToastUtil.showToast(getApplicationContext(), "提款金额不能为空");
            return;
        }
        if (StringUtil.parseDouble(tKmoney) > mybalance) {
            ToastUtil.showToast(getApplicationContext(), "您提取的金额大于账户余额，请重新输入!");
            return;
        }
        if (StringUtil.parseDouble(tKmoney) > 50000) {
            ToastUtil.showToast(getApplicationContext(), "每笔提款金额最大值只能为50000");
            return;
        }
        if (StringUtil.isEmpty(etPass.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "账户支付密码不能为空");
            return;
        }
        if (todayRemain == 0) {
            ToastUtil.showToast(getApplicationContext(), "今日提款次数只能3次");
            return;
        }
        // Disabling confirm stops repeat submissions while the request runs. It is enabled again
        // by an account-info reply or by a withdrawal failure whose State is not 0.
        if (bnOk != null) {
            bnOk.setEnabled(false);
        }
        // Both WithdrawsCashListener paths dismiss this loading dialog.
        loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
        if (loadDialog != null && !isFinishing()) {
            loadDialog.show();
        }

        // Sends the company id, the handler's username, the payment password, the amount exactly
        // as typed, the phone number and the SMS code.
        Paramats paramats = new Paramats("AccountManageAction.WithdrawsCash");
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);
        paramats.setParameter("handler", mUser.username);
        paramats.setParameter("paymentcode", etPass.getText().toString());
        paramats.setParameter("trans_amt", etTixianmoney.getText().toString());
        paramats.setParameter("trans_amt", etTixianmoney.getText().toString());
        paramats.setParameter("phone", mobileStr);
        paramats.setParameter("code", etValidateCode.getText().toString());

        new ApiCaller2(new WithdrawsCashListener(this)).entrace("https://service.example/appservice.asmx/", paramats, this, false);

    }

    /**
     * 向mobileStr发送验证码并启动倒计时
     */
    private void sendMobileVerifyCode() {
        // Sends an SMS code to mobileStr. The success reply is ignored, and a failure shows the
        // server message.
        if (StringUtil.isEmpty(mobileStr)) {
            ToastUtil.showToast(getApplicationContext(), "手机号码不能为空");
            return;
        }
        // The countdown starts before the request and runs whatever the outcome. onTick makes the
        // button unclickable, so it cannot be pressed again until onFinish.
        mTimeCount.start();//设置定时器


        Paramats paramats = new Paramats("SendMobileVerifyCode");
        paramats.setParameter("Phone", mobileStr);

        new ApiCaller2(new SendMobileVerifyCodeListener(this)).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * 获取提款库存账户信息
     */
    private void getAccountInfo() {
        // The request is keyed by rentid and carries the company, rent, chain and user ids plus
        // the session token from the base activity.
        Paramats paramats = new Paramats("AccountManageAction.GetAccountInfo", mUser.rentid);
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);

        new ApiCaller2(new GetAccountInfoListener(this)).entrace("https://service.example/appservice.asmx/", paramats, this, false);

    }

    private class SendMobileVerifyCodeListener extends DefaultHttpCallback {
        public SendMobileVerifyCodeListener(Context context) {
            super(context);
        }

        /**
         * Nothing to do on success; the countdown already gives the user feedback.
         */
        @Override
        public void onResponseSuccess(String str) {
        }

        @Override
        public void onResponseFailed(String str) {
            ReturnValue ret = GsonUtil.getPerson(str, ReturnValue.class);
            if (ret != null) {
                ToastUtil.showToast(getApplicationContext(), ret.Message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer change btnValidate after the activity is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * 解析账户信息：手机号、余额、划账金额和银行卡绑定状态
     */
    private class GetAccountInfoListener extends DefaultHttpCallback {
        public GetAccountInfoListener(Context context) {
            super(context);
        }

        /**
         * Only the first row of "table" is read. Each money field is rounded HALF_UP to two
         * decimals, so "12.345" is shown as 12.35; if a value cannot be parsed, its raw text is
         * shown instead.
         */
        @Override
        public void onResponseSuccess(String str) {
            LogFactory.createLog().i(str);
            // The reply also re-enables confirm, which the withdrawal check disabled.
            if (bnOk != null) {
                bnOk.setEnabled(true);
            }
            ReturnValue ret = GsonUtil.getPerson(str, ReturnValue.class);
            String table = "table";
            List<Map<String, Object>> bills = ret.getDataTableFieldValue(table);
            // Parsed as a double and truncated, so "2" gives 2 and "2.9" also gives 2.
            todayRemain = (int) StringUtil.parseDouble(ret.getDataFieldValue("today_remain"));

            if (tvTishi != null) {
                tvTishi.setText("每笔限额50000.00元，每日总共可转" + todayRemain + "次");
            }


            double untradingmoney = 0;

            if (bills != null && bills.size() > 0) {
                Map<String, Object> bill = bills.get(0);
                if (!StringUtil.isEmpty(bill.get("mobile"))) {
                    mobileStr = bill.get("mobile").toString();
                }
                if (!StringUtil.isEmpty(bill.get("tradingmoney"))) {
                    try {
                        BigDecimal bd = new BigDecimal(bill.get("tradingmoney").toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
                        bd.doubleValue();
                        mTvHaveWithdrawal.setText(bd.toPlainString());
                    } catch (Exception e) {
                        mTvHaveWithdrawal.setText(bill.get("tradingmoney").toString());
                    }
                }
                if (!StringUtil.isEmpty(bill.get("untradingmoney"))) {
                    try {
                        BigDecimal ud = new BigDecimal(bill.get("untradingmoney").toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
                        untradingmoney = ud.doubleValue();
                        mTvOutstandBalance.setText(ud.toPlainString());
                    } catch (Exception e) {
                        mTvOutstandBalance.setText(bill.get("untradingmoney").toString());
                    }
                }
                if (!StringUtil.isEmpty(bill.get("mybalance"))) {
                    try {
                        BigDecimal md = new BigDecimal(bill.get("mybalance").toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
                        // If parsing fails, mybalance keeps its previous value, while the local
                        // untradingmoney stays 0.
                        mybalance = md.doubleValue();
                        mTvAlreadyBill.setText(md.toPlainString());
                    } catch (Exception e) {
                        mTvAlreadyBill.setText(bill.get("mybalance").toString());
                    }
                }
                // cards > 0 marks the card as bound. A reply with 0 cards does not unmark it.
                if (!StringUtil.isEmpty(bill.get("cards")) && StringUtil.parseDouble(bill.get("cards").toString()) > 0) {
                    bindBankStatus = 1;
                    mTvStatus.setText("已绑定");
                }
            }
            // The total is the unsettled amount plus the balance. For example, 100.25 + 50.10
            // gives 150.35. With no rows, the total is 0 plus the previous mybalance.
            mTvMyBill.setText(StringUtil.exactValue(untradingmoney + mybalance + ""));
        }

        @Override
        public void onResponseFailed(String str) {
            // Confirm is re-enabled here as well, so a failed refresh still lets the user submit.
            if (bnOk != null) {
                bnOk.setEnabled(true);
            }
            ReturnValue ret = GsonUtil.getPerson(str, ReturnValue.class);
            if (ret != null) {
                ToastUtil.showToast(MyAccountBalanceActivity.this, ret.Message);
            } else {
                ToastUtil.showToast(MyAccountBalanceActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 处理提款请求的结果
     */
    private class WithdrawsCashListener extends DefaultHttpCallback {
        public WithdrawsCashListener(Context context) {
            super(context);
        }

        /**
         * Closes the loading dialog and the withdrawal dialog and shows any message. Balances are
         * not refreshed here.
         */
        @Override
        public void onResponseSuccess(String str) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            if (tikuanDialog != null && !isFinishing()) {
                tikuanDialog.dismiss();
            }
            ReturnValue ret = GsonUtil.getPerson(str, ReturnValue.class);
            if (!StringUtil.isEmpty(ret.Message)) {
                ToastUtil.showToast(getApplicationContext(), ret.Message);
            }
        }

        @Override
        public void onResponseFailed(String str) {
            if (loadDialog != null && !isFinishing()) {
                loadDialog.dismiss();
            }
            ReturnValue ret = GsonUtil.getPerson(str, ReturnValue.class);
            // State 0 is treated as final: the message is shown and the dialog closes. Any other
            // state keeps the dialog open and re-enables confirm so the user can correct the input
            // and retry. An unparsable reply only closes the loading dialog.
            if (ret != null && ret.State == 0) {
                if (!StringUtil.isEmpty(ret.Message)) {
                    ToastUtil.showToast(getApplicationContext(), ret.Message);
                }
                if (tikuanDialog != null && !isFinishing()) {
                    tikuanDialog.dismiss();
                }
            } else if (ret != null) {
                if (bnOk != null) {
                    bnOk.setEnabled(true);
                }
                ToastUtil.showToast(getApplicationContext(), ret.Message);
            }
        }
    }


    /**
     * Countdown shown on the code button. Each tick greys the button, makes it unclickable and
     * shows the remaining seconds; for example, 45,000 ms left shows 45. onFinish restores the
     * blue, clickable button. Ticks use btnValidate, which is set before the timer can start
     * because only that button starts it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            btnValidate.setBackgroundResource(R.drawable.blue_back_corners_boder);
            btnValidate.setText("获取验证码");
            btnValidate.setClickable(true);
            btnValidate.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnValidate.setClickable(false);
            btnValidate.setBackgroundResource(R.drawable.zong_back_corners_boder);
            btnValidate.setText(millisUntilFinished / 1000 + "秒后重发");
            btnValidate.setTextColor(getResources().getColor(R.color.huise));
        }
    }
}
