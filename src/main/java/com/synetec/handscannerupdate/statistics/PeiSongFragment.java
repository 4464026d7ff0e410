/*
 * Shows a paged distribution report ("ReportsAction.GetDistributionReport") as a list: one header
 * row of totals, then one row per record. Visibility changes, pull-to-refresh, load-more, a
 * "jason.broadcast.PupSearch" broadcast, a filter result and setMyTime all end in getPeiBiaoInfo,
 * which builds the request from the date type, the report type pupType and any saved filters. The
 * GetPeiBiaoInfo callback reads isRefLodPag when the response arrives and then either replaces or
 * appends xiaoShouBiaoModles and titleMaps. MyAdapter1 renders those lists, and pupType picks
 * which fields each row shows.
 */
package com.synetec.handscannerupdate.statistics;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.XiaoShouBiaoModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PeiSongFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {
	View view;
	ImageView img_top;
	XListView xListView;
	MyAdapter1 mAdapter1;
	Dialog loadDialog;

	/**
	 * One-based page sent as Pager.PageIndex. onLoadMore raises it before the request, and a
	 * failed load-more lowers it again in the callback.
	 */
	int page = 1; //请求页码
	/**
	 * Only setUserVisibleHint sets this to true. Until then onVisible returns at once, so
	 * onCreateView's call requests nothing.
	 */
	boolean isvisible = false; //false 时 onVisible 不请求数据
	/**
	 * Gates the requests made by the broadcast receiver and onActivityResult. When hidden, those
	 * only store their new state for the next request.
	 */
	boolean isVisibleToUser;
	/**
	 * Read by the callback when the response arrives, not when the request is sent. A new request
	 * that changes it before an earlier response lands changes how that response is applied.
	 */
	int isRefLodPag = 1; //1 刷新   2 加载更多
	/**
	 * Sent as the "type" parameter and also used by getView to choose the row layout. The branches
	 * there handle "DisDetail", "CustomerSummary", "FreightCompanyName" and "StoreSummary".
	 */
	String pupType = "CustomerSummary";
	String dateType = "";
	/**
	 * Sent only when PeiSongActivity.pag is 4, together with dateType "special". Otherwise these
	 * values are ignored.
	 */
	String specialStartDate = "";
	String specialEndDate = "";

	/**
	 * Row data. List position n shows element n - 1, because position 0 is the totals header.
	 */
	List<XiaoShouBiaoModle> xiaoShouBiaoModles = new ArrayList<>();
	/**
	 * Comes from the "dtSummary" table of each refresh response. The header reads only the map at
	 * index 0.
	 */
	List<Map<String, Object>> titleMaps = new ArrayList<>();
	/**
	 * Set together with map from the filter screen's result, and cleared together by the
	 * broadcast. getPeiBiaoInfo loops over this list whenever map is non-null, so the two must be
	 * non-null together.
	 */
	ArrayList<DynamicControlModle> dynamicModles;
	/**
	 * Each saved value is matched to a control by comparing its pag with the control's name. The
	 * Integer keys themselves are not used for matching.
	 */
	Map<Integer, SaveSearchModel> map;  //在筛选界面保存的信息

	/**
	 * The receiver listens only while the fragment is resumed, because onPause removes the
	 * registration made here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//动态注册广播接收者
		IntentFilter intentFilter = new IntentFilter("jason.broadcast.PupSearch");
		lbm.registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//解除广播接收者
		if (broadcastReceiver != null) {
			lbm.unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		//解除广播接收者
		if (broadcastReceiver != null) {
			lbm.unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * The "type" extra becomes both the request's "type" parameter and the adapter's layout
	 * choice. So one broadcast changes what is fetched and how each row is drawn.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A type change from the filter popup always restarts at page 1. The saved filters are
			// dropped because they belong to the old report type's controls, also while the page
			// is hidden.
			isRefLodPag = 1;
			page = 1;
			pupType = intent.getStringExtra("type");
			map = null;
			dynamicModles = null;
			if (isVisibleToUser) {
				// Re-requests with the dateType already chosen, not one derived again from
				// PeiSongActivity.pag.
				getPeiBiaoInfo(page, dateType);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view must be set before initView runs, because initView looks up its children from it.
		view = inflater.inflate(R.layout.frament_u_xiaoshou, container, false);
		initView();
		// Requests only if setUserVisibleHint(true) ran before the view existed. In that case the
		// first load always uses tag 0, "now".
		onVisible(0);
		return view;
	}

	/**
	 * The XListView calls onRefresh on pull-down and onLoadMore on pull-up, through the listener
	 * set here.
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
	}

	/**
	 * 根据TAG 去请求不同的数据
	 */
	public void onVisible(int currentTag) {
		/**
		 * 做判断currentTag 是哪个   去请求对应的数据
		 */
		//false 则不请求
		if (!isvisible || view == null) {
			return;
		}
		// Each tag resets to a first-page refresh with its own dateType. For example, tag 2 gives
		// page 1 with "thisweek". Any other tag, such as 4, requests nothing.
		if (currentTag == 0) {
			isRefLodPag = 1;
			page = 1;
			dateType = "now";
			getPeiBiaoInfo(page, dateType);
		} else if (currentTag == 1) {
			isRefLodPag = 1;
			page = 1;
			dateType = "yesterday";
			getPeiBiaoInfo(page, dateType);
		} else if (currentTag == 2) {
			isRefLodPag = 1;
			page = 1;
			dateType = "thisweek";
			getPeiBiaoInfo(page, dateType);
		} else if (currentTag == 3) {
			isRefLodPag = 1;
			page = 1;
			dateType = "thismonth";
			getPeiBiaoInfo(page, dateType);
		}
	}

	/**
	 * 设置界面可见性
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// When PeiSongActivity.pag is 4 nothing is requested here. That range is loaded through
		// setMyTime instead.
		if (isVisibleToUser) {
			if (PeiSongActivity.pag == 0) {
				isvisible = true;
				onVisible(0);
			} else if (PeiSongActivity.pag == 1) {
				isvisible = true;
				onVisible(1);
			} else if (PeiSongActivity.pag == 2) {
				isvisible = true;
				onVisible(2);
			} else if (PeiSongActivity.pag == 3) {
				isvisible = true;
				onVisible(3);
			}
		}
	}

	/**
	 * Stores the custom range, then refreshes from page 1. The range reaches the request only
	 * while PeiSongActivity.pag is 4.
	 */
	public void setMyTime(String specialStartDate, String specialEndDate) {
		this.specialStartDate = specialStartDate;
		this.specialEndDate = specialEndDate;
		onRefresh();
	}

	@Override
	public void onRefresh() {
		isRefLodPag = 1;
		page = 1;
		getPeiBiaoInfo(page, dateType);
	}

	@Override
	public void onLoadMore() {
		isRefLodPag = 2;
		page++;
		getPeiBiaoInfo(page, dateType);
	}

	/**
	 * 获取配送数据
	 */
	public void getPeiBiaoInfo(int page, String date) {
		// Both onResponseSuccess and onResponseFailed dismiss this dialog.
		showLoadDialog();
		Paramats p = new Paramats("ReportsAction.GetDistributionReport", mUser.rentid);
		p.setParameter("rentid", mUser.rentid);
		p.setParameter("chainid", mUser.chainid);
		p.setParameter("userid", mUser.userid);
		p.setParameter("usertoken", mUser.userToken);
		// In custom-range mode the date argument is ignored and dateType is sent as "special".
		if (PeiSongActivity.pag == 4) {
			p.setParameter("specialStartDate", specialStartDate);
			p.setParameter("specialEndDate", specialEndDate);
			p.setParameter("dateType", "special");
		} else {
			p.setParameter("dateType", date);
		}
		p.setParameter("type", pupType);

		// Every saved entry is checked against every control, and only the control whose name
		// equals the entry's pag adds parameters. The control kind comes from
		// MyStringUtil.SubZero(ctrlType). For example, a kind "4" control named X sends begin_X
		// and end_X from startimeStr and endtimeStr. Kinds other than 0 to 5 add nothing.
		if (map != null) {
			//遍历map,获取所有key和value.通过key找到对应的订单位标记跟DynamicControlModle中的name一样
			for (Map.Entry<Integer, SaveSearchModel> entry : map.entrySet()) {
				for (int i = 0; i < dynamicModles.size(); i++) {
					if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {   //名称或单据号
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							p.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
						}
					} else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) { //名称或单据号下拉框形式
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							p.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
						}
					} else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) { //suggest控件
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							// Kind "3" controls send two parameters, named by the SuggestModel's
							// text and key, carrying nameStr and keyStr.
							p.setParameter(dynamicModles.get(i).SuggestModel.getText(), entry.getValue().nameStr);
							p.setParameter(dynamicModles.get(i).SuggestModel.getKey(), entry.getValue().keyStr);
						}
					} else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {//  日期框
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							p.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startimeStr);
							p.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endtimeStr);
						}
					} else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) { //  下拉
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							p.setParameter(dynamicModles.get(i).getName(), entry.getValue().nameStr);
						}
					} else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) { //  区间
						if (entry.getValue().pag.equals(dynamicModles.get(i).getName())) {
							p.setParameter("begin_" + dynamicModles.get(i).getName(), entry.getValue().startJianQu);
							p.setParameter("end_" + dynamicModles.get(i).getName(), entry.getValue().endJianQu);
						}
					}
				}
			}
		}
		Pager pager = new Pager();
		pager.PageIndex = page;
		// Pages hold 10 rows. The callback passes each page's actual row count to setResult.
		pager.PageSize = 10;
		p.Pager = pager;
		ApiCaller2 caller = new ApiCaller2(new GetPeiBiaoInfo(getActivity()));
		// The reply goes to a new GetPeiBiaoInfo, which applies it according to isRefLodPag at
		// that moment.
		caller.entrace(Constant.getErpUrl(getActivity()), p, getActivity(), false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_top: //回到顶部
				// Position 0 is the totals header, so this scrolls to the top of the list.
				xListView.setSelection(0);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 3 carries the filter screen's result. Both the controls and the saved
			// values are replaced. If the page is hidden, they are only stored until its next
			// request.
			case 3: //筛选
				if (resultCode == Activity.RESULT_OK) {
					//取出传递回来的 model 字段
					dynamicModles = (ArrayList<DynamicControlModle>) data.getSerializableExtra("dynamicModles");
					map = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("mapModle");
					if (isVisibleToUser) {
						isRefLodPag = 1;
						page = 1;
						getPeiBiaoInfo(page, dateType);
					}
				}
				break;
		}
	}

	// 配表信息动态显示
	private class GetPeiBiaoInfo extends DefaultHttpCallback {

		public GetPeiBiaoInfo(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(final String response) {
			// The dialog is dismissed before parsing, so it closes even when no rows come back.
			dismissLoadDialog();
			//后台返回的数据包裹到 ReturnValue
			ReturnValue responseValue = MyGsonUtils.parseJSON(response, ReturnValue.class);
			if (isRefLodPag == 1) { //下拉刷新
				// Replaced on every refresh, even when the rows fail to parse. A null result here
				// makes the header show blanks.
				titleMaps = responseValue.getDataTableFieldValue("dtSummary");
				List<XiaoShouBiaoModle> models = responseValue.getPersons("table", XiaoShouBiaoModle.class);
				// A refresh has three outcomes. Parsed rows replace the list and report their
				// count. An empty or unparsed table clears the list and reports -1.
				if (models != null) { //json解析正确
					if (models.size() != 0) {
						xiaoShouBiaoModles.clear(); //非空重新加载数据
						xiaoShouBiaoModles.addAll(models);
						mAdapter1.notifyDataSetChanged();
						xListView.stopRefresh();
						xListView.setResult(models.size());
						xListView.stopLoadMore();
					} else {
						xiaoShouBiaoModles.clear(); //空值清空列表数据
						xListView.stopRefresh();
						xListView.setResult(-1);
						xListView.stopLoadMore();
						mAdapter1.notifyDataSetChanged();
					}
				} else {
					xiaoShouBiaoModles.clear(); //json解析为空清空列表数据
					xListView.stopRefresh();
					xListView.setResult(-1);
					xListView.stopLoadMore();
					mAdapter1.notifyDataSetChanged();
				}
			} else if (isRefLodPag == 2) {
				// getPersons is called up to four times here. On a load-more, a null result from
				// the parser is handled like an empty page.
				if (responseValue.getPersons("table", XiaoShouBiaoModle.class) == null || responseValue.getPersons("table", XiaoShouBiaoModle.class).size() == 0) {
					// An empty load-more reports -2 and leaves the list as it is. page keeps its
					// raised value.
					xListView.setResult(-2);
					xListView.stopLoadMore();
				} else {
					// Appends after the rows already shown, so the header stays at position 0.
					xiaoShouBiaoModles.addAll(responseValue.getPersons("table", XiaoShouBiaoModle.class));
					mAdapter1.notifyDataSetChanged();
					xListView.stopRefresh();
					xListView.setResult(responseValue.getPersons("table", XiaoShouBiaoModle.class).size());
					xListView.stopLoadMore();
				}
			}
		}

		@Override
		public void onResponseFailed(String errorCodeMessageData) {
			// The error body may not parse. In that case the toast falls back to the server_error
			// string.
			ReturnValue responseValue = GsonUtil.getPerson(errorCodeMessageData, ReturnValue.class);
			// A failed refresh clears the list. A failed load-more keeps the rows already loaded
			// and steps page back, so the next load-more asks for the same page again.
			if (isRefLodPag == 1) {
				xiaoShouBiaoModles.clear(); //失败后台返回的数据直接清空列表
				xListView.stopRefresh();
				xListView.setResult(-1);
				xListView.stopLoadMore();
				mAdapter1.notifyDataSetChanged();
			} else {
				page = page - 1;
				xListView.stopLoadMore();
			}
			if (null != responseValue) {
				ToastUtil.showToast(getActivity(), responseValue.Message);
			} else {
				ToastUtil.showToast(getActivity(), getString(R.string.server_error));
			}
			dismissLoadDialog();
		}
	}

	/**
	 * Always returns one more item than there are rows. The header row shows even with no records.
	 */
	class MyAdapter1 extends BaseAdapter {
		final int TYPE_1 = 0; //头
		final int TYPE_2 = 1; //内容

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_1;
			} else {
				return TYPE_2;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep the header and row layouts from being recycled into each other,
			// so a recycled view's tag always holds the right kind of holder.
			return 2;
		}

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


		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			int type = getItemViewType(position);
			ViewHolder holder = null;
			View view = null;
			// New views are inflated for their type and keep their holder in the tag. A recycled
			// convertView reuses the holder it already carries.
			if (convertView == null) {
				switch (type) {
					case TYPE_1:
						holder = new ViewHolder();
						view = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_xiaoshouhead, null);
						holder.tv_chuMoney = (TextView) view.findViewById(R.id.chuMoney);
						holder.tv_zongShouMoney = (TextView) view.findViewById(R.id.zongShouMoney);
						holder.tv_zongZhiMoney = (TextView) view.findViewById(R.id.zongZhiMoney);
						holder.tv_zongJieMoney = (TextView) view.findViewById(R.id.zongJieMoney);

						holder.tv_chuMoneyName = (TextView) view.findViewById(R.id.chuMoneyName);
						holder.tv_zongShouMoneyName = (TextView) view.findViewById(R.id.zongShouMoneyName);
						holder.tv_zongZhiMoneyName = (TextView) view.findViewById(R.id.zongZhiMoneyName);
						holder.tv_zongJieMoneyName = (TextView) view.findViewById(R.id.zongJieMoneyName);
						view.setTag(holder);
						break;
					case TYPE_2:
						holder = new ViewHolder();
						view = LayoutInflater.from(getActivity()).inflate(R.layout.item_u_peisong, null);
						holder.keName = (TextView) view.findViewById(R.id.keName);
						holder.wuLiuFei = (TextView) view.findViewById(R.id.wuLiuFei);
						holder.dingDanNums = (TextView) view.findViewById(R.id.dingDanNums);
						holder.keHu = (TextView) view.findViewById(R.id.keHu);
						holder.wuLiuShang = (TextView) view.findViewById(R.id.wuLiuShang);
						holder.daiShou = (TextView) view.findViewById(R.id.daiShou);
						holder.lr_zhong = (LinearLayout) view.findViewById(R.id.lr_zhong);
						holder.wuLiuName = (TextView) view.findViewById(R.id.wuLiuName);
						holder.daiShouKuan = (TextView) view.findViewById(R.id.daiShouKuan);
						view.setTag(holder);
						break;
				}
			} else {
				switch (type) {
					case TYPE_1:
						holder = (ViewHolder) convertView.getTag();
						break;
					case TYPE_2:
						holder = (ViewHolder) convertView.getTag();
						break;
				}
				view = convertView;
			}
			switch (type) {
				case TYPE_1: //头部合计
					//单数  客户数 物流公司数 物流费用
					holder.tv_chuMoneyName.setText("单数");
					holder.tv_zongShouMoneyName.setText("客户数");
					holder.tv_zongZhiMoneyName.setText("物流公司数");
					holder.tv_zongJieMoneyName.setText("物流费用");
					// An empty summary list shows blanks. A null one also shows blanks, through
					// the ternaries below. Otherwise the values come from the map at index 0,
					// since position is 0 for the header; "tlfy" is shown without subZeroAndDot.
					if (titleMaps != null && titleMaps.size() == 0) {
						holder.tv_chuMoney.setText("");
						holder.tv_zongShouMoney.setText("");
						holder.tv_zongZhiMoney.setText("");
						holder.tv_zongJieMoney.setText("");
					} else {
						holder.tv_chuMoney.setText(StringUtil.subZeroAndDot(titleMaps != null ? titleMaps.get(position).get("tlbillnum").toString() : ""));
						holder.tv_zongShouMoney.setText(StringUtil.subZeroAndDot(titleMaps != null ? titleMaps.get(position).get("tlcustomer").toString() : ""));
						holder.tv_zongZhiMoney.setText(StringUtil.subZeroAndDot(titleMaps != null ? titleMaps.get(position).get("tlfreight").toString() : ""));
						holder.tv_zongJieMoney.setText(titleMaps != null ? titleMaps.get(position).get("tlfy").toString() : "");
					}
					break;
				case TYPE_2: //客户/物流铺公司/单据
					// Rows for each pupType show and hide a different set of fields. For example,
					// "CustomerSummary" hides lr_zhong and keHu and shows the bill, logistics and
					// collection lines.
					if ("DisDetail".equals(pupType)) {

						holder.lr_zhong.setVisibility(View.VISIBLE);
						holder.dingDanNums.setVisibility(View.VISIBLE);
						holder.keHu.setVisibility(View.VISIBLE);
						holder.wuLiuShang.setVisibility(View.GONE);
						holder.daiShou.setVisibility(View.GONE);
						// position - 1 skips the header row.
						holder.keName.setText(xiaoShouBiaoModles.get(position - 1).getCustomername());
						holder.wuLiuFei.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_logistics_fee), xiaoShouBiaoModles.get(position - 1).getFreightmoney())));
						holder.wuLiuName.setText(xiaoShouBiaoModles.get(position - 1).getFreightcompanyname());
						holder.daiShouKuan.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_collection_fee), xiaoShouBiaoModles.get(position - 1).getBehalfamt())));
						holder.dingDanNums.setText(xiaoShouBiaoModles.get(position - 1).getFreightcode());
						holder.keHu.setText(xiaoShouBiaoModles.get(position - 1).getAudtitime());

					} else if ("CustomerSummary".equals(pupType)) {

						holder.lr_zhong.setVisibility(View.GONE);
						holder.dingDanNums.setVisibility(View.VISIBLE);
						holder.keHu.setVisibility(View.GONE);
						holder.wuLiuShang.setVisibility(View.VISIBLE);
						holder.daiShou.setVisibility(View.VISIBLE);
						holder.keName.setText(xiaoShouBiaoModles.get(position - 1).getCustomername());
						holder.wuLiuFei.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_logistics_fee), xiaoShouBiaoModles.get(position - 1).getTlfreightamt())));
						holder.dingDanNums.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_number), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getBillcount()))));
						holder.wuLiuShang.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_logistics), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getFreightnum()))));
						holder.daiShou.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_collection_fee), xiaoShouBiaoModles.get(position - 1).getTlbehalfamt())));

					} else if ("FreightCompanyName".equals(pupType)) {

						holder.lr_zhong.setVisibility(View.GONE);
						holder.dingDanNums.setVisibility(View.VISIBLE);
						holder.keHu.setVisibility(View.GONE);
						holder.wuLiuShang.setVisibility(View.VISIBLE);
						holder.daiShou.setVisibility(View.VISIBLE);
						holder.keName.setText(xiaoShouBiaoModles.get(position - 1).getFreightcompanyname());
						holder.wuLiuFei.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_logistics_fee), xiaoShouBiaoModles.get(position - 1).getTlfreightamt())));
						holder.dingDanNums.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_number), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getBillcount()))));
						holder.wuLiuShang.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_client), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getCustomernum()))));
						holder.daiShou.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_collection_fee), xiaoShouBiaoModles.get(position - 1).getTlbehalfamt())));
					} else if ("StoreSummary".equals(pupType)) {

						holder.lr_zhong.setVisibility(View.GONE);
						holder.dingDanNums.setVisibility(View.VISIBLE);
						holder.keHu.setVisibility(View.VISIBLE);
						holder.wuLiuShang.setVisibility(View.VISIBLE);
						holder.daiShou.setVisibility(View.VISIBLE);
						holder.keName.setText(xiaoShouBiaoModles.get(position - 1).getName());
						holder.wuLiuFei.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_logistics_fee), xiaoShouBiaoModles.get(position - 1).getTlfreightamt())));
						holder.dingDanNums.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_number), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getBillcount()))));
						holder.keHu.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_client), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getCustomernum()))));
						holder.wuLiuShang.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_logistics), StringUtil.subZeroAndDot(xiaoShouBiaoModles.get(position - 1).getFreightnum()))));
						holder.daiShou.setText(Html.fromHtml(String.format(getResources().getString(R.string.fragement_distribution_collection_fee), xiaoShouBiaoModles.get(position - 1).getTlbehalfamt())));
					}
					break;
			}
			// Depends on the position drawn last. Drawing position 10, the tenth record, shows the
			// button, and drawing any position below 10 hides it again.
			if (position >= 10) {
				img_top.setVisibility(View.VISIBLE);
			} else {
				img_top.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * One holder class serves both view types. Header holders fill only the tv_ fields, and
		 * row holders fill the rest.
		 */
		class ViewHolder {
			TextView keName;          //客户名称
			TextView wuLiuFei;        //物流费用
			TextView dingDanNums;     //订单数量
			TextView keHu;            //客户
			TextView wuLiuShang;      //物流铺
			TextView daiShou;         //代收
			/**
			 * Shown only for "DisDetail" rows and hidden for the other three types.
			 */
			LinearLayout lr_zhong;
			TextView wuLiuName;       //物流公司
			TextView daiShouKuan;     //代收款

			//头部合计数值
			TextView tv_chuMoney;       //单数
			TextView tv_zongShouMoney; //客户数
			TextView tv_zongZhiMoney;  //物流公司数
			TextView tv_zongJieMoney;  //物流费用

			//头部合计标题
			TextView tv_chuMoneyName;
			TextView tv_zongShouMoneyName;
			TextView tv_zongZhiMoneyName;
			TextView tv_zongJieMoneyName;

		}
	}

}
