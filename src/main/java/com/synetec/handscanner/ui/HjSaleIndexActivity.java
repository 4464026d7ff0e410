package com.synetec.handscanner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.wmsboard.R;

/**
 * 销售：销售车、销售退货
 */
public class HjSaleIndexActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered with AppContext, whose clearActivity is called when
		// MainActivity exits the app.
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.activity_hj_sale_index);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("销售");
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		LinearLayout lySalesCart = (LinearLayout) findViewById(R.id.ly_sales_cart);
		lySalesCart.setOnClickListener(this);
		LinearLayout lySalesReturn = (LinearLayout) findViewById(R.id.ly_sales_return);
		lySalesReturn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.ly_sales_cart:
			// Both entries open on top of this screen, so back returns here.
			startActivity(new Intent(this, HjSalesCartActivity.class));
			break;
		case R.id.ly_sales_return:
			startActivity(new Intent(this, HjSalesReturnActivity.class));
			break;
		default:
			break;
		}
	}
}
