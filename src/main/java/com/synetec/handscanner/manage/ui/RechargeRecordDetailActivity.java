/*
 * Displays one top-up record passed in the launching intent. initdate reads the record from the
 * extra "getTelephoneTopups", and initView then writes its fields into the labels. initdate must
 * run first because initView reads the field it sets. With no record, every label keeps its layout
 * text.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.model.GetTelephoneTopups;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

/**充值记录明细
 */
public class RechargeRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null when the intent or the extra is missing; initView checks for that before touching
     * any field.
     */
    GetTelephoneTopups mGetTelephoneTopups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record_detail);
        initdate();
        initView();
    }

    private void initdate() {
        Intent intent=getIntent();
        if (intent!=null){
            mGetTelephoneTopups=(GetTelephoneTopups)intent.getSerializableExtra("getTelephoneTopups");
        }
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("充值记录详情");
        TextView tvMinute = (TextView) findViewById(R.id.tv_minute);
        TextView tvMoney = (TextView) findViewById(R.id.tv_money);
        TextView tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        TextView tvDatetime = (TextView) findViewById(R.id.tv_datetime);
        TextView tvResult = (TextView) findViewById(R.id.tv_result);
        TextView tvPaymentVoucher = (TextView) findViewById(R.id.tv_payment_voucher);
        TextView tvExplain = (TextView) findViewById(R.id.tv_explain);
        if (mGetTelephoneTopups != null) {
            // Minutes and money are shown as the raw numbers with a Chinese unit suffix appended.
            tvMinute.setText(mGetTelephoneTopups.callTime + "分钟");
            tvMoney.setText(mGetTelephoneTopups.amount + "元");
            // payType codes 1 to 6 map to fixed labels: two online payment services, a platform
            // gift, transfer, cash and other. Any other code, such as 0, leaves tvPayType as the
            // layout set it.
            if (mGetTelephoneTopups.payType == 1) {
                tvPayType.setText("支付宝");
            } else if (mGetTelephoneTopups.payType == 2) {
                tvPayType.setText("微信");
            } else if (mGetTelephoneTopups.payType == 3) {
                tvPayType.setText("平台赠送");
            } else if (mGetTelephoneTopups.payType == 4) {
                tvPayType.setText("转账");
            } else if (mGetTelephoneTopups.payType == 5) {
                tvPayType.setText("现金");
            } else if (mGetTelephoneTopups.payType == 6) {
                tvPayType.setText("其他");
            }
            // createTime, serialNumber and remark are shown exactly as received, with no
            // formatting.
            tvDatetime.setText(mGetTelephoneTopups.createTime);
            tvPaymentVoucher.setText(mGetTelephoneTopups.serialNumber);
            tvExplain.setText(mGetTelephoneTopups.remark);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
