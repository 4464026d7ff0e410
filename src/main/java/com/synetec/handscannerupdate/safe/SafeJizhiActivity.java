/*
 * Shows a fixed text page: it sets the shared header's title, hides its search icon, fills the
 * text view from the safe_jizhi_content string resource and closes on back.
 */
package com.synetec.handscannerupdate.safe;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

/**
 * 安全机制：说明电子围栏、白名单、申请审核和访问日志如何一起保护账号，从安全首页打开。
 */
public class SafeJizhiActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_safe_jizhi);
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("安全机制");
        ((ImageView) findViewById(R.id.img_search)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_safe_jizhi)).setText(R.string.safe_jizhi_content);
    }

    @Override
    public void onClick(View v) {
        // Only the back area gets this listener, so any other id is ignored.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
