/*
 * Shows one product's detail screen. The product id and stock count arrive as intent extras, and
 * initView ends by requesting the product from the ERP URL. The reply's first "table" row goes to
 * setdate, which fills the header, the parameter fields and two adapter-backed lists: model names
 * and extra image URLs, both split from comma-separated strings. Two tab labels switch between the
 * parameter panel and the model list. Both lists are created in initView and shared with their
 * adapters, so setdate depends on initView having run first.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.adapt.ShopProductPreviewAdaptModelAdapt;
import com.synetec.handscanner.manage.adapt.ShopProductPreviewMoreImageAdapt;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ProduceInfo;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class ProducePreviewActivity extends BaseActivity implements View.OnClickListener {
	TextView tvTitle;
	ImageView ivProduce;
	TextView tvName;
	TextView tvPrice;
	TextView tvOrderCount;
	TextView tvInventory;
	/**
	 * Backing list of the extra-image adapter; setdate adds to this same instance and then
	 * notifies the adapter, so it must never be replaced by a new list.
	 */
	List<String> moreImageView;
	ShopProductPreviewMoreImageAdapt shopProductPreviewMoreImageAdapt;
	String idStr;
	/**
	 * Stock count from the caller; it is shown unchanged in the inventory label and is never taken
	 * from the server reply.
	 */
	String stocknumStr;
	ImageLoader mImageLoader;
	TextView tvInfo;
	View viewParameterInfor;
	LinearLayout lyCanshuInfo;
	TextView tvBianhao;
	TextView tvDrawno;
	TextView tvSpec;
	TextView tvBrand;
	TextView tvClassfic;
	TextView tvProduceAddress;
	TextView tvCategory;
	TextView tvUnit;
	TextView tvApplicableModels;
	View viewApplicableModels;
	ScrollViewWithListView lvAdaptiveModels;
	/**
	 * Model names split from defaultcarname, shared with the model adapter; onClick checks its
	 * size to choose whether the no-car notice shows.
	 */
	List<String> list;
	ShopProductPreviewAdaptModelAdapt mShopProductPreviewAdaptModelAdapt;
	TextView tvNoCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_product_preview);
		// initData must come before initView, because initView ends with the request that sends
		// idStr as pid.
		initData();
		initView();
	}

	private void initData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			idStr = mIntent.getStringExtra("id");
			stocknumStr = mIntent.getStringExtra("stocknum");
		}
	}

	private void initView() {
		mImageLoader = new ImageLoader(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvNoCar = (TextView) findViewById(R.id.tv_no_car);
		findViewById(R.id.rl_back).setOnClickListener(this);
		ivProduce = (ImageView) findViewById(R.id.iv_produce);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvOrderCount = (TextView) findViewById(R.id.tv_order_count);
		tvInventory = (TextView) findViewById(R.id.tv_inventory);
		ListView lvMoreImage = (ListView) findViewById(R.id.lv_more_picture);
		// The adapter keeps this reference, so entries added later in setdate appear once
		// notifyDataSetChanged is called.
		moreImageView = new ArrayList<String>();
		shopProductPreviewMoreImageAdapt = new ShopProductPreviewMoreImageAdapt(this, moreImageView);
		lvMoreImage.setAdapter(shopProductPreviewMoreImageAdapt);

		tvInfo = (TextView) findViewById(R.id.tv_parameter_infor);
		tvInfo.setOnClickListener(this);
		viewParameterInfor = findViewById(R.id.view_parameter_infor);
		lyCanshuInfo = (LinearLayout) findViewById(R.id.ly_canshu_info);
		tvBianhao = (TextView) findViewById(R.id.tv_bianhao);
		tvDrawno = (TextView) findViewById(R.id.tv_drawno);
		tvSpec = (TextView) findViewById(R.id.tv_spec);
		tvBrand = (TextView) findViewById(R.id.tv_brand);
		tvClassfic = (TextView) findViewById(R.id.tv_classfic);
		tvProduceAddress = (TextView) findViewById(R.id.tv_produce_address);
		tvCategory = (TextView) findViewById(R.id.tv_category);
		tvUnit = (TextView) findViewById(R.id.tv_unit);

		tvApplicableModels = (TextView) findViewById(R.id.tv_applicable_models);
		tvApplicableModels.setOnClickListener(this);
		viewApplicableModels = findViewById(R.id.view_applicable_models);
		lvAdaptiveModels = (ScrollViewWithListView) findViewById(R.id.lv_adaptive_models);
		list = new ArrayList<String>();
		mShopProductPreviewAdaptModelAdapt = new ShopProductPreviewAdaptModelAdapt(this, list);
		lvAdaptiveModels.setAdapter(mShopProductPreviewAdaptModelAdapt);

		// Called last so every view that setdate writes to is already looked up when the reply
		// arrives.
		getProductInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// Parameter tab: highlights its own label and underline, greys the model tab, shows the
		// parameter panel and hides the model list and the no-car notice.
		case R.id.tv_parameter_infor:
			tvNoCar.setVisibility(View.GONE);
			tvInfo.setTextColor(getResources().getColor(R.color.yellow_color));
			tvApplicableModels.setTextColor(getResources().getColor(R.color.huise_color));
			viewApplicableModels.setVisibility(View.INVISIBLE);
			viewParameterInfor.setVisibility(View.VISIBLE);
			lyCanshuInfo.setVisibility(View.VISIBLE);
			lvAdaptiveModels.setVisibility(View.GONE);
			break;
		case R.id.tv_applicable_models:
			tvInfo.setTextColor(getResources().getColor(R.color.huise_color));
			tvApplicableModels.setTextColor(getResources().getColor(R.color.yellow_color));
			viewApplicableModels.setVisibility(View.VISIBLE);
			viewParameterInfor.setVisibility(View.INVISIBLE);
			lyCanshuInfo.setVisibility(View.GONE);
			lvAdaptiveModels.setVisibility(View.VISIBLE);
			// Checked on each switch to this tab; e.g. an empty defaultcarname leaves list at size
			// 0, so the notice shows in place of the empty list.
			if (list.size() == 0) {
				tvNoCar.setVisibility(View.VISIBLE);
			} else {
				tvNoCar.setVisibility(View.GONE);
			}
			break;
		}
	}

	protected void getProductInfo() {
		// Without a logged-in user there are no rentid, chainid or token values to send, so the
		// request is skipped and a not-logged-in toast is shown.
		if (mUser == null) {
			ToastUtil.showToast(this, getString(R.string.no_login));
			return;
		}
		Paramats paramats = new Paramats("ProductsAction.GetProductInfo",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		// pid carries the id from the intent; a missing extra sends null here.
		paramats.setParameter("pid", idStr);
		new ApiCaller2(new GetProductListener(this)).entrace(
				Constant.getErpUrl(this), paramats, this, false);
	}

	private class GetProductListener extends DefaultHttpCallback {

		public GetProductListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			// A null returnValue shows the server error, as in onResponseFailed.
			ReturnValue returnValue = GsonUtil
					.getPerson(json, ReturnValue.class);
			if (returnValue == null) {
				ToastUtil.showToast(ProducePreviewActivity.this,
						getString(R.string.server_error));
				return;
			}
			// Only the first row is used; a missing or empty table leaves the screen as it is,
			// with no message.
			List<ProduceInfo> mListProduce = returnValue.getPersons("table",
					ProduceInfo.class);
			if (mListProduce != null && mListProduce.size() > 0) {
				ProduceInfo mProduceInfo = mListProduce.get(0);
				setdate(mProduceInfo);
			}
		}

		@Override
		public void onResponseFailed(String json) {
			ReturnValue returnValue = GsonUtil
					.getPerson(json, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(ProducePreviewActivity.this,
						returnValue.Message);
			} else {
				ToastUtil.showToast(ProducePreviewActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	public void setdate(ProduceInfo mProduceInfo) {
		tvTitle.setText(mProduceInfo.name);
		if (!StringUtil.isEmpty(mProduceInfo.defaultimage)) {
			mImageLoader.DisplayImage(mProduceInfo.defaultimage, ivProduce,
					false);
		}
		tvName.setText(mProduceInfo.name);
		tvPrice.setText(mProduceInfo.retailprice);
		// The order count always starts at 1.
		tvOrderCount.setText("1");
		// Stock comes from the intent extra, not from the product reply.
		tvInventory.setText("库存:" + stocknumStr);
		tvBianhao.setText(mProduceInfo.code);
		tvDrawno.setText(mProduceInfo.drawingno);
		tvSpec.setText(mProduceInfo.spec);
		tvBrand.setText(mProduceInfo.brandname);
		tvClassfic.setText(mProduceInfo.typename);
		tvProduceAddress.setText(mProduceInfo.addressname);
		tvCategory.setText(mProduceInfo.categoryname);
		tvUnit.setText(mProduceInfo.unitname);

		if (!StringUtil.isEmpty(mProduceInfo.defaultcarname)) {
			// Each comma-separated piece becomes one model entry; e.g. "A,B" adds A and B, and
			// "A,B," adds the same two, because split drops trailing empty strings. Entries are
			// appended to whatever list already holds.
			String[] listCar = mProduceInfo.defaultcarname.split(",");
			if (listCar != null && listCar.length > 0) {
				for (String string : listCar) {
					list.add(string);
				}
			}
			mShopProductPreviewAdaptModelAdapt.notifyDataSetChanged();
		}
		if (!StringUtil.isEmpty(mProduceInfo.imgurls)) {
			// Image URLs use the same split, one list row per URL, shown after the adapter is
			// notified.
			String[] imgUrls = mProduceInfo.imgurls.split(",");
			if (imgUrls != null && imgUrls.length > 0) {
				for (String string : imgUrls) {
					moreImageView.add(string);
				}
			}
			shopProductPreviewMoreImageAdapt.notifyDataSetChanged();
		}
	}

}
