/*
 * Shows a list of telephone contact records and switches between the full list and the favorites
 * list through two tabs. getTelephoneRecords and getFavoriteTelephoneRecords build a Paramats from
 * the logged-in user's session fields and send it through ApiCaller2. Their listener inner classes
 * then refill the shared mList that CurrentRecordAdapt displays. isCollect remembers the active
 * tab, so that returning from the detail screen can decide whether to refetch. The first_load
 * panel covers the list until a first response arrives, while loadDialog is shown only for
 * requests started by a tab click or by onActivityResult.
 */
package com.synetec.handscanner.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CurrentRecordAdapt;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.TelephoneRecords;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class CurrentRecordActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * The adapter holds this same list instance, so the callbacks change it in place with clear
	 * and addAll and then call notifyDataSetChanged; assigning a new list would leave the adapter
	 * showing stale rows.
	 */
	List<TelephoneRecords> mList;
	CurrentRecordAdapt mCurrentRecordAdapt;
	TextView tvAll,tvCollect;
	RelativeLayout rlFirstLoad,rlLoad,rlClick;
	/**
	 * Written only by the two tab clicks and read by onActivityResult to pick which request to
	 * repeat.
	 */
	int isCollect=0;//0-全部 1-收藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_record);
		initView();
		// initView must run first, because the request's callbacks use rlFirstLoad, mList and the
		// adapter that it creates.
		getTelephoneRecords();
	}

	private void initView() {
		tvAll=(TextView)findViewById(R.id.tv_all);
		tvCollect=(TextView)findViewById(R.id.tv_collect);
		tvAll.setOnClickListener(this);
		tvCollect.setOnClickListener(this);
		rlFirstLoad =(RelativeLayout)findViewById(R.id.first_load);
		// rl_load and rl_click are looked up inside the first_load panel; rl_click acts as a retry
		// control that re-requests the full list.
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
		TextView tvTitle=(TextView)findViewById(R.id.tv_title);
		tvTitle.setText("往来记录");
		findViewById(R.id.rl_back).setOnClickListener(this);
		ListView lvData=(ListView)findViewById(R.id.lv_current_record);
		mList=new ArrayList<TelephoneRecords>();
		mCurrentRecordAdapt=new CurrentRecordAdapt(this, mList);
		lvData.setAdapter(mCurrentRecordAdapt);
		lvData.setOnItemClickListener(this);
	}
	
	/**
	 * 往来记录收藏列表
	 * TelephoneAction.GetFavoriteTelephoneRecords
	 */
	private void getFavoriteTelephoneRecords(){
		Paramats paramats = new Paramats("TelephoneAction.GetFavoriteTelephoneRecords", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		// Only the first page, with a page size of 1000, is requested, and no later page is ever
		// asked for.
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 1000;
		paramats.Pager = pager;
		new ApiCaller2(new GetFavoriteTelephoneRecordsListener(this))
				.entrace("https://dc.erp-service.example/appservice.asmx/", paramats, this, false);
	}
	
	
	/**
	 * 往来记录列表接口
	 * TelephoneAction.GetTelephoneRecords
	 * 参数：CompanyId-客户ID，keyword-查询条件，startDate，endDate-开始时间和结束时间
	 */
	protected void getTelephoneRecords() {
		Paramats paramats = new Paramats("TelephoneAction.GetTelephoneRecords", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		// The full list is narrowed to the user's company id; keyword and the date range are sent
		// as empty strings.
		paramats.setParameter("CompanyId", mUser.xpartscompanyid);
		paramats.setParameter("keyword", "");
		paramats.setParameter("startDate", "");
		paramats.setParameter("endDate", "");
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 1000;
		paramats.Pager = pager;
		new ApiCaller2(new GetTelephoneRecordsListener(this))
				.entrace("https://dc.erp-service.example/appservice.asmx/", paramats, this, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_click:
			// Swaps the retry view for the loading view before refetching; either callback then
			// hides the whole panel.
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			getTelephoneRecords();
			break;
		case R.id.tv_all:
			// The selected tab gets a yellow background with white text, and the other tab is
			// reset to white with black text.
			isCollect=0;
			tvAll.setBackgroundResource(R.color.yellow);
			tvAll.setTextColor(getResources().getColor(R.color.white));
			tvCollect.setBackgroundResource(R.color.white);
			tvCollect.setTextColor(getResources().getColor(R.color.black));
			loadDialog = DialogUtil.createLoadingDialog(this,
					getString(R.string.wait));
			if (loadDialog != null && !this.isFinishing()) {
				loadDialog.show();
			}
			getTelephoneRecords();
			break;
		case R.id.tv_collect:
			isCollect=1;
			tvAll.setBackgroundResource(R.color.white);
			tvAll.setTextColor(getResources().getColor(R.color.black));
			tvCollect.setBackgroundResource(R.color.yellow);
			tvCollect.setTextColor(getResources().getColor(R.color.white));
			loadDialog = DialogUtil.createLoadingDialog(this,
					getString(R.string.wait));
			if (loadDialog != null && !this.isFinishing()) {
				loadDialog.show();
			}
			getFavoriteTelephoneRecords();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mList directly, which matches the adapter rows because no header views
		// are added to the ListView.
		TelephoneRecords mTelephoneRecords=mList.get(position);
		Intent contactR=new Intent(this, ContactRecordDetail.class);
		contactR.putExtra("telephoneRecords", mTelephoneRecords);
		// Request code 100 is what onActivityResult checks for.
		startActivityForResult(contactR, 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After an OK return from the detail screen only the favorites view is refetched. The
		// full list keeps its current rows.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if(isCollect==1){
				loadDialog = DialogUtil.createLoadingDialog(this,
						getString(R.string.wait));
				if (loadDialog != null && !this.isFinishing()) {
					loadDialog.show();
				}
				getFavoriteTelephoneRecords();
			}
		}
	}
	
	// 往来记录列表回调接口
	private class GetTelephoneRecordsListener extends DefaultHttpCallback {

		public GetTelephoneRecordsListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			// Any successful response hides the first-load panel, whether or not rows came back.
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			List<TelephoneRecords> lRecords=null;
			lRecords= returnValue.getPersons("table", TelephoneRecords.class);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			// When the "table" result is missing or empty, mList is not touched, so the rows
			// already on screen stay visible.
			if(lRecords!=null&&lRecords.size()>0){
				mList.clear();
				mList.addAll(lRecords);
				mCurrentRecordAdapt.notifyDataSetChanged();
			}
		}

		@Override
		public void onResponseFailed(String result) {
			// The failure body is parsed for a Message to show; if it does not parse, the generic
			// server error string is shown instead.
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			rlFirstLoad.setVisibility(View.GONE);
			if (returnValue != null) {
				ToastUtil.showToast(CurrentRecordActivity.this,
						returnValue.Message);
			} else {
				ToastUtil.showToast(CurrentRecordActivity.this,
						getString(R.string.server_error));
			}
		}
	}
	

	// 往来记录收藏列表回调接口
	private class GetFavoriteTelephoneRecordsListener extends DefaultHttpCallback {

		public GetFavoriteTelephoneRecordsListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			rlFirstLoad.setVisibility(View.GONE);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			List<TelephoneRecords> lRecords=null;
			lRecords= returnValue.getPersons("table", TelephoneRecords.class);
			// The list is cleared before the new rows are checked, so an empty favorites result
			// shows an empty list, unlike the full-list callback.
			mList.clear();
			mCurrentRecordAdapt.notifyDataSetChanged();
			if(lRecords!=null&&lRecords.size()>0){
				mList.addAll(lRecords);
				mCurrentRecordAdapt.notifyDataSetChanged();
			} 
		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			rlFirstLoad.setVisibility(View.GONE);
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			if (returnValue != null) {
				ToastUtil.showToast(CurrentRecordActivity.this,
						returnValue.Message);
			} else {
				ToastUtil.showToast(CurrentRecordActivity.this,
						getString(R.string.server_error));
			}
			// A failed favorites request also empties the list, so rows from the other tab are not
			// left under the favorites tab.
			mList.clear();
			mCurrentRecordAdapt.notifyDataSetChanged();
		}
	}
}
