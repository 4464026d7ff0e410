/*
 * Lists closed orders from "OrderManageAction.GetCloseOrderList" inside LianMengOrderActivity2,
 * ten to a page, filtered by a keyword and by the values of dynamic search controls. onRefresh and
 * onLoadMore wait two seconds, set pageIndex and call GetCloseOrderList, and GetCloseOrderListener
 * then merges the rows into mList, which the adapter renders. setKeyRefresh and setKeyModle change
 * the filters and trigger a refresh. When the device is offline a tap-to-retry area replaces the
 * loader, and onClick retries. Tapping a row opens a return or order detail screen chosen by its
 * doctype.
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
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PayCloseFragment2 extends BaseFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener,View.OnClickListener{
	XListView mlvClose;
	CarrientOutFragmentAdapt mCarrientOutFragmentAdapt;
	List<Map<String, Object>> mList;
	int pageIndex = 1;
	Dialog mLoadDial;
	String keyStr="";
	private Activity mActivity;
	LianMengOrderActivity2 mLianMengOrderActivity2;
	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	Map<Integer,SaveSearchModel> map;
	ArrayList<DynamicControlModle> dynamicModles;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must run before onCreateView, because the adapter, the connectivity check and the
		// dialogs all use the host activity. It is kept typed only when the host is a
		// LianMengOrderActivity2.
		mActivity = activity;
		if(activity instanceof LianMengOrderActivity2){
			mLianMengOrderActivity2=(LianMengOrderActivity2) activity;
		}
	}

	/**
	 * When searchSavemap is non-null a refresh runs, and GetCloseOrderList then walks
	 * dynamicControlModles, so that list must also be non-null.
	 */
	public void setKeyModle(ArrayList<DynamicControlModle> dynamicControlModles,Map<Integer,SaveSearchModel> searchSavemap) {
		dynamicModles = dynamicControlModles;
		map = searchSavemap;
		if(map != null){
			onRefresh();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_close, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		mList = new ArrayList<>();
		mCarrientOutFragmentAdapt = new CarrientOutFragmentAdapt(mLianMengOrderActivity2, mList);
		mCarrientOutFragmentAdapt.setType(6);
		mlvClose = (XListView) view.findViewById(R.id.lv_close);
		mlvClose.setAdapter(mCarrientOutFragmentAdapt);
		mlvClose.setOnItemClickListener(this);
		mlvClose.setXListViewListener(this);
		mlvClose.setPullRefreshEnable(true);
		mlvClose.setPullLoadEnable(true);
		// Starts the first load when the view is built; it is sent after the two-second delay of
		// onRefresh.
		onRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of mList indexes, so position 1 reads mList.get(0).
		Map<String, Object> map = mList.get(position - 1);
		String typeString = StringUtil.getMapValue(map, "doctype");

		// The doctype is upper-cased before the compare, so both "rr" and "RR" open the sales
		// return screen, and every other type, including an empty one, opens the order detail.
		if (!StringUtil.isEmpty(typeString) && StringUtil.isSame(typeString.toUpperCase(), "RR")) {
			Intent intent = new Intent(mLianMengOrderActivity2, SalesReturnDetail.class);
			intent.putExtra("id", StringUtil.getMapValue(map, "id"));
			startActivity(intent);
		} else {
			Intent intent = new Intent(mLianMengOrderActivity2, PayOrderDetailCartActivity2.class);
			intent.putExtra("doctype", typeString);
			intent.putExtra("id", StringUtil.getMapValue(map, "id"));
			startActivity(intent);
		}

	}

	class GetCloseOrderListener extends DefaultHttpCallback {

		public GetCloseOrderListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// Any response hides the first-load overlay and closes a keyword dialog if one is
			// showing.
			rlFirstLoad.setVisibility(View.GONE);
			if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()) {
				mLoadDial.dismiss();
			}
			ReturnValue value = GsonUtil.getPerson(result,ReturnValue.class);
			List<Map<String, Object>> dataTableFields = value.getDataTableFieldValue("table");
			// The row count of this page goes to the list before the rows are merged.
			mlvClose.setResult(dataTableFields.size());
			mlvClose.stopLoadMore();
			// A response to page 1 replaces the rows, and a response to a later page appends.
			if (pageIndex == 1) {
				mList.clear();
			}
			mList.addAll(dataTableFields);
			mCarrientOutFragmentAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()) {
				mLoadDial.dismiss();
			}
			// A failed first page empties the list. A failed later page keeps the rows and lowers
			// the counter. The list then gets -2 when rows remain and -1 when none do.
			if (pageIndex == 1) {
				mList.clear();
				mCarrientOutFragmentAdapt.notifyDataSetChanged();
			} else {
				pageIndex--;
			}

			if (mList != null && mList.size() > 0) {
				mlvClose.setResult(-2);
			} else {
				mlvClose.setResult(-1);
			}
			mlvClose.stopLoadMore();
		}
	}

	private void GetCloseOrderList() {
		
		// Offline, no request is sent: the loader is swapped for the retry area and the dialog is
		// closed.
		if (!ConnectivityUtil.isOnline(mLianMengOrderActivity2)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()) {
				mLoadDial.dismiss();
			}
		} else {
			// With no logged-in user the dialog is closed, a toast is shown and nothing is sent.
			if ( mUser == null) {
				if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()) {
					mLoadDial.dismiss();
				}
				ToastUtil.showToast(mLianMengOrderActivity2, getString(R.string.no_login));
				return;
			}
			Paramats paramats = new Paramats("OrderManageAction.GetCloseOrderList", mUser.rentid);
			paramats.setParameter("rentid", mUser.rentid);
			paramats.setParameter("chainid", mUser.chainid);
			paramats.setParameter("usertoken", mUser.userToken);
			paramats.setParameter("userId", mUser.userid);
			paramats.setParameter("keywords", keyStr);

			paramats.setParameter("is_league", "1");
			// The tag and vendor parameters are added only when the host activity was started with
			// an "isSerViceProd" extra.
			if (mActivity.getIntent().hasExtra("isSerViceProd")) {
				paramats.setParameter("tag", "1");
				paramats.setParameter("vendorXpartsId", mUser.xpartscompanyid);
			}
			
			// Each saved entry is matched against every control whose name equals its pag. The
			// control type, after SubZero, picks the parameters. Types "0" and "1" send nameStr
			// under the name, and "2" sends keyStr. Type "3" sends nameStr and keyStr under the
			// SuggestModel text and key names. Types "4" and "5" send begin_ and end_ values. For
			// example, a type "4" control named "date" yields begin_date and end_date from the
			// start and end time strings. Other types add nothing.
			if(map != null){
				Set<Entry<Integer,SaveSearchModel>> entrySet = map.entrySet();
				Iterator<Entry<Integer, SaveSearchModel>> iterator = entrySet.iterator();
				while (iterator.hasNext()) {
					Entry<Integer, SaveSearchModel> next = iterator.next();
					for (int i = 0; i < dynamicModles.size(); i++) {
						if("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
							 	if(next.getValue().pag.equals(dynamicModles.get(i).getName())){
							 		paramats.setParameter(dynamicModles.get(i).getName(), next.getValue().nameStr);
							 	}
							}else if("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
							 	if(next.getValue().pag.equals(dynamicModles.get(i).getName())){
							 		paramats.setParameter(dynamicModles.get(i).getName(), next.getValue().keyStr);
							 	}
							}else if("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
								if(next.getValue().pag.equals(dynamicModles.get(i).getName())){
							 		paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), next.getValue().nameStr);
							 		paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), next.getValue().keyStr);
							 	}
							}else if("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
							 	if(next.getValue().pag.equals(dynamicModles.get(i).getName())){
							 		paramats.setParameter("begin_"+dynamicModles.get(i).getName(), next.getValue().startimeStr);
							 		paramats.setParameter("end_"+dynamicModles.get(i).getName(), next.getValue().endtimeStr);
							 	}
							}else if("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
							 	if(next.getValue().pag.equals(dynamicModles.get(i).getName())){
							 		paramats.setParameter(dynamicModles.get(i).getName(), next.getValue().nameStr);
							 	}
							}else if("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))){
							 	if(next.getValue().pag.equals(dynamicModles.get(i).getName())){
							 		paramats.setParameter("begin_"+dynamicModles.get(i).getName(), next.getValue().startJianQu);
							 		paramats.setParameter("end_"+dynamicModles.get(i).getName(), next.getValue().endJianQu);
							 	}
							}
					}
				}
			}
			Pager pager = new Pager();
			pager.PageIndex = pageIndex;
			pager.PageSize = 10;
			paramats.Pager = pager;
			new ApiCaller2(new GetCloseOrderListener(mLianMengOrderActivity2)).entrace(
					Constant.getErpUrl(mLianMengOrderActivity2), paramats, mLianMengOrderActivity2, false);
		}
	}

	/**
	 * Stops only the refresh indicator. The load-more indicator is stopped in the response
	 * listener.
	 */
	private void onLoad() {
		mlvClose.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// The counter is set only when the delayed task runs, two seconds later. onLoad then stops
		// the refresh indicator as soon as the request is sent, not when the response arrives.
		mlvClose.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 1;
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
				// The counter is raised before the request and lowered again if it fails, so a
				// failed load-more asks for the same page on the next try.
				pageIndex++;
				GetCloseOrderList();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Does nothing when the keyword is unchanged. Otherwise it creates and shows a new loading
	 * dialog, which the listener dismisses, and refreshes from page 1.
	 */
	public void setKeyRefresh(String keyRefresh) {
		if (!StringUtil.isSame(keyStr, keyRefresh)){
			keyStr = keyRefresh;
			mLoadDial = DialogUtil.createLoadingDialog(mLianMengOrderActivity2, getString(R.string.wait));
			if (mLoadDial != null && !mLianMengOrderActivity2.isFinishing()) {
				mLoadDial.show();
			}
			onRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		// Retry after an offline attempt: hides the retry area, shows the loader again and
		// refreshes.
		if (v.getId() == R.id.rl_click) {
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
		}

	}

}
