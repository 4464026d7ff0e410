/*
 * Displays a read-only detail screen for one ProduceInfo passed in the launching Intent under the
 * key "produceInfo". onCreate sets the layout, then initDate reads the extra, then init binds it
 * to the views. init depends on this order because it reads produceInfo. The back area closes the
 * screen.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.model.ProduceInfo;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmsboard.R;

public class SelectProduceDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Null when the Intent lacks the extra. In that case init leaves every image and text view as
	 * the layout defines it.
	 */
	ProduceInfo produceInfo;
	
	ImageView ivNoPicture;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_produce_detail);
		initDate();
		init();
	}

	/**
	 * A cast failure would surface here if the extra under "produceInfo" is not a ProduceInfo.
	 */
	private void initDate() {
		Intent intent=getIntent();
		if(intent!=null){
			produceInfo=(ProduceInfo) intent.getSerializableExtra("produceInfo");
		}
	}

	private void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("详细信息");
		findViewById(R.id.rl_back).setOnClickListener(this);
		TextView	tvDrawno,tvQpyCode,tvName,tvSpec,tvBrand,tvAddress,tvCategory,tvApplicableModels,tvPrice,tvMarketValue;
		ivNoPicture = (ImageView) findViewById(R.id.iv_no_picture);
		tvDrawno = (TextView) findViewById(R.id.tv_drawno);
		tvQpyCode = (TextView) findViewById(R.id.tv_qpy_code);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvSpec = (TextView) findViewById(R.id.tv_spec);
		tvBrand = (TextView) findViewById(R.id.tv_brand);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvCategory = (TextView) findViewById(R.id.tv_category);
		tvApplicableModels = (TextView) findViewById(R.id.tv_applicable_models);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvMarketValue = (TextView) findViewById(R.id.tv_market_value);
		if(produceInfo!=null){
			// When defaultimage is non-empty it is handed to ImageLoader for ivNoPicture; an empty
			// value shows the bundled nopicture placeholder instead.
			if (!StringUtil.isEmpty(produceInfo.defaultimage)) {
				new ImageLoader(this).DisplayImage(produceInfo.defaultimage, ivNoPicture,false);
			} else {
				ivNoPicture.setImageResource(R.mipmap.nopicture);
			}
			tvDrawno.setText(produceInfo.drawingno);
			tvQpyCode.setText(produceInfo.code);
			tvName.setText(produceInfo.name);
			tvSpec.setText(produceInfo.spec);
			tvBrand.setText(produceInfo.brandname);
			tvAddress.setText(produceInfo.addressname);
			tvCategory.setText(produceInfo.categoryname);
			tvApplicableModels.setText(produceInfo.defaultcarname);
			tvPrice.setText(produceInfo.retailprice);
			tvMarketValue.setText(produceInfo.retailprice);
		}
	}

	@Override
	public void onClick(View v) {
		// Only rl_back registers this listener, so any other id falls through with no action.
		switch(v.getId()){
		case R.id.rl_back:
			finish();
			break;
		}
	}
}
