/*
 * Shows the sales order screen. It copies the delivery id, order id and order number from the
 * launching intent into public fields, then attaches the single ForwardingInfoFragment to
 * fl_content, or shows it again if it is already there, and closes when the back row is tapped.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

/**
 * 销售单发货信息: hosts ForwardingInfoFragment for one sales order. The fragment reads the public
 * fields sdid (delivery id, may be empty), markid (sales order id) and markDocno (its number).
 */
public class MarketInfoActivity extends BaseActivity implements View.OnClickListener {
    public String sdid;
    public String markid;
    public String markDocno;
    ForwardingInfoFragment forwardingInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_info);
        // The extras are read before initView adds the fragment, so the fields are already set
        // when the fragment reads them.
        sdid = getIntent().getStringExtra("sdid");
        markid = getIntent().getStringExtra("markid");
        markDocno = getIntent().getStringExtra("markDocno");
        initView();
    }

    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("销售单");
        findViewById(R.id.rl_back).setOnClickListener(this);
        // After the activity is recreated, the fragment manager may already hold the fragment, so
        // it is looked up by container id first. Adding unconditionally would stack a second copy.
        if (forwardingInfoFragment == null) {
            forwardingInfoFragment = (ForwardingInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (forwardingInfoFragment == null) {
            forwardingInfoFragment = new ForwardingInfoFragment();
            transaction.add(R.id.fl_content, forwardingInfoFragment);
        } else {
            transaction.show(forwardingInfoFragment);
        }
        // commit only schedules the transaction; the fragment is attached later on the main
        // thread.
        transaction.commit();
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
