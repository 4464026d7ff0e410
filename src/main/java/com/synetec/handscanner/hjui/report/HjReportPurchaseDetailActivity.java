/*
 * Shows one purchase-inbound record read-only, taking its fields from a SerializableMap passed in
 * the launching Intent under "currentMap". onCreate reads the extra, binds the TextViews, and then
 * copies each known map key into its view. That last step needs the views to be found first, so
 * init must stay after initView. Back closes the screen.
 */
package com.synetec.handscanner.hjui.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.Map;

public class HjReportPurchaseDetailActivity extends BaseActivity implements View.OnClickListener {
    TextView tvSupplyName;
    TextView tvCode;
    TextView tvAuditDate;
    TextView tvBegignDate;
    TextView tvPayType;
    TextView tvPurchaseMoney;
    TextView tvLeftMoney;
    TextView tvAlready;
    TextView tvStorageType;
    TextView tDepart;
    /**
     * Holds the record handed over by the caller; it is null when the extra is absent.
     */
    SerializableMap serializableMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_detail);
        initData();
        initView();
        init();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            serializableMap = (SerializableMap) intent.getSerializableExtra("currentMap");
        }
    }

    private void initView() {
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("采购入库查询明细");
        tvSupplyName = (TextView) findViewById(R.id.tv_supply_name);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvBegignDate = (TextView) findViewById(R.id.tv_begign_date);
        tvAuditDate = (TextView) findViewById(R.id.tv_audit_date);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        tvPurchaseMoney = (TextView) findViewById(R.id.tv_purchase_money);
        tvAlready = (TextView) findViewById(R.id.tv_already);
        tvLeftMoney = (TextView) findViewById(R.id.tv_left_money);
        tvStorageType = (TextView) findViewById(R.id.tv_storage_type);
        tDepart = (TextView) findViewById(R.id.tv_depart);
    }

    private void init() {
        // When there is no record, every field keeps its layout text.
        if (StringUtil.isEmpty(serializableMap)) {
            return;
        }
        Map map = serializableMap.getMap();
        // Each key is copied only when StringUtil.isEmpty rejects the value, so a missing or empty
        // key leaves the view's layout text in place instead of writing an empty string. Values
        // are shown through toString with no formatting.
        if (!StringUtil.isEmpty(map.get("docno"))) {
            tvCode.setText(map.get("docno").toString());
        }

        // The record's customername key fills the supplier field.
        if (!StringUtil.isEmpty(map.get("customername"))) {
            tvSupplyName.setText(map.get("customername").toString());
        }

        if (!StringUtil.isEmpty(map.get("auditdate"))) {
            tvAuditDate.setText(map.get("auditdate").toString());
        }

        // The dates key fills the view named for the begin date, which is separate from the
        // auditdate value above.
        if (!StringUtil.isEmpty(map.get("dates"))) {
            tvBegignDate.setText(map.get("dates").toString());
        }

        if (!StringUtil.isEmpty(map.get("paymentname"))) {
            tvPayType.setText(map.get("paymentname").toString());
        }

        if (!StringUtil.isEmpty(map.get("tlamt"))) {
            tvPurchaseMoney.setText(map.get("tlamt").toString());
        }

        if (!StringUtil.isEmpty(map.get("paidamt"))) {
            tvAlready.setText(map.get("paidamt").toString());
        }

        // famt fills the remaining-amount view. It is shown as given, not computed from tlamt and
        // paidamt.
        if (!StringUtil.isEmpty(map.get("famt"))) {
            tvLeftMoney.setText(map.get("famt").toString());
        }

        if (!StringUtil.isEmpty(map.get("intypename"))) {
            tvStorageType.setText(map.get("intypename").toString());
        }
        if (!StringUtil.isEmpty(map.get("departmentname"))) {
            tDepart.setText(map.get("departmentname").toString());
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
