/*
 * Shows a delivery order as a horizontal strip of sales orders, header fields (customer, payment
 * type, amount) for the chosen one, and a paged pull-to-refresh list of its line items below.
 * initView picks the mode from the host activity. With a delivery id it loads the strip from the
 * delivery detail call; otherwise it builds a one-entry strip from the host's order number and id
 * and fetches that order's header. Both paths end in onRefresh, which fetches page 1 of items for
 * the entry at selectPosition, and a tap on the strip moves selectPosition and refetches. The page
 * counter, selectPosition, mList and mListHlv are shared by the request methods, the adapters and
 * the HTTP callbacks.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.LogisticsYHeadModle;
import com.synetec.handscannerupdate.mymodle.LogisticsYMarketInfoModle;
import com.synetec.handscannerupdate.mymodle.XiaoShouInfoModle;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 业务单 发货单
 *
 */
public class ForwardingInfoFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
	TextView tv_name, tv_accountType, tv_nums, tv_money;
	HorizontalListView hLv;
	XListView xLv;
	Dialog loadDialog;

	/**
	 * Header rows from the last delivery detail answer; only the first row's customer name is
	 * shown.
	 */
	List<LogisticsYHeadModle> listHead;

	View view;
	/**
	 * Rows behind forwardingInfoAdapter; page 1 replaces them, later pages append to them.
	 */
	List<Object> mList = new ArrayList<Object>();
	/**
	 * Entries of the horizontal strip; each is cast to LogisticsYMarketInfoModle when read, and
	 * item requests use the one at selectPosition.
	 */
	List<Object> mListHlv = new ArrayList<Object>();
	ForwardingInfoAdapter forwardingInfoAdapter;
	MyAdapter_HorizontalList myAdapter_HorizontalList;
	/**
	 * Index into mListHlv of the highlighted strip entry; it starts at 0 and changes only when the
	 * strip is tapped.
	 */
	int selectPosition;
	/**
	 * Current item page, counted from 1; onRefresh sets it back to 1.
	 */
	public int page = 1;
	/**
	 * initView sets at most one of these two, depending on the host activity; which one is
	 * non-null decides which id field the requests read.
	 */
	LogisticsInfoActivity logisticsInfoActivity;
	MarketInfoActivity marketInfoActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// The inflated view is kept across calls, so initView and the first data load run once. A
		// reused view is first removed from its old parent, since a view can have only one parent.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_u_forwardinginfo, null);
			initView();
		} else {
			if (view.getParent() != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}
		}
		return view;
	}

	public void initView() {
		if(getActivity() instanceof LogisticsInfoActivity){
			logisticsInfoActivity = (LogisticsInfoActivity) getActivity();
		}else if(getActivity() instanceof MarketInfoActivity){
			marketInfoActivity = (MarketInfoActivity) getActivity();
		}
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_accountType = (TextView) view.findViewById(R.id.tv_accountType);
		tv_nums = (TextView) view.findViewById(R.id.tv_nums);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		hLv = (HorizontalListView) view.findViewById(R.id.hLv);
		xLv = (XListView) view.findViewById(R.id.xLv);
		xLv.setPullRefreshEnable(true);
		xLv.setPullLoadEnable(true);
		xLv.setXListViewListener(this);
		hLv.setOnItemClickListener(this);

		myAdapter_HorizontalList = new MyAdapter_HorizontalList();
		forwardingInfoAdapter = new ForwardingInfoAdapter(getActivity(), mList);
		hLv.setAdapter(myAdapter_HorizontalList);
		xLv.setAdapter(forwardingInfoAdapter);

		//定义Fragment的状态
		boolean isHaveSiid;	// true:有客户单号,false:无客户单号
		//判断Fragment的状态
		if(!StringUtil.isEmpty(logisticsInfoActivity == null ? marketInfoActivity.sdid : logisticsInfoActivity.mid)){
			isHaveSiid = true;
		}else{
			isHaveSiid = false;
		}

		//加载数据
		if(isHaveSiid){
			getY_marketDatas();
		}else{
			// Without an id the strip gets a single entry built from the host's order number and
			// id. It must be in mListHlv before onRefresh, which reads mListHlv at selectPosition
			// (0).
			LogisticsYMarketInfoModle logisticsYMarketInfoModle = new LogisticsYMarketInfoModle();
			logisticsYMarketInfoModle.docno = marketInfoActivity.markDocno;
			logisticsYMarketInfoModle.id = marketInfoActivity.markid;
			mListHlv.clear();
			mListHlv.add(logisticsYMarketInfoModle);
			myAdapter_HorizontalList.notifyDataSetChanged();
			onRefresh();
			// Fills the customer name, amount and payment type for that single entry once the
			// header answer arrives.
			getMarkInfoNoSiid();
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getY_logisticsInfo();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; if it fails the failure handler steps the
		// counter back so the next load-more asks for the same page.
		page = page + 1;
		getY_logisticsInfo();
	}

	/**
	 * Ends only the pull-refresh indicator; the callbacks stop load-more themselves.
	 */
	private void onLoad() {
		xLv.stopRefresh();
	}

	//获取发货信息
	public void getMarkInfoNoSiid(){
		showLoadDialog();
		// Asks for the sales order header by the market host's id; GetMarkInfoNoSiid handles the
		// answer.
		Paramats paramats=new Paramats("SalSaleAction.GetSalSale",mUser.rentid);
		paramats.setParameter("mid", marketInfoActivity.markid);
		ApiCaller2 apiCaller = new ApiCaller2(new GetMarkInfoNoSiid(getActivity()));
		apiCaller.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(),false);
	}

	// 获取有单号的数据
	public void getY_marketDatas() {
		showLoadDialog();
		Paramats paramats=new Paramats("SalDeliveryAction.GetSalDeliveryDetail",mUser.rentid);
		paramats.setParameter("mid", logisticsInfoActivity == null ? marketInfoActivity.sdid : logisticsInfoActivity.mid);

		// One fixed page of up to 100 rows, so strip entries past the hundredth are never
		// requested.
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 100;
		paramats.Pager = pager;
		ApiCaller2 apiCaller = new ApiCaller2(new GetY_marketDatas(getActivity()));
		apiCaller.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(),false);
	}

	//发货单。
	public void getY_logisticsInfo() {
		// Precondition: mListHlv must hold an entry at selectPosition; both callers fill the strip
		// before they call onRefresh.
		LogisticsYMarketInfoModle logisticsYMarketInfoModle = (LogisticsYMarketInfoModle) mListHlv .get(selectPosition);	//根据选择的位置Item，取出相对应的ID
		showLoadDialog();
		Paramats paramats=new Paramats("SalSaleAction.GetSalSaleDetail",mUser.rentid);
		paramats.setParameter("mid", logisticsYMarketInfoModle.id);

		// Example: after two load-mores page is 3, so this asks for the third page of 10 rows.
		Pager pager = new Pager();
		pager.PageIndex = page;
		pager.PageSize = 10;
		paramats.Pager = pager;
		ApiCaller2 apiCaller = new ApiCaller2(new GetY_logisticsInfo(getActivity()));
		apiCaller.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(),false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Only the strip registers this listener. Selecting an entry shows its header fields,
		// reloads its items from page 1 and redraws the strip so the highlight moves.
		if(parent == hLv){
			selectPosition = position;
			setMarketHeadInfo(position);
			onRefresh();
			myAdapter_HorizontalList.notifyDataSetChanged();
		}
	}

	public void setMarketHeadInfo(int position){
		LogisticsYMarketInfoModle logisticsYMarketInfoModle = (LogisticsYMarketInfoModle) mListHlv.get(position);
		// Shows the payment name and amount stored on the entry; in the no-id mode they stay unset
		// until GetMarkInfoNoSiid fills them.
		tv_accountType.setText(logisticsYMarketInfoModle.paymentname);
		tv_money.setText(logisticsYMarketInfoModle.autamt);
	}

	/**
	 * 横向列表适配器
	 *
	 */
	class MyAdapter_HorizontalList extends BaseAdapter {

		@Override
		public int getCount() {
			return mListHlv.size();
		}

		/**
		 * Items and ids are not used; getView reads mListHlv directly.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder_HorizontalList holder;
			if(convertView == null){
				holder = new ViewHolder_HorizontalList();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_fowardinginfo_horizontal, null);
				holder.tv_marketNum = (TextView) view.findViewById(R.id.tv_marketNum);
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder_HorizontalList) convertView.getTag();
			}
			// Recycled rows keep the style they last had, so both branches set both the background
			// and the text colour.
			if(position == selectPosition){
				holder.tv_marketNum.setBackgroundResource(R.drawable.textround_3399ff);
				holder.tv_marketNum.setTextColor(getResources().getColor(R.color.color_white));
			}else{
				holder.tv_marketNum.setBackgroundResource(R.drawable.textround_ee4e4e4);
				holder.tv_marketNum.setTextColor(getResources().getColor(R.color.color_black));
			}
			LogisticsYMarketInfoModle logisticsYMarketInfoModle = (LogisticsYMarketInfoModle) mListHlv.get(position);
			holder.tv_marketNum.setText(logisticsYMarketInfoModle.docno);
			return view;
		}
	}
	class ViewHolder_HorizontalList{
		TextView tv_marketNum;
	}

	/* 获取商品明细的Http*/
	private class GetY_logisticsInfo extends DefaultHttpCallback {
		public GetY_logisticsInfo(Context context) {
			super(context);
		}
		public void onResponseSuccess(String response) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(response,ReturnValue.class);
			List<XiaoShouInfoModle> listLogisticsInfoModle = returnValue.getPersons("dtSalSaleDetials", XiaoShouInfoModle.class);
			onLoad();
			// A non-empty batch first clears the list only on page 1 and is then appended; its
			// size is passed to setResult.
			if(listLogisticsInfoModle != null && listLogisticsInfoModle.size() > 0){
				if(page == 1){
					mList.clear();
				}
				xLv.setResult(listLogisticsInfoModle.size());
				xLv.stopLoadMore();
				mList.addAll(listLogisticsInfoModle);
				forwardingInfoAdapter.notifyDataSetChanged();
			}else{
				// An empty page 1 empties the list and passes -1. An empty later page leaves the
				// rows and the load-more state as they are.
				if(page == 1){
					mList.clear();
					forwardingInfoAdapter.notifyDataSetChanged();
					xLv.setResult(-1);
					xLv.stopLoadMore();
				}
			}
		}

		public void onResponseFailed(String response) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(response,ReturnValue.class);
			if(returnValue != null){
				ToastUtil.showToast(getActivity(), returnValue.Message);
			}else{
				ToastUtil.showToast(getActivity(), getString(R.string.server_error));
			}
			onLoad();
			// A failed first page empties the list; a failed later page steps the counter back.
			if(page == 1){
				mList.clear();
				forwardingInfoAdapter.notifyDataSetChanged();
				xLv.setResult(-1);
			}else{
				page = page - 1;
			}
			xLv.stopLoadMore();
		}
	}

	/* 获取横向列表的http接口 */
	private class GetY_marketDatas extends DefaultHttpCallback {
		public GetY_marketDatas (Context context) {
			super(context);
		}

		public void onResponseSuccess(String response) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(response,ReturnValue.class);

			//订单信息
			listHead = returnValue.getPersons("dtSalDelivery", LogisticsYHeadModle.class);
			// Only the first header row's customer name is used.
			if(listHead != null && listHead.size() != 0){
				tv_name.setText(listHead.get(0).customername);
			}

			//横向列表
			List<LogisticsYMarketInfoModle> listHlv = returnValue.getPersons("dtSalDeliveryDetials", LogisticsYMarketInfoModle.class);	//横向集合
			// An answer without this table keeps the previous strip entries.
			if(listHlv != null){
				mListHlv.clear();
				mListHlv.addAll(listHlv);
			}
			// With no entries there is nothing to fetch items for, so pull-to-refresh is turned
			// off. Otherwise the first entry's header is shown and its items load from page 1.
			if(mListHlv == null || mListHlv.size() == 0){
				xLv.setResult(-1);
				xLv.stopLoadMore();
				xLv.stopRefresh();
				xLv.setPullRefreshEnable(false);
			}else{
				setMarketHeadInfo(0);
				onRefresh();
			}
			myAdapter_HorizontalList.notifyDataSetChanged();
		}

		public void onResponseFailed(String response) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(response,ReturnValue.class);
			if(returnValue != null){
				ToastUtil.showToast(getActivity(), returnValue.Message);
			}else{
				ToastUtil.showToast(getActivity(), getString(R.string.server_error));
			}
			// On failure the strip is emptied and pull-to-refresh is disabled, as item requests
			// need a strip entry.
			mListHlv.clear();
			myAdapter_HorizontalList.notifyDataSetChanged();
			xLv.setResult(-1);
			xLv.stopLoadMore();
			xLv.stopRefresh();
			xLv.setPullRefreshEnable(false);
		}
	}

	// 获取无单号的横向列表数据
	private class GetMarkInfoNoSiid extends DefaultHttpCallback {
		public GetMarkInfoNoSiid(Context context) {
			super(context);
		}
		public void onResponseSuccess(String response) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(response,ReturnValue.class);
			// Reads the header table as raw maps; a missing field becomes an empty string.
			List<Map<String, Object>> array = returnValue.getDataTableFieldValue("dtSalSale");
			if(array != null && array.size() != 0){
				tv_name.setText(array.get(0).get("customername") != null ? array.get(0).get("customername").toString() : "");
				// The header values are written onto the single strip entry made in initView, so
				// they are still there when the strip is redrawn or tapped.
				if(mListHlv != null && mListHlv.size() != 0){
					LogisticsYMarketInfoModle logisticsYMarketInfoModle = (LogisticsYMarketInfoModle) mListHlv.get(0);
					logisticsYMarketInfoModle.autamt = array.get(0).get("autamt") != null ? array.get(0).get("autamt").toString() : "";
					logisticsYMarketInfoModle.paymentname = array.get(0).get("paymentname") != null ? array.get(0).get("paymentname").toString() : "";
					setMarketHeadInfo(0);
				}
			}
		}
		public void onResponseFailed(String response) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(response,ReturnValue.class);
			if(returnValue != null){
				ToastUtil.showToast(getActivity(), returnValue.Message);
			}else{
				ToastUtil.showToast(getActivity(), getString(R.string.server_error));
			}
		}
	}
}
