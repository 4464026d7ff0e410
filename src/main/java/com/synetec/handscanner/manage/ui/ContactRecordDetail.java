/*
 * Shows one call record, passed in as the telephoneRecords extra, and fetches its details from the
 * server. It offers playback, download, saving the caller as a contact, and adding or removing a
 * favourite. initView reads the record to choose between the recording controls (byetype 3 or 4)
 * and a red remark. GetTelephoneRecordInfoListener fills the text fields, keeps the detail in
 * getTelephoneRecordInfo for the save-contact action, and sets isFavorite. addOrCancle reads
 * isFavorite to pick add or remove, and AddOrCancleListener flips it on success. Download results
 * come back through mHandler as toasts.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.GetTelephoneRecordInfo;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.TelephoneRecords;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyMediaController;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.VideoView;
import com.synetec.wmsboard.R;

import java.util.List;

/**
 * 通话录音详情
 */
public class ContactRecordDetail extends BaseActivity implements View.OnClickListener {

	TextView tvName,tvCallFrom,tvTime, tvLength, tvCallTo, tvColoectOrCancle;
	GetTelephoneRecordInfo getTelephoneRecordInfo;
	LinearLayout lyPlay, lyRemark;
	String urlPath;
	/**
	 * 0 means not a favourite. It stays 0 until the detail response sets it from IsFavorite, so a
	 * tap before then sends an add.
	 */
	int isFavorite;
	TelephoneRecords telephoneRecords;
	VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity2(this);
		setContentView(R.layout.activity_contact_record_detail);
		// initData must come first because initView dereferences telephoneRecords, which makes the
		// extra a precondition.
		initData();
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			telephoneRecords = (TelephoneRecords) intent.getSerializableExtra("telephoneRecords");
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		RelativeLayout rlVoice = findViewById(R.id.rl_voice);
		TextView tv = findViewById(R.id.tv_voice_download);
		tv.setOnClickListener(this);
		lyRemark = findViewById(R.id.ly_remark);
		TextView tvRemark = findViewById(R.id.tv_remark);
		tvColoectOrCancle = findViewById(R.id.tv_coloect_or_cancle);
		tvColoectOrCancle.setOnClickListener(this);
		if (telephoneRecords.byetype == 3 || telephoneRecords.byetype == 4) {// 有录音文件，
			lyRemark.setVisibility(View.GONE);
		} else {
			lyRemark.setVisibility(View.VISIBLE);
			tvRemark.setTextColor(getResources().getColor(R.color.red_color));
			tvRemark.setText(telephoneRecords.byeremark);
			rlVoice.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			tvColoectOrCancle.setVisibility(View.GONE);
		}
		findViewById(R.id.tv_save_tel).setOnClickListener(this);
		mVideoView = (VideoView) findViewById(R.id.view_video);
		findViewById(R.id.rl_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("往来记录-语音");
		lyPlay = (LinearLayout)findViewById(R.id.ly_play);
		lyPlay.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvCallFrom = (TextView) findViewById(R.id.tv_call_from);
		tvLength = (TextView) findViewById(R.id.tv_length);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvCallTo = (TextView) findViewById(R.id.tv_call_to);
		// The request is sent only after every view its success callback writes to has been found
		// above.
		getTelephoneRecordInfo();
		urlPath = telephoneRecords.voicedownurl;
		// Playback is prepared only for a non-empty URL. The download case checks the same value
		// and returns at once when it is empty.
		if (!StringUtil.isEmpty(urlPath)) {
			mVideoView.setVideoPath(urlPath);
			MyMediaController mc = new MyMediaController(this);
			mVideoView.setMediaController(mc);
			mVideoView.requestFocus();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pausing and then dropping the reference stops playback once the screen is destroyed.
		if (mVideoView != null) {
			mVideoView.pause();
			mVideoView = null;
		}
	}

	/**
	 * 获取通话记录详情
	 */
	private void getTelephoneRecordInfo() {
		Paramats params = new Paramats("TelephoneAction.GetTelephoneRecordInfo", mUser.rentid);
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		// The raw record id is sent here, while addOrCancle passes the id through subZeroAndDot.
		params.setParameter("id", telephoneRecords.id);
		new ApiCaller2(new GetTelephoneRecordInfoListener(this)).entrace("https://service.example/appservice.asmx/", params,
				this, false);// 通话记录详情
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_voice_download:
				if (StringUtil.isEmpty(urlPath)) {
					break;
				}
				String fileName;
				if (urlPath.contains("/")) {
					// The name keeps the leading slash, so "a/b/c.wav" gives "/c.wav". A URL
					// without any slash gets a timestamp name ending in .wav.
					fileName = urlPath.substring(urlPath.lastIndexOf("/"));
				} else {
					fileName = System.currentTimeMillis() + ".wav";
				}
				CommonUtil.downLoadFile(urlPath, mHandler, fileName);
				break;
			case R.id.ly_play:
				// Starting playback also hides the play overlay, and nothing in this class shows
				// it again.
				mVideoView.start();
				mVideoView.toggleMediaControlsVisiblity();
				lyPlay.setVisibility(View.GONE);
				break;
			case R.id.rl_back:
				finish();
				break;
			case R.id.tv_save_tel:
				// Both branches need the detail response. Before it arrives,
				// getTelephoneRecordInfo is null and the tap does nothing. A number already in the
				// contacts only produces a toast.
				if (getTelephoneRecordInfo != null && CommonUtil.contactNameByNumber(this, getTelephoneRecordInfo.callfrom)) {
					ToastUtil.showToast(getApplicationContext(), "用户已在通讯录中了");
				} else {
					if (getTelephoneRecordInfo != null) {
						CommonUtil.addContact(this, getTelephoneRecordInfo.fromcompanyname,
								getTelephoneRecordInfo.callfrom, "");
						ToastUtil.showToast(getApplicationContext(), "用户已添加到通讯录中");
					}
				}
				break;
			case R.id.tv_coloect_or_cancle:
				// Both branches of AddOrCancleListener dismiss this dialog.
				loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
				if (loadDialog != null && !isFinishing()) {
					loadDialog.show();
				}
				addOrCancle();
				break;
		}
	}

