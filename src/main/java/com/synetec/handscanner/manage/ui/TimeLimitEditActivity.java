package com.synetec.handscanner.manage.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.SecondKillAndGroupBuy;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

import java.util.Calendar;

/**
 * 限时打折编辑: shows the tapped promotion item (extra "secondkillandgroupbuy": picture, product
 * number and name) with its begin and end dates, which can be changed with a date picker.
 */
public class TimeLimitEditActivity extends BaseActivity implements View.OnClickListener {

	TextView tvBeginTime, tvEndTime;
	SecondKillAndGroupBuy item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_limit_edit);
		Intent intent = getIntent();
		if (intent != null) {
			item = (SecondKillAndGroupBuy) intent.getSerializableExtra("secondkillandgroupbuy");
		}
		initView();
	}

	private void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("限时打折编辑");
		ImageView ivProduct = (ImageView) findViewById(R.id.iv_product);
		TextView tvNo = (TextView) findViewById(R.id.tv_no);
		TextView tvName = (TextView) findViewById(R.id.tv_name);
		tvBeginTime = (TextView) findViewById(R.id.tv_begin_time);
		tvBeginTime.setOnClickListener(this);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvEndTime.setOnClickListener(this);
		if (item != null) {
			tvNo.setText(item.prodid);
			tvName.setText(item.prodname);
			tvBeginTime.setText(item.begindate);
			tvEndTime.setText(item.enddate);
			if (!StringUtil.isEmpty(item.imageurl)) {
				new ImageLoader(this).DisplayImage(item.imageurl, ivProduct, false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.tv_begin_time:
				showDateDialog(tvBeginTime);
				break;
			case R.id.tv_end_time:
				showDateDialog(tvEndTime);
				break;
		}
	}

	/**
	 * Lets the user pick a date for the given field, e.g. March 5 2024 is written "2024-3-5".
	 */
	private void showDateDialog(final TextView target) {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
		final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.dataPicker);
		Calendar calendar = Calendar.getInstance();
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		new AlertDialog.Builder(this).setTitle("设置日期").setView(dialogView).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker months start at 0.
						target.setText(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
					}
				}).show();
	}
}
