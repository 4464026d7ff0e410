/*
 * New-supplier screen. It puts a "保存" label on the shared header and makes that header view
 * visible and clickable. Tapping the customer-name field opens FastImportSupplierActivity rather
 * than relying on typed input, and the back area finishes the activity.
 */
package com.synetec.handscanner.hjui.produce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

/**
 * 新增供应商
 */
public class AddSupplyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_supply);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);

        RelativeLayout rl_change_content = (RelativeLayout) findViewById(R.id.rl_change_content);
        // The header's change-content view is made visible here and given the save label, so this
        // screen reuses the shared header for its action.
        rl_change_content.setVisibility(View.VISIBLE);
        rl_change_content.setOnClickListener(this);
        TextView tv_change_content = (TextView) findViewById(R.id.tv_change_content);
        tv_change_content.setText("保存");

        ((TextView) findViewById(R.id.tv_title)).setText("新增供应商");
        EditText et_customname = (EditText) findViewById(R.id.et_customname);
        // The name field gets a click listener, so a tap on it opens the quick-import screen.
        et_customname.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.et_customname:
                Intent intent = new Intent(this,FastImportSupplierActivity.class);
                startActivity(intent);
                break;
        }
    }
}
