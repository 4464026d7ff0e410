/*
 * Shows a paged list of payable detail rows for one vendor, whose id comes from the intent extra
 * "customerid". Refresh and load-more each post a task delayed by 2 seconds. The task resets or
 * advances pageIndex and calls getRePortPayAbleSearchSerchById, which sends a paged request
 * through ApiCaller2. The inner callback then replaces or appends rows in mList, which the adapter
 * shares. pageIndex is the state all these methods share, so each response is handled against
 * whatever page number is current when it arrives.
 */
package com.synetec.handscanner.hjui.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.adapt.HjAccountsPayDetailAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**应付明细
 */
public class HjAccountsPayDetailActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	RelativeLayout rlFirstLoad;
	XListView lvAccountsDetail;
	HjAccountsPayDetailAdapt mHjAccountsPayDetailAdapt;
	List<Map<String, Object>> mList;
	String begindateStr ,enddateStr;

	//供应商id
	String vendoridStr;
	//当前页
	int pageIndex = 1;
	//每页多少条数据
	int pageSize = 10;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accounts_detail_pay);

		// initData runs first so the vendor id is in place before initView schedules the first
		// request.
		initData();
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		if(intent != null) {
			// Left null when the extra is absent, and then sent as a null vendorid.
			vendoridStr = getIntent().getStringExtra("customerid");
		}
	}

	private void initView() {
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		// Both panels sit inside first_load: rlLoad is the loading view and rlClick is the
		// tap-to-retry view shown when offline.
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);

		rlClick.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("应付明细");
		((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
		lvAccountsDetail = (XListView) findViewById(R.id.lv_accounts_detail_receivable);
		mList = new ArrayList<>();
		mHjAccountsPayDetailAdapt = new HjAccountsPayDetailAdapt(this,mList);
		lvAccountsDetail.setAdapter(mHjAccountsPayDetailAdapt);
		lvAccountsDetail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch events on the list go first to the inherited mDetector, and its return
				// value decides whether the event counts as consumed.
				return mDetector.onTouchEvent(event);
			}
		});
		//开启上下拉功能
		lvAccountsDetail.setPullRefreshEnable(true);
		lvAccountsDetail.setPullLoadEnable(true);
		//设置一个监听
		lvAccountsDetail.setXListViewListener(this);

		// The first load takes the same path as pull-to-refresh, so it also waits 2 seconds and
		// starts at page 1.
		onRefresh();

	}

	protected void getRePortPayAbleSearchSerchById() {

		// When offline, the retry panel replaces the loading view. The increment made by
		// onLoadMore is undone here, so a load-more from page 2 that moved to 3 goes back to 2 and
		// asks for page 3 again next time.
		if(!ConnectivityUtil.isOnline(HjAccountsPayDetailActivity.this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			if(pageIndex > 1) {
				pageIndex--;
			}

			return;
		}

		if(mUser == null) {
			if(loadDialog != null && !HjAccountsPayDetailActivity.this.isFinishing())
				loadDialog.dismiss();

			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		// mUser.rentid is passed both to the constructor and as the rentid parameter.
		Paramats paramats = new Paramats("RePortPayAbleSearchSerchById", mUser.rentid);

		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", userToken);
		paramats.setParameter("begindate", begindateStr);
		paramats.setParameter("vendorid", vendoridStr);
		paramats.setParameter("enddate", enddateStr);

		// pageIndex is 1-based and pageSize stays at 10, so the first request asks for page 1 with
		// 10 rows.
		Pager pager =new Pager();
		pager.PageIndex=pageIndex;
		pager.PageSize=pageSize;

		paramats.Pager=pager;

		new ApiCaller2(new RePortNOReceiveAbleListener(HjAccountsPayDetailActivity.this))
				.entrace(Constant.getErpUrl(this),paramats, this,false);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_click:
				// Retry swaps the panels back to loading and restarts from page 1.
				rlClick.setVisibility(View.GONE);
				rlLoad.setVisibility(View.VISIBLE);
				onRefresh();
				break;
			default:
				break;
		}
	}

	private void onLoad() {
		// Only the refresh header stops here. The load-more footer is stopped in the callback,
		// once a response arrives.
		lvAccountsDetail.stopRefresh();
	}

	@Override
	public void onRefresh() {
		lvAccountsDetail.postDelayed(new Runnable() {

			@Override
			public void run() {

				pageIndex = 1;
				getRePortPayAbleSearchSerchById();

				// Called right after the request is issued, not when its response returns.
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		lvAccountsDetail.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The page number advances before the request and is rolled back on failure, when
				// offline or on an empty page.
				pageIndex++;
				getRePortPayAbleSearchSerchById();
				onLoad();
			}
		}, 2000);


	}

	private class RePortNOReceiveAbleListener extends DefaultHttpCallback {

		public RePortNOReceiveAbleListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			LogFactory.createLog().i(json);
			rlFirstLoad.setVisibility(View.GONE);
			if(loadDialog != null && !HjAccountsPayDetailActivity.this.isFinishing())
				loadDialog.dismiss();

			ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
			List<Map<String, Object>> dataTableFieldValue = person.getDataTableFieldValue("table");
			// An empty later page keeps the list, steps pageIndex back and stops the footer; only an
			// empty first page clears the list and passes -1 to setResult.
			if (dataTableFieldValue !=null&&dataTableFieldValue.size()>0) {
				//第一页时清空原有数据
				if (pageIndex == 1) {
					mList.clear();
				}
				mList.addAll(dataTableFieldValue);
				// Passes this page's row count to the list, for example 10 for a full page or 4
				// for a short last page.
				lvAccountsDetail.setResult(dataTableFieldValue.size());
				lvAccountsDetail.stopLoadMore();
				mHjAccountsPayDetailAdapt.notifyDataSetChanged();
			} else if (pageIndex == 1){
				mList.clear();
				mHjAccountsPayDetailAdapt.notifyDataSetChanged();
				lvAccountsDetail.setResult(-1);
				lvAccountsDetail.stopLoadMore();
			} else {
				pageIndex--;
				lvAccountsDetail.stopLoadMore();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			if(loadDialog != null && !HjAccountsPayDetailActivity.this.isFinishing())
				loadDialog.dismiss();

			rlFirstLoad.setVisibility(View.GONE);

			// The server's Message is shown when the body parses; otherwise the generic
			// server_error text is shown.
			ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
			if(person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			// A failed first page clears stale rows. A failed later page steps pageIndex back, so
			// a load-more that moved from 2 to 3 retries page 3 next time.
			if (pageIndex == 1){
				mList.clear();
				mHjAccountsPayDetailAdapt.notifyDataSetChanged();
			} else {
				pageIndex--;
			}
			lvAccountsDetail.stopLoadMore();
		}
	}
}
