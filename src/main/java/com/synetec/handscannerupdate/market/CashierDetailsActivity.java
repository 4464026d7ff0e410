/*
 * Shows the details of one collection or payment record, fetched by an id passed in the launching
 * intent. onCreate binds the views, starts the detail request, then reads a boolean flag that
 * fillData uses to pick which rows to show. The detail response supplies the first trade detail
 * and the first trade bill. It may also carry ERP bill ids, which trigger a second request that
 * fills the order, client and staff rows. The loading dialog opened in loadData stays up until
 * whichever request ends the chain: the detail request when there are no ERP bills, otherwise the
 * ERP request.
 */
package com.synetec.handscannerupdate.market;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.ErpBillsBean;
import com.synetec.handscannerupdate.mymodle.TradeBillsBean;
import com.synetec.handscannerupdate.mymodle.TradeDetailBean;
import com.synetec.wmsboard.R;

import java.util.List;

public class CashierDetailsActivity extends BaseActivity{
    /**
     * Intent extra key for the record id sent to the detail request as "id".
     */
    public static final String DATA_ID_KEY = "DATA_ID_KEY";
    /**
     * Intent extra key for the boolean flag; it is read with a default of false, so a caller that
     * omits it gets the expected-time layout.
     */
    public static final String STATE_KEY="STATE_KEY";

    /**
     * First element of the response's "trade_detail" list; it stays null when that list is missing
     * or empty, and fillData then leaves the detail texts untouched.
     */
    private TradeDetailBean tradeDetailsBean;
    /**
     * First element of "trade_bills"; whether it is null decides whether the time, handler and
     * bill number rows are shown at all.
     */
    private TradeBillsBean tradeBillsBean;
    /**
     * First ERP order returned for the bill ids; only its docno, custname and creatername are
     * displayed.
     */
    private ErpBillsBean erpBillsBean;

    private TextView tv_money;
    private TextView tv_type;
    private TextView tv_cashier_type;
    private TextView tv_voucher_no;
    private TextView tv_expect_time;
    private TextView tv_transfer_accounts_time;
    private TextView tv_platform_handling_money;
    private TextView tv_trading_money;
    private TextView tv_account_title;
    private TextView tv_bill_docno_title;
    private TextView tv_create_time_text;
    private TextView tv_handlers;
    private TextView tv_bill_docno;
    private TextView tv_account_title_explain;
    private TextView tv_order;
    private TextView tv_client;
    private TextView tv_staff;
    private TextView tv_remark;

    private ImageView iv_state;

    /**
     * Row containers wrapping the text views above; fillData and the response handlers switch them
     * between VISIBLE and GONE instead of clearing the texts.
     */
    private View ll_expect_time;
    private View ll_transfer_accounts_time;
    private View ll_platform_handling_money;
    private View ll_trading_money;
    private View ll_account_title;
    private View ll_create_time_text;
    private View ll_handlers;
    private View ll_bill_docno;
    private View ll_voucher_no;
    private View ll_cashier_type;
    private View ll_order;
    private View ll_client;
    private View ll_staff;
    private View ll_remark;

