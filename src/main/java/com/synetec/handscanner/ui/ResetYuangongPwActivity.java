/*
 * Lets the user set a new password for the employee record passed in through the
 * "yuangongguanlimodel" intent extra. Submitting checks the two password fields and shows a
 * loading dialog. It then sends a "UserAction.RestPassWord" request carrying that record's id and
 * code plus the new password. On success the screen closes; on failure it stays open so the user
 * can retry.
 */
package com.synetec.handscanner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.model.YuangongGuanliModel;
import com.synetec.wmsboard.R;

/**
 * 重设密码
 *
 */
public class ResetYuangongPwActivity extends BaseActivity implements View.OnClickListener {
	EditText et_pass;
	EditText et_pass2;
	String phoneStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.activity_reset_pass);
		initDate();
		initView();
	}

	private void initDate() {
		Intent intent = getIntent();
		if (intent != null) {
			phoneStr = intent.getStringExtra("pass");
		}

	}

	public void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("重新设置密码");
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_pass2 = (EditText) findViewById(R.id.et_confirm_pass);

		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.bn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.bn_submit:

			alterLoginPass();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in a fixed order and the first failure shows a toast and returns before any
	 * request is built. For example, "abc" typed twice passes the empty and match checks, then
	 * fails the 6-16 length check.
	 */
	private void alterLoginPass() {
		String password = et_pass.getText().toString();
		String confirmPassword = et_pass2.getText().toString();

		if (StringUtil.isEmpty(password)) {
			ToastUtil.showToast(getApplicationContext(), "密码不能为空");
			return;
		}
		if (!StringUtil.isSame(password, confirmPassword)) {
			ToastUtil.showToast(getApplicationContext(), "两次密码不一致");
			return;
		}
		// Only the first field is measured, because it already equals the confirmation field at
		// this point.
		if (!StringUtil.isLegnth(et_pass.getText().toString(), 6, 16)) {
			ToastUtil.showToast("请输入6-16位数字字母密码");
			return;
		}

		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		// The dialog is only shown while the activity is not finishing, which avoids showing a
		// window for a closing screen.
		if (loadDialog != null && !isFinishing()) {
			loadDialog.show();
		}

		Paramats params = new Paramats("UserAction.RestPassWord", mUser.rentid);
		// The employee id and code come from this serialized extra, which is read fresh on every
		// submit.
		YuangongGuanliModel mSearchParamets = (YuangongGuanliModel) getIntent().getSerializableExtra("yuangongguanlimodel");
		params.setParameter("id", mSearchParamets.userid);
		params.setParameter("code", mSearchParamets.code);
		params.setParameter("newpwd", et_pass.getText().toString());

		ApiCaller2 httpCaller = new ApiCaller2(new ResetNewPasswordListener(this));
		httpCaller.entrace(Constant.getErpUrl(ResetYuangongPwActivity.this), params, this, false);
	}

	private class ResetNewPasswordListener extends DefaultHttpCallback {

		public ResetNewPasswordListener(Context mContext) {
			super(mContext);
		}

		/**
		 * The dialog is dismissed before the response is parsed. A non-empty server message is
		 * shown, and the screen always closes after a successful reply.
		 */
		@Override
		public void onResponseSuccess(String response) {

			if (loadDialog != null)
				if (!isFinishing()) {
					loadDialog.dismiss();
				}
			ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
			if (!StringUtil.isEmpty(value.Message)) {
				ToastUtil.showToast(getApplicationContext(), value.Message);
			}
			ResetYuangongPwActivity.this.finish();
		}

		/**
		 * Unlike the success path, the screen stays open here. The message is shown only when the
		 * response parses into a value.
		 */
		@Override
		public void onResponseFailed(String response) {
			if (loadDialog != null)
				if (!isFinishing()) {
					loadDialog.dismiss();
				}
			ReturnValue value = GsonUtil.getPerson(response, ReturnValue.class);
			if (value != null)
				ToastUtil.showToast(getApplicationContext(), value.Message);
		}
	}
}
