/*
 * Drives a cashier screen for collecting receivables from a customer. The payment is either tied
 * to a sales order passed in through the intent or is a free-standing amount typed on the cashier
 * keyboard. On creation the screen is filled from the order when there is one, then an initial
 * gathering request is sent whose outcome only switches between a normal panel and a warning
 * panel. The keyboard helper reports totals through totalPrice and triggers commit, which checks
 * the amount, subtracts any discount and calls submit; a successful submit opens the proceeds
 * screen. The customer, account and discount choices write to fields that the request builders
 * read, and the discount, POS and account dialogs are built once and reused.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CashierKeyboardUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDialog;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.SettlementAccountAdapter;
import com.synetec.handscannerupdate.mymodle.SaleBean;
import com.synetec.handscannerupdate.mymodle.SettlementAccountBean;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 应收账款—收银台
 */

public class AccountReceivableCashierActivity extends BaseActivity implements View.OnClickListener, CashierKeyboardUtil.keyboardUtilCallBack {
    /**
     * Intent extra key under which a Serializable SaleBean order may be passed; when it is present
     * the screen works in order mode.
     */
    public static final String ORDER_DATA_KEY = "ORDER_DATA_KEY";
    private TextView tv_cashier_type;
    private TextView tv_client;
    private TextView tv_account;
    private TextView tv_price;
    private View fl_bg;
    private ImageView iv_delete_price;
    private TextView tv_add_discount;
    private View ll_discount;
    private TextView tv_discount;
    private ImageView iv_delete_discount;
    private TextView tv_calculate_price;
    private RadioGroup rg_type;
    private RadioButton rbtn_cash;
    private RadioButton rbtn_scan_code;
    private CashierKeyboardUtil cashierKeyboardUtil;
    private TextView tv_pos;
    private Dialog posDialog;
    /**
     * Customer id and name sent as cust_id and cust_name. They are filled from the order in
     * onCreate or from the customer picker, and are cleared to empty when the picker reports no
     * value.
     */
    String customerId;
    String customerName;
    /**
     * Collection mode set by the radio group: the cash button sets 0 and any other checked button
     * sets 1. initView checks the cash button, so the listener sets 0 before the user touches
     * anything.
     */
    private int type = 1; //0 ：现金，1 ： 扫码
    /**
     * Amount as text. totalPrice stores the keyboard total before discount; commit then overwrites
     * it with the amount after discount, which submit sends as money and passes on to the proceeds
     * screen.
     */
    private String price;
    private String linkman;
    private String tel;
    private String xpartsid;
    /**
     * Discount text exactly as typed in the discount dialog, or empty after the discount is
     * removed; it is sent as discount_money and subtracted in commit.
     */
    private String discountPrice;
    /**
     * JSON text of the last parameter set built by afterReceived.
     */
    private String cashierStr;

