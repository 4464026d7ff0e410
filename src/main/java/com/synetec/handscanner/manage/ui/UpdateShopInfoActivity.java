/*
 * Lets the user edit one shop field chosen by the integer "type" extra and sends the change to the
 * ERP endpoint. onCreate reads "type" and "value" from the launching intent, and initView fills
 * the editor and sets the title and keyboard from that type. onClick checks that the text is
 * non-empty before chainEdit builds a ChainAction.ChainEdit request. The isLoading flag is shared
 * by onClick, chainEdit and both callback methods, and it blocks a second submit until one of them
 * clears it. On success the activity returns the entered text under "value" with RESULT_OK and
 * finishes.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

/**
 * 修改店铺信息
 */
public class UpdateShopInfoActivity extends BaseActivity implements View.OnClickListener {

	EditText etValue;
	
	String valueStr;
	
	/**
	 * Field selector from the intent. Types 0 and 1 get a phone keyboard. A value outside 0 to 3
	 * leaves the title unset and makes chainEdit send none of the four field parameters.
	 */
	int mType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_shop_info);
		Intent intent = getIntent();
		if(intent != null){
			// A missing extra, or a null intent, leaves mType at 0, so the screen behaves as the
			// first case.
			mType = intent.getIntExtra("type", 0);  ///0.传真 ；1.服务电话 ；2.联系人； 3.店名;
			valueStr = intent.getStringExtra("value");
		}
		initView();
	}

	private void initView() {
		RelativeLayout rlChange = (RelativeLayout) findViewById(R.id.rl_change_content);
		rlChange.setVisibility(View.VISIBLE);
		rlChange.setOnClickListener(this);
		TextView tvChange = (TextView)findViewById(R.id.tv_change_content);
		tvChange.setText("\u5b8c\u6210");
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.rl_back).setOnClickListener(this);
		
		etValue = (EditText) findViewById(R.id.et_value);
		// valueStr is null when the extra is absent, and the editor then starts empty.
		etValue.setText(valueStr);
		
		if(mType == 0){
			tvTitle.setText("\u4f20\u771f");
			etValue.setInputType(InputType.TYPE_CLASS_PHONE);
		}else if(mType == 1){
			tvTitle.setText("\u670d\u52a1\u7535\u8bdd");
			etValue.setInputType(InputType.TYPE_CLASS_PHONE);
		}else if(mType == 2){
			tvTitle.setText("\u8054\u7cfb\u4eba");
		}else if(mType == 3){
			tvTitle.setText("\u5e97\u540d");
		}
	}

	/**
	 * While true, a tap on the submit area only shows the loading dialog again instead of sending
	 * a second request.
	 */
	boolean isLoading = false;
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_change_content:  ///修改内容
			// Empty text shows a message for the current type and sends nothing, and isLoading is
			// left unchanged.
			if(StringUtil.isEmpty(etValue.getText().toString())){   ///验证内容
				if(mType == 0){
					ToastUtil.showToast(getApplicationContext(), "\u4f20\u771f\u4e0d\u80fd\u4e3a\u7a7a");
				}else if(mType == 1){
					ToastUtil.showToast(getApplicationContext(), "\u670d\u52a1\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a");
				}else if(mType == 2){
					ToastUtil.showToast(getApplicationContext(), "\u8054\u7cfb\u4eba\u4e0d\u80fd\u4e3a\u7a7a");
				}else if(mType == 3){
					ToastUtil.showToast(getApplicationContext(), "\u5e97\u540d\u4e0d\u80fd\u4e3a\u7a7a");
				}
			}else{  ///店铺修改  ////直接访问服务器
				if (isLoading) {
					showLoadDialog();
					return;
				}
				// The flag is set before chainEdit, so chainEdit must clear it on every path that
				// sends no request, as the no-login exit does.
				isLoading = true;
				chainEdit();
			}
			break;
		}

	}
 
	/**
	 * 修改店铺信息     ///验证成功  ，调用方法
	 */
	private void chainEdit() {
		if (mUser == null) {
			ToastUtil.showToast(this, getString(R.string.no_login));
			isLoading = false;
			return;
		}
		showLoadDialog();
		// The rentid goes both into the Paramats constructor and into the parameter list, next to
		// the other user identity values.
		Paramats paramats = new Paramats("ChainAction.ChainEdit", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid); 
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("vendorxpartsid", mUser.xpartscompanyid);
		
		// Each type sends its own field with the entered text and the other three as empty
		// strings. For example, type 2 sends contactman with the text, and chaintel, chainfax and
		// name as "".
		if(mType == 0){
			paramats.setParameter("chainfax", etValue.getText().toString());
			paramats.setParameter("chaintel", "");
			paramats.setParameter("contactman", "");
			paramats.setParameter("name", "");
		}else if(mType == 1){
			paramats.setParameter("chaintel", etValue.getText().toString());
			paramats.setParameter("chainfax", "");
			paramats.setParameter("contactman", "");
			paramats.setParameter("name", "");
		}else if(mType == 2){
			paramats.setParameter("contactman", etValue.getText().toString());
			paramats.setParameter("chaintel", "");
			paramats.setParameter("chainfax", "");
			paramats.setParameter("name", "");
		}else if(mType == 3){
			paramats.setParameter("name", etValue.getText().toString());
			paramats.setParameter("contactman", "");
			paramats.setParameter("chaintel", "");
			paramats.setParameter("chainfax", "");
		}
		
		// Address and coordinates are always sent blank from this screen.
		paramats.setParameter("chainaddress", "");
		paramats.setParameter("latlng", "");
		
		new ApiCaller2(new chainEditListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
	}	

	private class chainEditListener extends DefaultHttpCallback {
		public chainEditListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			// The dialog and flag are cleared before parsing, so the screen accepts input again
			// once the response arrives.
			UpdateShopInfoActivity.this.dismissLoadDialog();
			isLoading = false;
			ReturnValue returnValue = GsonUtil.getPerson(response,ReturnValue.class);
			Intent intent = new Intent();
			// The text is read again from the editor at response time, not taken from what was
			// sent.
			intent.putExtra("value", etValue.getText().toString());
			// The caller gets the new text under "value".
			UpdateShopInfoActivity.this.setResult(Activity.RESULT_OK, intent);
			ToastUtil.showToast(UpdateShopInfoActivity.this.getApplicationContext(), returnValue.Message);
			// Only a name change (type 3) is also written to local data through DataUtil, with an
			// empty first text argument.
			if(mType == 3){
				DataUtil.alterUserChainname(UpdateShopInfoActivity.this, "", etValue.getText().toString());
			}
			UpdateShopInfoActivity.this.finish();
		}

		@Override
		public void onResponseFailed(String text) {
			UpdateShopInfoActivity.this.dismissLoadDialog();
			isLoading = false;
			// info is null when the failure text does not parse into ReturnValue, and the generic
			// server-error string is shown instead.
			ReturnValue info = GsonUtil.getPerson(text, ReturnValue.class);
			if (info != null) {
				ToastUtil.showToast(UpdateShopInfoActivity.this, info.Message);
			} else {
				ToastUtil.showToast(UpdateShopInfoActivity.this, UpdateShopInfoActivity.this.getString(R.string.server_error));
			}
		}
	}
}
