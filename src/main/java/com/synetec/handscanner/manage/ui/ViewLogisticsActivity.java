package com.synetec.handscanner.manage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmsboard.R;

/**
 * 查看物流: hosts ViewLogisticsFragment, which reads the order's "id" (and "ss": 1 for a
 * shipment, else a receipt) from this screen's Intent and loads the logistics at once.
 */
public class ViewLogisticsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_logistics);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("查看物流");
		findViewById(R.id.rl_back).setOnClickListener(this);
		// Only on first creation. After recreation the fragment manager restores the fragment it
		// already holds, and adding another here would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.logistics_fragment, new ViewLogisticsFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
		}
	}
}
