/*
 * Charges one of several orders through the BCPay SDK by WeChat or Alipay, then leaves the screen
 * in a way that depends on the calling flow. The integer extra isopen selects the flow: 1 and 3
 * pay a GetFirstRegisterStatus, 2 and 4 pay a buy_id with a payamt, and any other value pays a
 * GetTopupFees. initData reads the matching extras, initView shows the amount, and onClick builds
 * the optional key-value map, converts the amount to cents and starts an asynchronous request with
 * bcCallback. The callback hands the BCPayResult to refreshLog on the UI thread, which reports the
 * outcome and on success finishes or redirects after one second; onDestroy releases the SDK.
 */
package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.GetFirstRegisterStatus;
import com.synetec.handscanner.model.GetTopupFees;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BillUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

public class SettledPayActivity extends BaseActivity implements View.OnClickListener {
    TextView tvPaymentAmount;
    GetFirstRegisterStatus getFirstRegisterStatus;
    /**
     * buyId and payamt are filled only for flows 2 and 4 and compaidStr only for flow 2; in other
     * flows they keep the defaults 0, 0.0 and null.
     */
    int buyId;
    String compaidStr;
    double payamt;
    private ProgressDialog loadingDialog;// 启动第三方支付页面的时候显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // WeChat pay is set up here, before any pay button can be tapped, so later
        // reqWXPaymentAsync calls find it ready.
        BCPay.initWechatPay(this, "WECHAT_APP_ID_PLACEHOLDER");// wxAppID是微信APPID
        // initData must run before initView, because initView chooses the displayed amount from
        // the fields initData sets.
        initData();
        initView();
    }

    GetTopupFees getTopupFees;
    /**
     * -1 is only the field default: initData replaces it with the extra, or 0 when the extra is
     * absent, and both 0 and a leftover -1 fall into the top-up branches everywhere below.
     */
    int isopen = -1;

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isopen = intent.getIntExtra("isopen", 0);
            if (isopen == 1 || isopen == 3) {
                getFirstRegisterStatus = (GetFirstRegisterStatus) intent.getSerializableExtra("getFirstRegisterStatus");

            } else if (isopen == 2) {
                compaidStr = intent.getStringExtra("compaid");
                // buy_id arrives as a string, is parsed as a double and then truncated to int, so
                // "12.0" and "12.9" both become 12.
                buyId = (int) StringUtil.parseDouble(intent.getStringExtra("buy_id"));
                // A missing payamt extra defaults to 0.0, which then shows as "0.0" and is sent as
                // 0 cents.
                payamt = intent.getDoubleExtra("payamt", 0.00);

            } else if (isopen == 4) {
                buyId = (int) StringUtil.parseDouble(intent.getStringExtra("buy_id"));
                payamt = intent.getDoubleExtra("payamt", 0.00);

            } else {
                getTopupFees = (GetTopupFees) intent.getSerializableExtra("getTopupFees");
            }
        }
    }

    private void initView() {
        RelativeLayout back_btn = findViewById(R.id.rl_back);
        back_btn.setVisibility(View.VISIBLE);
        back_btn.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("支付");
        ((TextView) findViewById(R.id.tv_num)).setVisibility(View.GONE);
        tvPaymentAmount = findViewById(R.id.tv_payment_amount);
        // The displayed amount follows the same flow choice: flows 1 and 3 need the status object,
        // otherwise a present top-up object wins, and flows 2 and 4 show payamt through string
        // concatenation, so 12.5 shows as "12.5" and 12 as "12.0"; if the needed object is missing
        // the text is left unchanged.
        if ((isopen == 1 || isopen == 3) && getFirstRegisterStatus != null) {
            tvPaymentAmount.setText(getFirstRegisterStatus.actualtotalamt);
        } else if (getTopupFees != null) {
            tvPaymentAmount.setText(getTopupFees.price);
        } else {
            if (isopen == 2)
                tvPaymentAmount.setText(payamt + "");
            else if (isopen == 4) {
                tvPaymentAmount.setText(payamt + "");
            }
        }
        findViewById(R.id.ly_wx_pay).setOnClickListener(this);
        findViewById(R.id.ly_alipay_pay).setOnClickListener(this);
        findViewById(R.id.ly_unionpay).setOnClickListener(this);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("启动第三方支付，请稍候...");
        loadingDialog.setIndeterminate(true);
        // Cancelable lets the user close the spinner with back; otherwise bcCallback or a
        // not-installed branch dismisses it.
        loadingDialog.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        // The optional map is rebuilt on each tap, so keys from one attempt never carry into the
        // next.
        Map<String, String> optional;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ly_wx_pay:
                optional = new HashMap<>();
                // 选填参数的自定义key-value对，请开发者谨慎添加key的名字
                if (isopen == 1 || isopen == 3) {
                    // Without the status object there is nothing to charge, so the tap is ignored
                    // before the dialog appears.
                    if (getFirstRegisterStatus == null) {
                        return;
                    }
                    optional.put("id", getFirstRegisterStatus.id + "");
                    optional.put("pid", "");
                    // apptype is 1 for flows 1 and 3, 3 for flow 2, 4 for flow 4 and 2 for top-up;
                    // pay_Type is "2" in every WeChat branch and "1" in every Alipay branch.
                    optional.put("apptype", "1");
                    optional.put("companyid", mUser.xpartscompanyid);
                    optional.put("pay_Type", "2");

                    // The dialog is shown before the capability check, so the else branch has to
                    // dismiss it again.
                    loadingDialog.show();

                    // Both the installed app and its pay support must be present; if either check
                    // fails a toast is shown and no request is sent.
                    if (BCPay.isWXAppInstalledAndSupported()
                            && BCPay.isWXPaySupported()) {

                        // BCPay takes the amount in cents. The value is rounded rather than
                        // truncated, so 19.99 * 100 = 1998.9999… is sent as 1999.
                        int amount = (int) Math.round(StringUtil.parseDouble(getFirstRegisterStatus.actualtotalamt) * 100);
                        // The bill number is a prefix plus a fresh BillUtils.genBillNum(): "Pur"
                        // for flows 1, 3 and top-up, "ERP" for flows 2 and 4.
                        BCPay.getInstance(SettledPayActivity.this)
                                .reqWXPaymentAsync("入住开通支付",
                                        amount,
                                        "Pur"
                                                + BillUtils.genBillNum(),
                                        optional, bcCallback);
                    } else {
                        Toast.makeText(SettledPayActivity.this,
                                "您尚未安装微信或者安装的微信版本不支持",
                                Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                    }
                } else if (isopen == 2) {
                    // Flow 2 identifies the order by buy_id instead of the status id that flows 1
                    // and 3 send.
                    optional.put("buy_id", "" + buyId);
                    optional.put("apptype", "3");
                    // The company id comes from the logged-in user when there is one and from the
                    // compaid extra otherwise, so flow 2 can still send it without mUser.
                    if (mUser != null)
                        optional.put("companyid", mUser.xpartscompanyid);
                    else
                        optional.put("companyid", compaidStr);
                    optional.put("pay_Type", "2");

                    loadingDialog.show();

                    if (BCPay.isWXAppInstalledAndSupported()
                            && BCPay.isWXPaySupported()) {

                        // Rounds to cents the same way as above, so a double such as 0.29
                        // becomes 29.
                        int amount = (int) Math.round(payamt * 100);
                        // 此处为您的APP中的相关订单Id，便于回查支付状态
                        BCPay.getInstance(SettledPayActivity.this)
                                .reqWXPaymentAsync("ERP购买",
                                        amount,
                                        "ERP"
                                                + BillUtils.genBillNum(),
                                        optional, bcCallback);
                    } else {
                        Toast.makeText(SettledPayActivity.this,
                                "您尚未安装微信或者安装的微信版本不支持",
                                Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                    }
                } else if (isopen == 4) {
                    // Flow 4 sends no companyid, unlike every other flow.
                    optional.put("buy_id", "" + buyId);
                    optional.put("apptype", "4");
                    optional.put("pay_Type", "2");

                    loadingDialog.show();

                    if (BCPay.isWXAppInstalledAndSupported()
                            && BCPay.isWXPaySupported()) {

                        int amount = (int) Math.round(payamt * 100);
                        // 此处为您的APP中的相关订单Id，便于回查支付状态
                        BCPay.getInstance(SettledPayActivity.this)
                                .reqWXPaymentAsync("续费",
                                        amount,
                                        "ERP"
                                                + BillUtils.genBillNum(),
                                        optional, bcCallback);
                    } else {
                        Toast.makeText(SettledPayActivity.this,
                                "您尚未安装微信或者安装的微信版本不支持",
                                Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                    }
                } else {
                    if (getTopupFees == null) {
                        return;
                    }
                    // Top-up sends one genBillNum result as guid and obtains the bill number from
                    // a separate genBillNum call, and it passes the raw price string as amount.
                    optional.put("guid", BillUtils.genBillNum());
                    optional.put("companyid", mUser.xpartscompanyid);
                    optional.put("calltime", getTopupFees.callTime);
                    optional.put("amount", getTopupFees.price);
                    optional.put("apptype", "2");
                    optional.put("pay_Type", "2");

                    loadingDialog.show();

                    if (BCPay.isWXAppInstalledAndSupported()
                            && BCPay.isWXPaySupported()) {
                        // price is a string, parsed and then rounded to cents, so "30" is sent as
                        // 3000.
                        int amount = (int) Math.round(StringUtil.parseDouble(getTopupFees.price) * 100);
                        // 此处为您的APP中的相关订单Id，便于回查支付状态
                        BCPay.getInstance(SettledPayActivity.this)
                                .reqWXPaymentAsync("充值时长",
                                        amount,
                                        "Pur"
                                                + BillUtils.genBillNum(),
                                        optional, bcCallback);
                    } else {
                        Toast.makeText(SettledPayActivity.this,
                                "您尚未安装微信或者安装的微信版本不支持",
                                Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                    }
                }
                break;
            case R.id.ly_alipay_pay:
                optional = new HashMap<>();
                // 选填参数的自定义key-value对，请开发者谨慎添加key的名字
                if (isopen == 1 || isopen == 3) {
                    if (getFirstRegisterStatus == null) {
                        return;
                    }
                    // Unlike the WeChat branches, the Alipay branches make no install or support
                    // check and send the request as soon as the dialog is up.
                    loadingDialog.show();
                    int amount = (int) Math.round(StringUtil.parseDouble(getFirstRegisterStatus.actualtotalamt) * 100);
                    optional.put("id", getFirstRegisterStatus.id + "");
                    optional.put("pid", "");
                    optional.put("apptype", "1");
                    optional.put("companyid", mUser.xpartscompanyid);
                    optional.put("pay_Type", "1");
                    BCPay.getInstance(SettledPayActivity.this)
                            .reqAliPaymentAsync("入住开通支付",
                                    amount,
                                    "Pur"
                                            + BillUtils.genBillNum(),
                                    optional, bcCallback);
                } else if (isopen == 2) {
                    optional.put("buy_id", "" + buyId);
                    optional.put("apptype", "3");
                    if (mUser != null)
                        optional.put("companyid", mUser.xpartscompanyid);
                    else
                        optional.put("companyid", compaidStr);
                    optional.put("pay_Type", "1");

                    loadingDialog.show();
                    int amount = (int) Math.round(payamt * 100);
                    BCPay.getInstance(SettledPayActivity.this)
                            .reqAliPaymentAsync("ERP购买",
                                    amount,
                                    "ERP"
                                            + BillUtils.genBillNum(),
                                    optional, bcCallback);

                } else if (isopen == 4) {
                    optional.put("buy_id", "" + buyId);
                    optional.put("apptype", "4");
                    optional.put("pay_Type", "1");

                    loadingDialog.show();
                    int amount = (int) Math.round(payamt * 100);
                    BCPay.getInstance(SettledPayActivity.this)
                            .reqAliPaymentAsync("续费",
                                    amount,
                                    "ERP"
                                            + BillUtils.genBillNum(),
                                    optional, bcCallback);

                } else {
                    if (getTopupFees == null) {
                        return;
                    }
                    loadingDialog.show();
                    int amount = (int) Math.round(StringUtil.parseDouble(getTopupFees.price) * 100);
                    optional.put("guid", BillUtils.genBillNum());
                    // mUser is dereferenced without the null fallback that flow 2 uses, so the
                    // top-up flow expects a logged-in user.
                    optional.put("companyid", mUser.xpartscompanyid);
                    optional.put("calltime", getTopupFees.callTime);
                    optional.put("amount", getTopupFees.price);
                    optional.put("apptype", "2");
                    optional.put("pay_Type", "1");

                    BCPay.getInstance(SettledPayActivity.this)
                            .reqAliPaymentAsync("充值时长",
                                    amount,
                                    "Pur"
                                            + BillUtils.genBillNum(),
                                    optional, bcCallback);
                }
                break;

        }
    }

    /**
     * The handler is created together with the activity and only shows the plugin install prompt
     * when refreshLog posts message 1; it reports every message as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SettledPayActivity.this);
                builder.setTitle("提示");
                builder.setMessage("完成支付需要安装或者升级银联支付控件，是否安装？");

                // The negative button here carries the confirming label and installs the UnionPay
                // plugin, while the positive button only closes the dialog.
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {

                                UPPayAssistEx.installUPPayPlugin(SettledPayActivity.this);

                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
            }
            return true;

        }
    });

    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            // The cast to BCPayResult is what gives access to the result code, error fields and
            // bill id used in refreshLog.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;

            // The spinner is dismissed directly in the callback; the toasts, dialogs and
            // navigation in refreshLog are posted with runOnUiThread.
            loadingDialog.dismiss();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    refreshLog(bcPayResult);

                }
            });
        }

    };

    private void refreshLog(BCPayResult bcPayResult) {

        String resultInfo = bcPayResult.getResult();

        // Result codes are matched as exact strings SUCCESS, CANCEL, FAIL and UNKNOWN; any other
        // value reaches the invalid-return toast.
        if (resultInfo.equals("SUCCESS")) {// 支付成功
            // Every other activity is closed before navigating, except in flows 2 and 3, whose
            // caller waits for the result.
            if (isopen != 2 && isopen != 3)
                AppContext.getInstance().finishOthersActivity(
                        SettledPayActivity.class);
            Toast.makeText(SettledPayActivity.this, "用户支付成功", Toast.LENGTH_LONG)
                    .show();
            // Navigation waits 1000 ms while the success toast is already showing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Flow 1 opens OpenCloudPurchaseActivity and closes
                    // CloudPurchaseSupplierActivity, flows 2 and 3 return RESULT_OK, flow 4 stores
                    // the renew flag and clears the activity stack, and the top-up default stores
                    // businessrefresh and closes FlowDirectActivity; every path finishes this
                    // screen.
                    if (isopen == 1) {
                        Intent intent = new Intent(SettledPayActivity.this,
                                OpenCloudPurchaseActivity.class);
                        startActivity(intent);
                        AppContext.getInstance().finishActivity2(
                                CloudPurchaseSupplierActivity.class);
                        SettledPayActivity.this.finish();
                    } else if (isopen == 2) {
                        setResult(RESULT_OK);
                        SettledPayActivity.this.finish();
                    } else if (isopen == 3) {
                        setResult(RESULT_OK);
                        SettledPayActivity.this.finish();
                    } else if (isopen == 4) {
                        AppContext.getInstance().put("renew", "renewsucess");
                        AppContext.getInstance().clearActivity();
                        SettledPayActivity.this.finish();
                    } else {
                        AppContext.getInstance().put("businessrefresh", 1);
                        AppContext.getInstance().finishActivity2(FlowDirectActivity.class);
                        SettledPayActivity.this.finish();
                    }
                }
            }, 1000);
        } else if (resultInfo.equals("CANCEL")) {// 支付取消
            Toast.makeText(SettledPayActivity.this, "用户取消支付", Toast.LENGTH_LONG)
                    .show();
        } else if (resultInfo.equals("FAIL")) {// 支付失败，原因详见错误信息
            String errMsg = "支付失败, 原因: " + bcPayResult.getErrCode() + " # "
                    + bcPayResult.getErrMsg() + " # "
                    + bcPayResult.getDetailInfo();

            // The message is replaced only when the error name and the detail prefix both match;
            // otherwise the combined code, message and detail text built above is shown.
            if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET")
                    && bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                errMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
            }

            Toast.makeText(SettledPayActivity.this, errMsg, Toast.LENGTH_LONG)
                    .show();

            // 支付插件未安装或需要升级，提示用户安装
            if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED")
                    || bcPayResult.getErrMsg().equals(
                    "FAIL_PLUGIN_NEED_UPGRADE")) {
                // For a missing or outdated plugin the failure toast is followed by message 1,
                // which mHandler turns into the install dialog.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

        } else if (resultInfo.equals("UNKNOWN")) {// 订单状态未知
            Toast.makeText(SettledPayActivity.this, "订单状态未知", Toast.LENGTH_LONG)
                    .show();
        } else {// 无效的返回结果
            Toast.makeText(SettledPayActivity.this, "invalid return",
                    Toast.LENGTH_LONG).show();
        }

        // The bill id is logged for every outcome, not only success, whenever the SDK returned
        // one.
        if (bcPayResult.getId() != null) {
            Log.i("TAG", "bill id retrieved : " + bcPayResult.getId());
        }
    }

    @Override
    protected void onDestroy() {
        // The SDK cleanup calls run on every destroy, including when no payment was ever started
        // and after the delayed finish in refreshLog.
        super.onDestroy();
        /** 一定要清理资源 */
        BCPay.clear();
        BCPay.detachWechat();
        BCPay.detachBaiduPay();
    }
}
