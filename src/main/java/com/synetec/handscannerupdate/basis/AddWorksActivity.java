/*
 * Creates a work area from a required name, an optional remark and two use checkboxes (inbound and
 * outbound), and posts it as "DictionaryManageAction.AddCargoAccess". The save button goes through
 * onClick, which uses isLoading to let only one submission run at a time. addWorksInfo validates
 * the form and sends the request, and UpdateWorksInfoListener handles the reply. The flag is
 * cleared when validation fails or the request fails. On success the screen closes, so the flag is
 * never cleared in that case.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

public class AddWorksActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 工作区名称
	 */
	private EditText et_worksdetail_name;
	/**
	 * 工作区描述
	 */
	private EditText et_worksdetail_remark;
	/**
	 * 进货
	 */
	private CheckBox cb_worksdetail_jinhuo;
	/**
	 * 出货
	 */
	private CheckBox cb_worksdetail_chuhuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_add_works);
		initUI();
	}

	private void initUI() {
		((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("添加工作区");
		((ImageView) findViewById(R.id.img_search)).setVisibility(View.INVISIBLE);
		TextView tv_save = (TextView) findViewById(R.id.title_sure);
		tv_save.setOnClickListener(this);
		tv_save.setVisibility(View.VISIBLE);
		et_worksdetail_name = (EditText) findViewById(R.id.et_worksdetail_name);
		et_worksdetail_remark = (EditText) findViewById(R.id.et_worksdetail_remark);
		cb_worksdetail_jinhuo = (CheckBox) findViewById(R.id.cb_worksdetail_jinhuo);
		cb_worksdetail_chuhuo = (CheckBox) findViewById(R.id.cb_worksdetail_chuhuo);
		InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.showSoftInputFromInputMethod(et_worksdetail_name.getWindowToken(), 0);
	}

	/**
	 * Set to true when save is tapped and stays true while a request is pending. While it is true,
	 * later save taps only dismiss the loading dialog instead of sending again.
	 */
	boolean isLoading = false;

	/**
	 * Every early return clears isLoading so the user can correct the form and tap save again.
	 */
	private void addWorksInfo() {
		Paramats paramats = new Paramats("DictionaryManageAction.AddCargoAccess", mUser.rentid);
		String name = et_worksdetail_name.getText().toString();
		if (name.equals("")) {
			ToastUtil.showToast("请填写名称");
			isLoading = false;
			return;
		}
		paramats.setParameter("name", name);
		String remark = et_worksdetail_remark.getText().toString();
		paramats.setParameter("remark", remark);
		String dataType = "";
		// typeids becomes "30" for inbound, "31" for outbound, or "30,31" when both are checked.
		// With neither checked, the save is refused.
		if (cb_worksdetail_jinhuo.isChecked() && cb_worksdetail_chuhuo.isChecked()) {
			dataType = "30,31";
			dataType = StringUtil.subZeroAndDot(dataType);
		} else if (cb_worksdetail_chuhuo.isChecked()) {
			dataType = "31";
			dataType = StringUtil.subZeroAndDot(dataType);
		} else if (cb_worksdetail_jinhuo.isChecked()) {
			dataType = "30";
			dataType = StringUtil.subZeroAndDot(dataType);
		} else {
			ToastUtil.showToast("请在用途中选择进货或者出货");
			isLoading = false;
			return;
		}
		paramats.setParameter("typeids", dataType);
		// The loading dialog is shown only after validation passes. Both listener callbacks
		// dismiss it.
		showLoadDialog();
		new ApiCaller2(new UpdateWorksInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.title_sure:
				// The flag is set before addWorksInfo runs, so a second tap arriving while the
				// request is pending does not send a duplicate.
				if (!isLoading) {
					isLoading = true;
					addWorksInfo();
				} else {
					dismissLoadDialog();
				}
				break;
		}
	}

	private class UpdateWorksInfoListener extends DefaultHttpCallback {
		public UpdateWorksInfoListener(Context context) {
			super(context);
		}

		/**
		 * On success, dismisses the dialog, records the "working_add" event with Umeng and Baidu
		 * stats, and shows the server's message. It then closes the screen with RESULT_CANCELED
		 * and an empty intent. isLoading is not cleared here because the activity finishes.
		 */
		@Override
		public void onResponseSuccess(String response) {
			dismissLoadDialog();
			MobclickAgent.onEvent(AddWorksActivity.this, "working_add", UmengparameterUtils.setParameter());
			StatService.onEvent(AddWorksActivity.this, "working_add", "working_add", 1, UmengparameterUtils.setParameter());
			LogFactory.createLog().i(response);
			ReturnValue returnvalue = GsonUtil.getPerson(response, ReturnValue.class);
			ToastUtil.showToast(returnvalue.Message);
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
		}

		@Override
		public void onResponseFailed(String failedMsg) {
			// Clearing isLoading re-enables the save button for a retry. The server message is
			// shown only when parsing succeeds and the message is non-empty; otherwise
			// server_error is shown.
			dismissLoadDialog();
			isLoading = false;
			ReturnValue returnvalue = GsonUtil.getPerson(failedMsg, ReturnValue.class);
			if (returnvalue != null && !StringUtil.isEmpty(returnvalue.Message)) {
				ToastUtil.showToast(AddWorksActivity.this, returnvalue.Message);
			} else {
				ToastUtil.showToast(AddWorksActivity.this, getString(R.string.server_error));
			}
		}
	}

}
