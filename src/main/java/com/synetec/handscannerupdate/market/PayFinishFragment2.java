/*
 * Shows a paged list of completed orders inside LianMengOrderActivity2, with two tabs that switch
 * between sales documents (doctype SS) and returned documents (doctype RR). Tab clicks, keyword
 * changes, saved search filters, a detail screen that returns RESULT_OK and a shared refresh flag
 * all lead to onRefresh. After a two second delay onRefresh resets pageIndex to 1 and calls
 * getFinishOrderList, and onLoadMore does the same for the next page. getFinishOrderList builds
 * the OrderManageAction.FinishOrderList request from the logged-in user, the current tab, the
 * keyword and the dynamic filters, and FinishOrderListListener writes the answer into mList and
 * the tab counters. pageIndex, saleOrReturn, keyStr and mLoadDial are shared by the click
 * handlers, the request builder and the callback.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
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
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description  已完成
 */

public class PayFinishFragment2 extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener {
	XListView mLvFinish;
	RelativeLayout rlFirstLoad,rlLoad,rlClick;
	LinearLayout mLyFinishSend,mlyFinishReturn;
	TextView mTvFinishReturnIndicate,mTvFinishReturn,mTvFinishSend,mTvFinishSendIndicate;
	/**
	 * Rows backing the adapter. Page 1 replaces its content and later pages are appended.
	 */
	List<Map<String, Object>> mList;
	Dialog mLoadDial;
	/**
	 * 4 for the sales tab and 5 for the returned tab, the same values each tab passes to the
	 * adapter's setType.
	 */
	int type =4;
	/**
	 * 1-based page number sent in the Pager. onRefresh resets it to 1, onLoadMore raises it, and
	 * failed or offline requests lower it again but never below 1.
	 */
	int pageIndex = 1; // 页码
	CarrientOutFragmentAdapt mCarrientOutFragmentAdapt;
	LianMengOrderActivity2 mLianMengOrderActivity2;
	/**
	 * Chooses the doctype that getFinishOrderList sends: 0 sends SS and any other value sends RR.
	 */
	int saleOrReturn =0; // 默认销售单1返回单
	/**
	 * Sent as the keywords parameter. setKeyRefresh reloads only when this value changes.
	 */
	String keyStr = "";
	ArrayList<DynamicControlModle> dynamicModles;
	/**
	 * Saved search values, each matched to a control in dynamicModles through its pag field.
	 * setKeyModle sets both fields together, and getFinishOrderList reads dynamicModles whenever
	 * this map is not null.
	 */
	Map<Integer,SaveSearchModel> map;

	@Override
	public void onAttach(Activity activity2) {
		super.onAttach(activity2);
		// Later code passes mLianMengOrderActivity2 as a Context and calls isFinishing on it, so
		// the fragment depends on being attached to this activity.
		if (activity2 instanceof LianMengOrderActivity2) {
			mLianMengOrderActivity2 = (LianMengOrderActivity2) activity2;
		}
	}

	public void setKeyModle(ArrayList<DynamicControlModle> dyncontrols,Map<Integer,SaveSearchModel> mapSearch) {
		dynamicModles = dyncontrols;
		map = mapSearch;
		
		// A null search map only stores the controls. Any other map reloads page 1 with the new
		// filters.
		if(map != null){
			onRefresh();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_finish, null);
		initView(view);
		return view;
	}

