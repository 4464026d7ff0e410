/*
 * Shows one sales-out detail row, read-only. onCreate takes the row map from the intent, finds the
 * text views, then fills each view from its map key. Plain values go through setText; the unit
 * price and the total amount go through setMoney, which rounds them to two places.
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
 * 销售出库明细查询的单条明细：只读，内容来自上一页传入的 "currentMap"（HjSalesLibraryDetailsActivity 的一行）
 */
public class HjSalesLibraryDetailActivity extends BaseActivity implements View.OnClickListener {
    TextView tvCode;
    TextView tvCustom;
    TextView tvPartName;
    TextView tvCount;
    TextView tvPrice;
    TextView tvTotalPrice;
    SerializableMap serializableMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hj_sales_library_detail);
        // init reads the map from initData and writes into the views from initView, so it has to
        // come last.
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
        ((TextView) findViewById(R.id.tv_title)).setText("销售出库明细详情");
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvCustom = (TextView) findViewById(R.id.tv_custom);
        tvPartName = (TextView) findViewById(R.id.tv_part_name);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
    }

    private void init() {
        // With no map passed, the labels keep whatever text the layout gives them.
        if (StringUtil.isEmpty(serializableMap)) {
            return;
        }
        Map map = serializableMap.getMap();
        if (map == null) {
            return;
        }
        setText(tvCode, map.get("docno"));
        setText(tvCustom, map.get("customername"));
        setText(tvPartName, map.get("prodname"));
        setText(tvCount, map.get("qty"));
        setMoney(tvPrice, map.get("orprice"));
        setMoney(tvTotalPrice, map.get("tloamt"));
    }

    private void setText(TextView textView, Object value) {
        // A value StringUtil counts as empty leaves the view unchanged instead of writing blank
        // text.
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
            // For example "12.345" becomes 12.35 and "7" becomes 7.00; toPlainString keeps very
            // large or very small amounts out of exponent form.
            BigDecimal bigDecimal = new BigDecimal(value.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
            textView.setText(bigDecimal.toPlainString());
        } catch (Exception e) {
            // Text BigDecimal cannot parse, such as "abc", throws NumberFormatException and is
            // shown as it came.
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
