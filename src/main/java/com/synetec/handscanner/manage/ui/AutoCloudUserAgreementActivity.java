package com.synetec.handscanner.manage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

/**
 * 注册协议
 */
public class AutoCloudUserAgreementActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_content);
		((TextView) findViewById(R.id.tv_title)).setText("注册协议");
		((TextView) findViewById(R.id.tv_content)).setText(R.string.auto_cloud_user_agreement);
		findViewById(R.id.rl_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		}
	}
}