	/**
	 * 收藏和取消收藏
	 */
	private void addOrCancle() {
		Paramats params;
		// An isFavorite of 0 sends an add; any other value sends a remove.
		if (isFavorite == 0) {
			params = new Paramats("TelephoneAction.AddFavoriteTelephoneRecord", mUser.rentid);
		} else {
			params = new Paramats("TelephoneAction.RemoveFavoriteTelephoneRecord", mUser.rentid);
		}
		params.setParameter("rentid", mUser.rentid);
		params.setParameter("chainid", mUser.chainid);
		params.setParameter("userid", mUser.userid);
		params.setParameter("usertoken", mUser.userToken);
		params.setParameter("telephoneRecordId", StringUtil.subZeroAndDot(telephoneRecords.id));
		new ApiCaller2(new AddOrCancleListener(this)).entrace("https://service.example/appservice.asmx/", params,
				this, false);// 收藏和取消收藏
	}

	/**
	 * 收藏和取消收藏
	 */
	private class AddOrCancleListener extends DefaultHttpCallback {

		public AddOrCancleListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			// RESULT_OK tells the caller that the favourite state changed, in either direction.
			setResult(RESULT_OK);
			if (isFavorite == 0) {// 实际上是需要取消
				isFavorite = 1;
				tvColoectOrCancle.setText("取消收藏");
			} else {
				isFavorite = 0;
				tvColoectOrCancle.setText("收藏语音");
			}
		}

		@Override
		public void onResponseFailed(String errorMsg) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
		}
	}

	/**
	 * 获取通话记录详情
	 */
	private class GetTelephoneRecordInfoListener extends DefaultHttpCallback {

		public GetTelephoneRecordInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
			List<GetTelephoneRecordInfo> list = rv.getPersons("table", GetTelephoneRecordInfo.class);
			// IsFavorite arrives as text. It is parsed as a double and truncated to int before the
			// button label is chosen.
			isFavorite = (int) StringUtil.parseDouble(rv.getDataFieldValue("IsFavorite"));
			if (isFavorite == 0) {
				tvColoectOrCancle.setText("收藏语音");
			} else {
				tvColoectOrCancle.setText("取消收藏");
			}
			if (list != null && list.size() > 0) {
				getTelephoneRecordInfo = list.get(0);
				tvName.setText(getTelephoneRecordInfo.fromcompanyname);
				tvCallFrom.setText("(" + getTelephoneRecordInfo.callfrom + ")");
				// The length comes from the passed-in record, not the detail, and is rounded up to
				// whole steps of 60. So 0 gives 0, 120 gives 2, 90 gives 90/60+1=2, and 30 gives
				// 1. The division and addition happen before the string concatenation because + is
				// evaluated left to right.
				if (telephoneRecords.callTime == 0) {
					tvLength.setText("0分钟");
				} else if (telephoneRecords.callTime >= 60 && telephoneRecords.callTime % 60 == 0) {
					tvLength.setText(telephoneRecords.callTime / 60 + "分钟");
				} else {
					tvLength.setText(telephoneRecords.callTime / 60 + 1 + "分钟");
				}
				if (!StringUtil.isEmpty(getTelephoneRecordInfo.callstarttime)) {
					tvTime.setText(StringUtil.format(StringUtil.parseDate2(getTelephoneRecordInfo.callstarttime)));
				}
				tvCallTo.setText(getTelephoneRecordInfo.callto);
			}
		}

		/**
		 * Failures are ignored, so the fields and the favourite label keep whatever they held.
		 */
		@Override
		public void onResponseFailed(String errorMsg) {
		}
	}

	/**
	 * toast返回的结果
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					ToastUtil.showToast(getApplicationContext(), msg.obj + "");
					break;
				case 1:
					ToastUtil.showToast(getApplicationContext(), "保存成功");
					break;
			}
		}
	};

}
