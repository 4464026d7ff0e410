/*
 * Shows a paged, pull-to-refresh list of closed sales orders fetched from the ERP endpoint, and
 * opens a detail screen when a row is tapped. Refresh, load-more, the retry panel and keyword
 * changes all post a delayed task that sets pageIndex and calls GetCloseOrderList. That method
 * builds the request from the logged-in user and the host activity's intent extras.
 * GetCloseOrderListener then replaces the list on page one or appends on later pages, and hides
 * the first-load panel and any loading dialog. pageIndex, mList and mLoadDial are shared between
 * the request code and the callback.
 */
package com.synetec.handscanner.manage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CarrientOutFragmentAdapt;
import com.synetec.handscanner.manage.ui.PayOrderDetailCartActivity2;
import com.synetec.handscanner.manage.ui.SalesReturnDetail;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 销售已关闭
 *
 */
public class PayCloseFragment extends BaseFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener,View.OnClickListener{
	XListView mlvClose;
	Activity mPayMainActivity;
	List<Map<String, Object>> mList;
	CarrientOutFragmentAdapt mCarrientOutFragmentAdapt;
	/**
	 * One-based page number sent to the server; page 1 means the callback replaces mList instead
	 * of appending to it.
	 */
	int pageIndex=1;
	Dialog mLoadDial;
	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	/**
	 * Search keyword sent as "keywords"; empty until a key is set.
	 */
	String keyStr="";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because initView runs later and uses it as the adapter, dialog and intent context.
		mPayMainActivity = activity;
	}
	/**
	 * Stores the keyword without reloading, and ignores a key equal to the current one;
	 * setKeyRefresh is the variant that also reloads.
	 */
	public void setKeyStr(String key) {

		if (StringUtil.isSame(keyStr, key)) {
			return;
		}
		keyStr = key;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_pay_close, null);
		initView(view);
		return view;
	}
	private void initView(View view) {
		rlFirstLoad=(RelativeLayout) view.findViewById(R.id.first_load);
		rlLoad=(RelativeLayout)rlFirstLoad.findViewById(R.id.rl_load);
		rlClick=(RelativeLayout)rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		mList=new ArrayList<Map<String, Object>>();
		mCarrientOutFragmentAdapt=new CarrientOutFragmentAdapt(mPayMainActivity, mList);
		mCarrientOutFragmentAdapt.setType(6);
		mlvClose=(XListView) view.findViewById(R.id.lv_close);
		mlvClose.setAdapter(mCarrientOutFragmentAdapt);
		mlvClose.setOnItemClickListener( this);
		mlvClose.setXListViewListener(this);
		mlvClose.setPullRefreshEnable(true);
		mlvClose.setPullLoadEnable(true);
		// The first load starts here, after the 2000 ms delay in onRefresh.
		onRefresh();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// XListView puts its header at position 0, so the rows are shifted by one: tapping the
		// first order gives position 1 and reads mList index 0.
		Map<String, Object> item=mList.get(position-1);
		String doctype=StringUtil.getMapValue(item, "doctype");
		// A doctype of "RR" in any letter case opens SalesReturnDetail with only the id; any other
		// or empty doctype opens PayOrderDetailCartActivity2 with both doctype and id.
		if (!StringUtil.isEmpty(doctype)&& StringUtil.isSame(doctype.toUpperCase(),"RR")) {
			
			Intent intent = new Intent(mPayMainActivity, SalesReturnDetail.class);
			intent.putExtra("id", StringUtil.getMapValue(item, "id"));
			startActivity(intent);
		} else {
			Intent intent = new Intent(mPayMainActivity, PayOrderDetailCartActivity2.class);
			intent.putExtra("doctype",doctype);
			intent.putExtra("id", StringUtil.getMapValue(item, "id"));
			startActivity(intent);
		}
		
	}
	
	private void GetCloseOrderList() {
		// Offline: swap the first-load spinner for the tap-to-retry panel, close any loading
		// dialog and return without a request.
		if(!ConnectivityUtil.isOnline(mPayMainActivity)){
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			if(mLoadDial != null&&!mPayMainActivity.isFinishing()){
				mLoadDial.dismiss();
			}
			return;
		}
		if (mUser == null) {
			if(mLoadDial != null&&!mPayMainActivity.isFinishing()){
				mLoadDial.dismiss();
			}
			ToastUtil.showToast(mPayMainActivity, getString(R.string.no_login));
			return;
		}

		Paramats paramats=new Paramats("OrderManageAction.GetCloseOrderList",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("userId", mUser.userid);
		paramats.setParameter("keywords", keyStr);
		// Only when the host activity was started with an "isSerViceProd" extra are tag,
		// vendorXpartsId and a non-empty customerXid added.
		if(mPayMainActivity.getIntent().hasExtra("isSerViceProd")){
			paramats.setParameter("tag", "1");
			paramats.setParameter("vendorXpartsId",mUser.xpartscompanyid);
			if(!StringUtil.isEmpty(StringUtil.parseEmpty(mPayMainActivity.getIntent().getStringExtra("customerXid")))){
				paramats.setParameter("customerXid", StringUtil.parseEmpty(mPayMainActivity.getIntent().getStringExtra("customerXid")));
			}
		}
		Pager pager=new Pager();
		pager.PageIndex=pageIndex;
		// Fixed page size of 10, so pageIndex 3 asks for rows 21 to 30.
		pager.PageSize=10;
		paramats.Pager=pager;
		ApiCaller2 apiCaller=new ApiCaller2(new GetCloseOrderListener(mPayMainActivity));
		apiCaller.entrace(Constant.getErpUrl(mPayMainActivity), paramats, mPayMainActivity, false);
	}
	
	class GetCloseOrderListener extends DefaultHttpCallback{

		public GetCloseOrderListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			rlFirstLoad.setVisibility(View.GONE);
			if(mLoadDial != null&&!mPayMainActivity.isFinishing()){
				mLoadDial.dismiss();
			}
			ReturnValue returnValue=GsonUtil.getPerson(response, ReturnValue.class);
			// Rows come from the response data table named "table".
			List<Map<String, Object>> list=returnValue.getDataTableFieldValue("table");
			// Success passes the row count; the failure path passes -1 or -2 instead.
			mlvClose.setResult(list.size());
			mlvClose.stopLoadMore();
			if(pageIndex==1){
				mList.clear();	
			}
			mList.addAll(list);
			mCarrientOutFragmentAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String response) {
			rlFirstLoad.setVisibility(View.GONE);
			if(mLoadDial != null&&!mPayMainActivity.isFinishing()){
				mLoadDial.dismiss();
			}
			if(pageIndex==1){
				mList.clear();
				mCarrientOutFragmentAdapt.notifyDataSetChanged();
			}else{
				// A failed later page steps pageIndex back, so the next load-more asks for the
				// same page again.
				pageIndex--;
			}
			if(mList!=null&&mList.size()>0){
				// 显示加载异常
				mlvClose.setResult(-2);
			}else{
				// 显示空数据
				mlvClose.setResult(-1);
			}
			mlvClose.stopLoadMore();
		}
		
	}
	private void onLoad() {

		// Only ends the pull-to-refresh header; the load-more footer is stopped in the callback.
		mlvClose.stopRefresh();
	}
	
	@Override
	public void onRefresh() {
		// The request runs 2000 ms later on the UI thread, and onLoad runs as soon as the request
		// is sent, not when the response arrives.
		mlvClose.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex=1;
				GetCloseOrderList();
				onLoad();
			}
		}, 2000);
		
	}
	
	@Override
	public void onLoadMore() {
		mlvClose.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advance before requesting; the failure callback undoes this step.
				pageIndex++;
				GetCloseOrderList();
				onLoad();
			}
		}, 2000);
	}
	/**
	 * Unlike setKeyStr, a changed key shows a loading dialog and reloads from page 1; the dialog
	 * is closed by the callback or by the offline and no-login returns.
	 */
	public void setKeyRefresh(String key) {
		if (StringUtil.isSame(keyStr, key)) {
			return;
		}
		keyStr = key;
		mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity, getString(R.string.wait));
		if(mLoadDial != null&&!mPayMainActivity.isFinishing()){
			mLoadDial.show();
		}
		onRefresh();
	}
	@Override
	public void onClick(View v) {
		// The retry panel shows the spinner again and reloads from page 1.
		if(v.getId()==R.id.rl_click){
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
		}
		
	}
	
}