    private Dialog discountDialog;
    private EditText et_discount_content;
    /**
     * Non-null only in order mode; it locks the customer, keeps the discount and price-clearing
     * controls visible, and adds order details to the requests.
     */
    private SaleBean saleBean;
    private Dialog settlementDialog;
    /**
     * Account picked in the settlement dialog; while it is null the requests send an empty
     * account_id.
     */
    private SettlementAccountBean selectSettle;
    /**
     * Cached account list. It stays null until the first successful load, and the account tap
     * checks it to decide between fetching and showing the dialog.
     */
    private ArrayList<SettlementAccountBean> settlementAccountData;
    private SettlementAccountAdapter settlementAccountAdapter;
    /**
     * Normal-state panel, warning-state panel and the warning text, all switched by setYJLVisible.
     */
    LinearLayout lr_yetYJLVisible;
    LinearLayout lr_nullYJLVisible;
    TextView tv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_receivable_cashier);
        initView();
        // The views and the keyboard helper must already exist here, because both branches below
        // write to them.
        saleBean = (SaleBean) getIntent().getSerializableExtra(ORDER_DATA_KEY);
        if (saleBean != null) {
            //订单收款，不能支持键盘输入
            cashierKeyboardUtil.setEd(null);
            //传过来的金额要去除逗号再传回后台,价格
            tv_price.setText(StringUtil.parseEmptyPrice(saleBean.price.replaceAll(",", "")));     //所有的金额都需要去除逗号之后才传后台
            fl_bg.setBackgroundColor(getResources().getColor(R.color.yellow));   //这是背景
            customerName = saleBean.customerName;
            tv_client.setText(customerName);
            customerId = saleBean.customerId;
            //电话
            tel = saleBean.tel;
            //主联系人
            linkman = "主联系人";

            //店号，对应xparts id
            xpartsid = saleBean.xpartsid;

        } else {
            //没有订单的时候隐藏添加优惠和清除金额
            tv_add_discount.setVisibility(View.GONE);
            iv_delete_price.setVisibility(View.GONE);
        }
        // Runs in both modes after the fields above are set. In order mode customer, tel and
        // xpartsid are already filled, while price, discount and account have not been set by this
        // activity yet.
        submitFirst();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收款");
        //返回
        findViewById(R.id.rl_back).setOnClickListener(this);
        //收款记录
        TextView tv_goPayment = (TextView) findViewById(R.id.tv_cashier_history);
        tv_goPayment.setOnClickListener(this);
        tv_account = (TextView) findViewById(R.id.tv_account);  //结算账户
        tv_account.setOnClickListener(this);
        tv_cashier_type = (TextView) findViewById(R.id.tv_cashier_type);
        tv_client = (TextView) findViewById(R.id.tv_client);
        tv_price = (TextView) findViewById(R.id.tv_price);
        fl_bg = findViewById(R.id.fl_bg);
        iv_delete_price = (ImageView) findViewById(R.id.iv_delete_price);
        tv_add_discount = (TextView) findViewById(R.id.tv_add_discount);
        ll_discount = findViewById(R.id.ll_discount);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        iv_delete_discount = (ImageView) findViewById(R.id.iv_delete_discount);
        tv_calculate_price = (TextView) findViewById(R.id.tv_calculate_price);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        rbtn_cash = (RadioButton) findViewById(R.id.rbtn_cash);
        rbtn_scan_code = (RadioButton) findViewById(R.id.rbtn_scan_code);
        tv_pos = (TextView) findViewById(R.id.tv_pos);

        //初始化键盘工具
        cashierKeyboardUtil = new CashierKeyboardUtil(this, tv_calculate_price);
        //设置键盘监听
        cashierKeyboardUtil.setCallBack(this);
        iv_delete_price.setOnClickListener(this);
        //选客户
        tv_client.setOnClickListener(this);
        // type follows the checked radio button; the default branch covers the scan-code button
        // and any other id.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    //现金
                    case R.id.rbtn_cash:
                        type = 0;
                        break;
                    //扫码
                    default:
                        type = 1;
                        break;
                }
            }
        });
        // Checking cash here fires the listener, so type starts at 0 rather than the field's
        // initial 1.
        rbtn_cash.setChecked(true);

        tv_add_discount.setOnClickListener(this);
        iv_delete_discount.setOnClickListener(this);
        ll_discount.setOnClickListener(this);

        tv_pos.setOnClickListener(this);

        //预警和正常状态
        lr_yetYJLVisible = (LinearLayout) findViewById(R.id.lr_yetYJLVisible);
        lr_nullYJLVisible = (LinearLayout) findViewById(R.id.lr_nullYJLVisible);
        tv_message = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void onClick(View v) {
        // Dispatches every clickable view of the screen by its id; each case below handles one
        // control or a pair of controls.
        switch (v.getId()) {
            //删除折让金额
            case R.id.iv_delete_discount:
                // Removing the discount restores the add label, hides the discount row and its
                // delete icon, and empties discountPrice so later requests carry no discount
                // value.
                tv_add_discount.setVisibility(View.VISIBLE);
                ll_discount.setVisibility(View.GONE);
                discountPrice = "";
                iv_delete_discount.setVisibility(View.GONE);
                break;
            //添加折让金额
            case R.id.ll_discount:
            // Tapping the existing discount row and tapping the add label open the same dialog,
            // which preloads the current discount.
            case R.id.tv_add_discount:
                showDiscountDialog();
                break;
            //清除金额
            case R.id.iv_delete_price:
                //金额，默认显示0.00
                price = "0.00";
                // Resetting to 0.00 also clears the keyboard's running text and switches to the
                // idle colour, matching what totalPrice does for a zero total.
                tv_price.setText(StringUtil.parseEmptyPrice(price));
                tv_calculate_price.setText("");
                fl_bg.setBackgroundColor(getResources().getColor(R.color.color_kuandivider));
                iv_delete_price.setVisibility(View.GONE);
                break;
            //返回
            case R.id.rl_back:
                finish();
                break;
            //结算账户
            case R.id.tv_account:

                //请求所有账户的接口
                if (settlementAccountData == null) {
                    // The first tap loads the accounts, and the callback opens the dialog once the
                    // data arrives; later taps reuse the cached list without another request.
                    getAccount();
                } else {
                    showSettlementDialog();
                }
                break;
            //收款记录
            case R.id.tv_cashier_history:
                startActivity(new Intent(AccountReceivableCashierActivity.this, CashierHistoryActivty.class));
                break;
            //选客户
            case R.id.tv_client:
                // In order mode the customer comes from the order and cannot be changed.
                if (saleBean != null) {
                    return;
                }
                // The picker comes from the base activity. The current client text is passed in,
                // and the callbacks below read the selected row from mListSearch.
                showCustomDialog(0, tv_client.getText().toString(), 0, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int postion) {
                        if (mfuzzyQueryDialog != null && !isFinishing())
                            mfuzzyQueryDialog.dismiss();
                        // Each search row is a map. Missing or empty myname, customerid and mobile
                        // values become empty strings instead of calling toString on them.
                        Map<String, Object> map = mListSearch.get(postion);
                        if (StringUtil.isEmpty(map.get("myname"))) {
                            customerName = "";
                        } else {
                            customerName = map.get("myname").toString();
                        }
                        tv_client.setText(customerName);

                        //客户ID
                        if (StringUtil.isEmpty(map.get("customerid"))) {
                            customerId = "";
                        } else {
                            customerId = map.get("customerid").toString();
                        }


                        //电话和主联系人
                        if (StringUtil.isEmpty(map.get("mobile"))) {
                            // Without a mobile number both tel and linkman are cleared; with one,
                            // linkman gets the same fixed contact label used in order mode.
                            tel = "";
                            linkman = "";
                        } else {
                            tel = map.get("mobile").toString();
                            //主联系人
                            linkman = "主联系人";
                        }
                        //店号，对应xparts id
                        xpartsid = StringUtil.parseEmpty(map.get("xpartsid") == null ? "" : map.get("xpartsid").toString());

                    }

                    @Override
                    public void noValueListenener() {
                        // Only the id, name and shown text are reset here; tel, linkman and
                        // xpartsid keep the values from the previous selection.
                        customerId = "";
                        customerName = "";
                        tv_client.setText("");

                    }

                    @Override
                    public void setValue(String myname) {

                    }

                });
                break;
            //汽配云pos收银
            case R.id.tv_pos:
                showPosDialog();
                break;
        }
    }

    /**
     * Keyboard callback with the running total. An empty total or exactly 0.00 shows the idle
     * colour and hides the clear icon; any other text, for example 12.50, shows yellow and the
     * clear icon. The test is a string comparison, so a total written as 0 or 0.0 takes the yellow
     * branch.
     */
    @Override
    public void totalPrice(String price) {
        this.price = price;     //此时的price是没有除去折让的
        tv_price.setText(StringUtil.parseEmptyPrice(price));
        if (StringUtil.isEmpty(price) || price.equals("0.00")) {
            fl_bg.setBackgroundColor(getResources().getColor(R.color.color_kuandivider));
            iv_delete_price.setVisibility(View.GONE);
        } else {
            fl_bg.setBackgroundColor(getResources().getColor(R.color.yellow));
            iv_delete_price.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keyboard confirm callback. It reads the shown amount with the currency sign removed and
     * rejects an empty or non-positive amount. It then stores the amount minus discountPrice in
     * price. For example, a shown ￥100.00 with a discount of 30 leaves 70 and goes on to submit,
     * while a discount of 100 or more stops at the second toast. Non-numeric text makes
     * Double.valueOf throw NumberFormatException.
     */
    @Override
    public void commit() {
        //提交数据
        String moneyTemp = tv_price.getText().toString().replace("￥", "");
        if (StringUtil.isEmpty(moneyTemp) || Double.valueOf(moneyTemp) <= 0) {
            ToastUtil.showToast("金额需大于0");
            return;
        }
        // 这是你实际要传到后台的金额，而不是原金额
        price = MyDoubleUtils.sub(moneyTemp, discountPrice);

        if (Double.valueOf(price) <= 0) {
            ToastUtil.showToast("金额需大于折让金额");
            return;
        }

        submit();
    }

    /**
     * 显示折让金额弹框
     */
    private void showDiscountDialog() {
        // The dialog is built once and reused; only the input text is refreshed each time it
        // opens.
        if (discountDialog == null) {
            discountDialog = new Dialog(this, R.style.custom_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_company_url, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("请输入折让金额");
            et_discount_content = (EditText) view.findViewById(R.id.et_url_content);
            // Numeric keyboard with a decimal point, so the discount can include cents.
            et_discount_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_discount_content.setHint("￥0.0");
            // On confirm, the typed text becomes discountPrice as entered and the dialog closes.
            // The add label then gives way to the discount row and its delete icon, and the
            // keyboard helper is asked to scroll its horizontal view to the right.
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //折让的具体内容
                    discountPrice = et_discount_content.getText().toString();

                    if (discountDialog != null && discountDialog.isShowing() && !isFinishing())
                        discountDialog.dismiss();
                    tv_add_discount.setVisibility(View.GONE);
                    ll_discount.setVisibility(View.VISIBLE);
                    // 设置折让的金额内容
                    tv_discount.setText(StringUtil.parseEmptyPrice(discountPrice));
                    //显示
                    iv_delete_discount.setVisibility(View.VISIBLE);
                    //右移
                    cashierKeyboardUtil.setHorizontalScrollViewRight();
                }
            });
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (discountDialog != null && discountDialog.isShowing() && !isFinishing())
                        discountDialog.dismiss();
                }
            });
            discountDialog.setContentView(view);
            // Not cancelable, so back presses and outside taps do not close it; only the confirm
            // and cancel buttons do.
            discountDialog.setCancelable(false);
        }
        // Preloads the current discount, or empty text when none is set, so reopening the dialog
        // edits the existing value.
        et_discount_content.setText(StringUtil.parseEmpty(discountPrice));
        // The isFinishing check keeps a window from being shown for an activity that is already
        // closing.
        if (discountDialog != null && !discountDialog.isShowing() && !isFinishing())
            discountDialog.show();
    }

    /**
     * 显示收银POS弹框
     */
    private void showPosDialog() {
        // The prompt text is built only when the dialog is first created, so later changes to the
        // service contact fields do not change it.
        if (posDialog == null) {
            // With no service manager name the text shows the fixed hotline; otherwise it shows
            // the name directly followed by the service phone number.
            String content = "只能在【汽配云POS收银】智能POS机上使用POS收款，支持微信、支付宝、银行卡多种收款方式。需要申请可联系客服经理（" + (StringUtil.isEmpty(mUser.servicename) ? "400-0000-000" : (mUser.servicename + mUser.servicetel)) + ")";
            posDialog = DialogUtil.getPromptDialog(AccountReceivableCashierActivity.this, content, "拨打电话", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (posDialog != null && posDialog.isShowing() && !isFinishing())
                        posDialog.dismiss();
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. The number chosen mirrors the choice made in the prompt text.
                    Intent intent;
                    if (StringUtil.isEmpty(mUser.servicename)) {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000"));
                    } else {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mUser.servicetel));
                    }
                    startActivity(intent);
                }
            }, true);
        }
        if (posDialog != null && !posDialog.isShowing() && !isFinishing())
            posDialog.show();
    }

    /**
     * 加载账户
     */
    private void getAccount() {
        // The loading dialog is dismissed by the callback on both success and failure.
        showLoadDialog("加载中...");
        // Queries the suggestion endpoint for the account data source with an empty keyword; the
        // reply is handled by GetAllSearchHistory.
        Paramats params = new Paramats("ReportsAction.GetSuggestData", mUser.rentid);
        //公共部分参数添加
        params.setParameter("usertoken", userToken);
        params.setParameter("keyword", "");
        //账户
        params.setParameter("data_source", "account");

        new ApiCaller2(new GetAllSearchHistory(this)).entrace(Constant.getErpUrl(AccountReceivableCashierActivity.this), params, this, false);
    }

    /**
     * 显示结算账户弹框
     */
    private void showSettlementDialog() {
        // The adapter is bound to settlementAccountData when the dialog is first built, and that
        // list is loaded only once, so later openings show the same list.
        if (settlementDialog == null) {
            settlementAccountAdapter = new SettlementAccountAdapter(this, settlementAccountData);
            settlementDialog = MyDialog.getListDialog(this, settlementAccountAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position indexes the same list the adapter shows, so that bean
                    // becomes selectSettle and its name appears on the account field.
                    selectSettle = settlementAccountData.get(position);
                    tv_account.setText(StringUtil.parseEmpty(selectSettle.name));
                    if (settlementDialog != null && settlementDialog.isShowing() && !isFinishing())
                        settlementDialog.dismiss();
                }
            });
        }
        if (!settlementDialog.isShowing() && !isFinishing())
            settlementDialog.show();
    }

    private class GetAllSearchHistory extends DefaultHttpCallback {
        public GetAllSearchHistory(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The loading dialog is dismissed first. Any exception is then swallowed, and a
            // failure before the list is stored leaves settlementAccountData null, so the next tap
            // on the account field requests the accounts again.
            try {
                dismissLoadDialog();
                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                ArrayList<SettlementAccountBean> settlementAccountBeen = (ArrayList<SettlementAccountBean>) returnValue.getPersons("data", SettlementAccountBean.class);
                // A missing data list also leaves the cache null. Otherwise the beans are copied
                // into a new list that the settlement dialog reads.
                if (settlementAccountBeen != null) {
                    settlementAccountData = new ArrayList<>();
                    settlementAccountData.addAll(settlementAccountBeen);
                    showSettlementDialog();
                }

            } catch (Exception e) {

            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // Shows the server message when the failure text parses, and a generic server error
            // string otherwise.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Sends the gathering request with the user, customer, net amount, account and discount, and
     * stops early with a re-login toast when mUser is null. On success the proceeds screen gets
     * the net price, the scan_payment_url and gathering_id from the reply, and the customer
     * details; this activity stays open.
     */
    private void submit() {
        if (mUser == null) {
            ToastUtil.showToast("用户信息已过期，请重新登录");
            return;
        }
        showLoadDialog("提交中...");
        Paramats params = new Paramats("PaymentAction.AddGathering", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid",mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("xid", mUser.xpartscompanyid);
        params.setParameter("from_app", 2);
        params.setParameter("cust_id", customerId);
        params.setParameter("cust_name", customerName);
        params.setParameter("cust_xid", xpartsid);
        params.setParameter("money", price);
        params.setParameter("user_code", mUser.code);
        params.setParameter("user_name", mUser.username);
        params.setParameter("account_id", selectSettle != null ? selectSettle.id : "");
        params.setParameter("discount_money", discountPrice);

        // bill_info joins id, document number and bill type with colons, for example 15:SO001:2.
        if (saleBean != null) {
            //预收订单收款：订单id:订单单号:订单来源
            params.setParameter("bill_info", saleBean.id + ":" + saleBean.docno + ":" + saleBean.bill_type);
        }

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                Intent intent = new Intent(AccountReceivableCashierActivity.this, ProceedsActivity.class);
                intent.putExtra("PRICE_KEY", price);
                intent.putExtra("QR_CODE_KEY", returnValue.getDataFieldValue("scan_payment_url"));
                intent.putExtra("gathering_id", returnValue.getDataFieldValue("gathering_id"));
                intent.putExtra("customerId", customerId);
                intent.putExtra("customerName", customerName);
                intent.putExtra("LINKMAN_KEY", linkman);
                intent.putExtra("TEL_KEY", tel);
                intent.putExtra("SHOP_NUMBER_KEY", xpartsid);
                intent.putExtra("IS_SALE_ORDER", saleBean != null);
                startActivity(intent);
            }

            @Override
            public void onResponseFailed(String result) {
                // A failure without a non-empty message closes the loading dialog without any
                // toast.
                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(StringUtil.parseEmpty(returnValue.Message));
                }
            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace("https://service.example/appservice.asmx/", params, this, false);

    }

    /**
     * Reports a finished collection with PosAction.AfterReceived. bill_ids puts bill type before
     * id, for example 2:15, which is the reverse of the order used in bill_info. receipt_type is 4
     * whenever there is no customer, 2 for a customer without an order, and 1 for a customer with
     * an order.
     */
    private void afterReceived(String thirdNumber, String err) {
        String bill_ids = "";
        if (saleBean == null) {
            bill_ids = "";
        } else {
            bill_ids = saleBean.bill_type + ":" + saleBean.id;
        }

        String receipt_type;
        if (StringUtil.isEmpty(customerId)) {
            //无客户
            receipt_type = "4";
        } else {
            if (saleBean == null) {
                //单纯收款
                receipt_type = "2";
            } else {
                //订单收款
                receipt_type = "1";
            }
        }
        // This local price shadows the field. The shown amount before discount is sent as
        // original_money, while the field, already reduced by commit, is sent as both money and
        // paid.
        String price = tv_price.getText().toString().replace("￥", "");
        showLoadDialog("请稍候...");
        Paramats params = paymentReturnServer(
                this,
                price,
                this.price,
                discountPrice,   //折让金额
                this.price,      //收款金额是返回的实际值
                "",
                customerId,
                "CASH",
                mUser.userid,
                receipt_type,
                bill_ids,
                thirdNumber,
                err,
                "",
                "2",
                "");
        // account_id is added after the shared builder and is empty when no account is selected.
        params.setParameter("account_id", selectSettle != null ? selectSettle.id : "");
        // Keeps a JSON copy of the full parameter set in cashierStr.
        cashierStr = JSON.toJSONString(params);
        new ApiCaller2(new DefaultHttpCallback(this) {

            @Override
            public void onResponseSuccess(String result) {
                // On success the details screen opens with account_detail_id and STATE_KEY false.
                // This screen then finishes, so going back skips the cashier.
                dismissLoadDialog();
                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                //跳转到详情页面，并将账户详情id传过去
                Intent intent = new Intent(AccountReceivableCashierActivity.this, CashierDetailsActivity.class);
                intent.putExtra("DATA_ID_KEY", returnValue.getDataFieldValue("account_detail_id"));
                intent.putExtra("STATE_KEY", false);
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(AccountReceivableCashierActivity.this, returnValue.Message);
                }
            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(this), params, this, false);
    }

    /**
     * 组装收款完成后回传后台的参数
     */
    private Paramats paymentReturnServer(Context context, String originalMoney, String money, String discountMoney, String paid, String change, String custId, String payChannel, String userId, String receiptType, String billIds, String tradeNo, String voucherNo, String posChannel, String fromApp, String snNo) {
        // Places each argument into one AfterReceived parameter in signature order without checks
        // or defaults, so callers pass empty strings for values they do not use.
        Paramats params = new Paramats("PosAction.AfterReceived", mUser.rentid);
        //公共部分参数添加
        params.setParameter("original_money", originalMoney);    //原始金额
        params.setParameter("money", money);    //收款金额
        params.setParameter("discount_money", discountMoney);    //折让金额
        params.setParameter("paid", paid); //已付金额=收款金额
        params.setParameter("change", change);   //找零金额
        params.setParameter("cust_id", custId);    //客户id
        params.setParameter("pay_channel", payChannel);   //支付方式
        params.setParameter("user_id", userId);   //操作人员id
        params.setParameter("receipt_type", receiptType);   //收款类型
        params.setParameter("bill_ids", billIds);   //订单收款单号类型:单号
        params.setParameter("trade_no", tradeNo);   //交易单号
        params.setParameter("voucher_no", voucherNo);   //交易凭证号
        params.setParameter("pos_channel", posChannel);   //POS渠道
        params.setParameter("from_app", fromApp);   //APP来源标志
        params.setParameter("sn_no", snNo);   //POS收款的SN号
        return params;
    }

    /**
     * Sends the same gathering request as submit and is called once from onCreate. Its reply only
     * picks the status panel: success shows the normal panel, and failure shows the warning panel
     * with the server message. It opens no screen.
     */
    private void submitFirst() {
        if (mUser == null) {
            ToastUtil.showToast("用户信息已过期，请重新登录");
            return;
        }
        showLoadDialog("提交中...");
        Paramats params = new Paramats("PaymentAction.AddGathering", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("xid", mUser.xpartscompanyid);
        params.setParameter("from_app", 2);
        params.setParameter("cust_id", customerId);
        params.setParameter("cust_name", customerName);
        params.setParameter("cust_xid", xpartsid);
        params.setParameter("money", price);
        params.setParameter("user_code", mUser.code);
        params.setParameter("user_name", mUser.username);
        params.setParameter("account_id", selectSettle != null ? selectSettle.id : "");
        params.setParameter("discount_money", discountPrice);

        if (saleBean != null) {
            //预收订单收款：订单id:订单单号:订单来源
            params.setParameter("bill_info", saleBean.id + ":" + saleBean.docno + ":" + saleBean.bill_type);
        }

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                setYJLVisible(1, "");
            }

            @Override
            public void onResponseFailed(String result) {
                ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
                dismissLoadDialog();
                if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(StringUtil.parseEmpty(returnValue.Message));
                }
                // The null check leaves the warning text empty when the failure body does not
                // parse.
                setYJLVisible(-1, StringUtil.parseEmpty(returnValue != null ? returnValue.Message : ""));

            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace("https://service.example/appservice.asmx/", params, this, false);
    }

    /**
     * 正常状态和预警状态
     */
    public void setYJLVisible(int what, String msg) {
        // Only 1 selects the normal panel; any other value, such as the -1 used by submitFirst,
        // shows the warning panel and its message. The message text is left as it is when
        // switching back to the normal panel.
        if (what == 1) {
            lr_yetYJLVisible.setVisibility(View.VISIBLE);
            lr_nullYJLVisible.setVisibility(View.GONE);
        } else {
            lr_yetYJLVisible.setVisibility(View.GONE);
            lr_nullYJLVisible.setVisibility(View.VISIBLE);
            tv_message.setText(msg);
        }
    }
}
