/*
 * Shows a paged ranking report that can be switched between vendor, customer and product rankings,
 * filtered by a date range and an optional search term. Tab taps, the custom time dialog, the
 * ranking popup and the search screen's result all update startTime/entTime or the filter fields,
 * then call onRefresh. onRefresh resets the page and calls getReportsAction, which picks the
 * request from the text currently shown in tv_zhangHu; GetReportsAction then fills mList and
 * drives the XListView indicators. The three ranking label strings act as shared state that must
 * match exactly across initView, onClick, getReportsAction and the callback.
 */
package com.synetec.handscannerupdate.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DefineTimeResult;
import com.synetec.handscanner.util.DefineTimeUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.statistics.adapter.ProductStatisticsAdapter;
import com.synetec.handscannerupdate.statistics.modle.ProductStatisticsModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as its own pull-to-refresh/load-more listener and as the click handler for the back
 * button, the search button, the ranking selector and the five date tabs.
 */
public class ProductStatisticsActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener {
	View view;
	/**
	 * A 1-based page index sent as Pager.PageIndex; onRefresh resets it to 1 and onLoadMore raises
	 * it by one.
	 */
	int page = 1;
	XListView xlistView;
	ProductStatisticsAdapter productStatisticsAdapter;
	/**
	 * The row list shared with the adapter; it is cleared only when a page-1 response arrives, so
	 * old rows stay visible while a refresh is in flight.
	 */
	List<Object> mList = new ArrayList<Object>();
	SelectPicPopupWindow03 menuWindow3;
	RelativeLayout rl_outside;
	TextView tv_zhangHu, tv_time;
	/**
	 * Backs the ranking popup; it is cleared and refilled on each selector tap, and the popup
	 * keeps this same list object.
	 */
	List<Object> mListPupop = new ArrayList<Object>();

	View v_today, v_yesterday, v_week, v_month, v_custom;
	TextView tv_today, tv_yesterday, tv_week, tv_month, tv_custom;

