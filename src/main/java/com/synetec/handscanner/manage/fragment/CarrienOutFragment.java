/*
 * Shows an order list in five tabs: review, payment, shipment, returns and sign-for. Rows are
 * loaded ten at a time from the ERP endpoint into a pull-to-refresh list. A tab click sets the
 * filter fields, highlights its header, shows a loading dialog and calls onRefresh. onRefresh
 * resets pageIndex and calls getOrderList, which builds a Paramats request and sends it through
 * ApiCaller2. GetUnconfirmedOrderListener receives the answer, fills mList, updates the header
 * counts and sets the badge on PayOrderManageFragment2. The fields type, pageIndex, keyStr and
 * mList are shared by the click handlers, the request builder and the callback, and the callback
 * reads pageIndex as it stands when the response arrives.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CarrientOutFragmentAdapt;
import com.synetec.handscanner.manage.ui.PayAlterCustomActivity;
import com.synetec.handscanner.manage.ui.PayOrderDetailCartActivity2;
import com.synetec.handscanner.manage.ui.PayOrderManageFragment2;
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

public class CarrienOutFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Five clickable tab headers, each with a count label and an indicate label recoloured by
	 * changeCurrentBackColor.
	 */
	LinearLayout lyReceiptGoodsNum;
	LinearLayout mlyConfirm;
	LinearLayout mlyToBePay;
	LinearLayout mlyTvToBeSend;
	LinearLayout mlyTvToBeReturn;
	RelativeLayout rlFirstLoad;// 首次加载
	RelativeLayout rlLoad;// 加载中
	RelativeLayout rlClick;// 加载错误，点击重新加载
	TextView mTvReceiptGoodsIndicate;
	TextView mTvConfirmNumIndicate;
	TextView mTvToBePayIndicate;
	TextView mTvToBeSendIndicate;
	TextView mTvToBeReturnIndicate;
	TextView mTvReceiptGoodsNum;
	TextView mTvToBePay;
	TextView mTvToBeReturn;
	TextView mTvToBeSend;
	TextView mTvConfirmNum;

	/**
	 * Pulling down calls onRefresh and pulling up calls onLoadMore, through the IXListViewListener
	 * set in initView.
	 */
	XListView mLvCarrienOut;

	CarrientOutFragmentAdapt mCarrientOutFragmentAdapt;
	/**
	 * The same list instance is given to the adapter, so it is cleared and refilled in place
	 * rather than replaced, and notifyDataSetChanged then shows the change.
	 */
	List<Map<String, Object>> mList;
	/**
	 * Each reload creates a new dialog into this field, and the callback dismisses whichever
	 * dialog the field holds when the response arrives.
	 */
	Dialog mLoadDial;
	/**
	 * The tab filter, matching the values given to the adapter's setType: 0 review, 1 payment, 2
	 * shipment, 3 returns, 7 sign-for; initView starts on 2.
	 */
	int type = 0;
	/**
	 * 1-based page number sent with a fixed page size of 10.
	 */
	int pageIndex = 1;
	/**
	 * paid, state and ischeck are sent only to the order-list query, not to the returns query used
	 * when type is 3.
	 */
	int paid = 0;
	int state = 0;
	int ischeck = 0;
	/**
	 * Search text sent as "keywords" on every request; starts empty.
	 */
	String keyStr = "";

	/**
	 * Captured in onAttach and used as the context for dialogs, the adapter and intents; its own
	 * intent extras also shape the request.
	 */
	Activity mPayMainActivity;

	/**
	 * If the keyword is the same as the current one by StringUtil.isSame, it returns early and
	 * sends no request. Otherwise it stores the keyword and reloads from page 1 behind a loading
	 * dialog.
	 */
	public void setKeyRefresh(String key) {
		if (StringUtil.isSame(keyStr, key)) {
			return;
		}
		keyStr = key;
		mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity,
				getString(R.string.wait));
		// The dialog is shown only when it exists and the activity is not finishing, so no window
		// is opened for an activity that is going away.
		if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
			mLoadDial.show();
		}
		onRefresh();
	}

	/**
	 * Stores the keyword without fetching; the next refresh or load-more sends it.
	 */
	public void setKeyStr(String key) {
		if (StringUtil.isSame(keyStr, key)) {
			return;
		}
		keyStr = key;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must be set before onCreateView, because initView builds the adapter and starts a
		// request with it.
		this.mPayMainActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pay_carried_out, null);
		initView(v);
		return v;
	}

	/**
	 * Binds the views, wires the listeners and builds the adapter over mList, then selects the
	 * shipment tab and sends the first request. No dialog is shown here, because the first-load
	 * overlay covers the wait.
	 */
	private void initView(View view) {
		rlFirstLoad = (RelativeLayout) view.findViewById(R.id.first_load);
		// The spinner and the retry view live inside the first-load overlay; the offline path and
		// the retry click swap their visibility.
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);

		lyReceiptGoodsNum = (LinearLayout) view
				.findViewById(R.id.ly_receipt_goods_num);
		lyReceiptGoodsNum.setOnClickListener(this);
		mlyConfirm = (LinearLayout) view.findViewById(R.id.ly_confirm);
		mlyConfirm.setOnClickListener(this);
		mlyToBePay = (LinearLayout) view.findViewById(R.id.ly_to_be_pay);
		mlyToBePay.setOnClickListener(this);
		mlyTvToBeSend = (LinearLayout) view.findViewById(R.id.ly_tv_to_be_send);
		mlyTvToBeSend.setOnClickListener(this);
		mlyTvToBeReturn = (LinearLayout) view
				.findViewById(R.id.ly_tv_to_be_return);
		mlyTvToBeReturn.setOnClickListener(this);

		mTvConfirmNumIndicate = (TextView) view
				.findViewById(R.id.tv_confirm_num_indicate);
		mTvToBePayIndicate = (TextView) view
				.findViewById(R.id.tv_to_be_pay_indicate);
		mTvToBeSendIndicate = (TextView) view
				.findViewById(R.id.tv_to_be_send_indicate);
		mTvToBeReturnIndicate = (TextView) view
				.findViewById(R.id.tv_to_be_return_indicate);
		mTvReceiptGoodsNum = (TextView) view
				.findViewById(R.id.tv_receipt_goods_num);
		mTvReceiptGoodsIndicate = (TextView) view
				.findViewById(R.id.tv_receipt_goods_indicate);
		mTvConfirmNum = (TextView) view.findViewById(R.id.tv_confirm_num);
		mTvToBePay = (TextView) view.findViewById(R.id.tv_to_be_pay);
		mTvToBeSend = (TextView) view.findViewById(R.id.tv_to_be_send);
		mTvToBeReturn = (TextView) view.findViewById(R.id.tv_to_be_return);
		mList = new ArrayList<Map<String, Object>>();
		mCarrientOutFragmentAdapt = new CarrientOutFragmentAdapt(
				mPayMainActivity, mList);
		mCarrientOutFragmentAdapt.setType(0);

		mLvCarrienOut = (XListView) view.findViewById(R.id.lv_carrien_out);
		mLvCarrienOut.setAdapter(mCarrientOutFragmentAdapt);
		mLvCarrienOut.setOnItemClickListener(this);
		mLvCarrienOut.setPullRefreshEnable(true);
		mLvCarrienOut.setPullLoadEnable(true);
		mLvCarrienOut.setXListViewListener(this);

		// Same filters as the ly_tv_to_be_send case: paid 1, state 0, ischeck 1, header position
		// 2.
		type = 2;
		paid = 1;
		state = 0;
		ischeck = 1;
		changeCurrentBackColor(2);
		mCarrientOutFragmentAdapt.setType(1);
		// mLoadDial is still null here, so the dismiss guards in the callbacks skip it.
		onRefresh();

	}

	@Override
	public void onClick(View v) {
		// Each tab case sets the filters, highlights its header, shows a dialog, passes the type
		// to the adapter and reloads from page 1.
		switch (v.getId()) {
		case R.id.ly_confirm://待审核
			type = 0;
			paid = 0;
			state = 0;
			ischeck = 0;
			changeCurrentBackColor(0);
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity,
					getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			mCarrientOutFragmentAdapt.setType(0);
			onRefresh();
			break;
		case R.id.ly_receipt_goods_num://待签收
			type = 7;
			paid = 1;
			state = 1;
			ischeck = 1;
			// Header positions are not type values: the sign-for tab (type 7) is position 4.
			changeCurrentBackColor(4);
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity,
					getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			mCarrientOutFragmentAdapt.setType(7);
			onRefresh();
			break;
		case R.id.ly_to_be_pay:
			type = 1;// 待付款
			paid = 0;
			state = 0;
			ischeck = 1;
			changeCurrentBackColor(1);
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity,
					getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			mCarrientOutFragmentAdapt.setType(1);
			onRefresh();
			break;
		// Only type changes here; paid, state and ischeck keep the previous tab's values, and the
		// returns query does not send them.
		case R.id.ly_tv_to_be_return:
			type = 3;
			changeCurrentBackColor(3);
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity,
					getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			mCarrientOutFragmentAdapt.setType(3);
			onRefresh();
			break;
		case R.id.ly_tv_to_be_send:
			type = 2;// 待发货
			paid = 1;
			state = 0;
			ischeck = 1;
			changeCurrentBackColor(2);
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity,
					getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			mCarrientOutFragmentAdapt.setType(2);
			onRefresh();
			break;
		// Retry after an offline failure: hide the retry view, show the spinner and reload page 1.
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
	 * Resets all five headers to the default background with black text, then marks the chosen one
	 * with a white background and red text. Positions 0 to 4 are review, payment, shipment,
	 * returns and sign-for; any other value leaves none marked.
	 */
	private void changeCurrentBackColor(int position) {
		mlyConfirm.setBackgroundColor(getResources().getColor(
				R.color.hj_back_color));
		mlyToBePay.setBackgroundColor(getResources().getColor(
				R.color.hj_back_color));
		mlyTvToBeSend.setBackgroundColor(getResources().getColor(
				R.color.hj_back_color));
		mlyTvToBeReturn.setBackgroundColor(getResources().getColor(
				R.color.hj_back_color));
		lyReceiptGoodsNum.setBackgroundColor(getResources().getColor(
				R.color.hj_back_color));

		mTvReceiptGoodsNum.setTextColor(getResources().getColor(R.color.black));
		mTvConfirmNum.setTextColor(getResources().getColor(R.color.black));
		mTvToBePay.setTextColor(getResources().getColor(R.color.black));
		mTvToBeSend.setTextColor(getResources().getColor(R.color.black));
		mTvToBeReturn.setTextColor(getResources().getColor(R.color.black));

		mTvConfirmNumIndicate.setTextColor(getResources().getColor(
				R.color.black));
		mTvToBePayIndicate.setTextColor(getResources().getColor(R.color.black));
		mTvToBeSendIndicate.setTextColor(getResources().getColor(R.color.black));
		mTvToBeReturnIndicate.setTextColor(getResources().getColor(
				R.color.black));
		mTvReceiptGoodsIndicate.setTextColor(getResources().getColor(
				R.color.black));

		if (position == 0) {

			mTvConfirmNum.setTextColor(getResources().getColor(
					R.color.red_color));
			mTvConfirmNumIndicate.setTextColor(getResources().getColor(
					R.color.red_color));
			mlyConfirm.setBackgroundColor(getResources()
					.getColor(R.color.white));

		} else if (position == 1) {

			mTvToBePayIndicate.setTextColor(getResources().getColor(
					R.color.red_color));
			mTvToBePay.setTextColor(getResources().getColor(R.color.red_color));
			mlyToBePay.setBackgroundColor(getResources().getColor(R.color.white));

		} else if (position == 2) {

			mTvToBeSendIndicate.setTextColor(getResources().getColor(
					R.color.red_color));
			mTvToBeSend.setTextColor(getResources()
					.getColor(R.color.red_color));
			mlyTvToBeSend.setBackgroundColor(getResources()
					.getColor(R.color.white));

		} else if (position == 3) {

			mTvToBeReturnIndicate.setTextColor(getResources()
					.getColor(R.color.red_color));
			mTvToBeReturn.setTextColor(getResources().getColor(
					R.color.red_color));
			mlyTvToBeReturn.setBackgroundColor(getResources().getColor(
					R.color.white));

		} else if (position == 4) {
			mTvReceiptGoodsIndicate.setTextColor(getResources().getColor(
					R.color.red_color));
			mTvReceiptGoodsNum.setTextColor(getResources().getColor(
					R.color.red_color));
			lyReceiptGoodsNum.setBackgroundColor(getResources().getColor(
					R.color.white));

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position includes the list header
		Map<String, Object> map = mList.get(position - 1);
		// On the review, payment, shipment and sign-for tabs, a row with an empty "name" opens
		// customer editing with request code 99. onActivityResult reloads the list when that
		// screen returns RESULT_OK.
		if ((type == 0 || type == 1 || type == 2 || type == 7)
				&& StringUtil.isEmpty(map.get("name"))) {
			// no customer name yet: edit the customer first
			Intent it = new Intent(mPayMainActivity,
					PayAlterCustomActivity.class);
			it.putExtra("isaddoralter", 4);
			it.putExtra("customerxpartsid",
					"" + (int) StringUtil.exactDoubleValue(map.get("customerxpartsid").toString()));
			startActivityForResult(it, 99);
		} else if (type == 3) {//销售退货
			Intent it2 = new Intent(mPayMainActivity, SalesReturnDetail.class);
			it2.putExtra("id", StringUtil.getMapValue(map, "id"));
			this.startActivity(it2);
		} else {
			Intent it = new Intent(mPayMainActivity,
					PayOrderDetailCartActivity2.class);
			it.putExtra("doctype", StringUtil.getMapValue(map, "doctype"));
			it.putExtra("id", StringUtil.getMapValue(map, "id"));
			startActivity(it);
		}
	}

	/**
	 * 获取生意订单列表
	 */
	private void getOrderList() {
		// Offline: shows the retry view, dismisses the dialog, ends the pull-down indicator and
		// sends no request.
		if (!ConnectivityUtil.isOnline(mPayMainActivity)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.dismiss();
			}
			onLoad();
			return;
		}
		// With no user, only a toast is shown and no request is built.
		if (mUser == null) {
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.dismiss();
			}
			ToastUtil.showToast(mPayMainActivity, getString(R.string.no_login));
			return;
		}
		Paramats paramats;
		// The returns tab queries SalRefundAction.GetRefundList with state "0,1". Every other tab
		// queries OrderManageAction.GetUnconfirmedOrderList filtered by ischeck, paid and state.
		if(type==3){
			paramats = new Paramats("SalRefundAction.GetRefundList",
					mUser.rentid);
			paramats.setParameter("state", "0,1");
			// When the host activity was started with the isSerViceProd extra, tag "1" and the
			// user's company id are added, plus customerXid when that extra is non-empty.
			if(mPayMainActivity.getIntent().hasExtra("isSerViceProd")){
				paramats.setParameter("tag", "1");
				paramats.setParameter("vendorXpartsId", mUser.xpartscompanyid);
				if(!StringUtil.isEmpty(StringUtil.parseEmpty(mPayMainActivity.getIntent().getStringExtra("customerXid")))){
					paramats.setParameter("customerXid", StringUtil.parseEmpty(mPayMainActivity.getIntent().getStringExtra("customerXid")));
				}
			}
			}else{
				paramats= new Paramats("OrderManageAction.GetUnconfirmedOrderList",
						mUser.rentid);
				paramats.setParameter("ischeck", ischeck);
				if(mPayMainActivity.getIntent().hasExtra("isSerViceProd")){
					paramats.setParameter("tag", "1");
					paramats.setParameter("vendorXpartsId", mUser.xpartscompanyid);
					if(!StringUtil.isEmpty(StringUtil.parseEmpty(mPayMainActivity.getIntent().getStringExtra("customerXid")))){
						paramats.setParameter("customerXid", StringUtil.parseEmpty(mPayMainActivity.getIntent().getStringExtra("customerXid")));
					}
				}
				paramats.setParameter("paid", paid);
				paramats.setParameter("state", state);
			}
		// Adds signin 0 on top of the sign-for tab's filters: paid 1, state 1, ischeck 1.
		if (type == 7) {
			paramats.setParameter("signin", 0);// 待签收
		}
		// User, tenant and chain fields and the keyword are added for every tab.
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("userId", mUser.userid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("keywords", keyStr);
		// Ten rows per page; after one onLoadMore, pageIndex 2 asks for rows 11 to 20.
		Pager page = new Pager();
		page.PageIndex = pageIndex;
		page.PageSize = 10;
		paramats.Pager = page;
		// The call is asynchronous; results arrive in GetUnconfirmedOrderListener.
		new ApiCaller2(new GetUnconfirmedOrderListener(mPayMainActivity))
				.entrace(Constant.getErpUrl(mPayMainActivity), paramats,
						mPayMainActivity, false);
	}

	/**
	 * Ends only the pull-down indicator; load-more is ended in the callbacks.
	 */
	private void onLoad() {
		mLvCarrienOut.stopRefresh();
	}

	@Override
	public void onRefresh() {
		// Page 1 makes the callback clear the old rows before adding new ones.
		pageIndex = 1;
		getOrderList();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the fetch; onResponseFailed decrements it again, so the next
		// load-more asks for the same page.
		pageIndex++;
		getOrderList();
	}

	/**
	 * 加载订单列表的监听器 列表
	 */
	class GetUnconfirmedOrderListener extends DefaultHttpCallback {
		public GetUnconfirmedOrderListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// The first-load overlay is hidden on any answer, success or failure.
			rlFirstLoad.setVisibility(View.GONE);
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.dismiss();
			}
			onLoad();
			ReturnValue mReturnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			// Rows are read from the "table" data table of the parsed reply.
			List<Map<String, Object>> temp = mReturnValue
					.getDataTableFieldValue("table");
			int l = temp.size();
			// Load-more is stopped for every page, and the row count is passed on, including an
			// empty page.
			mLvCarrienOut.setResult(l);
			mLvCarrienOut.stopLoadMore();
			// Page 1 replaces the list; later pages are appended after the existing rows.
			if (pageIndex == 1) {
				mList.clear();
			}
			// Header counts and the badge are refreshed with every page.
			setHeadValue(mReturnValue);
			mList.addAll(temp);
			mCarrientOutFragmentAdapt.notifyDataSetChanged();
		}

		/**
		 * Reads five counters, and any that are absent leave their label unchanged. A present
		 * value is parsed as a double and truncated, so "12.0" shows 12. The badge is send plus
		 * return, such as 3 + 2 = 5, unless a non-empty orderGroup replaces it, such as "7" giving
		 * 7.
		 */
		private void setHeadValue(ReturnValue mReturnValue) {
			Object checkNum = mReturnValue
					.getDataFieldValue("isNotCheckCount");
			Object payNum = mReturnValue.getDataFieldValue("isNotPaidCount");
			Object sendNum = mReturnValue.getDataFieldValue("isNotSendCount");
			Object returnNum = mReturnValue
					.getDataFieldValue("salReturnCount");
			Object waitReciveNum = mReturnValue
					.getDataFieldValue("isWaitRecive");
			Object orderGroup = mReturnValue.getDataFieldValue("orderGroup");
			int checkNums = 0, paseSendNum = 0, paseReturnNum = 0;
			if (checkNum != null) {
				checkNums = (int) StringUtil.parseDouble(checkNum.toString());
				mTvConfirmNum.setText("" + checkNums);
			}
			if (payNum != null) {
				mTvToBePay.setText(""
						+ (int) StringUtil.parseDouble(payNum.toString()));
			}
			if (sendNum != null) {
				paseSendNum = (int) StringUtil.parseDouble(sendNum.toString());
				mTvToBeSend.setText("" + paseSendNum);
			}
			if (returnNum != null) {
				paseReturnNum = (int) StringUtil.parseDouble(returnNum.toString());
				mTvToBeReturn.setText("" + paseReturnNum);
			}
			if (waitReciveNum != null) {
				mTvReceiptGoodsNum.setText(""
						+ (int) StringUtil.parseDouble(waitReciveNum
								.toString()));
			}
			PayOrderManageFragment2.setNum(paseSendNum+paseReturnNum);
			// orderGroup, when present, overrides the badge count
			if (orderGroup != null && !StringUtil.isEmpty(orderGroup.toString())) {
				PayOrderManageFragment2.setNum((int) StringUtil.parseDouble(orderGroup
						.toString()));
			}

		}

		/**
		 * On page 1 it clears the list and passes -1 to the list view. On a later page the earlier
		 * rows remain, so -2 is passed instead. The page number is then rolled back.
		 */
		@Override
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.dismiss();
			}
			onLoad();
			ReturnValue mReturnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			if (pageIndex == 1) {
				mList.clear();
				mLvCarrienOut.setResult(-1);
				mCarrientOutFragmentAdapt.notifyDataSetChanged();
			}
			// After a page-1 clear the list is empty, so this only applies when a later page
			// fails.
			if (mList != null && mList.size() > 0) {
				mLvCarrienOut.setResult(-2);
			}
			mLvCarrienOut.stopLoadMore();
			if (pageIndex > 1) {
				pageIndex--;
			}
			// Header counts are updated only when the failure body parses into a ReturnValue.
			if(mReturnValue != null) {
				setHeadValue(mReturnValue);
			}
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Code 99 is the customer-edit request from onItemClick; a successful edit reloads page 1
		// behind a dialog.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity,
					getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			onRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Another screen can ask for a reload by putting a non-empty "refresh" value in
		// AppContext. The flag is cleared before reloading, so each request causes one reload.
		if (!StringUtil.isEmpty(AppContext.getInstance().get("refresh"))) {
			AppContext.getInstance().put("refresh", "");
			mLoadDial = DialogUtil.createLoadingDialog(mPayMainActivity,
					getString(R.string.wait));
			if (mLoadDial != null && !mPayMainActivity.isFinishing()) {
				mLoadDial.show();
			}
			onRefresh();
		}
	}
}
