/*
 * Shows a product-detail page: a scroll view of product fields topped by an image pager with dot
 * indicators. onCreate must call init before initViewPager and getProductInfo, because the request
 * path and its callback use the overlay views and the scroll view found in init. getProductInfo
 * either shows the click view when offline or sends ProductsAction.GetProductInfo. On success
 * GetProductInfoListener swaps the first-load overlay for the scroll view; on failure it shows a
 * toast. Page changes flow through onPageSelected into setImageBackground, which recolours the
 * dots in tips.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synetec.handscanner.adapt.ImagePageAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class MarketCenterShopActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	TextView tv_title;
	RelativeLayout rl_back;
	RelativeLayout rl_upload;
	/**
	 * Indicator dots, one per pager page; setImageBackground relies on dot i matching page i.
	 */
	private List<ImageView> tips = new ArrayList<>();
	/**
	 * Image URLs given to ImagePageAdapt together with mImageViews; both lists start empty.
	 */
	private List<String> murls = new ArrayList<>();
	private ViewPager viewPager;
	private List<ImageView> mImageViews;
	ScrollView scrollView;
	LinearLayout group;
	RelativeLayout rlFirstLoad, rlLoad, rlClick;
	ImagePageAdapt imagePageAdapt;
	ImageView ivNoPicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_center_shop_details);
		init();
		initViewPager();
		getProductInfo();
	}

	private void init(){
		TextView tv_number = (TextView) findViewById(R.id.tv_number);
		TextView tv_models = (TextView) findViewById(R.id.tv_models);
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		TextView tv_origin = (TextView) findViewById(R.id.tv_origin);
		TextView warehouse = (TextView) findViewById(R.id.warehouse);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_specifications = (TextView) findViewById(R.id.tv_specifications);
		TextView tv_draw = (TextView) findViewById(R.id.tv_draw);
		TextView tv_supplier = (TextView) findViewById(R.id.tv_supplier);
		TextView tv_inventory = (TextView) findViewById(R.id.tv_inventory);
		ivNoPicture = (ImageView) findViewById(R.id.iv_no_picture);
		scrollView = (ScrollView)findViewById(R.id.sc);
		// Forwards every touch on the scroll view to mDetector. Returning true consumes the event,
		// so the scroll view's own touch handling is skipped for that event.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("商品详情");

		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);

		rl_upload = (RelativeLayout)findViewById(R.id.rl_upload);
		rl_upload.setVisibility(View.VISIBLE);
		rl_upload.setOnClickListener(this);

		rlFirstLoad = (RelativeLayout)findViewById(R.id.first_load);
		// rlLoad and rlClick are looked up inside the first-load overlay, so they belong to that
		// subtree.
		rlLoad = (RelativeLayout)rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
	}
	
	private void initViewPager(){
		group = (LinearLayout) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPage);
		mImageViews = new ArrayList<>();
		// The adapter receives this activity's own list objects at construction.
		imagePageAdapt = new ImagePageAdapt(this,mImageViews,murls);
		viewPager.setAdapter(imagePageAdapt);
		viewPager.setOnGenericMotionListener(new View.OnGenericMotionListener() {
			@Override
			public boolean onGenericMotion(View v, MotionEvent event) {
				// Returning false leaves generic motion events, such as mouse scrolling, to the
				// pager's default handling.
				return false;
			}
		});
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	private void getProductInfo(){
		// When offline, the spinner view is hidden and the click view is shown inside the overlay,
		// and no request is sent.
		if(!ConnectivityUtil.isOnline(this)){
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}
		// The request is scoped by rentid, chainid and userid; usertoken comes from the activity's
		// userToken field rather than from mUser.
		Paramats paramats = new Paramats("ProductsAction.GetProductInfo",mUser.rentid);
		paramats.setParameter("rentid",mUser.rentid);
		paramats.setParameter("chainid",mUser.chainid);
		paramats.setParameter("userid",mUser.userid);
		paramats.setParameter("usertoken",userToken);
		paramats.setParameter("pid","");
		new ApiCaller2(new GetProductInfoListener(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;

		}
	}
	
	
	 /**
	  * Builds one indicator dot, 10x10 px with 4 px margins on each side, so each dot takes 18 px
	  * of row width. It starts with the unselected pont_05 background.
	  */
	 private ImageView dynamyCreateTipImage(){
		 ImageView imageView = new ImageView(this);
		 LinearLayout.LayoutParams params = new LinearLayout.
		 LayoutParams(10,  
		         10);  
		 params.leftMargin = 4;  
		 params.rightMargin = 4;  
		 imageView.setLayoutParams(params);
		 imageView.setBackgroundResource(R.mipmap.pont_05);
		 return imageView;  
	  }


	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int position) {
		setImageBackground(position);
	}


	/**
	 * Highlights the dot at selectItems with pont_03 and resets every other dot to pont_05. For
	 * example, with three dots and position 1, dot 1 is highlighted and dots 0 and 2 are reset. An
	 * index outside the list highlights none.
	 */
	private void setImageBackground(int selectItems){ 
		for(int i=0; i<tips.size(); i++){  
			if(i == selectItems){
				tips.get(i).setBackgroundResource(R.mipmap.pont_03);  
			}else{
				tips.get(i).setBackgroundResource(R.mipmap.pont_05);  
			}  
		} 
	} 

    class GetProductInfoListener extends DefaultHttpCallback{

		public GetProductInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// The details are revealed only after a successful reply; on failure the overlay stays
			// up.
			rlFirstLoad.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
		}

		@Override
		public void onResponseFailed(String result){
			// Shows the server's Message when the reply parses, otherwise the server_error string.
			ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
			if (value != null) {
				ToastUtil.showToast(getApplicationContext(), value.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}
}
