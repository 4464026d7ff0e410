/*
 * Shows an order's totals and lets the user pay for it by WeChat, Alipay or UnionPay through the
 * BeeCloud SDK. onCreate reads the order keys from the launching intent, binds the views and
 * requests the order detail from the ERP endpoint. The response listener stores the first returned
 * row in orderDetail and fills the price views. Each pay button does nothing until orderDetail is
 * set; it then shows the loading dialog and passes BCPay the amount in fen, a bill number and an
 * attach map. All three channels report back through bcCallback, which closes the dialog, shows
 * the outcome and, on success, opens the order tracking page.
 */
package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import cn.beecloud.entity.BCReqParams;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.OrderDetail;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys copied from the launching intent by initData. idStr and vendorxpartsidStr together form
     * the bill number for the WeChat and Alipay requests. indexsubStr is the base of the order
     * tracking URL opened after a successful payment.
     */
    String chainidStr,rentidStr,idStr,vendorxpartsidStr,indexsubStr;
    TextView tvTtilte,tvNum,tvOriginalPrice,tvPreferentialAmount,tvPaymentAmount;
    /**
     * Null until a getOrderDetail response arrives with at least one row. Each pay handler returns
     * early while it is null, so taps made before loading finishes do nothing.
     */
    OrderDetail orderDetail;
    private ProgressDialog loadingDialog;
    /**
     * Message code 1 is the only one acted on: it asks whether to install or upgrade the UnionPay
     * plugin. Every message is reported as consumed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
                builder.setTitle("提示");
                builder.setMessage("完成支付需要安装或者升级银联支付控件，是否安装？");
                // The negative button carries the confirm label and the positive button the cancel
                // label, so the confirm choice is the one that runs the installer.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UPPayAssistEx.installUPPayPlugin(PayActivity.this);
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            return true;
        }
    });

    /**
     * 支付回调
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            // The SDK result is cast to BCPayResult, since all three channels pass this callback.
            // The toasts and dialogs that follow are posted with runOnUiThread.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            loadingDialog.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String result = bcPayResult.getResult();
                    // Result strings are compared literally. SUCCESS, CANCEL, FAIL and UNKNOWN
                    // each get their own message, and any other value shows the fallback toast.
                    if (result.equals("SUCCESS")) {
                        // On success, every other activity registered with AppContext is finished.
                        // After 1000 ms a web activity opens indexsubStr followed by the order
                        // tracking path.
                        AppContext.getInstance().finishOthersActivity(PayActivity.class);
                        Toast.makeText(PayActivity.this, "用户支付成功", Toast.LENGTH_LONG).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent1 = new Intent(PayActivity.this, HjWeiShopActivity.class);
                                intent1.putExtra("url", indexsubStr + "/weidian/worder/OrderTrack");
                                startActivity(intent1);
                            }
                        },1000);
                    } else if (result.equals("CANCEL")) {
                        Toast.makeText(PayActivity.this, "用户取消支付", Toast.LENGTH_LONG).show();
                    } else if (result.equals("FAIL")) {
                        // The failure text joins the error code, message and detail with " # "
                        // separators. A PAY_FACTOR_NOT_SET error whose detail starts with the
                        // Alipay parameter text replaces it with a fixed notice.
                        String errMsg = "支付失败, 原因: " + bcPayResult.getErrCode() + " # " + bcPayResult.getErrMsg();
                        errMsg += " # " + bcPayResult.getDetailInfo();

                        if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET")
                                &&
                                bcPayResult.getDetailInfo()
                                        .startsWith("支付宝参数")) {
                            errMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
                        }

                        Toast.makeText(PayActivity.this, errMsg, Toast.LENGTH_LONG).show();

                        // A missing or outdated plugin also posts message 1 to mHandler, which
                        // then shows the install prompt after the toast.
                        if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED")
                                || bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    } else if (result.equals("UNKNOWN")) {
                        Toast.makeText(PayActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PayActivity.this, "invalid return", Toast.LENGTH_LONG).show();
                    }

                    // The bill id is logged whenever the SDK returns one, whatever the result
                    // branch.
                    if (bcPayResult.getId() != null) {
                        Log.i("TAG", "bill id retrieved : " + bcPayResult.getId());
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering with AppContext lets the success path finish this activity's peers. The call
        // order matters here. initData must fill rentidStr and chainidStr before getOrderDetail
        // parses them. initView must bind the text views before the response fills them.
        super.onCreate(savedInstanceState);
        AppContext.getInstance().addActivity(this);
        setContentView(R.layout.activity_pay);
        //初始化微信支付
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        initData();
        initView();
        getOrderDetail();
    }

    /**
     * A null intent leaves every key null, and a missing extra also yields null.
     */
    private void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            chainidStr = intent.getStringExtra("chainid");
            rentidStr = intent.getStringExtra("rentid");
            idStr = intent.getStringExtra("idStr");
            vendorxpartsidStr = intent.getStringExtra("vendorxpartsid");
            indexsubStr = intent.getStringExtra("weburl");
        }
    }

    private void initView() {
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setVisibility(View.VISIBLE);
        rlBack.setOnClickListener(this);
        tvTtilte = (TextView) findViewById(R.id.tv_title);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        tvPreferentialAmount = (TextView) findViewById(R.id.tv_preferential_amount);
        tvPaymentAmount = (TextView) findViewById(R.id.tv_payment_amount);
        findViewById(R.id.ly_wx_pay).setOnClickListener(this);
        findViewById(R.id.ly_alipay_pay).setOnClickListener(this);
        findViewById(R.id.ly_unionpay).setOnClickListener(this);

        // The dialog is built once and shared by the three pay buttons. It is cancelable, so the
        // user can close it while the SDK is still working.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("启动第三方支付，请稍候...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ly_wx_pay:
                {       //微信支付
                    if (orderDetail==null){
                        return;
                    }

                    // The attach map travels with the bill as optional data. pay_Type 2 marks
                    // WeChat, Alipay sends 1 and UnionPay sends none.
                    final Map<String, String> attachMap = new HashMap<String, String>();
                    attachMap.put("id", idStr);
                    attachMap.put("source_type", "wd_sq");
                    attachMap.put("xpartsid", mUser.xpartscompanyid);
                    attachMap.put("vendor_xpartsid", vendorxpartsidStr);
                    attachMap.put("userid", mUser.userid);
                    attachMap.put("pay_Type", "2");
                    loadingDialog.show();

                    // WeChat needs the app installed and a version that supports payment.
                    // Otherwise the dialog just shown is closed again and a toast explains why.
                    if (BCPay.isWXAppInstalledAndSupported() &&
                            BCPay.isWXPaySupported()) {

                        // The amount is rounded to fen as in the Alipay branch, so an autamt of
                        // 99.5 gives 9950. The bill number is the string concatenation of the two
                        // ids, so "12" and "7" give "127".
                        BCPay.getInstance(this).reqWXPaymentAsync(
                                "网上订单:"+orderDetail.docno,
                                //订单标题
                                (int) Math.round(StringUtil.parseDouble(orderDetail.autamt) * 100),
                                //订单金额(分)
                                idStr + vendorxpartsidStr,
                                //订单流水号
                                attachMap,
                                //扩展参数
                                bcCallback
                                //支付完成后回调入口
                        );

                    } else {
                        Toast.makeText(this, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                    }
                }
                break;
            case R.id.ly_alipay_pay:
                {
                    //支付宝支付
                    if (orderDetail==null){
                        return;
                    }

                    loadingDialog.show();

                    // Amount in fen, rounded to the nearest fen: "12.34" gives 1234, and a
                    // parse like 12.339999 also gives 1234. An unparsable amount depends on
                    // StringUtil.parseDouble's fallback.
                    int totalFee = (int) Math.round(StringUtil.parseDouble(orderDetail.autamt) * 100);

                    final Map<String, String> attachMap = new HashMap<String, String>();
                    attachMap.put("id", idStr);
                    attachMap.put("source_type", "wd_sq");
                    attachMap.put("xpartsid", mUser.xpartscompanyid);
                    attachMap.put("vendor_xpartsid", vendorxpartsidStr);
                    attachMap.put("userid", mUser.userid);
                    attachMap.put("pay_Type", "1");

                    BCPay.getInstance(this).reqAliPaymentAsync(
                            "网上订单:"+orderDetail.docno,
                            //订单标题
                            totalFee,
                            //订单金额（分）
                            idStr + vendorxpartsidStr,
                            //订单流水号
                            attachMap,
                            //扩展参数
                            bcCallback
                            //支付完成后回调入口
                    );

                }
                break;
            case R.id.ly_unionpay:
                {           //银联支付
                    if (orderDetail==null){
                        return;
                    }
                    loadingDialog.show();
                    // UnionPay uses the generic request with channel UN_APP. Unlike the other two
                    // channels, it titles the bill with submitremark, numbers it with the order's
                    // docno and leaves pay_Type out of the attach map.
                    BCPay.PayParams payParams = new BCPay.PayParams();
                    final Map<String, String> attachMap = new HashMap<String, String>();
                    attachMap.put("id", idStr);
                    attachMap.put("source_type", "wd_sq");
                    attachMap.put("xpartsid", mUser.xpartscompanyid);
                    attachMap.put("vendor_xpartsid", vendorxpartsidStr);
                    attachMap.put("userid", mUser.userid);
                    payParams.optional = attachMap;
                    payParams.channelType = BCReqParams.BCChannelTypes.UN_APP;
                    //支付渠道类型
                    payParams.billTitle = orderDetail.submitremark;
                    //订单标题
                    payParams.billTotalFee = (int) Math.round(StringUtil.parseDouble(orderDetail.autamt)*100);
                    //订单金额（分）
                    payParams.billNum = orderDetail.docno;
                    // Plugin problems come back through bcCallback as FAIL with a plugin error
                    // message, and that triggers the install prompt.
                    BCPay.getInstance(this).reqPaymentAsync(payParams, bcCallback);
                    //支付完成后回调
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the BCPay state and detaches the WeChat and Baidu handlers when this screen is
        // destroyed.
        BCPay.clear();
        BCPay.detachWechat();
        BCPay.detachBaiduPay();
    }

    private void getOrderDetail() {
        // rentid and chainid arrive as strings. They are parsed as doubles and truncated to int,
        // so "15.0" becomes 15, and the rentid also keys the request. doctype SQ and isnotoken 1
        // are sent along with an empty token.
        Paramats mParamats = new Paramats("OrderManageAction.GetOrderDetail", (int) StringUtil.parseDouble(rentidStr) + "");
        mParamats.setParameter("rentid", (int) StringUtil.parseDouble(rentidStr));
        mParamats.setParameter("chainid", (int) StringUtil.parseDouble(chainidStr));
        mParamats.setParameter("usertoken", "");
        mParamats.setParameter("userId", mUser.userid);
        mParamats.setParameter("isnotoken", 1);
        mParamats.setParameter("doctype", "SQ");
        mParamats.setParameter("id", idStr);
        // The request goes to the ERP URL taken from Constant, and its reply lands in
        // GetOrderDetailListener.
        new ApiCaller2(new GetOrderDetailListener(this)).entrace(Constant.getErpUrl(this), mParamats, this,false);
    }

    class GetOrderDetailListener extends DefaultHttpCallback {
        public GetOrderDetailListener(Context c) {
            super(c);
        }

        @Override
        public void onResponseSuccess(String response) {
            // Only the first row of the "main" list is used. A null or empty list leaves
            // orderDetail null and the views unchanged, so the pay buttons stay inert.
            ReturnValue r = GsonUtil.getPerson(response, ReturnValue.class);
            List<OrderDetail> orderList = r.getPersons("main", OrderDetail.class);
            if (orderList != null && orderList.size() > 0) {

                orderDetail = orderList.get(0);
                tvTtilte.setText(orderDetail.submitremark);
                // The views show the raw strings: the quantity inside the item count text and the
                // amounts prefixed with the yuan sign. autamt is the figure that every pay branch
                // charges.
                tvNum.setText("共"+orderDetail.tlqty+"件商品");
                tvOriginalPrice.setText("￥"+orderDetail.tlamt);
                tvPaymentAmount.setText("￥"+orderDetail.autamt);
                tvPreferentialAmount.setText("￥"+orderDetail.decamt);
            }
        }

        @Override
        public void onResponseFailed(String content) {
            // The failure body is parsed as a ReturnValue so its Message can be shown. If parsing
            // throws, the exception's message is shown instead.
            try {
                ReturnValue r = GsonUtil.getPerson(content, ReturnValue.class);
                ToastUtil.showmToast(PayActivity.this, r.Message, Toast.LENGTH_LONG);
            } catch (Exception e) {
                ToastUtil.showmToast(PayActivity.this, e.getMessage(), Toast.LENGTH_LONG);
            }
        }
    }
}
