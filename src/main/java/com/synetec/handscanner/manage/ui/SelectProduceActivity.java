/*
 * Shows a paged list of search results from the server, filtered by the "keyword" and "proname"
 * extras of the launching intent, and returns the row the user taps to the caller. onCreate reads
 * the extras, builds the views and starts the first refresh. Pull-to-refresh and load-more each
 * post a delayed task that sets page and calls getSearchMateriels. The response callback then
 * replaces or extends mList and tells the adapter. The request and its callback share the page
 * counter and mList, so the callback decides by page whether to replace or append.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.SelectProduceAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.ProduceInfo;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class SelectProduceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	XListView lvProduce;
	
	SelectProduceAdapt mSelectProduceAdapt;
	List<ProduceInfo> mList;
	
	/**
	 * One-based page index: onRefresh sets it to 1 and onLoadMore increments it before requesting.
	 * The success callback decrements it when a later page comes back empty, so the next load-more
	 * asks for the same index again, e.g. an empty page 3 sets page back to 2.
	 */
	int page=1;
	
	/**
	 * Either value is null when the intent lacks that extra, and it is still sent as a request
	 * parameter.
	 */
	String drawNoStr;
	String pronameStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_produce);
		initData();
		initView();
	}

	private void initData() {
		Intent intent=getIntent();
		if(intent!=null){
			drawNoStr=intent.getStringExtra("keyword");
			pronameStr=intent.getStringExtra("proname");
		}
	}

	private void initView() {
		rlFirstLoad=(RelativeLayout) findViewById(R.id.first_load);
		rlLoad= (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick=(RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("选择页面");
		lvProduce = (XListView) findViewById(R.id.lv_produce);
		// After being handed to the adapter, mList is only cleared and appended to, never
		// reassigned.
		if(mList==null){
			mList=new ArrayList<ProduceInfo>();
		}
		mSelectProduceAdapt = new SelectProduceAdapt(this, mList);
		lvProduce.setAdapter(mSelectProduceAdapt);
		findViewById(R.id.rl_back).setOnClickListener(this);
		lvProduce.setOnItemClickListener(this);
		lvProduce.setPullRefreshEnable(true);
		lvProduce.setPullLoadEnable(true);
		lvProduce.setXListViewListener(this);
		onRefresh(); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// Retry: swaps the click panel for the loading panel, then reloads from the first page.
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent();
		// position 0 is the list header
		intent.putExtra("produceInfo", mList.get(position-1));
		// The caller gets the chosen ProduceInfo under the "produceInfo" extra.
		setResult(RESULT_OK, intent);
		finish();
	}

	protected void getSearchMateriels() {
		Paramats paramats=new Paramats("MaterielAction.GetSearchMateriels", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("keyword", drawNoStr);
		paramats.setParameter("proname", pronameStr);
		Pager pager=new Pager();
		// Each request asks for the current page with a fixed size of 10.
		pager.PageIndex=page;
		pager.PageSize=10;
		paramats.Pager=pager;
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetSearchMaterielsListener(this));
		apiCaller2.entrace("http://203.0.113.1:10004/hosting/appserver.asmx/", paramats, this, false);
	}

	private class GetSearchMaterielsListener extends DefaultHttpCallback {

		public GetSearchMaterielsListener(Context context) {
			super(context);
		}
	
		@Override
		public void onResponseSuccess(String responseInfo) {
			LogFactory.createLog().i(responseInfo);
			// The first-load panel is hidden on any successful response, and also on failure
			// below.
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue mReturnValue = GsonUtil.getPerson(responseInfo,ReturnValue.class);
			List<ProduceInfo> produceInfoList = mReturnValue.getPersons("table", ProduceInfo.class);
			// With rows present, page 1 replaces the list and later pages append to it.
			if (produceInfoList != null && produceInfoList.size() > 0) {
				if(page==1){
					mList.clear();
				}
				lvProduce.setResult(produceInfoList.size());
				lvProduce.stopLoadMore();
				mList.addAll(produceInfoList);
				mSelectProduceAdapt.notifyDataSetChanged();
			} else {
				// An empty first page clears the list and passes -1 to setResult, the same as a
				// failed first page.
				if(page==1){
					mList.clear();
					mSelectProduceAdapt.notifyDataSetChanged();
					lvProduce.setResult(-1);
					lvProduce.stopLoadMore();
				} else {
					page--;
					lvProduce.stopLoadMore();
				}
			}
		}
	
		@Override
		public void onResponseFailed(String responseInfo) {
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue mReturnValue = GsonUtil.getPerson(responseInfo,ReturnValue.class);
			if (mReturnValue != null) {
				ToastUtil.showToast(SelectProduceActivity.this, mReturnValue.Message);
			} else {
				ToastUtil.showToast(SelectProduceActivity.this, getString(R.string.server_error));
			}
			// On a failed later page the rows already shown are kept.
			if(page==1){
				mList.clear();
				mSelectProduceAdapt.notifyDataSetChanged();
				lvProduce.setResult(-1);
			}
			lvProduce.stopLoadMore();
		}
	}	

	private void onLoad() {
		lvProduce.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// The request starts after 2000 ms. onLoad stops the refresh indicator as soon as the
		// request is issued, not when its response arrives.
		lvProduce.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=1;
				getSearchMateriels();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		lvProduce.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page index advances before the request, so a failed or empty page is judged
				// against this new value.
				page++;
				getSearchMateriels();
				onLoad();
			}
		}, 2000);
	}
}
