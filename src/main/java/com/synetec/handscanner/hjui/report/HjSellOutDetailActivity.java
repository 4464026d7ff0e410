/*
 * Shows one sales-out document row, read-only. onCreate pulls the row map from the intent, looks
 * up the seven text views, then fills them from the map's keys. Number, customer, audit date and
 * area are shown as sent, while the three amounts (total, reduced, unpaid) are rounded to two
 * decimal places by setMoney.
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

import java.math.BigDecimal;
import java.util.Map;

/**
 * 销售出库查询明细：只读，内容来自上一页传入的 "currentMap"（HjSellOutActivity 的一行）
 */
public class HjSellOutDetailActivity extends BaseActivity implements View.OnClickListener {
    TextView tvCode;
    TextView tvCustom;
    TextView tvData;
    TextView tvArea;
    TextView tvPrice;
    TextView tvReducedAmount;
    TextView tvNoKnotAmount;
    SerializableMap serializableMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_sell_out_detail);
        initData();
        initView();
        // The order matters: init needs the map that initData reads and the views that initView
        // finds.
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
        ((TextView) findViewById(R.id.tv_title)).setText("销售出库明细");
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvCustom = (TextView) findViewById(R.id.tv_custom);
        tvData = (TextView) findViewById(R.id.tv_data);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvReducedAmount = (TextView) findViewById(R.id.tv_reduced_amount);
        tvNoKnotAmount = (TextView) findViewById(R.id.tv_no_knot_amount);
    }

    private void init() {
        // Without a map the screen stays on the layout's own text; nothing is filled in.
        if (StringUtil.isEmpty(serializableMap)) {
            return;
        }
        Map map = serializableMap.getMap();
        if (map == null) {
            return;
        }
        setText(tvCode, map.get("docno"));
        setText(tvCustom, map.get("customername"));
        // The audit date is shown exactly as sent, with no date formatting.
        setText(tvData, map.get("auditdate"));
        setText(tvArea, map.get("areaname"));
        setMoney(tvPrice, map.get("tlamt"));
        setMoney(tvReducedAmount, map.get("autamt"));
        setMoney(tvNoKnotAmount, map.get("unpaidamt"));
    }

    private void setText(TextView textView, Object value) {
        // A value StringUtil counts as empty is skipped, so the view keeps its earlier text.
        if (!StringUtil.isEmpty(value)) {
            textView.setText(value.toString());
        }
    }

    /**
     * 金额保留两位小数（四舍五入），不是数字时原样显示
     */
    private void setMoney(TextView textView, Object value) {
        if (StringUtil.isEmpty(value) || StringUtil.isEmpty(value.toString())) {
            return;
        }
        try {
            // HALF_UP rounds ties away from zero, so "-3.005" becomes -3.01 and "0.1" becomes
            // 0.10.
            BigDecimal bigDecimal = new BigDecimal(value.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
            textView.setText(bigDecimal.toPlainString());
        } catch (Exception e) {
            // A value that is not a number, such as "n/a", makes BigDecimal throw and is shown
            // unchanged.
            textView.setText(value.toString());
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
