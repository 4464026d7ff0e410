/*
 * Shows a settings screen titled in its layout with three clickable rows. A click on the back row
 * closes the screen, and the other two rows open AccountMannagerActivity or AboutQpyActivity.
 */
package com.synetec.handscanner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.wmsboard.R;

/**
 * 设置
 *
 */


public class SettingActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the screen with the shared AppContext before the layout is inflated.
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.activity_setting);
		initView();
	}

	private void initView() {

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("设置");

		RelativeLayout rlAccountLoginNo = (RelativeLayout) findViewById(R.id.rl_accountLoginNo);//账户管理
		rlAccountLoginNo.setOnClickListener(this);
		RelativeLayout rlAboutQpy = (RelativeLayout) findViewById(R.id.rl_aboutQPY);//关于
		rlAboutQpy.setOnClickListener(this);
			RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
			rlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Any id without a case does nothing, and opened screens are
		// stacked above this one.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_accountLoginNo: //账号登录管理
			startActivity(new Intent(this,AccountMannagerActivity.class));
			break;
		case R.id.rl_aboutQPY: //关于
			startActivity(new Intent(this,AboutQpyActivity.class));
			break;
		default:
			break;
		}
	}
}
