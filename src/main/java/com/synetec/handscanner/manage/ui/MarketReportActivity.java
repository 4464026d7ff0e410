/*
 * Shows the marketing-report menu. Its back button closes the screen, and its two tiles open the
 * current-record and recharge-record screens.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

public class MarketReportActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_report);
		initView();
	}

	/**
	 * The back button and both tiles share this activity as their listener, so onClick tells them
	 * apart by view id.
	 */
	private  void  initView(){
		((TextView) findViewById(R.id.tv_title)).setText("营销报表");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.ly_current_record).setOnClickListener(this);
		findViewById(R.id.ly_recharge_record).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_back:
				finish();
				break;
			case R.id.ly_current_record:
				Intent intent=new Intent(this,CurrentRecordActivity.class);
				startActivity(intent);
				break;
			case R.id.ly_recharge_record:
				Intent intent2=new Intent(this,RechargeRecordActivity.class);
				startActivity(intent2);
				break;
		}
	}

}