	LinearLayout lr_time;
	AnimationSet animationSet;
	/**
	 * Date strings sent as startDate and endDate; both start as today's date.
	 */
	String startTime, entTime;
	/**
	 * Search filters for the three rankings, where an empty string means no filter; only the one
	 * matching the current ranking is sent.
	 */
	String vendorId = "",customerName = "",prodName = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept because it is also handed to the time dialog utility.
		view = LayoutInflater.from(this).inflate(R.layout.activity_product_statistics, null);
		setContentView(view);
		initView();
	}

	public void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("产品报表");
		findViewById(R.id.rl_search).setOnClickListener(this);
		findViewById(R.id.lr_zhangHu).setOnClickListener(this);
		findViewById(R.id.rl_pupop).setVisibility(View.VISIBLE);
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_yesterday = (TextView) findViewById(R.id.tv_yesterday);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_custom = (TextView) findViewById(R.id.tv_custom);
		v_today = findViewById(R.id.v_today);
		v_yesterday = findViewById(R.id.v_yesterday);
		v_week = findViewById(R.id.v_week);
		v_month = findViewById(R.id.v_month);
		v_custom = findViewById(R.id.v_custom);

		tv_today.setOnClickListener(this);
		tv_yesterday.setOnClickListener(this);
		tv_week.setOnClickListener(this);
		tv_month.setOnClickListener(this);
		tv_custom.setOnClickListener(this);

		rl_outside = (RelativeLayout) findViewById(R.id.rl_outside);

		tv_zhangHu = (TextView) findViewById(R.id.tv_zhangHu);
		// The initial label selects the vendor ranking, so the first request is the vendor report.
		tv_zhangHu.setText("按供应商排名");
		lr_time = (LinearLayout) findViewById(R.id.lr_time);
		// The range label stays hidden until a custom range has been confirmed.
		lr_time.setVisibility(View.GONE);
		tv_time = (TextView) findViewById(R.id.tv_time);

		xlistView = (XListView) findViewById(R.id.xlistView);
		xlistView.setPullRefreshEnable(true);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this);
		productStatisticsAdapter = new ProductStatisticsAdapter(this, mList);
		xlistView.setAdapter(productStatisticsAdapter);

		startTime = MyTimeUtils.getTime1();
		entTime = MyTimeUtils.getTime1();
		
		// Loads page 1 for today before the custom time dialog callback is registered.
		onRefresh();

		// The callback stores the returned dates, then shows the range and reloads only when both
		// are non-empty; an empty start or end only produces a toast.
		DefineTimeUtil.getInstance().setShowTimeDialog(ProductStatisticsActivity.this,
				startTime, entTime, view, new DefineTimeResult() {
					@Override
					public void sucess(String starTime, String entTime) {
						ProductStatisticsActivity.this.startTime = starTime;
						ProductStatisticsActivity.this.entTime = entTime;

						if ("".equals(starTime)) {
							ToastUtil.showToast(ProductStatisticsActivity.this, "开始时间不能为空");
						} else if ("".equals(entTime)) {
							ToastUtil.showToast(ProductStatisticsActivity.this, "结束时间不能为空");
						} else {
							lr_time.setVisibility(View.VISIBLE);
							tv_time.setText(ProductStatisticsActivity.this.startTime + "----"+ ProductStatisticsActivity.this.entTime);
							onRefresh();
						}
					}

					@Override
					public void failue() {
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registers the dialog again with the current startTime/entTime, so the dialog starts from
		// the latest range; on first launch this runs right after the registration in initView.
		DefineTimeUtil.getInstance().setShowTimeDialog(ProductStatisticsActivity.this, startTime, entTime, view, new DefineTimeResult() {
			@Override
			public void sucess(String starTime, String entTime) {
				ProductStatisticsActivity.this.startTime = starTime;
				ProductStatisticsActivity.this.entTime = entTime;
				if ("".equals(starTime)) {
					ToastUtil.showToast(ProductStatisticsActivity.this, "开始时间不能为空");
				} else if ("".equals(entTime)) {
					ToastUtil.showToast(ProductStatisticsActivity.this, "结束时间不能为空");
				} else {
					lr_time.setVisibility(View.VISIBLE);
					tv_time.setText(ProductStatisticsActivity.this.startTime + "----"+ ProductStatisticsActivity.this.entTime);
					onRefresh();
				}
			}

			@Override
			public void failue() {
			}
		});
	}

	/**
	 * Only stops the pull-refresh indicator; the load-more indicator is stopped separately in each
	 * response branch.
	 */
	private void onLoad() {
		xlistView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		page = 1;
		getReportsAction();
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request; a failed or empty load-more rolls it
		// back.
		page++;
		getReportsAction();
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		
		// Preset ranges: today is today..today, yesterday is yesterday..yesterday, week is week
		// start..today, and month is the month's first day..today. Each preset hides the custom
		// range label, and setOnClick reloads the list.
		case R.id.tv_today:
			startTime = MyTimeUtils.getTime1();
			entTime = MyTimeUtils.getTime1();
			lr_time.setVisibility(View.GONE);
			setOnClick(1);
			break;
		case R.id.tv_yesterday:
			startTime = MyTimeUtils.getOld1Datas();
			entTime = MyTimeUtils.getOld1Datas();
			lr_time.setVisibility(View.GONE);
			setOnClick(2);
			break;
		case R.id.tv_week:
			startTime = MyTimeUtils.getNowWeekBegin();
			entTime = MyTimeUtils.getTime1();
			lr_time.setVisibility(View.GONE);
			setOnClick(3);
			break;
		case R.id.tv_month:
			startTime = MyTimeUtils.getNowMonthFirstDay();
			entTime = MyTimeUtils.getTime1();
			lr_time.setVisibility(View.GONE);
			setOnClick(4);
			break;
		// Custom opens the rl_outside panel with a slide-in animation that is loaded once and
		// cached; setOnClick(5) skips the reload until the dialog returns.
		case R.id.tv_custom:
			lr_time.setVisibility(View.GONE);
			if (animationSet == null) {
				animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
			}
			rl_outside.startAnimation(animationSet);
			rl_outside.setVisibility(View.VISIBLE);
			setOnClick(5);
			break;
		case R.id.lr_zhangHu:
			mListPupop.clear();
			mListPupop.add("按供应商排名");
			mListPupop.add("按客户排名");
			mListPupop.add("按商品排名");
			if (menuWindow3 == null) {
				// The popup is built once; a selection sets the label from the chosen index,
				// clears all three filters because they belong to the previous ranking, and
				// reloads page 1.
				menuWindow3 = new SelectPicPopupWindow03(this, 56, mListPupop, new SelectPicPopupWindow03.ClickInemListener() {
							@Override
							public void result(Object object) {
								int postion = (Integer) object;
								tv_zhangHu.setText(mListPupop.get(postion).toString());
								vendorId = "";
								customerName = "";
								prodName = "";
								onRefresh();
							}
						});
			}
			menuWindow3.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			rl_outside.setVisibility(View.GONE);
			break;
		case R.id.rl_search:
			// Opens the search screen with a mode code and a request code for the current ranking:
			// vendor 15_1/100, customer 15_2/101, product 15_3/102; onActivityResult matches these
			// request codes.
			if(StringUtil.isSame(tv_zhangHu.getText().toString(), "按供应商排名")){
				intent = new Intent(this, AllStatisticsSearchActivity.class);
				intent.putExtra("pag", "15_1");
				startActivityForResult(intent, 100);
			}else if(StringUtil.isSame(tv_zhangHu.getText().toString(), "按客户排名")){
				intent = new Intent(this, AllStatisticsSearchActivity.class);
				intent.putExtra("pag", "15_2");
				startActivityForResult(intent, 101);
			}else if(StringUtil.isSame(tv_zhangHu.getText().toString(), "按商品排名")){
				intent = new Intent(this, AllStatisticsSearchActivity.class);
				intent.putExtra("pag", "15_3");
				startActivityForResult(intent, 102);
			}
			break;
		default:
			break;
		}
		if (intent != null && view.getId() != R.id.rl_search){
			startActivity(intent);
		}
	}

	/**
	 * Resets all five tabs to the default colour and hides their underlines, then highlights one:
	 * 1 today, 2 yesterday, 3 week, 4 month, 5 custom.
	 */
	public void setOnClick(int post) {
		tv_today.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_yesterday.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_week.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_month.setTextColor(getResources().getColor(R.color.color_danBlack));
		tv_custom.setTextColor(getResources().getColor(R.color.color_danBlack));

		v_today.setVisibility(View.INVISIBLE);
		v_yesterday.setVisibility(View.INVISIBLE);
		v_week.setVisibility(View.INVISIBLE);
		v_month.setVisibility(View.INVISIBLE);
		v_custom.setVisibility(View.INVISIBLE);

		switch (post) {
		case 1:
			tv_today.setTextColor(Color.parseColor("#ff7500"));
			v_today.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_yesterday.setTextColor(Color.parseColor("#ff7500"));
			v_yesterday.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_week.setTextColor(Color.parseColor("#ff7500"));
			v_week.setVisibility(View.VISIBLE);
			break;
		case 4:
			tv_month.setTextColor(Color.parseColor("#ff7500"));
			v_month.setVisibility(View.VISIBLE);
			break;
		case 5:
			tv_custom.setTextColor(Color.parseColor("#ff7500"));
			v_custom.setVisibility(View.VISIBLE);
			break;
		}
		// the custom range is refreshed once the time dialog returns
		if (post != 5)
			onRefresh();
	}
	
	/**
	 * Builds one report request for the current ranking, filter, date range and page, and shows
	 * the loading dialog until a callback dismisses it.
	 */
	public void getReportsAction() {
		showLoadDialog();
		Paramats mParamats = null;
		if(StringUtil.isSame(tv_zhangHu.getText().toString(), "按供应商排名")){
			// The method name and filter parameter depend on the label text, e.g. "按客户排名" sends
			// CustomersRankReport with customerName.
			mParamats = new Paramats("ReportsAction.VendorsRankReport",mUser.rentid);
			mParamats.setParameter("vendorId", vendorId);
		}else if(StringUtil.isSame(tv_zhangHu.getText().toString(), "按客户排名")){
			mParamats = new Paramats("ReportsAction.CustomersRankReport",mUser.rentid);
			mParamats.setParameter("customerName", customerName);
		}else if(StringUtil.isSame(tv_zhangHu.getText().toString(), "按商品排名")){
			mParamats = new Paramats("ReportsAction.ProdsRankReport",mUser.rentid);
			mParamats.setParameter("prodName", prodName);
		}
		mParamats.setParameter("startDate", startTime);
		mParamats.setParameter("endDate", entTime);
		Pager mPager = new Pager();
		mPager.PageIndex = page;
		// A fixed page size of 10 rows per request.
		mPager.PageSize = 10;
		mParamats.Pager = mPager;
		ApiCaller2 mApiCaller2 = new ApiCaller2(new GetReportsAction(this));
		mApiCaller2.entrace(Constant.getErpUrl(this), mParamats, this, false);
	}

	private class GetReportsAction extends DefaultHttpCallback {
		public GetReportsAction(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue get = GsonUtil.getPerson(result, ReturnValue.class);
			// Report rows are read from the "dt" entry of the response.
			List<ProductStatisticsModle> modle = get.getPersons("dt", ProductStatisticsModle.class);
			onLoad();
			// Each row is tagged 1, 2 or 3 from the label as it reads when the response arrives,
			// which records the ranking the row belongs to.
			if (modle != null && modle.size() > 0) {
				for(int i = 0; i < modle.size(); i++){
					if(StringUtil.isSame(tv_zhangHu.getText().toString(), "按供应商排名")){
						modle.get(i).tagPup = 1;
					}else if(StringUtil.isSame(tv_zhangHu.getText().toString(), "按客户排名")){
						modle.get(i).tagPup = 2;
					}else if(StringUtil.isSame(tv_zhangHu.getText().toString(), "按商品排名")){
						modle.get(i).tagPup = 3;
					}
				}
				// A page-1 response replaces the list, and later pages are appended; setResult
				// receives the number of rows returned.
				if (page == 1) {
					mList.clear();
				}
				xlistView.setResult(modle.size());
				xlistView.stopLoadMore();
				mList.addAll(modle);
				productStatisticsAdapter.notifyDataSetChanged();
			} else if (page == 1) {
				mList.clear();
				productStatisticsAdapter.notifyDataSetChanged();
				xlistView.setResult(-1);
				xlistView.stopLoadMore();
			} else {
				page--;
				xlistView.stopLoadMore();
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			// Uses the server's Message when the body parses, and falls back to the server_error
			// string otherwise.
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (mReturnValue != null)
				ToastUtil.showToast(ProductStatisticsActivity.this, mReturnValue.Message);
			else
				ToastUtil.showToast(ProductStatisticsActivity.this,
						getString(R.string.server_error));
			onLoad();
			// A failed first page empties the list in the same way as an empty first page does.
			if (page == 1) {
				mList.clear();
				productStatisticsAdapter.notifyDataSetChanged();
				xlistView.setResult(-1);
			} else {
				page--;
			}
			xlistView.stopLoadMore();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The vendor search resets vendorId, then takes keyStr from the map entry tagged "supply";
		// if several entries match, the last one iterated wins. It reloads even when the map is
		// empty, which clears the filter.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (data != null) {
				vendorId = "";
				Serializable serializable = data.getSerializableExtra("map");
				if(!StringUtil.isEmpty(serializable)){
					Map<Integer, SaveSearchModel> dataMap = (Map<Integer, SaveSearchModel>) serializable;
					Set<Integer> set = dataMap.keySet();
					for (Integer intty : set) {
						SaveSearchModel model = dataMap.get(intty);
						if (StringUtil.isSame(model.pag, "supply")) {
							vendorId = model.keyStr;
						}
					}
				}
				onRefresh();
			}
		}else if (requestCode == 101 && resultCode == RESULT_OK) {
			// The customer search takes nameStr from the entry tagged "customer"; here the reload
			// happens only when the map is non-empty, so an empty result clears customerName
			// without reloading.
			if (data != null) {
				customerName = "";
				Serializable serializable = data.getSerializableExtra("map");
				if(!StringUtil.isEmpty(serializable)){
					Map<Integer, SaveSearchModel> dataMap = (Map<Integer, SaveSearchModel>) serializable;
					Set<Integer> set = dataMap.keySet();
					for (Integer intty : set) {
						SaveSearchModel model = dataMap.get(intty);
						if (StringUtil.isSame(model.pag, "customer")) {
							customerName = model.nameStr;
						}
					}
					onRefresh();
				}
			}
		}else if (requestCode == 102 && resultCode == RESULT_OK) {
			// The product search takes nameStr from the entry tagged "productName" and, as with
			// customers, reloads only for a non-empty map.
			if (data != null) {
				prodName = "";
				Serializable serializable = data.getSerializableExtra("map");
				if(!StringUtil.isEmpty(serializable)){
					Map<Integer, SaveSearchModel> dataMap = (Map<Integer, SaveSearchModel>) serializable;
					Set<Integer> set = dataMap.keySet();
					for (Integer intty : set) {
						SaveSearchModel model = dataMap.get(intty);
						if (StringUtil.isSame(model.pag, "productName")) {
							prodName = model.nameStr;
						}
					}
					onRefresh();
				}
			}
		}
	}
	

}
