/*
 * Shows a business telephone summary: on creation it requests cloud purchase info from the web
 * service, fills four text views from the response's data fields, and animates a round progress
 * bar from two whole numbers parsed out of that response. The request carries the current user's
 * rentid, chainid, userid, token and company id and hands a GetCloudPurchaseInfoListener to
 * ApiCaller2. That callback hides the first-load overlay and then either fills the views or toasts
 * the failure message. planzhi and shijianzhi are shared between the callback and setProgress, so
 * setProgress must run only after they are parsed. Tapping the retry area, or resuming with the
 * businessrefresh flag set, sends the same request again.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.RoundProgressBar2;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;

public class BusinessTelephoneActivity extends BaseActivity implements
		View.OnClickListener {
	RelativeLayout rlFirstLoad, rlLoad, rlClick;
	RoundProgressBar2 mRoundProgressBar;
	TextView tvRecord, tvOrdercount, tvComtime, tvRemtime;
	/**
	 * planzhi holds the record value and shijianzhi the ordercount value, both as whole numbers;
	 * the success callback sets them and setProgress reads them, and both start at 0.
	 */
	float shijianzhi = 0f, planzhi = 0f;
	/**
	 * loadProgress is the step size, one fifth of shijianzhi; progress is the running value that
	 * the animation thread advances.
	 */
	float loadProgress;
	float progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_telephone);
		initView();

		getCloudPurchaseInfo();
	}

	private void initView() {
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		// rl_load and rl_click are looked up inside the first_load overlay, which is hidden as
		// soon as any response, success or failure, arrives.
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		mRoundProgressBar = (RoundProgressBar2) findViewById(R.id.round);
		((TextView) findViewById(R.id.tv_title)).setText("商务电话");
		findViewById(R.id.rl_back).setOnClickListener(this);

		findViewById(R.id.ly_recharge_record).setOnClickListener(this);
		findViewById(R.id.ly_current_record).setOnClickListener(this);
		findViewById(R.id.ly_flowdirect).setOnClickListener(this);

		tvRecord = (TextView) findViewById(R.id.tv_record);
		tvOrdercount = (TextView) findViewById(R.id.tv_ordercount);
		tvComtime = (TextView) findViewById(R.id.tv_comtime);
		tvRemtime = (TextView) findViewById(R.id.tv_remtime);

	}

	/**
	 * Sizes the ring and animates it up to shijianzhi in steps of a fifth. The maximum is the
	 * larger of the two values and setMubiao gets planzhi, except when planzhi is 0: then both go
	 * to shijianzhi, and if that is not above 0 nothing is drawn. Example: planzhi 10 and
	 * shijianzhi 5 give max 10, step 1, and the thread sets 2, 3, 4 and then 5, one step every 100
	 * ms.
	 */
	private void setProgress() {
		progress = 0f;
		if (shijianzhi > planzhi) {
			mRoundProgressBar.setMax(shijianzhi);
			mRoundProgressBar.setMubiao(planzhi);
		} else {
			mRoundProgressBar.setMax(planzhi);
			mRoundProgressBar.setMubiao(planzhi);
		}
		if (planzhi == 0f) {
			if (!(shijianzhi > 0f)) {
				return;
			}
			mRoundProgressBar.setMax(shijianzhi);
			mRoundProgressBar.setMubiao(shijianzhi);
		}

		// With shijianzhi 0 the step is 0, so the thread's first pass reaches the clamp below and
		// stops instead of looping.
		loadProgress = shijianzhi / 5;
		progress += loadProgress;
		mRoundProgressBar.setLoadProgress(loadProgress);
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (progress <= shijianzhi) {
					progress += loadProgress;
					// Clamps the last step so the bar ends exactly at shijianzhi even when the
					// steps overshoot it.
					if (progress >= shijianzhi) {
						mRoundProgressBar.setProgress(shijianzhi);
						return;
					}

					mRoundProgressBar.setProgress(progress);

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Sends the GetCloudPurchaseInfo action with the user's ids and token; the result comes back
	 * through GetCloudPurchaseInfoListener, and each call overwrites the views and values.
	 */
	protected void getCloudPurchaseInfo() {
		Paramats ptMap = new Paramats(
				"CloudPurchaseAction.GetCloudPurchaseInfo", mUser.rentid);
		ptMap.setParameter("rentid", mUser.rentid);
		ptMap.setParameter("chainid", mUser.chainid);
		ptMap.setParameter("userid", mUser.userid);
		ptMap.setParameter("usertoken", mUser.userToken);
		ptMap.setParameter("CompanyId", mUser.xpartscompanyid);

		ApiCaller2 ac = new ApiCaller2(new GetCloudPurchaseInfoListener(this));
		ac.entrace("https://dc.example/appservice.asmx/", ptMap, this, false);
	}

	private class GetCloudPurchaseInfoListener extends DefaultHttpCallback {

		public GetCloudPurchaseInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			// Dismisses the loading dialog that onResume may have shown; the isFinishing check
			// skips this while the activity is closing.
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);

			ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
			String record = rv.getDataFieldValue("record");
			String ordercount = rv.getDataFieldValue("ordercount");
			String alltime = rv.getDataFieldValue("alltime");
			String remtime = rv.getDataFieldValue("remtime");
			tvRecord.setText(record);
			tvOrdercount.setText(ordercount);
			tvComtime.setText(remtime + "分钟");
			tvRemtime.setText(alltime + "分钟");
			// Rounds to two decimals and then truncates to int, so "12.345" becomes 12.35 and then
			// 12; an empty field leaves the earlier value, and a non-numeric one makes the
			// BigDecimal constructor throw.
			if (!StringUtil.isEmpty(record)) {
				BigDecimal bd = new BigDecimal(record);
				BigDecimal bdnew = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				planzhi = bdnew.intValue();
			}

			if (!StringUtil.isEmpty(ordercount)) {
				BigDecimal bd = new BigDecimal(ordercount);
				BigDecimal bdnew = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				shijianzhi = bdnew.intValue();
			}

			// Called last because it reads both values parsed just above.
			setProgress();
		}

		@Override
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
			// Falls back to the generic server-error string when GsonUtil yields no ReturnValue
			// for the failure body.
			if (rv != null) {
				ToastUtil.showToast(BusinessTelephoneActivity.this, rv.Message);
			} else {
				ToastUtil.showToast(BusinessTelephoneActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_flowdirect:
			startActivity(new Intent(this, FlowDirectActivity.class));
			break;
		case R.id.ly_recharge_record:
			startActivity(new Intent(this, RechargeRecordActivity.class));
			break;
		case R.id.ly_current_record:
			startActivity(new Intent(this, CurrentRecordActivity.class));
			break;
		// Retry tap: swaps the tap area for the loading indicator and sends the request again; the
		// callback then hides the whole overlay.
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			getCloudPurchaseInfo();
			break;
		case R.id.rl_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty businessrefresh entry in AppContext asks for a reload; it is cleared after
		// the request goes out, so later resumes don't reload again.
		if (!StringUtil.isEmpty(AppContext.getInstance().get("businessrefresh"))) {
			loadDialog = DialogUtil
					.createLoadingDialog(this, getString(R.string.wait));
			if (loadDialog != null && !isFinishing()) {
				loadDialog.show();
			}
			getCloudPurchaseInfo();
			AppContext.getInstance().put("businessrefresh", null);
		}
	}

}