    /**
     * True shows the state icon and the account title, transfer time, handling fee and trading
     * amount rows in place of the expected-time row.
     */
    private boolean state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_details);
        initView();
        // fillData reads state, so this code depends on the response callback running after the
        // next line has stored the flag.
        loadData(getIntent().getStringExtra(DATA_ID_KEY));
        state = getIntent().getBooleanExtra(STATE_KEY, false);
    }
    /**
     * Looks up every view once; it must run before loadData, because both response handlers write
     * straight into these fields.
     */
    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("详情");
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_cashier_type = (TextView) findViewById(R.id.tv_cashier_type);
        tv_voucher_no = (TextView) findViewById(R.id.tv_voucher_no);
        tv_expect_time = (TextView) findViewById(R.id.tv_expect_time);
        tv_transfer_accounts_time = (TextView) findViewById(R.id.tv_transfer_accounts_time);
        tv_platform_handling_money = (TextView) findViewById(R.id.tv_platform_handling_money);
        tv_trading_money = (TextView) findViewById(R.id.tv_trading_money);
        tv_account_title = (TextView) findViewById(R.id.tv_account_title);
        tv_account_title_explain = (TextView) findViewById(R.id.tv_account_title_explain);
        iv_state = (ImageView) findViewById(R.id.iv_state);
        tv_bill_docno = (TextView) findViewById(R.id.tv_bill_docno);
        tv_bill_docno_title = (TextView) findViewById(R.id.tv_bill_docno_title);
        tv_handlers = (TextView) findViewById(R.id.tv_handlers);
        tv_create_time_text = (TextView) findViewById(R.id.tv_create_time_text);

        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_client = (TextView) findViewById(R.id.tv_client);
        tv_staff = (TextView) findViewById(R.id.tv_staff);

        ll_expect_time = findViewById(R.id.ll_expect_time);
        ll_transfer_accounts_time = findViewById(R.id.ll_transfer_accounts_time);
        ll_platform_handling_money = findViewById(R.id.ll_platform_handling_money);
        ll_trading_money = findViewById(R.id.ll_trading_money);
        ll_account_title = findViewById(R.id.ll_account_title);
        ll_create_time_text = findViewById(R.id.ll_create_time_text);
        ll_handlers = findViewById(R.id.ll_handlers);
        ll_bill_docno = findViewById(R.id.ll_bill_docno);
        ll_voucher_no = findViewById(R.id.ll_voucher_no);
        ll_cashier_type = findViewById(R.id.ll_cashier_type);
        ll_order = findViewById(R.id.ll_order);
        ll_client = findViewById(R.id.ll_client);
        ll_staff = findViewById(R.id.ll_staff);
        ll_remark = findViewById(R.id.ll_remark);

        tv_remark = (TextView) findViewById(R.id.tv_remark);
    }

    /**
     * Requests the record's detail and collection data for this tenant and id. On success it keeps
     * the first detail and the first bill, then either chains to loadErpData or closes the dialog
     * and hides the ERP rows, and then always calls fillData.
     */
    private void loadData(String id) {
        showLoadDialog();
        Paramats paramats = new Paramats("PaymentAction.GetGatheringDetail",
                mUser.rentid);
        paramats.setParameter("id", id);

        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String Result) {
                ReturnValue retValue = MyGsonUtils.parseJSON(Result,
                        ReturnValue.class);

                // getPersons extracts a named list from the response; only index 0 of each list is
                // ever used.
                List<TradeDetailBean> trade_details = retValue.getPersons("trade_detail", TradeDetailBean.class);
                List<TradeBillsBean> trade_bills = retValue.getPersons("trade_bills", TradeBillsBean.class);

                if(trade_details!=null && trade_details.size()>0){
                    tradeDetailsBean = trade_details.get(0);
                }

                if(trade_bills!=null && trade_bills.size()>0){
                    tradeBillsBean = trade_bills.get(0);
                }

                // A non-empty value is passed unchanged as the bill_ids parameter of the ERP
                // request; the dialog is left open for that request to close.
                String erp_bills = retValue.getDataFieldValue("erp_bills");
                if(!StringUtil.isEmpty(erp_bills)){

                    loadErpData(erp_bills);
                }else{
                    dismissLoadDialog();
                    ll_order.setVisibility(View.GONE);
                    ll_client.setVisibility(View.GONE);
                    ll_staff.setVisibility(View.GONE);
                }

                // Runs before any ERP response, so it can turn the client row back on (when
                // customer_name is set) even though the else branch just hid it.
                fillData();
            }

            @Override
            public void onResponseFailed(String Result) {
                ReturnValue retValue = MyGsonUtils.parseJSON(Result,
                        ReturnValue.class);
                dismissLoadDialog();
                if (retValue != null) {
                    ToastUtil.showToast(StringUtil.parseEmpty(retValue.Message));
                }
            }

            @Override
            public void onRequestPrepared() {
            }

        }).entrace("https://service.example/appservice.asmx/", paramats, this,false);
    }

    /**
     * Looks up ERP orders for the given bill ids, adding the user's rentid and chainid. Because it
     * runs after fillData, a non-empty ERP result overwrites the client text that came from
     * customer_name.
     */
    private void loadErpData(String bill_ids) {
        Paramats paramats = new Paramats("ScanGatheringAction.GetErpOrders",
                mUser.rentid);

        paramats.setParameter("bill_ids", bill_ids);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String Result) {
                ReturnValue retValue = MyGsonUtils.parseJSON(Result,
                        ReturnValue.class);

                List<ErpBillsBean> datas = retValue.getPersons("data",ErpBillsBean.class);

                // With no orders returned, the order, client and staff rows keep whatever text and
                // visibility the layout and fillData gave them.
                if(datas!=null && datas.size()>0 ){
                    erpBillsBean = datas.get(0);
                    tv_order.setText(StringUtil.parseEmpty(erpBillsBean.docno));
                    tv_client.setText(StringUtil.parseEmpty(erpBillsBean.custname));
                    tv_staff.setText(StringUtil.parseEmpty(erpBillsBean.creatername));
                }

                // The dialog is closed in both outcomes, so this request always ends the loading
                // state started in loadData.
                dismissLoadDialog();
            }

            @Override
            public void onResponseFailed(String Result) {
                ReturnValue retValue = MyGsonUtils.parseJSON(Result,
                        ReturnValue.class);
                dismissLoadDialog();
                if (retValue != null) {
                    ToastUtil.showToast(StringUtil.parseEmpty(retValue.Message));
                }
            }

            @Override
            public void onRequestPrepared() {
            }

        }).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * Sets row visibility from state and the two beans, then copies the bean fields into the text
     * views. Texts for hidden rows are still filled, so only visibility differs between the two
     * modes.
     */
    private void fillData(){

        // Example: state true hides the expected-time row and shows the account title, transfer
        // time, handling fee and trading amount rows plus the state icon; false does the reverse.
        if(state){
            iv_state.setVisibility(View.VISIBLE);

            ll_expect_time.setVisibility(View.GONE);

            ll_account_title.setVisibility(View.VISIBLE);
            ll_transfer_accounts_time.setVisibility(View.VISIBLE);
            ll_platform_handling_money.setVisibility(View.VISIBLE);
            ll_trading_money.setVisibility(View.VISIBLE);
        }else{
            iv_state.setVisibility(View.GONE);

            ll_expect_time.setVisibility(View.VISIBLE);

            ll_account_title.setVisibility(View.GONE);
            ll_transfer_accounts_time.setVisibility(View.GONE);
            ll_platform_handling_money.setVisibility(View.GONE);
            ll_trading_money.setVisibility(View.GONE);
        }

        if(tradeDetailsBean!=null){
            tv_money.setText(StringUtil.parseEmpty(tradeDetailsBean.original_money));
            // The amount text ends up red in both branches, whether or not original_money contains
            // a minus sign.
            if(StringUtil.isContain(tradeDetailsBean.original_money, "-")){
                tv_money.setTextColor(Color.RED);
            }else{
                tv_money.setTextColor(Color.RED);
            }

            tv_expect_time.setText(StringUtil.parseEmpty(tradeDetailsBean.write_money_expect_time));
            tv_type.setText(StringUtil.parseEmpty(tradeDetailsBean.fund_account_text));
            tv_cashier_type.setText(StringUtil.parseEmpty(tradeDetailsBean.channel_type_name));

            tv_voucher_no.setText(StringUtil.parseEmpty(tradeDetailsBean.payment_platform_no));

            tv_transfer_accounts_time.setText(StringUtil.parseEmpty(tradeDetailsBean.transfer_accounts_time));
            tv_platform_handling_money.setText(StringUtil.parseEmpty(tradeDetailsBean.platform_handling_money));

            tv_trading_money.setText(StringUtil.parseEmpty(tradeDetailsBean.trading_money));

            tv_account_title.setText(StringUtil.parseEmpty(tradeDetailsBean.account_title));

            tv_create_time_text.setText(StringUtil.parseEmpty(tradeDetailsBean.create_time_text));

            // Only a non-empty customer_name makes the client row visible; an empty one leaves the
            // row as loadData set it.
            if(!StringUtil.isEmpty(tradeDetailsBean.customer_name)){
                ll_client.setVisibility(View.VISIBLE);
                tv_client.setText(StringUtil.parseEmpty(tradeDetailsBean.customer_name));
            }

            tv_remark.setText(StringUtil.parseEmpty(tradeDetailsBean.remark));
        }

        // A present bill shows the creation time, handler and bill number rows together; without
        // one all three are hidden.
        if(tradeBillsBean!=null){
            ll_create_time_text.setVisibility(View.VISIBLE);
            ll_handlers.setVisibility(View.VISIBLE);
            ll_bill_docno.setVisibility(View.VISIBLE);

            // Example: financial_type " 1 " trims to "1" and relabels the bill number as "付款单据"
            // (payment document); any other or empty value keeps the layout's default label.
            if(!StringUtil.isEmpty(tradeBillsBean.financial_type)
                    && tradeBillsBean.financial_type.trim().equals("1")){
                tv_bill_docno_title.setText("付款单据");
            }
            tv_bill_docno.setText(StringUtil.parseEmpty(tradeBillsBean.bill_docno));
            tv_handlers.setText(StringUtil.parseEmpty(tradeBillsBean.user_name));
        }else{
            ll_create_time_text.setVisibility(View.GONE);
            ll_handlers.setVisibility(View.GONE);
            ll_bill_docno.setVisibility(View.GONE);
        }
    }
}
