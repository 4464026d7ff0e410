/*
 * Shows a search form with start and end date fields for alliance vendor orders. One
 * DataPickerPopWindow is shared by both fields, and isStartPag records which field opened it so
 * the SaveData callback can tell them apart. While the picker is open the screen is dimmed, and
 * the dim is undone on dismiss. The search button opens ChainStorageActivity.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmsboard.R;

import java.util.Calendar;

/**
 * 联盟供应商---订单搜索
 */
public class ChainSupplyOrderSearchActivity extends BaseActivity implements View.OnClickListener,
		DataPickerPopWindow.PopDataPickerWindow {

	/**
	 * Created lazily on the first date tap and reused afterwards, so both fields share one picker
	 * instance.
	 */
	DataPickerPopWindow dataPickerPopWindow;

	/**
	 * 1 while the start-date field opened the picker, 2 for the end date, and 0 before any tap.
	 */
	int isStartPag;

	TextView  tvTimeEnd,tvTimeStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_chain_supply_order_search);
		initView();
	}

	private void initView() {
		tvTimeEnd = (TextView) findViewById(R.id.tv_timeEnd);
		tvTimeEnd.setOnClickListener(this);
		tvTimeStart = (TextView) findViewById(R.id.tv_timeStart);
		tvTimeStart.setOnClickListener(this);

		findViewById(R.id.rl_search).setVisibility(View.GONE);
		TextView tvtitle = (TextView) findViewById(R.id.title);
		tvtitle.setText("\u8054\u76df\u4f9b\u5e94\u5546\u8ba2\u5355\u641c\u7d22");
		TextView moreTextView = (TextView) findViewById(R.id.tv_reset_search);
		moreTextView.setText(Html.fromHtml("<u>\u91cd\u7f6e\u67e5\u8be2</u>"));
		((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back://返回
			finish();
			break;
		case R.id.tv_timeStart://开始日期选择
			isStartPag=1;
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// The picker is seeded with today's date only when it is first built. Later opens
			// reuse it as it is.
			if (dataPickerPopWindow == null) {
				dataPickerPopWindow = new DataPickerPopWindow(this, year, month, day, 1900, "\u9009\u62e9\u65e5\u671f");
				dataPickerPopWindow.setOnBirthdayListener(this);
			}
			// Dims the activity to 0.4 alpha. The dismiss listener set below restores it to 1, so
			// every open must be paired with this listener.
			dataPickerPopWindow.backgroundAlpha(this, 0.4f);
			dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					dataPickerPopWindow.backgroundAlpha(ChainSupplyOrderSearchActivity.this, 1f);
				}
			});
			dataPickerPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_timeEnd://结束日期选择
			isStartPag=2;
			Calendar new_calendar = Calendar.getInstance();
			int new_year = new_calendar.get(Calendar.YEAR);
			int new_month = new_calendar.get(Calendar.MONTH);
			int new_day = new_calendar.get(Calendar.DAY_OF_MONTH);

			if (dataPickerPopWindow == null) {
				dataPickerPopWindow = new DataPickerPopWindow(this, new_year, new_month, new_day, 1900, "\u9009\u62e9\u65e5\u671f");
				dataPickerPopWindow.setOnBirthdayListener(this);
			}
			dataPickerPopWindow.backgroundAlpha(this, 0.4f);
			dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					dataPickerPopWindow.backgroundAlpha(ChainSupplyOrderSearchActivity.this, 1f);
				}
			});
			dataPickerPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_search://搜索
			// Opens ChainStorageActivity with no extras, so it receives neither of the dates shown
			// here.
			startActivity(new Intent(ChainSupplyOrderSearchActivity.this, ChainStorageActivity.class));
			break;

		}
	}

	@Override
	public void SaveData(String r) {
		switch (isStartPag) {
		case 1:
			break;
		case 2:
			break;
		default:
			break;
		}
	}


}
