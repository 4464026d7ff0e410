/*
 * Collects payment for one bill passed in the launching Intent. The screen shows the bill's amount
 * and supplier, loads the offered payment types from the server into a grid, and fetches the list
 * of settlement accounts only when the user first asks for it. When the cashier keyboard calls
 * commit, the type selected in the grid decides what happens: type 0 (cash) asks for confirmation,
 * and other types go to submit, which starts a WeChat or Alipay charge through BCPay. Both charges
 * report to one shared callback, which finishes the screen with RESULT_OK on success, shows the
 * reason on failure, and offers to install the UnionPay plugin when it is missing.
 */
package com.synetec.handscannerupdate.market;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PaymentBean;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CashierKeyboardUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.PaymentTypeAdapter;
import com.synetec.handscannerupdate.market.adapt.SettlementAccountAdapter;
import com.synetec.handscannerupdate.mymodle.PaymentTypeBean;
import com.synetec.handscannerupdate.mymodle.SettlementAccountBean;
import com.synetec.wmsboard.R;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener and as the cashier keyboard callback, so the keyboard's commit()
 * is where a payment starts.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener, CashierKeyboardUtil.keyboardUtilCallBack {
    /**
     * Intent extra key under which the caller must put a serializable PaymentBean; if it is
     * absent, the screen shows an error toast and closes.
     */
    public static final String DATA_KEY = "DATA_KEY";

    private TextView tv_account, tv_cashier_type, tv_supplier;
    private TextView tv_price, tv_calculate_price;
    private View fl_bg;
    private ImageView iv_delete_price;

    private CashierKeyboardUtil cashierKeyboardUtil;

    private GridView gridView;
    private ArrayList<PaymentTypeBean> paymentTypeData;
    private PaymentTypeAdapter paymentTypeAdapter;

    private Dialog comfirmDialog;

    private Dialog posDialog;

    private ArrayList<SettlementAccountBean> settlementAccountData;
    private Dialog settlementDialog;
    private SettlementAccountAdapter settlementAccountAdapter;
    /**
     * Account picked in the settlement dialog. It stays null until the user picks one, and while
     * it is null submit sends an empty account_id.
     */
    private SettlementAccountBean selectSettle;

    private PaymentBean paymentBean;

    private String price;

    /**
     * Filled from the fuzzy search result's "myname" value, and reset to empty when the search
     * reports no value.
     */
    String supplierName;

    /**
     * Filled from the search result's "customerid" value and cleared together with supplierName.
     */
    String supplierId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_payment);
        // Registers WeChat with BCPay when the screen is created, before reqWXPaymentAsync in
        // submit can be called.
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");

        initView();
        // finish() does not end onCreate, so getPaymentType below still runs even when the bill is
        // missing.
        paymentBean = (PaymentBean) getIntent().getSerializableExtra(DATA_KEY);
        if (paymentBean == null) {
            ToastUtil.showToast(this, "数据异常");
            finish();
        } else {
            // The formatted price goes to tv_price and the plain money text goes to the
            // calculation field.
            tv_price.setText(StringUtil.parseEmptyPrice(paymentBean.money));
            tv_calculate_price.setText(StringUtil.parseEmpty(paymentBean.money));
            fl_bg.setBackgroundColor(getResources().getColor(R.color.yellow));
            tv_supplier.setText(StringUtil.parseEmpty(paymentBean.v_name));
        }

        getPaymentType();
    }

    private void initView() {
        TextView head_title = (TextView) this.findViewById(R.id.tv_title);
        head_title.setText("付款");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_cashier_history).setOnClickListener(this);

        tv_account = (TextView) this.findViewById(R.id.tv_account);
        tv_account.setOnClickListener(this);
        tv_cashier_type = (TextView) this.findViewById(R.id.tv_cashier_type);
        tv_supplier = (TextView) findViewById(R.id.tv_client);

        tv_price = (TextView) this.findViewById(R.id.tv_price);
        fl_bg = findViewById(R.id.fl_bg);
        iv_delete_price = (ImageView) findViewById(R.id.iv_delete_price);
        tv_calculate_price = (TextView) findViewById(R.id.tv_calculate_price);

        // The keyboard reports back through this activity's totalPrice and commit callbacks.
        cashierKeyboardUtil = new CashierKeyboardUtil(this, null);
        cashierKeyboardUtil.setCallBack(this);

        iv_delete_price.setOnClickListener(this);
        tv_supplier.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.gridView);
        paymentTypeData = new ArrayList<PaymentTypeBean>();
        paymentTypeAdapter = new PaymentTypeAdapter(this, paymentTypeData);
        gridView.setAdapter(paymentTypeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored in the adapter, and commit and submit read it back
                // through getPaymentType, so the highlighted grid cell decides the payment path.
                paymentTypeAdapter.setSelectPosition(position);
                paymentTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_cashier_history:
                //收银记录
                Intent intent = new Intent(this, CashierHistoryActivty.class);
                startActivity(intent);
                break;
            case R.id.tv_account:
                //结算账户
                if (settlementAccountData == null) {
                    getAccount();
                } else {
                    showSettlementDialog();
                }
                break;
            case R.id.tv_client:
                //选择供应商
                if (paymentBean == null) {
                    showCustomDialog(0, tv_supplier.getText().toString(), 1, new HandleFullDialogItemClickEvent() {
                        @Override
                        public void setValue(String text) {

                        }

                        // 点击列表关键字
                        @Override
                        public void itemclick(int position) {
                            if (mfuzzyQueryDialog != null && !isFinishing()) {
                                mfuzzyQueryDialog.dismiss();
                            }
                            // mListSearch rows come from the base class search. A blank "myname"
                            // or "customerid" leaves the earlier value in place.
                            Map<?, ?> map = mListSearch.get(position);
                            if (!StringUtil.isEmpty(map.get("myname"))) {
                                supplierName = map.get("myname").toString();
                                tv_supplier.setText(supplierName);
                            }
                            if (!StringUtil.isEmpty(map.get("customerid"))) {
                                supplierId = map.get("customerid").toString();
                            }
                        }

                        @Override
                        public void noValueListenener() {
                            supplierId = "";
                            supplierName = "";
                            tv_supplier.setText("");
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void totalPrice(String price) {

    }

    @Override
    public void commit() {
        // Type 0 only shows a confirmation prompt, built once and reused. Every other type goes
        // straight to submit.
        if (paymentTypeAdapter != null && paymentTypeAdapter.getPaymentType() == 0) {
            //现金付款，提示
            if (comfirmDialog == null) {
                comfirmDialog = DialogUtil.getPromptDialog(this, "您确定要进行现金付款？", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (comfirmDialog != null && comfirmDialog.isShowing() && !isFinishing()) {
                            comfirmDialog.dismiss();
                        }
                    }
                }, true);
            }
            if (comfirmDialog != null && !comfirmDialog.isShowing() && !isFinishing()) {
                comfirmDialog.show();
            }
        } else {
            submit();
        }
    }

    /**
     * 显示POS收款提示弹窗
     */
    private void showPosDialog() {
        // Built on first use and then reused. The show guard prevents a second show and skips
        // showing while the activity is finishing.
        if (posDialog == null) {
            posDialog = DialogUtil.getPromptDialog(this, "只能在【示例POS收银】智能POS机上使用POS收款，支持微信、支付宝、银行卡多种收款方式。", "立即申请", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (posDialog != null && posDialog.isShowing() && !isFinishing()) {
                        posDialog.dismiss();
                    }
                }
            }, true);
        }
        if (posDialog != null && !posDialog.isShowing() && !isFinishing()) {
            posDialog.show();
        }
    }

    /**
     * 获取结算账户
     */
    private void getAccount() {
        showLoadDialog("加载中...");
        // Asks for suggestion data from the "account" source with an empty keyword. The reply is
        // handled by GetAllSearchHistory, which fills settlementAccountData.
        Paramats paramats = new Paramats("ReportsAction.GetSuggestData", mUser.rentid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("keyword", "");
        paramats.setParameter("data_source", "account");
        new ApiCaller2(new GetAllSearchHistory(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 显示结算账户Dialog
     */
    private void showSettlementDialog() {
        // The adapter and dialog are created only on the first call, bound to the list instance
        // that exists at that moment. This holds because onClick fetches accounts only while the
        // list is still null.
        if (settlementDialog == null) {
            settlementAccountAdapter = new SettlementAccountAdapter(this, settlementAccountData);
            settlementDialog = MyDialog.getListDialog(this, settlementAccountAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The position indexes settlementAccountData directly, because the adapter was
                    // built from that same list.
                    selectSettle = settlementAccountData.get(position);
                    tv_account.setText(StringUtil.parseEmpty(selectSettle.name));
                    if (settlementDialog != null && settlementDialog.isShowing() && !isFinishing()) {
                        settlementDialog.dismiss();
                    }
                }
            });
        }
        if (!settlementDialog.isShowing() && !isFinishing()) {
            settlementDialog.show();
        }
    }

    /**
     * One callback shared by the WeChat and Alipay requests in submit. It turns the BCPay result
     * string into a toast, a result code or an install prompt.
     */
    BCCallback bcCallback = new BCCallback() {
        // 实现 done 函数(此函数非 UI 线程,TextView 显示支付信息时需在 runOnUiThread 里执行)
        @Override
        public void done(final BCResult bcResult) {
            // 支付完成后，会自动调用此回调函数
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            dismissLoadDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // result返回 SUCCESS, FAIL, CANCEL, UNKNOWN
                    String result = bcPayResult.getResult();
                    if (result.equals("SUCCESS")) {
                        Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                        // Hands the launching Intent back with RESULT_OK so the caller can tell
                        // the bill was paid before this screen closes.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else if (result.equals("CANCEL")) {
                        Toast.makeText(PaymentActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                    } else if (result.equals("FAIL")) {
                        String errMsg = "支付失败, 原因: " + bcPayResult.getErrCode() + " # "
                                + bcPayResult.getErrMsg() + " # "
                                + bcPayResult.getDetailInfo();

                        // 支付功能在支付宝政策调整后不再提供测试
                        if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET") && bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                            // Replaces the raw error text only for the case where the Alipay
                            // payment factor is not set.
                            errMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，" + "给您带来的不便，敬请谅解";
                        }

                        Toast.makeText(PaymentActivity.this, errMsg, Toast.LENGTH_LONG).show();

                        // 银联未安装时，引导用户进行安装
                        if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED") || bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {
                            // Sends message 1 to mHandler, which builds the plugin install dialog,
                            // instead of building it inside this Runnable.
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    } else if (result.equals("UNKNOWN")) {
                        Toast.makeText(PaymentActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PaymentActivity.this, "invalid return", Toast.LENGTH_LONG).show();
                    }
                    if (null != bcPayResult.getId()) {
                        Log.i("TAG", "bill id retrieved : " + bcPayResult.getId());
                    }
                }
            });
        }
    };

    /**
     * Created during construction on the main thread, so its messages run on the UI thread. It
     * acts only on what == 1 and returns true for every message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
                builder.setTitle("提示");
                builder.setMessage("完成支付需要安装或者升级银联支付控件，是否安装？");
                // This button, labelled 确定, is the one that starts the UnionPay plugin install;
                // the 取消 button only closes the dialog.
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UPPayAssistEx.installUPPayPlugin(PaymentActivity.this);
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

                AlertDialog dialog = builder.create();
                dialog.show();
            }
            return true;
        }
    });

    /**
     * 提交收银信息
     */
    private void submit() {
        // Stops before building a request, because every branch below reads ids from mUser.
        if (mUser == null) {
            ToastUtil.showToast("用户信息已过期，请重新登录");
            return;
        }
        // Type 1 starts a WeChat charge and type 2 an Alipay charge. Any other type only shows an
        // "unsupported" toast.
        int type = paymentTypeAdapter.getPaymentType();
        Map<String, String> map = null;
        switch (type) {
            case 1:
                // Extra parameters sent with the charge: the bill id, company, user, bill number
                // and chosen account (empty when none was picked).
                map = new HashMap<>();
                map.put("id", paymentBean.bill_id);
                map.put("apptype", "5");
                map.put("xpartsid", mUser.xpartscompanyid);
                map.put("userid", mUser.userid);
                map.put("billNo", paymentBean.swift_number);
                map.put("account_id", selectSettle != null ? selectSettle.id : "");
                map.put("pay_app", "mobile_assistant");

                showLoadDialog("启动第三方支付，请稍候...");
                //会判断是否安装了微信，并且微信版本是否支持支付
                if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
                    // Converts yuan to fen, for example money "12.30" becomes 1230. Math.round
                    // absorbs floating error such as 1230.0000000000002.
                    int amount = (int) Math.round(StringUtil.parseDouble(paymentBean.money) * 100);
                    BCPay.getInstance(this).reqWXPaymentAsync(
                            StringUtil.parseEmpty(paymentBean.receipt_type_display_text) + ":" + StringUtil.parseEmpty(paymentBean.bill_id),  //订单标题
                            amount,// 订单金额(分)
                            StringUtil.parseEmpty(paymentBean.swift_number),  //订单流水号
                            map, // 扩展参数(可以null)
                            bcCallback); //支付完成后回调入口
                } else {
                    dismissLoadDialog();
                    Toast.makeText(PaymentActivity.this, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // Same cent conversion as the WeChat branch; this path shows no loading dialog and
                // does no install check first.
                int amount = (int) Math.round(StringUtil.parseDouble(paymentBean.money) * 100);
                map = new HashMap<>();
                map.put("id", paymentBean.bill_id);
                map.put("apptype", "5");
                map.put("xpartsid", mUser.xpartscompanyid);
                map.put("userid", mUser.userid);
                map.put("billNo", paymentBean.swift_number);
                map.put("account_id", selectSettle != null ? selectSettle.id : "");
                map.put("pay_app", "mobile_assistant");

                // Uses the same title, amount, serial number and extras as the WeChat request, and
                // reports to the same bcCallback.
                BCPay.getInstance(this).reqAliPaymentAsync(
                        StringUtil.parseEmpty(paymentBean.receipt_type_display_text) + ":" + StringUtil.parseEmpty(paymentBean.bill_id),  //订单标题
                        amount,// 订单金额(分)
                        StringUtil.parseEmpty(paymentBean.swift_number),  //订单流水号
                        map, // 扩展参数(可以null)
                        bcCallback); //支付完成后回调入口
                break;
            default:
                ToastUtil.showToast(this, "暂不支持该支付方式，敬请期待！");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases BCPay state and detaches the WeChat and Baidu pay handlers when the screen is
        // destroyed.
        BCPay.clear();
        BCPay.detachWechat();
        BCPay.detachBaiduPay();
    }

    /**
     * Handles the settlement account reply started by getAccount.
     */
    private class GetAllSearchHistory extends DefaultHttpCallback {

        public GetAllSearchHistory(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            try {
                dismissLoadDialog();
                ReturnValue value = MyGsonUtils.parseJSON(json, ReturnValue.class);
                // Reads the "data" array into account beans. A null result leaves
                // settlementAccountData null, so the next tap requests it again. Any exception
                // thrown while parsing is caught and nothing is shown.
                ArrayList<SettlementAccountBean> datas = (ArrayList<SettlementAccountBean>) value.getPersons("data", SettlementAccountBean.class);
                if (datas != null) {
                    settlementAccountData = new ArrayList<SettlementAccountBean>();
                    settlementAccountData.addAll(datas);
                    showSettlementDialog();
                }

            } catch (Exception e) {

            }
        }

        @Override
        public void onResponseFailed(String result) {

            dismissLoadDialog();
            // Shows the server's Message when the error body parses, and the generic server_error
            // string otherwise.
            ReturnValue v = GsonUtil.getPerson(result, ReturnValue.class);
            if (v != null) {
                ToastUtil.showToast(getApplicationContext(), v.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    private void getPaymentType() {
        showLoadDialog("获取支付方式中...");
        // Requests the payment configuration for the mobile_assistant app with financial type 1.
        // The reply fills the payment type grid.
        Paramats paramats = new Paramats("PaymentAction.GetPaymentConfig", mUser.rentid);
        paramats.setParameter("pay_app", "mobile_assistant");
        paramats.setParameter("financial_type", "1");
        new ApiCaller2(new DefaultHttpCallback(this) {
            @Override
            public void onRequestPrepared() {
                super.onRequestPrepared();
            }

            @Override
            public void onResponseFailed(String result) {
                super.onResponseFailed(result);
                dismissLoadDialog();
                ReturnValue value = MyGsonUtils.parseJSON(result, ReturnValue.class);
                if (value != null && !StringUtil.isEmpty(value.Message)) {
                    ToastUtil.showToast(PaymentActivity.this, value.Message);
                }
            }

            @Override
            public void onResponseSuccess(String result) {
                super.onResponseSuccess(result);
                dismissLoadDialog();
                ReturnValue value = MyGsonUtils.parseJSON(result, ReturnValue.class);
                ArrayList<PaymentTypeBean> datas = (ArrayList<PaymentTypeBean>) value.getPersons("data", PaymentTypeBean.class);
                // Adds the types and sets one column per type, so 3 types give 3 columns in a
                // single row. A null or empty list leaves the grid empty.
                if (datas != null && datas.size() > 0) {
                    paymentTypeData.addAll(datas);
                    gridView.setNumColumns(datas.size());
                    paymentTypeAdapter.notifyDataSetChanged();
                }
            }
        }).entrace("https://dc.service.example/appservice.asmx/", paramats, this, false);
    }
}
