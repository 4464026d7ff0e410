/*
 * Shows one order's details, read from a SerializableMap passed in the intent under
 * "serializablemap". onCreate runs initData before initView: initData copies chosen map values
 * into string fields, and initView writes them into text views. Money values go through
 * StringUtil.saveTwoMoneyDocto, and three of them get a "￥" prefix. GetBusinessList builds an
 * AccountManageAction.GetBusinessList request keyed by the order's id and createtime. Its reply
 * goes to GetCloseOrderListener.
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
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.Map;

/**
 * 订单详情界面
 */
public class PayMonthOrdersDetailActivity extends BaseActivity implements View.OnClickListener {
    //订单id 创建时间 行号 订单号 平台流水号 订单金额 在线支付金额 平台手续费
    String idStr;
    /**
     * Each field stays null unless the map holds a value for its key that StringUtil.isEmpty
     * reports as non-empty.
     */
    String createtimeStr;
    String indexStr;
    String orderNoStr;
    String tradingNoStr;
    String tradingMoneyStr;
    String onlineTradingMoneyStr;
    String platformHandlingMoneyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_month_orders_detail);
        // initData must run first; otherwise initView would write nulls into every text view.
        initData();
        initView();
    }

    private void initData() {
        Intent intent=getIntent();
        if(intent!=null){
            // A missing extra gives a null bean, which skips all the reads below and leaves every
            // field null.
            SerializableMap bean= (SerializableMap) intent.getSerializableExtra("serializablemap");
            if(bean!=null){
                Map map = bean.getMap();
                // The guard is checked before toString on each value, and a field is only set when
                // the check passes.
                if(!StringUtil.isEmpty(map.get("id"))){
                    idStr=map.get("id").toString();
                }
                if(!StringUtil.isEmpty(map.get("createtime"))){
                    createtimeStr=map.get("createtime").toString();
                }
                // The key is read exactly as "row$_index"; this value, not idStr, is what the
                // order id view shows.
                if(!StringUtil.isEmpty(map.get("row$_index"))){
                    indexStr=map.get("row$_index").toString();
                }
                if(!StringUtil.isEmpty(map.get("order_no"))){
                    orderNoStr=map.get("order_no").toString();
                }
                if(!StringUtil.isEmpty(map.get("trading_no"))){
                    tradingNoStr=map.get("trading_no").toString();
                }
                if(!StringUtil.isEmpty(map.get("trading_money"))){
                    tradingMoneyStr=map.get("trading_money").toString();
                }
                if(!StringUtil.isEmpty(map.get("online_trading_money"))){
                    onlineTradingMoneyStr=map.get("online_trading_money").toString();
                }
                if(!StringUtil.isEmpty(map.get("platform_handling_money"))){
                    platformHandlingMoneyStr=map.get("platform_handling_money").toString();
                }
            }
        }
    }

    private void initView() {
        TextView tvTitle=findViewById(R.id.tv_title);
        tvTitle.setText("订单详情");
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView tvOrderId=findViewById(R.id.tv_order_id);//订单id
        // tv_order_id displays indexStr; idStr is used only as the request parameter in
        // GetBusinessList.
        tvOrderId.setText(indexStr);
        TextView tvOrderNo=findViewById(R.id.tv_order_no);//订单号
        tvOrderNo.setText(orderNoStr);
        TextView tvMoney=findViewById(R.id.tv_money);//订单金额
        // The order amount has no currency prefix here, while the total below shows the same
        // tradingMoneyStr with "￥".
        tvMoney.setText(StringUtil.saveTwoMoneyDocto(tradingMoneyStr));
        TextView tvOrderCode=findViewById(R.id.tv_order_code);//平台流水号
        tvOrderCode.setText(tradingNoStr);
        TextView tvPayTypeMoney=findViewById(R.id.tv_pay_type_money);//在线支付
        tvPayTypeMoney.setText("￥"+StringUtil.saveTwoMoneyDocto(onlineTradingMoneyStr));
        TextView tvTradeServiceFee=findViewById(R.id.tv_trade_service_fee);//平台手续费
        tvTradeServiceFee.setText("￥"+StringUtil.saveTwoMoneyDocto(platformHandlingMoneyStr));
        TextView tvTotalMoney=findViewById(R.id.tv_total_money);//合计金额
        tvTotalMoney.setText("￥"+StringUtil.saveTwoMoneyDocto(tradingMoneyStr));
    }

    // 查询订单的交易明细
    private void GetBusinessList() {
        // When offline, it returns without a message. When there is no user, it shows the no_login
        // toast instead.
        if (!ConnectivityUtil.isOnline(this)) {
            return;
        }

        if (mUser == null) {
            ToastUtil.showToast(this, getString(R.string.no_login));
            return;
        }
        Paramats paramats = new Paramats("AccountManageAction.GetBusinessList", mUser.rentid);

        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        // The token comes from the inherited userToken field, not mUser.userToken, and the user id
        // key is spelled "userId".
        paramats.setParameter("usertoken",userToken);
        paramats.setParameter("userId",mUser.userid);
        paramats.setParameter("xpartsid", mUser.xpartscompanyid);

        // createtime and id from the intent map identify which order's records are requested.
        paramats.setParameter("createtime", createtimeStr);
        paramats.setParameter("id", idStr);

        Pager pager = new Pager();
        pager.PageIndex = 1;
        // Only page 1 with up to 10 rows is requested.
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new GetCloseOrderListener(this)).entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    class GetCloseOrderListener extends DefaultHttpCallback {
        public GetCloseOrderListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            // The reply is parsed into ReturnValue and its "table" field is read.
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            returnValue.getDataTableFieldValue("table");
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            // A null reply or an empty Message ends silently; otherwise the message is toasted
            // with the application context.
            if (returnValue == null || StringUtil.isEmpty(returnValue.Message)) {
                return;
            } else {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        }
    }
}
