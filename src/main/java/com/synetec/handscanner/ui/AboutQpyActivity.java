/*
 * Screen showing the app name from the string resources and the version string from
 * getVersionName, with a back button that closes it.
 */
package com.synetec.handscanner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.wmsboard.R;

/**
 * 关于：应用名称与当前版本
 */
public class AboutQpyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with AppContext.getInstance() through addActivity.
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.activity_about_qpy);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("关于");
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		TextView tvAppName = (TextView) findViewById(R.id.tv_app_name);
		tvAppName.setText(getString(R.string.app_name));
		TextView tvVersion = (TextView) findViewById(R.id.tv_version);
		// getVersionName is inherited, not declared in this class. Its text is prefixed with "版本 "
		// and shown.
		tvVersion.setText("版本 " + getVersionName());
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other view id falls to the empty default.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
}
