/*
 * Screen showing the signed-in user's company, name and code from the inherited mUser, with
 * buttons to go back or sign out through the inherited exitCurrentUser.
 */
package com.synetec.handscanner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.wmsboard.R;

/**
 * 账号登录管理：当前登录的公司、姓名、工号，可退出当前账号
 */
public class AccountMannagerActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with AppContext.getInstance() through addActivity.
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.activity_account_mannager);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("账号管理");
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		TextView tvCompany = (TextView) findViewById(R.id.tv_compare_name);
		TextView tvUserName = (TextView) findViewById(R.id.tv_user_name);
		TextView tvUserNo = (TextView) findViewById(R.id.tv_user_no);
		// When mUser is null, the three text views keep their text from the layout and the screen
		// still opens.
		if (mUser != null) {
			tvCompany.setText(mUser.chainname);
			tvUserName.setText(mUser.username);
			// The user's code fills the field with id tv_user_no.
			tvUserNo.setText(mUser.code);
		}
		TextView tvExit = (TextView) findViewById(R.id.tv_exit);
		tvExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_exit:
			// exitCurrentUser is inherited; this class only routes the exit button's click to it.
			exitCurrentUser();
			break;
		default:
			break;
		}
	}
}
