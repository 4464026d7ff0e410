/*
 * Screen for writing a notice with a title, body, pin flag and audience, and submitting it in one
 * request. Three checkboxes update istop, isAllCustom and isAllStaff through listeners, and the
 * header's done button shows a loading dialog and then calls addMessage. addMessage picks the
 * server action and endpoint from the audience flags and disables the done button while the
 * request runs. A successful reply returns RESULT_OK to the caller and closes the screen, while a
 * failed one re-enables the button and shows an error toast.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

/**
 * 新增通知
 */
public class AddNewNoticeActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout rlChangeContent;
	EditText etTitle;
	EditText etContent;
	/**
	 * Pin flag sent as IsTop: 1 while cb_top is checked, otherwise 0.
	 */
	int istop = 0;
	/**
	 * Audience flags mirrored from their checkboxes; at least one must be true or addMessage sends
	 * nothing.
	 */
	boolean isAllCustom = false;
	boolean isAllStaff = false;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_notice);

		initView();
	}

	private void initView() {
		rlChangeContent = findViewById(R.id.rl_change_content);
		rlChangeContent.setVisibility(View.VISIBLE);
		rlChangeContent.setOnClickListener(this);
		TextView tvChangeContent = findViewById(R.id.tv_change_content);
		tvChangeContent.setText("完成");

		TextView tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText("新增通知");

		findViewById(R.id.rl_back).setOnClickListener(this);

		etTitle = findViewById(R.id.et_title);
		etContent = findViewById(R.id.et_content);

		CheckBox cbTop = findViewById(R.id.cb_top);
		cbTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					istop = 1;
				} else {
					istop = 0;
				}
			}
		});

		/*
		客户
		 */
		CheckBox cbAllCustom = findViewById(R.id.cb_all_custom);
		cbAllCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isAllCustom = isChecked;
			}
		});
		/*
		员工
		 */
		CheckBox cbStaff = findViewById(R.id.cb_all_staff);
		cbStaff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isAllStaff = isChecked;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_change_content:
				// The loading dialog is shown before addMessage, so every early return there has
				// to dismiss it.
				loadDialog = DialogUtil
						.createLoadingDialog(this, getString(R.string.wait));
				if (loadDialog != null && !isFinishing()) {
					loadDialog.show();
				}
				addMessage();
				break;
			default:
				break;
		}
	}

	/**
	 * 新增通知
	 */
	private void addMessage() {
		// When offline, the request is dropped after closing the loading dialog, with no toast,
		// and the done button stays enabled.
		if (!ConnectivityUtil.isOnline(this)) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			return;
		}

		if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}

		// Disabled to block repeat submissions; every later exit except success re-enables it, and
		// success closes the screen instead.
		rlChangeContent.setEnabled(false);

		Paramats paramats = null;
		// Audience to action: staff and customers together give MessageAction.SendMessageToAll,
		// staff only gives MsgManageAction.SendMessageToUsers, and customers only gives
		// MessageAction.SendMessageToCustomers.
		if (isAllStaff && isAllCustom) {
			paramats = new Paramats("MessageAction.SendMessageToAll", mUser.rentid);
		} else if (isAllStaff) {
			paramats = new Paramats("MsgManageAction.SendMessageToUsers", mUser.rentid);
		} else if (isAllCustom) {
			paramats = new Paramats("MessageAction.SendMessageToCustomers", mUser.rentid);
		}
		// 未选择发送对象
		if (paramats == null) {
			rlChangeContent.setEnabled(true);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			return;
		}
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("userId", mUser.userid);
		paramats.setParameter("RentId", mUser.rentid);
		paramats.setParameter("ChainId", mUser.chainid);
		// Title and Content are sent exactly as typed, including empty text; nothing here checks
		// them.
		paramats.setParameter("Title", etTitle.getText().toString());
		paramats.setParameter("Content", etContent.getText().toString());
		paramats.setParameter("Creator", mUser.userid);
		paramats.setParameter("IsTop",istop);
		paramats.setParameter("vendorxpartsid",mUser.xpartscompanyid);
		paramats.setParameter("CreatorName",mUser.usernumber);

		ApiCaller2 caller = new ApiCaller2(new AddMessageListener(this));
		// The endpoint follows the audience: whenever customers are selected the request goes to a
		// fixed external service address, and staff only goes to the ERP address from Constant.
		if ((isAllStaff && isAllCustom) || isAllCustom) {
			caller.entrace("https://dc.service.example/appservice.asmx/", paramats, this, false);
		} else if (isAllStaff) {
			caller.entrace(Constant.getErpUrl(this), paramats, this, false);
		}
	}

	/**
	 * 新增通知回调
	 */
	class AddMessageListener extends DefaultHttpCallback {

		public AddMessageListener (Context context) {
			super(context);
		}


		/**
		 * Parses the reply and toasts its Message, then sets RESULT_OK and finishes, so the caller
		 * receives RESULT_OK only after a successful send.
		 */
		@Override
		public void onResponseSuccess(String result) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onResponseFailed(String result) {
			// Re-enables done first so the user can retry; the toast shows the server Message only
			// when it is non-empty, otherwise server_error.
			rlChangeContent.setEnabled(true);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
				ToastUtil.showToast(AddNewNoticeActivity.this, returnValue.Message);
			} else {
				ToastUtil.showToast(AddNewNoticeActivity.this, getString(R.string.server_error));
			}
		}
	}
}
