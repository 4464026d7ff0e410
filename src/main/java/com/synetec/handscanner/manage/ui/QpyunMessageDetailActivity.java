/*
 * Shows one message in detail. The message arrives either as a received message (extra
 * "getreceivermessage") or as a platform message (extra "getplatmsglist"), and an int type extra
 * picks the title. Reading the intent first marks an unread message read on the server, with one
 * of three calls chosen by source and type; each success sets RESULT_OK. A received message whose
 * bill_type is "gathering" also loads payment details into paymentBean, which the pay button and
 * the content link need. After the payment screen closes, onResume reloads those details once.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.GetPlatMsgList;
import com.synetec.handscanner.model.GetReceiverMessage;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PaymentBean;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.URLImageGetter;
import com.synetec.handscannerupdate.market.PaymentActivity;
import com.synetec.handscannerupdate.market.PaymentWebViewActivity;
import com.synetec.wmsboard.R;

import java.io.Serializable;

public class QpyunMessageDetailActivity extends BaseActivity implements
		View.OnClickListener {
	GetPlatMsgList getplatmsglist;
	GetReceiverMessage getreceivermessage;
	/**
	 * Picks the title text and, for received messages, the mark-read call to use; -1 when the
	 * extra is absent, which leaves the layout's title.
	 */
	int type;
	private TextView tv_message_remark;
	private View ll_payment;
	private TextView tv_price;
	/**
	 * Null until getPaymentData succeeds; both payment clicks do nothing while it is null.
	 */
	private PaymentBean paymentBean;
	/**
	 * Set when the payment screen opens, so that onResume refetches the payment state once on
	 * return.
	 */
	private boolean isNeedReload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qpyun_message_detail);
		// initdate must run first, because initView reads type and whichever message object
		// initdate set.
		initdate();
		initView();
	}

	private void initdate() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			type = mIntent.getIntExtra("type", -1);
			Serializable serializableExtra = mIntent
					.getSerializableExtra("getreceivermessage");
			if (serializableExtra != null) {
				getreceivermessage = (GetReceiverMessage) serializableExtra;
				// Only messages whose isreader is not 1 are marked read; type 3 and type 2 use
				// different parameter sets and URLs, and other types send no call.
				if (type == 3 && getreceivermessage.isreader != 1) {
					setMessageRead(getreceivermessage.id);
				} else if (type == 2 && getreceivermessage.isreader != 1) {
					setInternalMessageRead(getreceivermessage.id);
				}
			} else {
				// With no received message, the platform message extra is used instead; its
				// operation flag plays the read role, and any value other than 1 triggers
				// updatePlatById.
				getplatmsglist = (GetPlatMsgList) mIntent
						.getSerializableExtra("getplatmsglist");
				if (getplatmsglist.operation != 1) {
					updatePlatById(getplatmsglist.id);
				}
			}
		}
	}

	private void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.tv_payment).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		if (type == 0) {
			tv_title.setText("平台消息");
		} else if (type == 2) {
			tv_title.setText("内部消息");
		} else if (type == 3) {
			tv_title.setText("外部消息");
		}
		TextView tv_message_title = (TextView) findViewById(R.id.tv_message_title);
		TextView tv_message_content = (TextView) findViewById(R.id.tv_message_content);
		tv_message_remark = (TextView) findViewById(R.id.tv_message_remark);
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		ll_payment = findViewById(R.id.ll_payment);
		tv_price = (TextView) findViewById(R.id.tv_price);

		// The content is clickable for every message, but onClick acts only once paymentBean
		// exists.
		tv_message_content.setOnClickListener(this);

		if (getreceivermessage != null) {
			tv_message_title.setText(getreceivermessage.title);
			if (!StringUtil.isEmpty(getreceivermessage.message)) {
				tv_message_remark.setVisibility(View.VISIBLE);
				tv_message_remark.setText("供应商留言："
						+ StringUtil.parseEmpty(getreceivermessage.message));
			}
			// HTML content is rendered with remote images through URLImageGetter; if the parse
			// throws, the raw content text is shown instead.
			try {
				URLImageGetter imgGetter = new URLImageGetter(this,
						tv_message_content);
				tv_message_content.setText(Html.fromHtml(
						StringUtil.parseEmpty(getreceivermessage.content),
						imgGetter, null));
			} catch (Exception e) {
				tv_message_content.setText(getreceivermessage.content);
			}
			tv_company.setText(getreceivermessage.sendcompanyname);
			// updatedate takes priority over createdate; when both are empty the time view keeps
			// its layout text.
			if (!StringUtil.isEmpty(getreceivermessage.updatedate)) {
				tv_time.setText(StringUtil.formatDate(StringUtil
						.parseDate2(getreceivermessage.updatedate)));
			} else if (!StringUtil.isEmpty(getreceivermessage.createdate)) {
				tv_time.setText(StringUtil.formatDate(StringUtil
						.parseDate2(getreceivermessage.createdate)));
			}

			if (!StringUtil.isEmpty(getreceivermessage.bill_type)) {
				if ("gathering".equals(getreceivermessage.bill_type)) {
					ll_payment.setVisibility(View.VISIBLE);
					// Replaces the content rendered above with the content plus an underlined link
					// hint. This second fromHtml passes no image getter.
					tv_message_content
							.setText(Html
									.fromHtml(StringUtil
											.parseEmpty(getreceivermessage.content
													+ "，<u><font color=\"#0099FF\">>>>点击查看收款详情。</font></u>")));
					// Details load only for gathering bills; the pay box is shown before the reply
					// and hidden later if pay_state is 1.
					getPaymentData();
				}
			}
		} else {
			tv_message_title.setText(getplatmsglist.title);
			try {
				String contents = getplatmsglist.contents;
				// Link movement is set only for platform messages, so only their HTML links
				// respond to taps.
				tv_message_content
						.setMovementMethod(LinkMovementMethod.getInstance());
				tv_message_content.setText(Html.fromHtml(contents,
						new URLImageGetter(this, tv_message_content), null));
			} catch (Exception e) {
				tv_message_content.setText(getplatmsglist.contents);
			}

			tv_company.setText("示例平台");
			if (!StringUtil.isEmpty(getplatmsglist.createdate)) {
				tv_time.setText(StringUtil.formatDate(StringUtil
						.parseDate2(getplatmsglist.createdate)));
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_payment:
			if (paymentBean == null)
				return;
			// The flag is set before the payment screen opens, so onResume refreshes the pay state
			// on return.
			isNeedReload = true;
			Intent paymentIntent = new Intent(this, PaymentActivity.class);
			paymentIntent.putExtra("DATA_KEY", paymentBean);
			startActivity(paymentIntent);
			break;
		case R.id.tv_message_content:
			if (paymentBean == null)
				return;
			Intent detailIntent = new Intent(this, PaymentWebViewActivity.class);
			detailIntent.putExtra("TITLE_KEY", "收款详情");
			detailIntent.putExtra("URL_KEY", StringUtil
					.parseEmpty(paymentBean.pay_detail_url));
			startActivity(detailIntent);
			break;
		}
	}

	protected void updatePlatById(String id) {
		Paramats paramats = new Paramats("MessageAction.UpdatePlatById",
				mUser.rentid);
		// The data-center id is sent under both the userid and the userId keys.
		paramats.setParameter("userid",
				StringUtil.subZeroAndDot(mUser.datecenterId));
		paramats.setParameter("userId",
				StringUtil.subZeroAndDot(mUser.datecenterId));
		paramats.setParameter("id", StringUtil.subZeroAndDot(id));
		paramats.setParameter("isread", 1);
		new ApiCaller2(new UpdatePlatByIdListener(this)).entrace(
				"https://dc.appserver.example/appservice.asmx/", paramats, this, false);
	}

	private class UpdatePlatByIdListener extends DefaultHttpCallback {

		public UpdatePlatByIdListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			// RESULT_OK tells the launching screen that the read state changed; a failure is
			// ignored and leaves the result unset.
			setResult(RESULT_OK);
		}

		@Override
		public void onResponseFailed(String json) {

		}
	}

	/**
	 * External-message mark-read. It uses the same action as setInternalMessageRead but with
	 * lower-case rentid and chainid keys, an isread flag and XpartId, and it goes to the
	 * app-service URL, not the ERP URL.
	 */
	protected void setMessageRead(String id) {
		Paramats paramats = new Paramats("MessageAction.SetMessageRead",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("UserId",
				StringUtil.subZeroAndDot(mUser.datecenterId));
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("XpartId", mUser.xpartscompanyid);
		paramats.setParameter("isread", 1);
		paramats.setParameter("MessageId", StringUtil.subZeroAndDot(id));
		new ApiCaller2(new SetMessageReadListener(this)).entrace(
				"https://dc.appserver.example/appservice.asmx/", paramats, this, false);
	}

	private class SetMessageReadListener extends DefaultHttpCallback {

		public SetMessageReadListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			setResult(RESULT_OK);
		}

		@Override
		public void onResponseFailed(String json) {

		}
	}

	/**
	 * Internal-message mark-read: capitalized keys, an isreader flag, both the user id and the
	 * data-center id, sent to the ERP URL.
	 */
	protected void setInternalMessageRead(String id) {
		Paramats paramats = new Paramats("MessageAction.SetMessageRead",
				mUser.rentid);
		paramats.setParameter("RentId", mUser.rentid);
		paramats.setParameter("ChainId", mUser.chainid);
		paramats.setParameter("UserId", mUser.userid);
		paramats.setParameter("dcuserid",
				StringUtil.subZeroAndDot(mUser.datecenterId));
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("isreader", 1);
		paramats.setParameter("MessageId", StringUtil.subZeroAndDot(id));
		new ApiCaller2(new SetInternalMessageReadListener(this)).entrace(
				Constant.getErpUrl(this), paramats, this, false);
	}

	private class SetInternalMessageReadListener extends DefaultHttpCallback {

		public SetInternalMessageReadListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			setResult(RESULT_OK);
		}

		@Override
		public void onResponseFailed(String json) {
		}
	}

	/**
	 * 获取收款详情
	 */
	private void getPaymentData() {
		// The loading dialog shown here is dismissed in both response callbacks.
		showLoadDialog("请稍候...");
		Paramats paramats = new Paramats("ScanGatheringAction.GetGathering",
				mUser.rentid);
		paramats.setParameter("RentId", mUser.rentid);
		// gathering_id comes from the received message's bill_id, so this call works only when
		// getreceivermessage is set.
		paramats.setParameter("gathering_id",
				getreceivermessage.bill_id);
		new ApiCaller2(new DefaultHttpCallback(this) {
			@Override
			public void onRequestPrepared() {

			}

			@Override
			public void onResponseSuccess(String json) {
				QpyunMessageDetailActivity.this.dismissLoadDialog();
				ReturnValue returnValue = GsonUtil
						.getPerson(json, ReturnValue.class);
				if (returnValue != null) {
					// A new bean is built on each success, so a reload after paying replaces the
					// earlier values.
					paymentBean = new PaymentBean();
					paymentBean.bill_id = getreceivermessage.bill_id;
					paymentBean.money = returnValue.getDataFieldValue("money");
					paymentBean.swift_number = returnValue
							.getDataFieldValue("swift_number");
					paymentBean.receipt_type_display_text = returnValue
							.getDataFieldValue("receipt_type_display_text");
					paymentBean.pay_detail_url = returnValue
							.getDataFieldValue("pay_detail_url");
					paymentBean.company_name = returnValue
							.getDataFieldValue("company_name");
					paymentBean.v_name = returnValue.getDataFieldValue("v_name");
					String payState = returnValue
							.getDataFieldValue("pay_state");
					// e.g. pay_state "1" parses to 1 and hides the payment box; "0" leaves it
					// visible.
					int intPayState = Integer.valueOf(payState);
					if (intPayState == 1) {
						ll_payment.setVisibility(View.GONE);
					}
					// An empty money value shows "0元"; e.g. money "12.5" shows "12.5元".
					tv_price.setText(StringUtil.isEmpty(paymentBean.money) ? "0元"
							: paymentBean.money + "元");
				}
			}

			@Override
			public void onResponseFailed(String json) {
				QpyunMessageDetailActivity.this.dismissLoadDialog();
				ReturnValue returnValue = GsonUtil
						.getPerson(json, ReturnValue.class);
				// A failure shows the server's Message only when one is present; otherwise nothing
				// is shown.
				if (returnValue != null
						&& !StringUtil.isEmpty(returnValue.Message)) {
					ToastUtil.showToast(returnValue.Message);
				}
			}

		}).entrace("https://dc.appserver.example/appservice.asmx/", paramats, this,
				false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedReload) {
			// Cleared before the reload, so the details are refetched once for each return from
			// the payment screen.
			isNeedReload = false;
			getPaymentData();
		}
	}
}
