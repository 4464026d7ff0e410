/*
 * Shows one settlement bill passed in through the "serializablemap" extra: transfer date, bill
 * date, amount and order count. The bill row opens the order list for that bill, keyed by its
 * creation time. initData must run before initView because the views are filled from the fields it
 * sets.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.Map;

public class MyBillActivity extends BaseActivity implements View.OnClickListener {

    TextView mTvTitle;

    /**
     * These fields stay null when the key is missing or empty, except orderStr, whose default "0"
     * is shown as "0笔".
     */
    String createTimeStr;//出账日期
    String transferAccountsTimeStr;//划账日期
    String tradingMoneyStr;//划账金额
    String orderStr = "0";//单数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        initData();//接收数据
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra leaves every field at its default.
            SerializableMap serializableMap = (SerializableMap) intent.getSerializableExtra("serializablemap");
            if (serializableMap != null) {
                Map map = serializableMap.getMap();
                if (!StringUtil.isEmpty(map.get("create_time"))) {
                    createTimeStr = map.get("create_time").toString();
                }
                if (!StringUtil.isEmpty(map.get("transfer_accounts_time"))) {
                    transferAccountsTimeStr = map.get("transfer_accounts_time").toString();
                }
                if (!StringUtil.isEmpty(map.get("trading_money"))) {
                    tradingMoneyStr = map.get("trading_money").toString();
                }
                if (!StringUtil.isEmpty(map.get("orders"))) {
                    orderStr = map.get("orders").toString();
                }
            }
        }
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("我的网上结算账单");

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_zhangdan_list).setOnClickListener(this);
        TextView mTvHuiRuDate = (TextView) findViewById(R.id.tv_huiru_date);//汇入时间
        mTvHuiRuDate.setText(transferAccountsTimeStr);
        TextView mTvChuZhangDate = (TextView) findViewById(R.id.tv_chuzhang_date);//出账时间
        mTvChuZhangDate.setText(createTimeStr);
        TextView mTvMoney = (TextView) findViewById(R.id.tv_money);
        // If formatting the amount to two places throws, the raw text is shown after the currency
        // sign.
        try {
            mTvMoney.setText("￥" + StringUtil.saveTwoMoneyDocto(tradingMoneyStr));
        } catch (Exception e) {
            mTvMoney.setText("￥" + tradingMoneyStr);
        }
        TextView mTvBillDate = (TextView) findViewById(R.id.tv_bill_date);//账单日期
        mTvBillDate.setText(transferAccountsTimeStr + "划账金额");
        TextView mTvCount = (TextView) findViewById(R.id.tv_count);//单数
        mTvCount.setText(orderStr + "笔");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_zhangdan_list://账单列表
                Intent intent = new Intent(this, BillOrdersListActivity.class);
                // The order list receives only the bill's creation time as "createtime".
                intent.putExtra("createtime", createTimeStr);
                startActivity(intent);
                break;
        }
    }

}
