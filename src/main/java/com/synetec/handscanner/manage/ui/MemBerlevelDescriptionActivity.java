package com.synetec.handscanner.manage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

/**
 * 会员等级说明
 */
public class MemBerlevelDescriptionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_content);
		((TextView) findViewById(R.id.tv_title)).setText("会员等级说明");
		((TextView) findViewById(R.id.tv_content)).setText(R.string.member_level_description);
		findViewById(R.id.rl_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		}
	}
}
