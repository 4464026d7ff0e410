/*
 * Confirmation screen shown after a password change. Back closes it; the login button opens
 * HjLoginActivity with FLAG_ACTIVITY_CLEAR_TOP and then closes this screen.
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
 * 密码修改成功，返回登录
 */
public class AlterPassSucessActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with AppContext.getInstance() through addActivity.
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.activity_alter_pass_sucess);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("修改成功");
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		TextView tvLogin = (TextView) findViewById(R.id.tv_login);
		tvLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_login:
			Intent intent = new Intent(this, HjLoginActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if HjLoginActivity is already in the task, every
			// activity above it is finished and that login screen comes to the front instead of a
			// new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// finish() also runs when the flag does not clear this screen, for example when no
			// login screen was in the stack.
			finish();
			break;
		default:
			break;
		}
	}
}