	/**
	 * @Description 初始化控件
	 */
	private void initView(View v) {
		rlFirstLoad = (RelativeLayout) v.findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		
		mTvFinishReturnIndicate =  (TextView) v.findViewById(R.id.tv_finish_return_indicate);
		mTvFinishReturn =  (TextView) v.findViewById(R.id.tv_finish_return);
		mTvFinishSend =  (TextView) v.findViewById(R.id.tv_finish_send);
		mTvFinishSendIndicate =  (TextView) v.findViewById(R.id.tv_finish_send_indicate);
		
		mLyFinishSend =  (LinearLayout) v.findViewById(R.id.ly_finish_send);
		mLyFinishSend.setOnClickListener(this);
		
		mlyFinishReturn =  (LinearLayout) v.findViewById(R.id.ly_finish_return);
		mlyFinishReturn.setOnClickListener(this);

		mList = new ArrayList<Map<String, Object>>();
		// The single empty map gives the adapter one blank row before the first response. That row
		// is cleared when page 1 arrives.
		mList.add(new HashMap<String, Object>());
		mCarrientOutFragmentAdapt = new CarrientOutFragmentAdapt(mLianMengOrderActivity2, mList);
		mCarrientOutFragmentAdapt.setType(4);
		mLvFinish = (XListView) v.findViewById(R.id.lv_finish);
		mLvFinish.setAdapter(mCarrientOutFragmentAdapt);
		mLvFinish.setOnItemClickListener(this);
		mLvFinish.setPullRefreshEnable(true);
		mLvFinish.setPullLoadEnable(true);
		mLvFinish.setXListViewListener(this);
		// Loads the first page as soon as the views exist. The request goes out only after
		// onRefresh's two second delay.
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_finish_return:
			// When isERP parses to 0, the returned tab only shows an empty list and sends no
			// request. type and saleOrReturn still follow the tab, so a refresh or load more
			// asks for returned documents.
			if(StringUtil.parseDouble(mUser.isERP) == 0){
				type = 5;
				saleOrReturn = 1;
				mCarrientOutFragmentAdapt.setType(5);
				changeCurrentBackColor(1);
				mList.clear();
				mCarrientOutFragmentAdapt.notifyDataSetChanged();
				mLvFinish.setResult(-1);
				mLvFinish.stopLoadMore();
				return;
			}
			
			// Tab state is set before onRefresh, so the delayed request already sends doctype RR.
			type = 5;
			changeCurrentBackColor(1);
			saleOrReturn = 1;

			// This dialog is dismissed by FinishOrderListListener, or by the offline path in
			// getFinishOrderList.
			mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2 ,getString(R.string.wait));
			if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()){
				mLoadDial.show();
			}

			mCarrientOutFragmentAdapt.setType(5);
			onRefresh();
			break;
		case R.id.ly_finish_send:
			type = 4;
			changeCurrentBackColor(0);
			saleOrReturn = 0;

			mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2 ,getString(R.string.wait));
			if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()){
				mLoadDial.show();
			}

			mCarrientOutFragmentAdapt.setType(4);
			onRefresh();

			break;
		// Retry view that getFinishOrderList shows when the device is offline. Clicking it
		// switches back to the loading view and requests page 1 again.
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		default:
			break;
		}
	}
	/**
	 * 
	* @Description 设置颜色
	 */
	private void changeCurrentBackColor(int position){
		// Both tabs are reset first, so position 0 highlights only the sales tab and position 1
		// highlights only the returned tab. Any other value leaves both tabs plain.
		mLyFinishSend.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
		mlyFinishReturn.setBackgroundColor(getResources().getColor(R.color.hj_back_color));
		
		mTvFinishSend.setTextColor(getResources().getColor(R.color.black));
		mTvFinishReturnIndicate.setTextColor(getResources().getColor(R.color.black));
		mTvFinishSendIndicate.setTextColor(getResources().getColor(R.color.black));
		mTvFinishReturn.setTextColor(getResources().getColor(R.color.black));
		
		if(position == 0){
			mTvFinishSendIndicate.setTextColor(getResources().getColor(R.color.red_color));
			mTvFinishSend.setTextColor(getResources().getColor(R.color.red_color));
			mLyFinishSend.setBackgroundColor(getResources().getColor(R.color.white));
		}else if(position == 1){
			mTvFinishReturnIndicate.setTextColor(getResources().getColor(R.color.red_color));
			mTvFinishReturn.setTextColor(getResources().getColor(R.color.red_color));
			mlyFinishReturn.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Rows are read at position minus one, so list positions run one ahead of mList indexes
		// and the first data row is clicked at position 1.
		Map<String, Object> map = mList.get(position - 1);

		String doctype = StringUtil.getMapValue(map, "doctype");
		// A doctype equal to RR in any letter case opens the return detail and expects no result.
		// Every other row, including one with an empty doctype, opens the order detail with
		// request code 99, which onActivityResult uses to reload.
		if(!StringUtil.isEmpty(doctype) && StringUtil.isSame(doctype.toUpperCase(), "RR")){
			Intent intent = new Intent(mLianMengOrderActivity2, SalesReturnDetail.class);
			intent.putExtra("id", StringUtil.getMapValue(map, "id"));
			startActivity(intent);
		}else{
			Intent intent = new Intent(mLianMengOrderActivity2, PayOrderDetailCartActivity2.class);
			intent.putExtra("doctype", StringUtil.getMapValue(map, "doctype"));
			intent.putExtra("id", StringUtil.getMapValue(map, "id"));
			startActivityForResult(intent,99);
		}
	}
	
	//已完成列表
	class FinishOrderListListener extends DefaultHttpCallback {
		public FinishOrderListListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String t) {
			// The first-load panel and the loading dialog are closed before parsing, so they also
			// close when the page is empty.
			rlFirstLoad.setVisibility(View.GONE);

			if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()){
				mLoadDial.dismiss();
			}

			ReturnValue result = GsonUtil.getPerson(t, ReturnValue.class);
			List<Map<String, Object>> data = result.getDataTableFieldValue("table");
			String salCount = result.getDataFieldValue("salCount");//已完成销售单数量
			String salRetuerCount = result.getDataFieldValue("salReturnCount");//已完成返回单数量
			//已成功送出
			if(!StringUtil.isEmpty(salCount)){
				// Counts are parsed as numbers and truncated, so 12.0 is shown as 12. An empty
				// count leaves the previous text in place.
				mTvFinishSend.setText(((int)StringUtil.parseDouble(salCount.toString()))+"");
			}
			//已成功返回
			if(!StringUtil.isEmpty(salRetuerCount)){
				mTvFinishReturn.setText(((int)StringUtil.parseDouble(salRetuerCount.toString()))+"");
			}

			// Every page, empty or not, reports its row count to the list view.
			mLvFinish.setResult(data.size());
			mLvFinish.stopLoadMore();

			// Page 1 replaces the rows, so a refresh or tab switch never mixes in old results.
			if (pageIndex == 1){
				mList.clear();
			}
			mList.addAll(data);
			mCarrientOutFragmentAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);

			if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()){
				mLoadDial.dismiss();
			}

			// The error body is parsed as a ReturnValue so that its Message can be shown. If
			// parsing throws, the exception message is shown instead.
			try {
				ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
				if (rv != null) {

					// A failed first page empties the list and reports -1, the same code the
					// returned tab uses for its empty list. A failed later page reports -2, but
					// only when rows are already shown.
					if (pageIndex == 1){
						mList.clear();
						mLvFinish.setResult(-1);
						mCarrientOutFragmentAdapt.notifyDataSetChanged();
					}else{
						if(mList != null && mList.size() > 0){
							mLvFinish.setResult(-2);
						}
					}
					ToastUtil.showmToast(mLianMengOrderActivity2, rv.Message, Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				ToastUtil.showmToast(mLianMengOrderActivity2, e.getMessage(), Toast.LENGTH_LONG);
			}

			if (pageIndex > 1) {
				pageIndex--;
			}
			mLvFinish.stopLoadMore();
		}
	}
	/**
	 * @Description 全部 已完成
	 */
	private void getFinishOrderList() {
		// When offline, no request is sent. The dialog closes, a load-more page number is taken
		// back, and the first-load panel switches to its retry view.
		if(!ConnectivityUtil.isOnline(mLianMengOrderActivity2)){
			if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()){
				mLoadDial.dismiss();
			}
			if (pageIndex > 1) {
				pageIndex--;
			}
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}

		if (mUser == null){
			mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2 ,getString(R.string.wait));
			if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()){
				mLoadDial.dismiss();
			}
			ToastUtil.showToast(mLianMengOrderActivity2, getString(R.string.no_login));
			return;
		}

		// rentid is passed both to the Paramats constructor and again as a parameter.
		Paramats mp = new Paramats("OrderManageAction.FinishOrderList",	mUser.rentid);
		if(saleOrReturn == 0){
			//销售单
			mp.setParameter("doctype", "SS");
		}else{
			//返回单
			mp.setParameter("doctype","RR");	
		}
		mp.setParameter("refundstate", 1);
		
		// Only when the activity in mactivity was started with an isSerViceProd extra does the
		// request carry tag 1 and the user's xpartscompanyid as vendorXpartsId.
		if(mactivity.getIntent().hasExtra("isSerViceProd")){
			mp.setParameter("tag","1");
			mp.setParameter("vendorXpartsId",mUser.xpartscompanyid);
		}
		
		mp.setParameter("rentid", mUser.rentid);
		mp.setParameter("chainid",mUser.chainid);
		mp.setParameter("signin",	1);
		mp.setParameter("usertoken", mUser.userToken);
		mp.setParameter("userId", mUser.userid);
		mp.setParameter("iserp", mUser.isERP);
		mp.setParameter("keywords", keyStr);
		//联盟商标记
        mp.setParameter("is_league", "1");
		
		// Each saved entry is compared with each control by name (pag equals the control name).
		// The control type, after SubZero, decides the parameters. Types 0 and 1 send nameStr
		// under the name, type 2 sends keyStr, and type 3 sends nameStr and keyStr under the
		// SuggestModel text and key names. Types 4 and 5 send a range as begin_ and end_ followed
		// by the name, and any other type adds nothing. For example, a type 4 control named
		// created sends begin_created and end_created, taken from startimeStr and endtimeStr.
		if(map !=null){
			for (Map.Entry<Integer,SaveSearchModel> entry : map.entrySet()) {
				for(int j = 0; j<dynamicModles.size();j++){
					if("1".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))){
						if(entry.getValue().pag.equals(dynamicModles.get(j).getName())){
							mp.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
						}	
					}else if("2".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))){
						if(entry.getValue().pag.equals(dynamicModles.get(j).getName())){
							mp.setParameter(dynamicModles.get(j).getName(), entry.getValue().keyStr);
						}
						
					}else if("3".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))){
						if(entry.getValue().pag.equals(dynamicModles.get(j).getName())){
							mp.setParameter(dynamicModles.get(j).SuggestModel.getText(), entry.getValue().nameStr);
							mp.setParameter(dynamicModles.get(j).SuggestModel.getKey(), entry.getValue().keyStr);
						}
						
					}else if("4".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))){
						if(entry.getValue().pag.equals(dynamicModles.get(j).getName())){
							mp.setParameter("begin_"+dynamicModles.get(j).getName(), entry.getValue().startimeStr);
							mp.setParameter("end_"+dynamicModles.get(j).getName(), entry.getValue().endtimeStr);
						}
						
					}else if("0".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))){
						if(entry.getValue().pag.equals(dynamicModles.get(j).getName())){
							mp.setParameter(dynamicModles.get(j).getName(), entry.getValue().nameStr);
						}
						
					}else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(j).getCtrlType()))){
						if(entry.getValue().pag.equals(dynamicModles.get(j).getName())){
							mp.setParameter("begin_"+dynamicModles.get(j).getName(), entry.getValue().startJianQu);
							mp.setParameter("end_"+dynamicModles.get(j).getName(), entry.getValue().endJianQu);	
						}	
					}
				}
			}
		}

		Pager pager = new Pager();
		pager.PageIndex = pageIndex;
		pager.PageSize = 10;
		// Page size is fixed at 10.
		mp.Pager = pager;
		// The answer goes to FinishOrderListListener, which is built with the host activity as its
		// Context.
		new ApiCaller2(new FinishOrderListListener(mLianMengOrderActivity2)).entrace(Constant.getErpUrl(mLianMengOrderActivity2), mp, mLianMengOrderActivity2,false);
	}

	private void onLoad() {
		// Stops only the pull-to-refresh header. Load more is stopped by the response callbacks.
		mLvFinish.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// View.postDelayed runs the task on the UI thread 2000 ms later. pageIndex is reset inside
		// the task, and onLoad stops the refresh indicator as soon as getFinishOrderList returns,
		// not from the callback.
		mLvFinish.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 1;
				getFinishOrderList();
				onLoad();
			}
		}, 2000);	
	}

	@Override
	public void onLoadMore() {
		// Follows the same delayed pattern as onRefresh, but keeps the current rows and asks for
		// the next page.
		mLvFinish.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is incremented before the request and rolled back if the request
				// fails. A retry after a failure asks for the same page again.
				pageIndex++;
				getFinishOrderList();
				onLoad();
			}
		}, 2000);	
	}

	/**
	 * @Description 刷新数据
	 */
	public void setKeyRefresh(String keyWord){
		// An unchanged keyword returns without showing the dialog or sending a request.
		if(StringUtil.isSame(keyStr,keyWord))return;
		keyStr = keyWord;
		mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2 ,getString(R.string.wait));
		if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()){
			mLoadDial.show();
		}
		onRefresh();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the order detail opened with request code 99 leads here. A RESULT_OK from it
		// reloads page 1 of the current tab.
		if(requestCode == 99 && resultCode == Activity.RESULT_OK){
			mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2 ,getString(R.string.wait));
			if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()){
				mLoadDial.show();
			}
			onRefresh();
		}
	}
	@Override
    public void onResume() {
        super.onResume();
        // The refresh entry in AppContext acts as a one-shot flag. It is cleared before reloading,
        // so each time it is set it causes one reload of page 1 on the next resume.
        if(!StringUtil.isEmpty(AppContext.getInstance().get("refresh"))){
            AppContext.getInstance().put("refresh","");
        	mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2 ,getString(R.string.wait));
        	if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()){
        		mLoadDial.show();
        	}
            onRefresh();
        }
    }
}
