/*
 * Sends one request that links the logged-in user's company, as customer, with a vendor company
 * chosen by the caller, then shows the outcome as steps of a progress display. The vendor id
 * arrives as the companyidstr intent extra in initData, which onCreate runs before init so the id
 * is set before any request. The send button and the retry icon both call requestBecomePartnet.
 * RequestBecomePartnerHttpListener then either marks the last step done and stores a refresh
 * marker in AppContext, or shows the failure layout with a toast chosen from the reply's state
 * code.
 */
package com.synetec.handscanner.hjui.produce;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

/**
 * 申请成为联采网客户的审核页面
 */
public class HjSupplierShopShenHeActivity extends BaseActivity implements View.OnClickListener {
	TextView tvSecone;
	TextView tvThree;
	EditText etContent;
	/**
	 * Overwritten by the intent extra, which is null when the caller did not supply one.
	 */
	String companyidstr = "";
	RelativeLayout rlOption;
	LinearLayout layoutfinish;
	LinearLayout layoutfailure;
	RelativeLayout rlLoad;
	Dialog submitDate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supply_shop_shenghe);
		initData();
		init();

	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			companyidstr = intent.getStringExtra("companyidstr");
		}
	}

	private void init() {
		rlLoad = (RelativeLayout) findViewById(R.id.rl_load);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		rlOption = (RelativeLayout) findViewById(R.id.rl_option);
		rlOption.setVisibility(View.VISIBLE);
		TextView tvOption = (TextView) findViewById(R.id.tv_option);
		tvOption.setText("发送");
		rlOption.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("联采网商添加");
		tvSecone = (TextView) findViewById(R.id.tv_secone);
		// Highlights the second step as current; success later greys it and highlights the third.
		tvSecone.setTextColor(getResources().getColor(R.color.blue_color));
		tvThree = (TextView) findViewById(R.id.tv_three);
		etContent = (EditText) findViewById(R.id.et_content);
		layoutfinish = (LinearLayout) findViewById(R.id.layout_three);
		layoutfailure = (LinearLayout) findViewById(R.id.layout_three_failure);
		ImageView ivReset = (ImageView) findViewById(R.id.iv_reset);
		ivReset.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_option:
			requestBecomePartnet();
			break;
		// Retry from the failure layout: the request is resent, then the failure view is hidden
		// and the loading view shown.
		case R.id.iv_reset:
			requestBecomePartnet();
			layoutfailure.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 申请成为联采网客户
	 */
	private void requestBecomePartnet() {
		rlOption.setEnabled(false);
		if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		Paramats requestPartner = new Paramats("insercustomerrelationinfo", mUser.rentid);
		requestPartner.setParameter("rentid", mUser.rentid);
		requestPartner.setParameter("chainid", mUser.chainid);
		requestPartner.setParameter("userid", mUser.userid);
		requestPartner.setParameter("usertoken", userToken);
		requestPartner.setParameter("VendorXparts", companyidstr);
		requestPartner.setParameter("state", 0);
		requestPartner.setParameter("CustomerXparts", mUser.xpartscompanyid);
		requestPartner.setParameter("mgs", etContent.getText().toString());
		new ApiCaller2(new RequestBecomePartnerHttpListener(HjSupplierShopShenHeActivity.this)).entrace("https://dc.partscloud.example/appservice.asmx/", requestPartner,
				HjSupplierShopShenHeActivity.this, false);
	}

	class RequestBecomePartnerHttpListener extends DefaultHttpCallback {

		public RequestBecomePartnerHttpListener(
				Context context) {
			super(context);
		}

		@Override
		public void onRequestPrepared() {
			super.onRequestPrepared();
		}

		@Override
		public void onResponseSuccess(String msg) {
			if (submitDate != null) {
				submitDate.dismiss();
			}
			rlOption.setVisibility(View.GONE);
			rlLoad.setVisibility(View.GONE);
			tvSecone.setTextColor(getResources().getColor(R.color.huise_color));
			tvThree.setTextColor(getResources().getColor(R.color.blue_color));
			etContent.setVisibility(View.GONE);
			layoutfinish.setVisibility(View.VISIBLE);
			layoutfailure.setVisibility(View.GONE);
			AppContext.getInstance().put("qpyshenherefresh", "refresh");
		}

		@Override
		public void onResponseFailed(String msg) {
			LogFactory.createLog().e("添加失败" + msg);
			rlOption.setEnabled(true);
			etContent.setVisibility(View.GONE);
			layoutfailure.setVisibility(View.VISIBLE);
			rlLoad.setVisibility(View.GONE);
			if (submitDate != null) {
				submitDate.dismiss();
			}
			String str = JsonUtil.getJsonValueByKey(msg, "state");
			if (StringUtil.isSame(str, "-2")) {
				ToastUtil.showmToast(HjSupplierShopShenHeActivity.this.getApplicationContext(), "商户未成为联采网客户", Toast.LENGTH_LONG);
			} else if (StringUtil.isSame("-3", str)) {
				ToastUtil.showmToast(HjSupplierShopShenHeActivity.this.getApplicationContext(), "供应商没有提供联盟服务", Toast.LENGTH_LONG);
			} else
				ToastUtil.showmToast(HjSupplierShopShenHeActivity.this.getApplicationContext(), "添加失败", Toast.LENGTH_LONG);
		}
	}
}
