/*
 * Screen for adding a named date range: the user types a name and picks a start and an end date
 * from one shared date-picker popup. onClick opens the popup and records in isStartPag which field
 * is being set. The popup calls back SaveData, which fills that field and broadcasts both current
 * values locally. The confirm button runs addCloseTime, which checks all three fields and posts
 * them to ElectricFenceAction.AddCloseTime. Its listener closes the screen on success or toasts
 * the server message on failure.
 */
package com.synetec.handscannerupdate.safe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmsboard.R;

import java.util.Calendar;

public class AddPaichuRiqiActivity extends BaseActivity implements View.OnClickListener,
		DataPickerPopWindow.PopDataPickerWindow {

	private EditText et_paichu_riqi_name;
	private TextView tv_style_time_chuanJiantimeStart,tv_style_time_chuanJiantimeEnd;

	/**
	 * Created on the first date click and reused for both fields, so its initial date is today's
	 * date as of that first click.
	 */
	DataPickerPopWindow dataPickerPopWindow;
	/**
	 * Chooses which field SaveData writes: 1 means start and any other value (2 here) means end;
	 * it is set on each click before the popup opens.
	 */
	int isStartPag;//1 起始时间，2 结束时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_add_paichu_riqi);
		findViewById(R.id.rl_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("新增日期");
		TextView tv_add = (TextView) findViewById(R.id.title_sure);
		tv_add.setOnClickListener(this);
		tv_add.setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_search)).setVisibility(View.INVISIBLE);
		tv_style_time_chuanJiantimeStart = (TextView) findViewById(R.id.tv_style_time_chuanJiantimeStart);
		tv_style_time_chuanJiantimeEnd = (TextView) findViewById(R.id.tv_style_time_chuanJiantimeEnd);
		tv_style_time_chuanJiantimeStart.setOnClickListener(this);
		tv_style_time_chuanJiantimeEnd.setOnClickListener(this);
		et_paichu_riqi_name = (EditText) findViewById(R.id.et_paichu_riqi_name);
	}
	/**
	 * Validates in the order name, start, end; the first empty one toasts and returns before any
	 * request is sent. Only an exact empty string counts as empty, so a name made of spaces
	 * passes.
	 */
	private void addCloseTime(){
		Paramats paramats = new Paramats("ElectricFenceAction.AddCloseTime", mUser.rentid);
		if (et_paichu_riqi_name.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完名称信息");
			return;
		  }
		if (tv_style_time_chuanJiantimeStart.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完日期起始时间信息");
			return;
		}
		if (tv_style_time_chuanJiantimeEnd.getText().toString().equals("")) {
			ToastUtil.showToast("请补充完日期结束时间信息");
			return;
		}
		paramats.setParameter("name", et_paichu_riqi_name.getText().toString());
		paramats.setParameter("begin_date", tv_style_time_chuanJiantimeStart.getText().toString());
		paramats.setParameter("end_date", tv_style_time_chuanJiantimeEnd.getText().toString());
		// Posts to the app service with this screen as context; the reply is handled by
		// AddCloseTimeListener.
		new ApiCaller2(new AddCloseTimeListener(this)).entrace("https://api.example/appservice.asmx/",paramats, AddPaichuRiqiActivity.this, false);
	}
	private class AddCloseTimeListener extends DefaultHttpCallback {

		public AddCloseTimeListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String data) {
			// Any reply reported as success shows the saved toast, hands an empty intent back to
			// the caller and closes the screen.
			LogFactory.createLog().i(data);
			ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
			ToastUtil.showToast("保存成功");
			Intent intent=new Intent();
			// RESULT_CANCELED is returned to the caller, so the caller
			// must not rely on RESULT_OK here.
			setResult(Activity.RESULT_CANCELED,intent);
			AddPaichuRiqiActivity.this.finish();
		}

		@Override
		public void onResponseFailed(String data) {
			// Falls back to the generic server_error string when the reply body can't be parsed
			// into a ReturnValue.
			ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(AddPaichuRiqiActivity.this, returnValue.Message);
			} else {
				ToastUtil.showToast(AddPaichuRiqiActivity.this, getString(R.string.server_error));
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_style_time_chuanJiantimeStart:
				isStartPag = 1;
				// The picker is seeded with today's year, zero-based month and day, but only when
				// it is first built.
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int days = c.get(Calendar.DAY_OF_MONTH);
				if (dataPickerPopWindow == null) {
					dataPickerPopWindow = new DataPickerPopWindow(AddPaichuRiqiActivity.this,
							year, month, days, 1900, "选择日期");
					dataPickerPopWindow.setOnBirthdayListener(AddPaichuRiqiActivity.this);
				}
				// Dims the window behind the popup to 40%; the dismiss listener restores full
				// opacity and is set again on every show, replacing the previous one.
				dataPickerPopWindow.backgroundAlpha(AddPaichuRiqiActivity.this,0.4f);
				dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						dataPickerPopWindow.backgroundAlpha(AddPaichuRiqiActivity.this, 1f);
					}
				});
				dataPickerPopWindow.showAtLocation(tv_style_time_chuanJiantimeStart,
						Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_style_time_chuanJiantimeEnd:
				// Uses the same popup as the start field; only isStartPag differs, so SaveData
				// writes the end field.
				isStartPag = 2;
				Calendar c1 = Calendar.getInstance();
				int year1 = c1.get(Calendar.YEAR);
				int month1 = c1.get(Calendar.MONTH);
				int days1 = c1.get(Calendar.DAY_OF_MONTH);
				if (dataPickerPopWindow == null) {
					dataPickerPopWindow = new DataPickerPopWindow(AddPaichuRiqiActivity.this,
							year1, month1, days1, 1900, "选择日期");
					dataPickerPopWindow.setOnBirthdayListener(AddPaichuRiqiActivity.this);
				}
				dataPickerPopWindow.backgroundAlpha(AddPaichuRiqiActivity.this,0.4f);
				dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						dataPickerPopWindow.backgroundAlpha(AddPaichuRiqiActivity.this, 1f);
					}
				});
				dataPickerPopWindow.showAtLocation(tv_style_time_chuanJiantimeStart,
						Gravity.BOTTOM, 0, 0);
				break;
			case R.id.rl_back:
				finish();
				break;
			case R.id.title_sure:
				addCloseTime();
				break;
			default:
				break;
		}
	}

	/**
	 * Called by the popup with the chosen date text. Writes it to the field picked by isStartPag,
	 * then sends a local broadcast with both fields' current text and pag "1";
	 * LocalBroadcastManager delivers it only to receivers in this app process.
	 */
	@Override
	public void SaveData(String time) {
		if (isStartPag == 1) {
			tv_style_time_chuanJiantimeStart.setText(time);
		}else {
			tv_style_time_chuanJiantimeEnd.setText(time);
		}
		Intent intent = new Intent("jason.broadcast.Time");

		intent.putExtra("timeStart", tv_style_time_chuanJiantimeStart.getText().toString());
		intent.putExtra("timeEnd", tv_style_time_chuanJiantimeEnd.getText().toString());
		intent.putExtra("pag","1");
		LocalBroadcastManager.getInstance(AddPaichuRiqiActivity.this).sendBroadcast(intent);
	}
}
