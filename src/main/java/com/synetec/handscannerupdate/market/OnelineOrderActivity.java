/*
 * Shows a screen whose content depends on the integer "type" from the launching intent: the
 * shop-management fragment with the header hidden, the message list, or the order list. The title
 * text and the back button are set to match, and tapping the back button closes the activity.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.manage.fragment.MessageListFragment;
import com.synetec.handscanner.manage.fragment.PayShopManageFragment;
import com.synetec.handscanner.manage.ui.PayOrderManageFragment2;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

/**
 * 意向单
 * */
public class OnelineOrderActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle;
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_order);
		// This must run before initView, because initView branches on the type it reads.
		initDta();
		initView();
	}

	private void initDta() {
		// A missing extra gives 0, which falls through to the order list titled 网上订单.
		type = getIntent().getIntExtra("type", 0);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		if (type == 1) {
			PayShopManageFragment fragment = new PayShopManageFragment();
			Bundle data = new Bundle();
			data.putInt("type", 1);
			fragment.setArguments(data);
			// For type 1 the header is hidden and no back listener is wired.
			findViewById(R.id.ly_head).setVisibility(View.GONE);
			// commitAllowingStateLoss avoids an exception when the activity's state has already
			// been saved.
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
		} else if (type == 4) {
			tvTitle.setText("消息");
			findViewById(R.id.rl_back).setOnClickListener(this);
			MessageListFragment fragment = new MessageListFragment();
			Bundle data = new Bundle();
			data.putInt("newversion", 1);
			fragment.setArguments(data);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
		} else {
			if (type == 3) {
				tvTitle.setText("订单");
			} else {
				tvTitle.setText("网上订单");
			}
			PayOrderManageFragment2 fragment = new PayOrderManageFragment2();
			Bundle data = new Bundle();
			data.putInt("newversion", 1);
			fragment.setArguments(data);
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
			findViewById(R.id.rl_back).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
	}

	public void setTitle(String CoordinateMap) {
		// tvTitle is only set in initView, so a call before then changes nothing.
		if (tvTitle != null)
			tvTitle.setText(CoordinateMap);
	}
}
