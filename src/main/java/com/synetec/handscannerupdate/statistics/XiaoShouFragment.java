/*
 * Shows a paged sales report fetched from the ERP "ReportsAction.SalesReport" action. The list has
 * a summary head row, and each data row is laid out according to the report type in pupType.
 * XiaoShouActivity.pag picks the date range: 0 to 3 are named ranges and 4 sends the dates stored
 * by setMyTime. Tapping a bill or customer row opens a dialog that pages a second, detail list
 * through getZXShopInfo, and while that dialog shows, refresh, load-more and item clicks all act
 * on the dialog list. The shared fields isRefLodPag, page and page_zx are set before each request
 * and read back by the matching callback to decide between replacing rows, appending rows or
 * rolling the page back.
 */
package com.synetec.handscannerupdate.statistics;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.market.MarkInfoActivity;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.XiaoShouBiaoModle;
import com.synetec.handscannerupdate.statistics.adapter.MyAdapter_ZX;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("CutPasteId")
public class XiaoShouFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Last value passed to setUserVisibleHint; the broadcast receiver and onActivityResult reload
	 * only while it is true.
	 */
	boolean isVisibleToUser;
	/**
	 * Becomes true only in setUserVisibleHint when the tab index is 0 to 3, and onVisible does
	 * nothing until then, so the call from onCreateView loads nothing before the first visible
	 * hint.
	 */
	boolean isvisible = false;
	/**
	 * 1-based page index of the main list: reset to 1 on refresh, raised by onLoadMore, lowered
	 * again by a failed append.
	 */
	int page = 1;
	/**
	 * Load mode read by GetXiaoBiaoInfo: 1 replaces the rows and the summary, 2 appends rows;
	 * every request path sets it before calling getXiaoBiaoInfo.
	 */
	int isRefLodPag = 1;
	/**
	 * Report type sent as the "type" parameter; it also selects the row layout in MyAdapter1 and
	 * decides whether a row click opens the detail dialog. The broadcast receiver replaces it.
	 */
	String pupType = "CustomerSummary";
	/**
	 * Named date range sent as "dateType"; it is ignored whenever XiaoShouActivity.pag is 4.
	 */
	String dateType = "";
	View view;
	ImageView img_top;
	MyAdapter1 mAdapter1;
	/**
	 * Row whose detail dialog is open; getZXShopInfo and lisnerItemZX read its doc number or
	 * customer fields, so it has to be set before the dialog's first request.
	 */
	XiaoShouBiaoModle xiaoShouBiaoModle;
	/**
	 * Rows behind the data rows of MyAdapter1; adapter position p shows element p - 1 because
	 * position 0 is the summary row.
	 */
	List<XiaoShouBiaoModle> xiaoShouBiaoModles = new ArrayList<XiaoShouBiaoModle>();
	XListView xListView;
	/**
	 * Rows of the response's "dtSummary" table; only the first map feeds the head row.
	 */
	List<Map<String, Object>> titleMaps = new ArrayList<Map<String, Object>>();
	/**
	 * Detail dialog; whether it is showing decides if onRefresh, onLoadMore and onItemClick work
	 * on the main list or on the dialog list.
	 */
	Dialog dialogHandle;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	/**
	 * rlLoad and rlClick are looked up in lisnerItemZX, and the offline branch of getZXShopInfo
	 * swaps them to show the retry view.
	 */
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	/**
	 * Custom range from setMyTime, sent only when XiaoShouActivity.pag is 4.
	 */
	String specialStartDate = "";
	String specialEndDate = "";
	/**
	 * Rows of the dialog list, shared with myAdapter_zx; lisnerItemZX clears it each time a dialog
	 * opens.
	 */
	List<Object> mList = new ArrayList<Object>();
	/**
	 * Dialog list, assigned in lisnerItemZX; onLoad and the GetZXShopInfo callbacks use it.
	 */
	XListView xLv;
	MyAdapter_ZX myAdapter_zx;
	/**
	 * Loading container of the dialog, hidden by both GetZXShopInfo callbacks once any response
	 * arrives.
	 */
	RelativeLayout mRlFirstLoad;
	Dialog loadDialog;
	/**
	 * 1-based page index of the dialog list, managed like page but through getZXShopInfo.
	 */
	public int page_zx = 1;

	/**
	 * Saved filter values from the search screen, matched to dynamicModles by control name in
	 * getXiaoBiaoInfo; onActivityResult sets both fields together and the broadcast receiver
	 * clears both together.
	 */
	Map<Integer, SaveSearchModel> map;
	/**
	 * Filter control definitions; each control's ctrlType decides which request keys its saved
	 * value is sent under.
	 */
	ArrayList<DynamicControlModle> dynamicModles;

	@Override
	public void onResume() {
		super.onResume();
		// Type-change broadcasts reach this fragment only between onResume and onPause, because
		// the receiver is registered here and unregistered in onPause.
		IntentFilter mFilter = new IntentFilter("jason.broadcast.PupSearch");
		lbm.registerReceiver(broadcastReceiver, mFilter);
	}

	public void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null) {
			lbm.unregisterReceiver(broadcastReceiver);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (broadcastReceiver != null) {
			lbm.unregisterReceiver(broadcastReceiver);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frament_u_xiaoshou, container, false);
		initView();
		// Loads the current tab's range, but only if an earlier visible hint has already set
		// isvisible; otherwise the load waits for setUserVisibleHint.
		onVisible(XiaoShouActivity.pag);
		return view;
	}

	/**
	 * Wires up the main list with pull refresh and load-more. myAdapter_zx is built here over
	 * mList but is attached to a list only when a detail dialog opens.
	 */
	public void initView() {
		img_top = (ImageView) view.findViewById(R.id.img_top);
		img_top.setOnClickListener(this);
		xListView = (XListView) view.findViewById(R.id.xlistView);
		mAdapter1 = new MyAdapter1();
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setAdapter(mAdapter1);
		xListView.setOnItemClickListener(this);
		myAdapter_zx = new MyAdapter_ZX(getActivity(), mList);
	}

	/**
	 * Maps the tab index to a named range and reloads from page 1 in replace mode, e.g. pag 2
	 * sends dateType "thisweek". Any other index, including 4 for the custom range, loads nothing
	 * here.
	 */
	public void onVisible(int pag) {
		if (!isvisible || view == null) {
			return;
		}

		if (pag == 0) {

			isRefLodPag = 1;
			page = 1;
			this.dateType = "now";
			getXiaoBiaoInfo(page, dateType);
		} else if (pag == 1) {
			isRefLodPag = 1;
			page = 1;
			this.dateType = "yesterday";
			getXiaoBiaoInfo(page, dateType);
		} else if (pag == 2) {
			isRefLodPag = 1;
			page = 1;
			this.dateType = "thisweek";
			getXiaoBiaoInfo(page, dateType);

		} else if (pag == 3) {
			isRefLodPag = 1;
			page = 1;
			this.dateType = "thismonth";
			getXiaoBiaoInfo(page, dateType);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		this.isVisibleToUser = isVisibleToUser;
		if (isVisibleToUser) {
			if (XiaoShouActivity.pag == 0) {
				isvisible = true;
				onVisible(0);
			} else if (XiaoShouActivity.pag == 1) {
				isvisible = true;
				onVisible(1);
			} else if (XiaoShouActivity.pag == 2) {
				isvisible = true;
				onVisible(2);
			} else if (XiaoShouActivity.pag == 3) {
				isvisible = true;
				onVisible(3);
			}
		}
	}

	/**
	 * Stores the custom range and refreshes; getXiaoBiaoInfo sends these dates only when
	 * XiaoShouActivity.pag is 4, otherwise dateType is used.
	 */
	public void setMyTime(String startimeStr1, String endtimeStr1) {
		this.specialStartDate = startimeStr1;
		this.specialEndDate = endtimeStr1;
		onRefresh();
	}

	@Override
	public void onRefresh() {
		if (dialogHandle == null || !dialogHandle.isShowing()) {
			isRefLodPag = 1;
			page = 1;
			getXiaoBiaoInfo(page, dateType);
		} else {
			page_zx = 1;
			getZXShopInfo();
		}
	}

	@Override
	public void onLoadMore() {
		if (dialogHandle == null || !dialogHandle.isShowing()) {
			isRefLodPag = 2;
			page = page + 1;
			getXiaoBiaoInfo(page, dateType);
		} else {
			page_zx = page_zx + 1;
			getZXShopInfo();
		}
	}

	/**
	 * Ends the refresh animation of the dialog list; xLv exists only after lisnerItemZX has run.
	 */
	private void onLoad() {
		xLv.stopRefresh();
	}

	public void getXiaoBiaoInfo(final int page1, final String dateStr) {
		// Builds the report request from the user's tenant, chain, user id and token plus pupType,
		// the date selection, any saved filters and a 10-row page, then sends it with
		// GetXiaoBiaoInfo as the callback.
		showLoadDialog();
		Paramats paramats = new Paramats(
				"ReportsAction.SalesReport", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("type", pupType); //  CustomerSummary
		
		// Tab index 4 sends the stored custom dates with dateType "special" instead of the named
		// range.
		if (XiaoShouActivity.pag == 4) {
			paramats.setParameter("specialStartDate", specialStartDate);
			paramats.setParameter("specialEndDate", specialEndDate);
			paramats.setParameter("dateType", "special");
		} else {
			paramats.setParameter("dateType", dateStr); // now 今天/yesterday
														// 昨天/thisweek
														// 本周/thismonth 本月
		}
		// For each saved filter entry, scans every control definition and applies the entry to the
		// control whose name equals the entry's pag. The control type, as returned by
		// MyStringUtil.SubZero, picks the keys: types 0 and 1 send nameStr and type 2 sends keyStr
		// under the control name, and type 3 sends nameStr and keyStr under the key names held by
		// SuggestModel. Types 4 and 5 send a begin_/end_ pair, e.g. control "amount" of type 5
		// with range 10 to 50 sends begin_amount=10 and end_amount=50.
		if (map != null) {
			Iterator<Map.Entry<Integer, SaveSearchModel>> entries = map.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<Integer, SaveSearchModel> entry = entries.next();
				for (int i = 0; i < dynamicModles.size(); i++) {


					if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);

						}
					}else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().keyStr);

						}
					}else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
							paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);

						}
					}else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
							paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
						}
					}else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							paramats.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
						}
					}else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							paramats.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
							paramats.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
						}
					}

				}
			}

		}
		Pager pager = new Pager();
		// The server is asked for 10 rows from page page1, so a short or empty page tells the
		// callback that no further data exists.
		pager.PageIndex = page1;
		pager.PageSize = 10;
		paramats.Pager = pager;
		ApiCaller2 apiCaller = new ApiCaller2(new GetXiaoBiaoInfo(getActivity()));
		apiCaller.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
	}

	public void getZXShopInfo() {
		// When offline, shows the retry view, stops both list animations and steps page_zx back so
		// the next load-more asks for the same page again; for example, page_zx 3 becomes 2, and
		// page 1 stays 1.
		if (!ConnectivityUtil.isOnline(getActivity())) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			onLoad();
			xLv.stopLoadMore();
			if (page_zx > 1) {
				page_zx = page_zx - 1;
			}
			return;
		}
		Paramats paramats = new Paramats(
				"ReportsAction.SalesReport", mUser.rentid);
		// Uses the same date rule as getXiaoBiaoInfo.
		if (XiaoShouActivity.pag == 4) {
			paramats.setParameter("specialStartDate", specialStartDate);
			paramats.setParameter("specialEndDate", specialEndDate);
			paramats.setParameter("dateType", "special");
		} else {
			paramats.setParameter("dateType", dateType); // now 今天/yesterday
															// 昨天/thisweek
															// 本周/thismonth
															// 本月
		}
		// The detail request depends on the main report type. A bill row is looked up by DOCNO
		// with an empty type, and a customer row asks for type "BillAggregate" filtered by
		// customer id and name. Other types add neither, and onItemClick opens the dialog only for
		// these two.
		switch (pupType) {
		case "BillAggregate":
			paramats.setParameter("type", "");
			paramats.setParameter("DOCNO",
					StringUtil.parseEmpty(xiaoShouBiaoModle.getDocno()));
			break;
		case "CustomerSummary":
			paramats.setParameter("type", "BillAggregate");
			paramats.setParameter("customerId",
					StringUtil.parseEmpty(xiaoShouBiaoModle.customerid));
			paramats.setParameter("customername",
					StringUtil.parseEmpty(xiaoShouBiaoModle.getCustomername()));
			break;
		default:
			break;
		}
		Pager pager = new Pager();
		// Pages through the detail list with page_zx, 10 rows at a time.
		pager.PageIndex = page_zx;
		pager.PageSize = 10;
		paramats.Pager = pager;
		ApiCaller2 apiCaller = new ApiCaller2(new GetZXShopInfo(getActivity()));
		apiCaller.entrace(Constant.getErpUrl(getActivity()), paramats,
				getActivity(), false);
	}

	/**
	 * Receives main-list responses and uses isRefLodPag to either rebuild the list and the summary
	 * or append a page.
	 */
	private class GetXiaoBiaoInfo extends DefaultHttpCallback {
		public GetXiaoBiaoInfo(Context c) {
			super(c);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue turnValue = MyGsonUtils.parseJSON(result,
					ReturnValue.class);

			// Replace mode takes the summary and rows from the response. setResult gets the row
			// count, or -1 when the first page is empty, and the list is cleared either way.
			if (isRefLodPag == 1) {

				titleMaps = turnValue.getDataTableFieldValue("dtSummary");

				List<XiaoShouBiaoModle> xiaoShouBiaoModle1 = turnValue
						.getPersons("table", XiaoShouBiaoModle.class);

				xiaoShouBiaoModles.clear();
				if(xiaoShouBiaoModle1 != null && xiaoShouBiaoModle1.size()>0){
					xiaoShouBiaoModles.addAll(xiaoShouBiaoModle1);
					mAdapter1.notifyDataSetChanged();
					xListView.stopRefresh();
					xListView.setResult(xiaoShouBiaoModle1.size());
					xListView.stopLoadMore();
				}else{
					xListView.stopRefresh();
					xListView.setResult(-1);
					xListView.stopLoadMore();
					mAdapter1.notifyDataSetChanged();
				}


			} else if (isRefLodPag == 2) {

				if (turnValue.getPersons("table", XiaoShouBiaoModle.class) == null
						|| turnValue.getPersons("table", XiaoShouBiaoModle.class).size() == 0) {
					xListView.setResult(-2);
					xListView.stopLoadMore();
				} else {
					List<XiaoShouBiaoModle> xiaoShouBiaoModle2 = turnValue
							.getPersons("table", XiaoShouBiaoModle.class);
					
					if(xiaoShouBiaoModle2 != null && xiaoShouBiaoModle2.size()>0){
						xiaoShouBiaoModles.addAll(xiaoShouBiaoModle2);
						mAdapter1.notifyDataSetChanged();
						xListView.stopRefresh();
						xListView.setResult(xiaoShouBiaoModle2.size());
						xListView.stopLoadMore();
					}else{
						xListView.setResult(-2);
						xListView.stopLoadMore();
					}

				}

			}

		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue resultData = GsonUtil.getPerson(result,
					ReturnValue.class);

			if (isRefLodPag == 1) {
				xiaoShouBiaoModles.clear();
				xListView.stopRefresh();
				xListView.setResult(-1);
				xListView.stopLoadMore();
				mAdapter1.notifyDataSetChanged();
			} else {
				page = page - 1;
				xListView.stopLoadMore();
			}

			if (resultData != null) {
				ToastUtil.showToast(getActivity(), resultData.Message);
			} else {
				ToastUtil.showToast(getActivity(),
						getString(R.string.server_error));
			}
			dismissLoadDialog();
		}

	}

	/**
	 * Receives detail-dialog responses and uses page_zx to decide between replacing and appending
	 * the rows in mList.
	 */
	private class GetZXShopInfo extends DefaultHttpCallback {
		public GetZXShopInfo(Context c) {
			super(c);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponseSuccess(String result) {
			mRlFirstLoad.setVisibility(View.GONE);

			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			List<XiaoShouBiaoModle> tmlist = returnValue.getPersons("table",
					XiaoShouBiaoModle.class);

			onLoad();

			// Returned rows replace mList on page 1 and are appended on later pages. An empty page
			// 1 clears the list and passes -1, and an empty later page passes -2 and keeps the
			// rows already shown.
			if (tmlist != null && tmlist.size() > 0) {
				if (page_zx == 1) {

					mList.clear();
				}
				xLv.setResult(tmlist.size());
				xLv.stopLoadMore();

				mList.addAll(tmlist);
				myAdapter_zx.notifyDataSetChanged();
			} else {
				if (page_zx == 1) {
					mList.clear();
					myAdapter_zx.notifyDataSetChanged();
					xLv.setResult(-1);
					xLv.stopLoadMore();
				} else {
					xLv.setResult(-2);
					xLv.stopLoadMore();
					myAdapter_zx.notifyDataSetChanged();
				}
			}

		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponseFailed(String result) {
			mRlFirstLoad.setVisibility(View.GONE);
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getActivity(), person.Message);
			} else {
				ToastUtil.showToast(getActivity(),
						getString(R.string.server_error));
			}
			onLoad();
			// A failed first page clears the dialog list. A failed later page keeps the rows
			// already shown and steps page_zx back.
			if (page_zx == 1) {
				mList.clear();
				myAdapter_zx.notifyDataSetChanged();
				xLv.setResult(-1);
			} else {
				page_zx = page_zx - 1;
			}

			xLv.stopLoadMore();
		}
	}

	/**
	 * Adapter for the main list: position 0 is always the summary row, so getCount is the row
	 * count plus one and the head still shows when no rows have loaded.
	 */
	class MyAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return xiaoShouBiaoModles.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public static final int TYPE_HEAD = 0;
		public static final int TYPE_NORMAL = 1;

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {

			if (position == 0) {
				return TYPE_HEAD;
			} else {
				return TYPE_NORMAL;
			}
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("SetTextI18n")
		@Override
		public View getView(int position, View rowView, ViewGroup container) {
			// Inflates the layout that matches the position's type and caches its views in a
			// ViewHolder tag, or reuses the recycled view; the binding below then reads the holder
			// from the tag.
			View view;
			int type = getItemViewType(position);
			if (rowView == null) {
				switch (type) {
				case TYPE_HEAD:
					ViewHolder viewHolder1 = new ViewHolder();
					view = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_u_xiaoshouhead, null);
					viewHolder1.tv_chuMoney = (TextView) view
							.findViewById(R.id.chuMoney);
					viewHolder1.tv_zongShouMoney = (TextView) view
							.findViewById(R.id.zongShouMoney);
					viewHolder1.tv_zongZhiMoney = (TextView) view
							.findViewById(R.id.zongZhiMoney);
					viewHolder1.tv_zongJieMoney = (TextView) view
							.findViewById(R.id.zongJieMoney);
					
					viewHolder1.tv_chuMoneyName = (TextView) view
							.findViewById(R.id.chuMoneyName);
					viewHolder1.tv_zongShouMoneyName = (TextView) view
							.findViewById(R.id.zongShouMoneyName);
					viewHolder1.tv_zongZhiMoneyName = (TextView) view
							.findViewById(R.id.zongZhiMoneyName);
					viewHolder1.tv_zongJieMoneyName = (TextView) view
							.findViewById(R.id.zongJieMoneyName);
					
					view.setTag(viewHolder1);
					break;
				case TYPE_NORMAL:
					ViewHolder viewHolder2 = new ViewHolder();
					view = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_u_xiaoshou, null);
					viewHolder2.keName = (TextView) view
							.findViewById(R.id.keName);
					viewHolder2.xiaoShouErDu = (TextView) view
							.findViewById(R.id.xiaoShouErDu);
					viewHolder2.dingDan = (TextView) view
							.findViewById(R.id.dingDan);
					viewHolder2.pinZhong = (TextView) view
							.findViewById(R.id.pinZhong);
					viewHolder2.shuLiang = (TextView) view
							.findViewById(R.id.shuLiang);
					viewHolder2.maoLv = (TextView) view
							.findViewById(R.id.maoLv);

					viewHolder2.lr_tanChuCeng = (LinearLayout) view
							.findViewById(R.id.lr_tanChuCeng);
					viewHolder2.lr_tanChu = (LinearLayout) view
							.findViewById(R.id.lr_tanChu);
					viewHolder2.caiGouChengBen = (TextView) view
							.findViewById(R.id.caiGouChengBen);
					viewHolder2.maoLv1 = (TextView) view
							.findViewById(R.id.maoLv1);
					viewHolder2.maoLiLv = (TextView) view
							.findViewById(R.id.maoLiLv);

					
					viewHolder2.lr_mingXi = (LinearLayout) view
							.findViewById(R.id.lr_mingXi);
					viewHolder2.mingXi_danType = (TextView) view
							.findViewById(R.id.mingXi_danType);
					viewHolder2.mingXi_danHao = (TextView) view
							.findViewById(R.id.mingXi_danHao);
					viewHolder2.mingXi_keName = (TextView) view
							.findViewById(R.id.mingXi_keName);
					viewHolder2.danJu_danType = (TextView) view
							.findViewById(R.id.danJu_danType);
					viewHolder2.mingXi_xiaoShouEr = (TextView) view
							.findViewById(R.id.mingXi_xiaoShouEr);

					view.setTag(viewHolder2);
					break;
				default:
					view = rowView;
					break;
				}

			} else {
				view = rowView;
				switch (type) {
				case TYPE_HEAD:
					@SuppressWarnings("unused")
					ViewHolder holder1 = (ViewHolder) view.getTag();
					break;
				case TYPE_NORMAL:
					@SuppressWarnings("unused")
					ViewHolder holder2 = (ViewHolder) view.getTag();
					break;
				default:
					break;
				}
			}
			switch (type) {
			case TYPE_HEAD:
				ViewHolder holder = (ViewHolder) view.getTag();
				
				// The head labels are fixed; only the values below change with the response.
				holder.tv_chuMoneyName.setText("品种");
				holder.tv_zongShouMoneyName.setText("销售额");
				holder.tv_zongZhiMoneyName.setText("毛利");
				holder.tv_zongJieMoneyName.setText("毛利率");
			
				
				// An empty summary list blanks the four values. Otherwise the first summary map
				// supplies the variety count, sales amount, gross profit and margin ratio, and a
				// null titleMaps leaves the previous text.
				if (titleMaps!=null && titleMaps.size() == 0) {

					holder.tv_chuMoney.setText("");
					holder.tv_zongShouMoney.setText("");
					holder.tv_zongZhiMoney.setText("");
					holder.tv_zongJieMoney.setText("");

				} else if (titleMaps != null) {
					holder.tv_chuMoney.setText(StringUtil
							.subZeroAndDot(titleMaps.get(0).get("tlpz")
									.toString()));
					holder.tv_zongShouMoney.setText((titleMaps.get(0)
							.get("tlamt").toString()));
					holder.tv_zongZhiMoney.setText((titleMaps.get(0)
							.get("tlml").toString()));
					String tx12 = (titleMaps.get(0)
							.get("mlamt").toString());

					// An empty ratio leaves the old text, a ratio containing "*" is shown as "*",
					// and any other ratio is multiplied by 100 and followed by "%", e.g. 0.25 is
					// shown as 0.25 × 100 with a percent sign.
					if (!"".equals(tx12)) {
						if (StringUtil.isContain(tx12, "*")) {
							holder.tv_zongJieMoney.setText("*");
						} else {
							holder.tv_zongJieMoney.setText(MyDoubleUtils
									.multiplyDouble(tx12, "100")
									+ "%");
						}
					}
				}

				break;
			case TYPE_NORMAL:
				ViewHolder holder1 = (ViewHolder) view.getTag();

				// Each report type below sets the visibility of the same twelve views, because a
				// recycled row may still carry the visibility left by another report type; a type
				// matching no branch leaves the row as it was.
				if (xiaoShouBiaoModles.size() != 0) {
					if ("".equals(pupType)) {// 流水
						holder1.danJu_danType.setVisibility(View.GONE);
						holder1.keName.setVisibility(View.VISIBLE);
						holder1.xiaoShouErDu.setVisibility(View.VISIBLE);
						holder1.lr_mingXi.setVisibility(View.VISIBLE);
						holder1.mingXi_danType.setVisibility(View.VISIBLE);
						holder1.mingXi_danHao.setVisibility(View.VISIBLE);
						holder1.mingXi_keName.setVisibility(View.VISIBLE);
						holder1.mingXi_xiaoShouEr.setVisibility(View.GONE);
						holder1.dingDan.setVisibility(View.VISIBLE);
						holder1.pinZhong.setVisibility(View.VISIBLE);
						holder1.shuLiang.setVisibility(View.VISIBLE);
						holder1.maoLv.setVisibility(View.GONE);
						holder1.keName
								.setText(xiaoShouBiaoModles.get(position - 1)
										.getProdcode()
										+ "  "
										+ xiaoShouBiaoModles.get(position - 1)
												.getProdname());
						 // 时间
						holder1.xiaoShouErDu
								.setText(StringUtil
										.ifNull(xiaoShouBiaoModles.get(
												position - 1).getCdates()));
						// 单据类型
						holder1.mingXi_danType
								.setText(xiaoShouBiaoModles.get(
										position - 1).getBillname());
						// 单号
						holder1.mingXi_danHao
								.setText(xiaoShouBiaoModles.get(
										position - 1).getDocno());
						// 客户
						holder1.mingXi_keName
								.setText(xiaoShouBiaoModles.get(
										position - 1).getCustomername());

						// Quantity and original price are joined with "*" into one string and
						// placed into the volume-and-price format.
						holder1.dingDan.setText(Html.fromHtml(String
								.format(getResources().getString(
										R.string.fragment_sale_volume_and_price),
										xiaoShouBiaoModles.get(position - 1)
												.getQty()+"*"+xiaoShouBiaoModles.get(position - 1)
												.getOrprice())));
						holder1.pinZhong
								.setText(Html.fromHtml(String.format(
										getResources()
												.getString(
														R.string.fragement_sale_gross_profit),
										xiaoShouBiaoModles.get(position - 1)
												.getMlamt())));
						holder1.shuLiang
								.setText(Html.fromHtml(String.format(
										getResources().getString(
												R.string.fragement_sale_volume),
												xiaoShouBiaoModles.get(
														position - 1)
														.getTloamt())));
						// 成本
						holder1.caiGouChengBen.setText(xiaoShouBiaoModles.get(
								position - 1).getTlfamt());
						holder1.maoLv1
								.setText(xiaoShouBiaoModles.get(position - 1)
										.getMlamt());
						// 总毛利率
						String tx12 = (xiaoShouBiaoModles.get(position - 1).mlamtper);
						if (StringUtil.isContain(tx12, "*")) {
							holder1.maoLiLv.setText("*");
						} else {
							holder1.maoLiLv.setText(MyDoubleUtils
									.multiplyDouble(tx12, "100")
									+ "%");
						}
						

					}else if ("BillAggregate".equals(pupType)) {
						holder1.danJu_danType.setVisibility(View.VISIBLE);
						holder1.keName.setVisibility(View.VISIBLE);
						holder1.xiaoShouErDu.setVisibility(View.VISIBLE);
						holder1.lr_mingXi.setVisibility(View.VISIBLE);
						holder1.mingXi_danType.setVisibility(View.GONE);
						holder1.mingXi_danHao.setVisibility(View.VISIBLE);
						holder1.mingXi_keName.setVisibility(View.GONE);
						holder1.mingXi_xiaoShouEr.setVisibility(View.VISIBLE);
						holder1.dingDan.setVisibility(View.VISIBLE);
						holder1.pinZhong.setVisibility(View.INVISIBLE);
						holder1.shuLiang.setVisibility(View.INVISIBLE);
						holder1.maoLv.setVisibility(View.VISIBLE);
						holder1.danJu_danType
								.setText(xiaoShouBiaoModles.get(position - 1)
										.getBtname());
						holder1.keName.setText(xiaoShouBiaoModles.get(
								position - 1).getDocno());
						// 时间
						holder1.xiaoShouErDu
								.setText(StringUtil
										.ifNull(xiaoShouBiaoModles.get(
												position - 1).getCdates()));

						holder1.mingXi_danHao.setText(xiaoShouBiaoModles.get(
								position - 1).getCustomername());

						// 销售额
						holder1.mingXi_xiaoShouEr.setText(Html.fromHtml(String
								.format(getResources()
										.getString(
												R.string.fragement_sale_volume),
										StringUtil.ifNull(xiaoShouBiaoModles
												.get(position - 1).getTlamt()))));

						holder1.dingDan.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_varieties),
										StringUtil.ifNull(StringUtil
												.subZeroAndDot(xiaoShouBiaoModles
														.get(position - 1)
														.getDetails())))));
						holder1.maoLv.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_gross_profit),
										xiaoShouBiaoModles
												.get(position - 1).getMlamt())));

						// 成本
						holder1.caiGouChengBen.setText(xiaoShouBiaoModles.get(
								position - 1).getTlfamt());
						holder1.maoLv1
								.setText(xiaoShouBiaoModles.get(position - 1)
										.getMlamt());
						// 总毛利率
						String tx12 = (xiaoShouBiaoModles.get(position - 1).mlamtper);
						if (StringUtil.isContain(tx12, "*")) {
							holder1.maoLiLv.setText("*");
						} else {
							holder1.maoLiLv.setText(MyDoubleUtils
									.multiplyDouble(tx12, "100")
									+ "%");
						}
					}else if ("CommoditySummary".equals(pupType)) {

						holder1.danJu_danType.setVisibility(View.GONE);
						holder1.keName.setVisibility(View.VISIBLE);
						holder1.xiaoShouErDu.setVisibility(View.VISIBLE);
						holder1.lr_mingXi.setVisibility(View.GONE);
						holder1.mingXi_danType.setVisibility(View.GONE);
						holder1.mingXi_danHao.setVisibility(View.GONE);
						holder1.mingXi_keName.setVisibility(View.GONE);
						holder1.mingXi_xiaoShouEr.setVisibility(View.GONE);
						holder1.dingDan.setVisibility(View.VISIBLE);
						holder1.pinZhong.setVisibility(View.VISIBLE);
						holder1.shuLiang.setVisibility(View.INVISIBLE);
						holder1.maoLv.setVisibility(View.VISIBLE);
						
						
						holder1.keName
								.setText(xiaoShouBiaoModles.get(position - 1)
										.getProdcode()
										+ "  "
										+ xiaoShouBiaoModles.get(position - 1)
												.getProdname());

						// 销售额
						holder1.xiaoShouErDu.setText(Html.fromHtml(String
								.format(getResources()
										.getString(
												R.string.fragement_sale_volume,
												xiaoShouBiaoModles.get(
														position - 1)
														.getTlamt()))));
						// 订单
						holder1.dingDan.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_order),
								StringUtil.subZeroAndDot(xiaoShouBiaoModles
										.get(position - 1).getTlbillnum()))));
						holder1.pinZhong
								.setText(Html.fromHtml(String.format(
										getResources()
												.getString(
														R.string.activity_storage_dull_shelves_number),
										StringUtil
												.subZeroAndDot(xiaoShouBiaoModles
														.get(position - 1)
														.getTlqty()))));
						holder1.maoLv.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_gross_profit),
										xiaoShouBiaoModles
												.get(position - 1).getMlamt())));

						// 成本
						holder1.caiGouChengBen.setText(xiaoShouBiaoModles.get(
								position - 1).getTlfamt());
						holder1.maoLv1
								.setText(xiaoShouBiaoModles.get(position - 1)
										.getMlamt());
						// 总毛利率
						String tx12 = (xiaoShouBiaoModles.get(position - 1).mlamtper);
						if (StringUtil.isContain(tx12, "*")) {
							holder1.maoLiLv.setText("*");
						} else {
							holder1.maoLiLv.setText(MyDoubleUtils
									.multiplyDouble(tx12, "100")
									+ "%");
						}
					}else if ("ProdtypeSummary".equals(pupType)) {
						holder1.danJu_danType.setVisibility(View.GONE);
						holder1.keName.setVisibility(View.VISIBLE);
						holder1.xiaoShouErDu.setVisibility(View.VISIBLE);
						holder1.lr_mingXi.setVisibility(View.GONE);
						holder1.mingXi_danType.setVisibility(View.GONE);
						holder1.mingXi_danHao.setVisibility(View.GONE);
						holder1.mingXi_keName.setVisibility(View.GONE);
						holder1.mingXi_xiaoShouEr.setVisibility(View.GONE);
						holder1.dingDan.setVisibility(View.VISIBLE);
						holder1.pinZhong.setVisibility(View.VISIBLE);
						holder1.shuLiang.setVisibility(View.INVISIBLE);
						holder1.maoLv.setVisibility(View.VISIBLE);
						
						
						// 品种
						holder1.keName.setText(xiaoShouBiaoModles.get(position - 1).menuname);

						// 销售额
						holder1.xiaoShouErDu.setText(Html.fromHtml(String
								.format(getResources()
										.getString(
												R.string.fragement_sale_volume,
												xiaoShouBiaoModles.get(
														position - 1)
														.getTlamt()))));
						// 订单
						holder1.dingDan.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_order),
								StringUtil.subZeroAndDot(xiaoShouBiaoModles
										.get(position - 1).getTlbillnum()))));
						holder1.pinZhong
								.setText(Html.fromHtml(String.format(
										getResources()
												.getString(
														R.string.activity_storage_dull_shelves_number),
										StringUtil
												.subZeroAndDot(xiaoShouBiaoModles
														.get(position - 1)
														.getTlqty()))));
						holder1.maoLv.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_gross_profit),
										xiaoShouBiaoModles
												.get(position - 1).getMlamt())));

						// 成本
						holder1.caiGouChengBen.setText(xiaoShouBiaoModles.get(
								position - 1).getTlfamt());
						holder1.maoLv1
								.setText(xiaoShouBiaoModles.get(position - 1)
										.getMlamt());
						// 总毛利率
						String tx12 = (xiaoShouBiaoModles.get(position - 1).mlamtper);
						if (StringUtil.isContain(tx12, "*")) {
							holder1.maoLiLv.setText("*");
						} else {
							holder1.maoLiLv.setText(MyDoubleUtils
									.multiplyDouble(tx12, "100")
									+ "%");
						}
					} else if ("CustomerSummary".equals(pupType)) {// 客户

						holder1.danJu_danType.setVisibility(View.GONE);
						holder1.keName.setVisibility(View.VISIBLE);
						holder1.xiaoShouErDu.setVisibility(View.VISIBLE);
						holder1.lr_mingXi.setVisibility(View.GONE);
						holder1.mingXi_danType.setVisibility(View.GONE);
						holder1.mingXi_danHao.setVisibility(View.GONE);
						holder1.mingXi_keName.setVisibility(View.GONE);
						holder1.mingXi_xiaoShouEr.setVisibility(View.GONE);
						holder1.dingDan.setVisibility(View.VISIBLE);
						holder1.pinZhong.setVisibility(View.VISIBLE);
						holder1.shuLiang.setVisibility(View.INVISIBLE);
						holder1.maoLv.setVisibility(View.VISIBLE);

						// 客户
						holder1.keName.setText(xiaoShouBiaoModles.get(
								position - 1).getCustomername());

						// 销售额
						
						holder1.xiaoShouErDu.setText(Html.fromHtml(String
									.format(getResources()
											.getString(
													R.string.fragement_sale_volume,
													xiaoShouBiaoModles.get(
															position - 1)
															.getTlamt()))));
							
						// 订单
						holder1.dingDan.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_order),
								StringUtil.subZeroAndDot(xiaoShouBiaoModles
										.get(position - 1).getTlbill()))));
						// 品种
						holder1.pinZhong
								.setText(Html.fromHtml(String
										.format(getResources()
												.getString(
														R.string.fragement_sale_varieties),
												StringUtil.subZeroAndDot(xiaoShouBiaoModles
														.get(position - 1)
														.getTlpz()))));
						holder1.maoLv.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_gross_profit),
										xiaoShouBiaoModles
												.get(position - 1).getMlamt())));

						// 成本
						holder1.caiGouChengBen.setText(xiaoShouBiaoModles.get(
								position - 1).getTlfamt());
						holder1.maoLv1
								.setText(xiaoShouBiaoModles.get(position - 1)
										.getMlamt());
						// 总毛利率
						String tx12 = (xiaoShouBiaoModles.get(position - 1).mlamtper);
						if (StringUtil.isContain(tx12, "*")) {
							holder1.maoLiLv.setText("*");
						} else {
							holder1.maoLiLv.setText(MyDoubleUtils
									.multiplyDouble(tx12, "100")
									+ "%");
						}
					} else if ("SalesmenSummary".equals(pupType)||"salsalemensummary".equals(pupType)) {// 业务员
						holder1.danJu_danType.setVisibility(View.GONE);
						holder1.keName.setVisibility(View.VISIBLE);
						holder1.xiaoShouErDu.setVisibility(View.VISIBLE);
						holder1.lr_mingXi.setVisibility(View.GONE);
						holder1.mingXi_danType.setVisibility(View.GONE);
						holder1.mingXi_danHao.setVisibility(View.GONE);
						holder1.mingXi_keName.setVisibility(View.GONE);
						holder1.mingXi_xiaoShouEr.setVisibility(View.GONE);
						holder1.dingDan.setVisibility(View.VISIBLE);
						holder1.pinZhong.setVisibility(View.VISIBLE);
						holder1.shuLiang.setVisibility(View.INVISIBLE);
						holder1.maoLv.setVisibility(View.VISIBLE);

						// 业务员
						holder1.keName.setText(xiaoShouBiaoModles.get(
								position - 1).getUsername());

						// 销售额
						
						holder1.xiaoShouErDu.setText(Html.fromHtml(String
									.format(getResources()
											.getString(
													R.string.fragement_sale_volume,
													xiaoShouBiaoModles.get(
															position - 1)
															.getTlamt()))));
							
						// 订单
						holder1.dingDan.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_order),
								StringUtil.subZeroAndDot(xiaoShouBiaoModles
										.get(position - 1).getTlbill()))));
						// 品种
						holder1.pinZhong
								.setText(Html.fromHtml(String
										.format(getResources()
												.getString(
														R.string.fragement_sale_varieties),
														StringUtil.subZeroAndDot(xiaoShouBiaoModles
														.get(position - 1)
														.getTlpz()))));
						holder1.maoLv.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_gross_profit),
										xiaoShouBiaoModles
												.get(position - 1).getMlamt())));

						// 成本
						holder1.caiGouChengBen.setText(xiaoShouBiaoModles.get(
								position - 1).getTlfamt());
						holder1.maoLv1
								.setText(xiaoShouBiaoModles.get(position - 1)
										.getMlamt());
						// 总毛利率
						String tx12 = (xiaoShouBiaoModles.get(position - 1).mlamtper);
						if (StringUtil.isContain(tx12, "*")) {
							holder1.maoLiLv.setText("*");
						} else {
							holder1.maoLiLv.setText(MyDoubleUtils
									.multiplyDouble(tx12, "100")
									+ "%");
						}
					} else if ("StoreSummary".equals(pupType)) {
						holder1.danJu_danType.setVisibility(View.GONE);
						holder1.keName.setVisibility(View.VISIBLE);
						holder1.xiaoShouErDu.setVisibility(View.VISIBLE);
						holder1.lr_mingXi.setVisibility(View.GONE);
						holder1.mingXi_danType.setVisibility(View.GONE);
						holder1.mingXi_danHao.setVisibility(View.GONE);
						holder1.mingXi_keName.setVisibility(View.GONE);
						holder1.mingXi_xiaoShouEr.setVisibility(View.GONE);
						holder1.dingDan.setVisibility(View.VISIBLE);
						holder1.pinZhong.setVisibility(View.VISIBLE);
						holder1.shuLiang.setVisibility(View.INVISIBLE);
						holder1.maoLv.setVisibility(View.VISIBLE);

						// 连锁
						holder1.keName
								.setText(xiaoShouBiaoModles.get(position - 1)
										.getChainName());

						// 销售额
						
						holder1.xiaoShouErDu.setText(Html.fromHtml(String
								.format(getResources()
										.getString(
												R.string.fragement_sale_volume,
												xiaoShouBiaoModles.get(
														position - 1)
														.getTlamt()))));
						
						// 订单
						holder1.dingDan.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_order),
										StringUtil.subZeroAndDot(xiaoShouBiaoModles
												.get(position - 1).getTlbill()))));
						// 品种
						holder1.pinZhong
								.setText(Html.fromHtml(String
										.format(getResources()
												.getString(
														R.string.fragement_sale_varieties),
														StringUtil.subZeroAndDot(xiaoShouBiaoModles
														.get(position - 1)
														.getTlpz()))));
						holder1.maoLv.setText(Html.fromHtml(String.format(
								getResources().getString(R.string.fragement_sale_gross_profit),
										xiaoShouBiaoModles
												.get(position - 1).getMlamt())));

						// 成本
						holder1.caiGouChengBen.setText(xiaoShouBiaoModles.get(
								position - 1).getTlfamt());
						holder1.maoLv1
								.setText(xiaoShouBiaoModles.get(position - 1)
										.getMlamt());
						// 总毛利率
						String tx12 = (xiaoShouBiaoModles.get(position - 1).mlamtper);
						if (StringUtil.isContain(tx12, "*")) {
							holder1.maoLiLv.setText("*");
						} else {
							holder1.maoLiLv.setText(MyDoubleUtils
									.multiplyDouble(tx12, "100")
									+ "%");
						}
					}

				}

				break;
			default:
				break;
			}
			// The scroll-to-top button follows the position most recently bound: binding position
			// 10 or later shows it, and binding a row above that, such as position 3 while
			// scrolling back up, hides it again.
			if (position >= 10) {
				img_top.setVisibility(View.VISIBLE);
			} else {
				img_top.setVisibility(View.GONE);
			}

			return view;
		}

	}

	/**
	 * One holder class serves both row types: the head row fills the tv_ fields and the data rows
	 * fill the others.
	 */
	class ViewHolder {
		TextView xiaoShouErDu;
		TextView danJu_danType;
		TextView keName;
		TextView dingDan;
		TextView pinZhong;
		TextView shuLiang;
		TextView maoLv;

		LinearLayout lr_tanChuCeng;
		LinearLayout lr_tanChu;
		TextView caiGouChengBen;
		TextView maoLv1;
		TextView maoLiLv;

		LinearLayout lr_mingXi;
		TextView mingXi_danType;
		TextView mingXi_danHao;
		TextView mingXi_keName;
		TextView mingXi_xiaoShouEr;

		TextView tv_chuMoney;
		TextView tv_zongShouMoney;
		TextView tv_zongZhiMoney;
		TextView tv_zongJieMoney;
		
		TextView tv_chuMoneyName;
		TextView tv_zongShouMoneyName;
		TextView tv_zongZhiMoneyName;
		TextView tv_zongJieMoneyName;
	}

	class User {
		int tanVisible;

		public User(int tanVisible) {
			super();
			this.tanVisible = tanVisible;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the scroll-to-top button has an action here, and it jumps the main list back to its
		// first position.
		switch (v.getId()) {
		case R.id.img_top:
			xListView.setSelection(0);
			break;

		default:
			break;
		}
	}

	// 弹出层
	@SuppressLint("InflateParams")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// With no dialog showing, a click comes from the main list and may open the detail dialog;
		// while the dialog shows, the click comes from the dialog list and may open a document.
		if (dialogHandle == null || !dialogHandle.isShowing()) {
			// Positions below 2 pick no data row; position 2 maps to xiaoShouBiaoModles.get(0).
			if (position >= 2) {
				xiaoShouBiaoModle = xiaoShouBiaoModles.get(position - 2);
				// The dialog opens for any bill row, and for a customer row only when that row has
				// a customer id.
				if (StringUtil.isSame(pupType, "BillAggregate")
						|| ( (StringUtil.isSame(pupType, "CustomerSummary") && !StringUtil
						.isEmpty(xiaoShouBiaoModle.customerid)))) {
					dialogHandle = new Dialog(getActivity(),R.style.Theme_Transparent);
					View view = LayoutInflater.from(
							getActivity()).inflate(
							R.layout.dialog_u_statictics_zx, null);
					dialogHandle
							.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogHandle.setContentView(view);
					// The dialog is shown only while the activity is not finishing.
					if (dialogHandle != null
							&& !dialogHandle.isShowing() && !getActivity().isFinishing()) {
						dialogHandle.show();
					}
					// lisnerItemZX has to run before onRefresh, because it assigns xLv,
					// mRlFirstLoad, rlLoad and rlClick, which the request and its callbacks use,
					// and it clears the previous dialog's rows.
					lisnerItemZX(view);
					Display display = getActivity()
							.getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams lp = dialogHandle
							.getWindow().getAttributes();
					// The dialog is sized to the screen, e.g. a 1920 by 1080 display gives a
					// window 1536 high and 972 wide.
					lp.height = (int) (display.getHeight() * 0.80);
					lp.width = (int) (display.getWidth() * 0.90);
					dialogHandle.getWindow().setAttributes(lp);
					// With the dialog now showing, onRefresh takes the dialog path: page_zx
					// becomes 1 and getZXShopInfo runs.
					onRefresh();
				}
			}
		} else {

			// Dialog rows start at position 1, so position p maps to mList.get(p - 1).
			xiaoShouBiaoModle = (XiaoShouBiaoModle) mList.get(position - 1);
			// Only customer reports open documents. Bill type ST opens MarkInfoActivity with pag
			// "2" and the id, and SS opens it with pag "1", docState "1", the id and the doc
			// number. SL and any other type open nothing.
			if (StringUtil.isSame(pupType, "CustomerSummary")) {// 进入单据
				Intent intent = null;
				switch (xiaoShouBiaoModle.bt) {
				case "ST":
					intent = new Intent(getActivity(),
							MarkInfoActivity.class);
					intent.putExtra("pag", "2");
					intent.putExtra("danId", xiaoShouBiaoModle.id);
					break;
				case "SL":
					
					
					break;
				case "SS":
					intent = new Intent(getActivity(),
							MarkInfoActivity.class);
					intent.putExtra("pag", "1");
					intent.putExtra("docState", "1");
					intent.putExtra("danId", xiaoShouBiaoModle.id);
					intent.putExtra("danHao",
							xiaoShouBiaoModle.getDocno());
					
					break;
				default:
					break;
				}
				if(intent != null){
					startActivity(intent);
				}
			}

		}
	}

	/**
	 * Binds the dialog views, titles the dialog with the row's doc number or customer name, passes
	 * a mode string to myAdapter_zx.getTag, and attaches the dialog list to the shared refresh and
	 * click handlers.
	 */
	public void lisnerItemZX(View v) {
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
		mRlFirstLoad = (RelativeLayout) v.findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) mRlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) mRlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		switch (pupType) {
		case "BillAggregate":
			tv_name.setText(StringUtil.parseEmpty(xiaoShouBiaoModle.getDocno()));
			myAdapter_zx.getTag("1_1");
			break;
		case "CustomerSummary":
			tv_name.setText(StringUtil.parseEmpty(xiaoShouBiaoModle
					.getCustomername()));
			myAdapter_zx.getTag("1_2");
			break;
		default:
			break;
		}
		xLv = (XListView) v.findViewById(R.id.xLv);
		xLv.setPullRefreshEnable(true);
		xLv.setPullLoadEnable(true);
		xLv.setXListViewListener(this);
		xLv.setOnItemClickListener(this);
		// mList is cleared before the adapter is attached, so rows from a previous dialog never
		// appear while the first page loads.
		mList.clear();
		xLv.setAdapter(myAdapter_zx);

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing the dialog sends later refresh, load-more and click events back to
				// the main list.
				if (dialogHandle != null) {
					dialogHandle.dismiss();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		// A successful result from the search screen with request code 3 replaces both filter
		// fields together and reloads from page 1 if this page is visible; an invisible page sends
		// the filters with its next load.
		if (requestCode == 3 ) {
			if (getActivity().RESULT_OK == resultCode) {
				dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
				map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
				if (isVisibleToUser) {
					isRefLodPag = 1;
					page = 1;
					getXiaoBiaoInfo(page, dateType);
				} 
			}
		}
	}

	/**
	 * A type-change broadcast resets paging, takes the new report type from the "type" extra and
	 * clears the dynamic filters before any reload.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
			isRefLodPag = 1;
			page = 1;
			pupType = intent.getStringExtra("type");
			map = null;
			dynamicModles = null;
			// While the page is hidden, nothing is loaded. The next visible load uses the new type.
			if (isVisibleToUser) {
				getXiaoBiaoInfo(page, dateType);
			}
		}
	};

}
