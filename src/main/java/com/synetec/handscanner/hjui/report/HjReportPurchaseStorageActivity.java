/*
 * Shows a paged purchase-storage report with four money totals, and lets the user filter it by
 * date range, supplier, document number, settlement type and storage type. A pull-down or the
 * search button calls onRefresh, which resets to page 1; a pull-up calls onLoadMore, which
 * advances a page. Both run getReportPurSettle after a two-second delay, and it sends every
 * current filter field plus the page to the ERP endpoint. ReportPurSettleListener then fills or
 * appends to mList, which the adapter shares, and sets the totals. The filter popup writes
 * straight into the same fields, so the next request sees each choice.
 */
package com.synetec.handscanner.hjui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synetec.handscanner.adapt.HjSalesPurchaseAdapt;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class HjReportPurchaseStorageActivity extends BaseActivity
		implements OnClickListener,OnItemClickListener, XListView.IXListViewListener {
	
	/**
	 * rlFirstLoad covers the list until the first response arrives. Inside it, rlLoad shows
	 * loading and rlClick is the tap-to-retry shown when offline.
	 */
	RelativeLayout rlFirstLoad,rlLoad,rlClick;
	RelativeLayout rlAddAccessoriesSearch;//筛选
	/**
	 * The four totals are filled from the first row of the "totaltable" result, and any missing
	 * total falls back to "￥0".
	 */
	TextView tvTotalPurchase,tvTotalFreight,tvTotalAlwaysKnot,tvTotalBalance;
	XListView mLvPurchase;
	/**
	 * A dim overlay shown while the filter popup is open and hidden again when it is dismissed.
	 */
	View mViewHuise;
	HjSalesPurchaseAdapt mHjSalesPurchaseAdapt;
	/**
	 * This is the same list instance handed to mHjSalesPurchaseAdapt, so it is changed in place
	 * and followed by notifyDataSetChanged, never replaced.
	 */
	List<Map<String, Object>> mList;
	
	//搜索
	TextView mTvSupply;//供应商
	/**
	 * These views are rebound to the freshly inflated popup views each time showPopuWindow runs,
	 * so the date and selection callbacks update the popup that is currently open.
	 */
	TextView mTvBegindate,mTvEndDate;
	TextView mTvSettleType;
	String paymentTypeStr;//结算方式
	String supplyIdStr;//供应商id
	String supplyNameStr;//供应商名称
	String outtypeIdStr;
	String docnoStr;//单号
	String begindateStr;
	String enddateStr;
	/**
	 * The page number is 1-based, and page 1 means the next successful result replaces mList
	 * instead of appending to it.
	 */
	int pageIndex = 1;//页码
	int pageSize = 10;//每页条数
	/**
	 * The settlement id is sent as paymentid, and an id of "0" is stored as an empty string.
	 */
	String paymentIdStr;//结算方式id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_storage);
		initView();
	}

	private void initView() {
		// The default range runs from the first of the current month to today, without zero
		// padding. For example, month index 2 and day 7 give "Y-3-1" to "Y-3-7".
		Calendar c = Calendar.getInstance();
		String yearStr = c.get(Calendar.YEAR)+"";
		// Calendar.MONTH is zero-based, hence the +1.
		String monthStr = (c.get(Calendar.MONTH) + 1)+"";
		String dayStr = c.get(Calendar.DAY_OF_MONTH)+"";
		begindateStr = yearStr+"-"+monthStr+"-"+"1";
		enddateStr = yearStr+"-"+monthStr+"-"+dayStr;
		tvTotalPurchase = (TextView) findViewById(R.id.tv_total_purchase);
		tvTotalFreight = (TextView) findViewById(R.id.tv_total_freight);
		tvTotalAlwaysKnot = (TextView) findViewById(R.id.tv_total_always_knot);
		tvTotalBalance = (TextView) findViewById(R.id.tv_total_balance);
		
		mViewHuise = findViewById(R.id.view_huse);
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("采购入库查询");
		
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
		rlAddAccessoriesSearch.setOnClickListener(this);
		rlAddAccessoriesSearch.setVisibility(View.VISIBLE);
		// A swipe gesture finishes the activity in one direction and opens the filter popup in the
		// other.
		setScrollerListener(new ScrollerListener() {
			
			@Override
			public void right() {
				finish();
			}
			
			@Override
			public void left() {
				showPopuWindow(rlAddAccessoriesSearch);
			}
		});
		mLvPurchase = (XListView) findViewById(R.id.lv_purchase);
		// Touches on the list go to the base class gesture detector, so the swipe actions work
		// over the list too.
		mLvPurchase.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		mList = new ArrayList<Map<String, Object>>();
		mHjSalesPurchaseAdapt = new HjSalesPurchaseAdapt(HjReportPurchaseStorageActivity.this, mList);
		mLvPurchase.setAdapter(mHjSalesPurchaseAdapt);
		mLvPurchase.setPullRefreshEnable(true);
		mLvPurchase.setPullLoadEnable(true);
		mLvPurchase.setXListViewListener(this);
		mLvPurchase.setOnItemClickListener(this);
		// The first load goes through the same delayed refresh path as a pull-down.
		onRefresh();
	}

	/**
	 * 获取采购入库数据
	 */
	protected void getReportPurSettle() {
		// When offline, any loading dialog is closed and the retry area replaces the spinner.
		// Tapping rl_click then hides the retry area and calls onRefresh again.
		if (!ConnectivityUtil.isOnline(this)) {
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}
		
		if(mUser == null){
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		// Every filter is sent even when it is empty or null. pageIndex has already been set by
		// onRefresh or onLoadMore before this call.
		Paramats param = new Paramats("ReportPurSettle", mUser.rentid);
		param.setParameter("rentid", mUser.rentid);
		param.setParameter("chainid", mUser.chainid);
		param.setParameter("userid", mUser.userid);
		param.setParameter("usertoken", userToken);
		
		param.setParameter("vendorid", supplyIdStr);//供应商id
		param.setParameter("orderby", "");
		param.setParameter("docno", docnoStr);//单号
		param.setParameter("paymentid", paymentIdStr);
		param.setParameter("begindate", begindateStr);
		param.setParameter("enddate", enddateStr);
		param.setParameter("outtype", outtypeIdStr);
		Pager pagers = new Pager();
		pagers.PageIndex = pageIndex;//页码
		pagers.PageSize = pageSize;//每页条数
		param.Pager = pagers;
		new ApiCaller2(new ReportPurSettleListener(this)).entrace(Constant.getErpUrl(this), param, this, false);
	}
	
	private class ReportPurSettleListener extends DefaultHttpCallback {

		public ReportPurSettleListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String reString) {
			LogFactory.createLog().i(reString);
			rlFirstLoad.setVisibility(View.GONE);
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue retVal = GsonUtil.getPerson(reString, ReturnValue.class);
			// "table" holds the current page of rows and "totaltable" holds the summary row.
			List<Map<String, Object>> mListData = retVal.getDataTableFieldValue("table");
			List<Map<String, Object>> mListTLTotal = retVal.getDataTableFieldValue("totaltable");
			if (mListData != null && mListData.size() > 0) {
				if(pageIndex == 1){
					mList.clear();
				}
				// setResult receives the row count of this page; an empty first page passes -1
				// instead.
				mLvPurchase.setResult(mListData.size());
				mLvPurchase.stopLoadMore();
				mList.addAll(mListData);
				mHjSalesPurchaseAdapt.notifyDataSetChanged();
			}  else {
				//加载出现空数据的时候提示没有数据,只要是第一页就清空一次
				if(pageIndex == 1){
					mList.clear();
					mHjSalesPurchaseAdapt.notifyDataSetChanged();
					mLvPurchase.setResult(-1);
					mLvPurchase.stopLoadMore();
				}else{
					// An empty later page steps the page number back. The next pull-up then asks
					// for the same page again instead of skipping past it.
					pageIndex--;
					mLvPurchase.stopLoadMore();
				}
			}
			
			if(mListTLTotal!=null&&mListTLTotal.size()>0){
				Map<String, Object> map = mListTLTotal.get(0);
				// Each total is updated only when its key has a non-empty value, so a missing key
				// leaves the previous text in place. Values are rounded half-up to two places, so
				// "1234.565" shows as "￥1234.57".
				if(!StringUtil.isEmpty(map.get("tlamt"))){
					String totalPurchaseStr = map.get("tlamt").toString();
					if(StringUtil.isEmpty(totalPurchaseStr)){
						tvTotalPurchase.setText("￥0");
					}else{
						BigDecimal bi = new BigDecimal(totalPurchaseStr);
						bi = bi.setScale(2, BigDecimal.ROUND_HALF_UP);
						tvTotalPurchase.setText("￥"+bi.toPlainString());
					}
				}
				if(!StringUtil.isEmpty(map.get("totalfreightamt"))){
					String totalFreightStr = map.get("totalfreightamt").toString();
					if(StringUtil.isEmpty(totalFreightStr)){
						tvTotalFreight.setText("￥0");
					}else{
						BigDecimal bi = new BigDecimal(totalFreightStr);
						bi = bi.setScale(2, BigDecimal.ROUND_HALF_UP);
						tvTotalFreight.setText("￥"+bi.toPlainString());
					}
				}
				if(!StringUtil.isEmpty(map.get("paidamt"))){
					String totalAlwaysKnotStr = map.get("paidamt").toString();
					if(StringUtil.isEmpty(totalAlwaysKnotStr)){
						tvTotalAlwaysKnot.setText("￥0");
					}else{
						BigDecimal bi = new BigDecimal(totalAlwaysKnotStr);
						bi = bi.setScale(2, BigDecimal.ROUND_HALF_UP);
						tvTotalAlwaysKnot.setText("￥"+bi.toPlainString());
					}
				}
				if(!StringUtil.isEmpty(map.get("famt"))){
					String totalBalanceStr = map.get("famt").toString();
					if(!StringUtil.isEmpty(totalBalanceStr)){
						BigDecimal bi = new BigDecimal(totalBalanceStr);
						bi = bi.setScale(2, BigDecimal.ROUND_HALF_UP);
						tvTotalBalance.setText("￥"+bi.toPlainString());
					}else{
						tvTotalBalance.setText("￥0");
					}
				}
			} else {
				tvTotalPurchase.setText("￥0");
				tvTotalFreight.setText("￥0");
				tvTotalAlwaysKnot.setText("￥0");
				tvTotalBalance.setText("￥0");
			}
		}
		
		@Override
		public void onResponseFailed(String errorString) {
			if(loadDialog != null && !isFinishing()){
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue retVal = GsonUtil.getPerson(errorString, ReturnValue.class);
			if(retVal != null){
				ToastUtil.showToast(getApplicationContext(), retVal.Message);
			}else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			// A failed first page clears the rows and totals so stale results are not shown under
			// new filters; a failed later page keeps what is already loaded and steps pageIndex back.
			if(pageIndex == 1){
				mList.clear();
				mHjSalesPurchaseAdapt.notifyDataSetChanged();
				mLvPurchase.setResult(-1);
				tvTotalPurchase.setText("￥0");
				tvTotalFreight.setText("￥0");
				tvTotalAlwaysKnot.setText("￥0");
				tvTotalBalance.setText("￥0");
			}else{
				pageIndex--;
			}
			mLvPurchase.stopLoadMore();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_add_accessories_search:
			showPopuWindow(view);
			break;
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.tv_settle_type:
			// The picked id may arrive as a decimal string. It is parsed as a double and
			// truncated, so "3.0" becomes "3", and "0" clears the filter value.
			showPublicDialog(2, 7, "", "", this, new HandleDialogItemClickEvent() {
				@Override
				public void itemclick(int position) {
					if(mPublicDialog != null && !isFinishing()){
						mPublicDialog.dismiss();
					}
					Map<String, Object> map = mPublicList.get(position);
					if (!StringUtil.isEmpty(map.get("id"))) {
						paymentIdStr = (int) (StringUtil.parseDouble(map.get("id").toString())) + "";
						if(StringUtil.isSame(paymentIdStr, "0")){
							paymentIdStr = "";
						}
					}
					if (!StringUtil.isEmpty(map.get("name"))) {
						paymentTypeStr = map.get("name").toString();
						mTvSettleType.setText(paymentTypeStr);
					}
				}
			});
			break;
		case R.id.tv_supply:
			// Picking a supplier sets both the name and customerid. Clearing with no value empties
			// only the name; the stale id is dropped later by the search button, which clears
			// supplyIdStr when the supplier text is empty.
			showCustomDialog(0, supplyNameStr, 1, new HandleFullDialogItemClickEvent() {
				@Override
				public void itemclick(int position) {
					if(mfuzzyQueryDialog != null && !isFinishing()){
						mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> map = mListSearch.get(position);
					if (!StringUtil.isEmpty(map.get("myname"))) {
						supplyNameStr = map.get("myname").toString();
						mTvSupply.setText(supplyNameStr);
					}
					if (!StringUtil.isEmpty(map.get("customerid"))) {
						supplyIdStr = map.get("customerid").toString();
					}
				}
				
				@Override
				public void setValue(String value) {
					
				}
				
				@Override
				public void noValueListenener() {
					supplyNameStr = "";
					mTvSupply.setText(supplyNameStr);
				}
			});
			break;
		case R.id.tv_begin_date:
			// An argument of 1 targets the begin date and 0 targets the end date.
			showDateDialog(1);
			break;
		case R.id.tv_end_date:
			showDateDialog(0);
			break;
		default:
			break;
		}
	}
	/**
	 * 选择日期
	 */
	private void showDateDialog(final int isBeginOrEnd) {
		final View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
		final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.dataPicker);

		Calendar mCalendar = Calendar.getInstance();
		int mYear = mCalendar.get(Calendar.YEAR);
		int mMonth = mCalendar.get(Calendar.MONTH);
		int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		// The picker always opens on today rather than on the current filter value.
		datePicker.updateDate(mYear, mMonth, mDay);
		new AlertDialog.Builder(this).setTitle("设置日期").setView(dialog)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						int year = datePicker.getYear();
						// Despite its name, month holds the day of the month, and beginmonth holds
						// the 1-based month. The result is the same unpadded "y-m-d" form that
						// initView uses.
						int month=datePicker.getDayOfMonth();
						int beginmonth = datePicker.getMonth()+1;
						if(isBeginOrEnd == 1){
							begindateStr = year + "-" + beginmonth + "-" + month;
							mTvBegindate.setText(begindateStr);
						} else if(isBeginOrEnd == 0){
							enddateStr = year + "-" + beginmonth + "-" + month;
							mTvEndDate.setText(enddateStr);
						}
					}
				}).show();
	}
	private void showPopuWindow(View anchorView) {
		// A new popup and new views are built on every open. Current filter values are copied into
		// them so earlier choices reappear.
		View contentView = getLayoutInflater().inflate(R.layout.ppw_purchase_search_info, null);
		Button bnSearch = (Button) contentView.findViewById(R.id.bn_search);
		View viewHuise = contentView.findViewById(R.id.view_huise);
		mTvBegindate = (TextView) contentView.findViewById(R.id.tv_begin_date);
		mTvBegindate.setText(begindateStr);
		mTvBegindate.setOnClickListener(this);
		mTvEndDate = (TextView) contentView.findViewById(R.id.tv_end_date);
		mTvEndDate.setOnClickListener(this);
		mTvEndDate.setText(enddateStr);
		mTvSupply = (TextView) contentView.findViewById(R.id.tv_supply);
		mTvSupply.setText(supplyNameStr);
		mTvSupply.setOnClickListener(this);
		final EditText etCode = (EditText) contentView.findViewById(R.id.et_code);
		etCode.setText(docnoStr);
		mTvSettleType = (TextView) contentView.findViewById(R.id.tv_settle_type);
		mTvSettleType.setText(paymentTypeStr);
		mTvSettleType.setOnClickListener(this);
		Spinner spType = (Spinner) contentView.findViewById(R.id.sp_type);
		final String[] dataType = getResources().getStringArray(R.array.purchasetype);
		ArrayAdapter<String> adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataType);
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType.setAdapter(adapterType);
		spType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each spinner position maps to the storage-type label sent as outtype, and
				// position 0 sends an empty value.
				if(position == 0){
					outtypeIdStr = "";
				} else if(position == 1){
					outtypeIdStr = "一般入库";
				}else if(position == 2){
					outtypeIdStr = "自定入库";
				}else if(position == 3){
					outtypeIdStr = "调拨入库";
				}else if(position == 4){
					outtypeIdStr = "急件";
				}else if(position == 5){
					outtypeIdStr = "退货";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				outtypeIdStr = "";
			}
		});
		// This restores the spinner from the stored label, the reverse of the mapping above.
		// Setting the selection may fire onItemSelected, which writes back the same value.
		if(StringUtil.isEmpty(outtypeIdStr)){
			spType.setSelection(0);
		}else if(StringUtil.isSame(outtypeIdStr, "一般入库")){
			spType.setSelection(1);
		}else if(StringUtil.isSame(outtypeIdStr, "自定入库")){
			spType.setSelection(2);
		}else if(StringUtil.isSame(outtypeIdStr, "调拨入库")){
			spType.setSelection(3);
		}else if(StringUtil.isSame(outtypeIdStr, "急件")){
			spType.setSelection(4);
		}else if(StringUtil.isSame(outtypeIdStr, "退货")){
			spType.setSelection(5);
		}
		if(mViewHuise.getVisibility() == View.GONE){
			mViewHuise.setVisibility(View.VISIBLE);
		}
		int winW = CommonUtil.getScreenWidth(this);
		// The popup is screen-wide and full height, so its own dim area (view_huise) can serve as
		// a tap-outside area to close it.
		final PopupWindow mPw = new PopupWindow(contentView, winW, LayoutParams.MATCH_PARENT);
		mPw.setOutsideTouchable(true);
		mPw.setFocusable(true);
		mPw.setAnimationStyle(R.style.popwin_anim_style);
		mPw.setBackgroundDrawable(new ColorDrawable(0));
		mPw.showAsDropDown(anchorView,0,0);
		viewHuise.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mPw.dismiss();
			}
		});
		// Every way of closing the popup hides the activity overlay, including the back key, an
		// outside touch, the dim area and search.
		mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(mViewHuise.getVisibility() == View.VISIBLE){
					mViewHuise.setVisibility(View.GONE);
				}
			}
		});
		bnSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The document number is read only here, so text typed into et_code is lost if the
				// popup closes without searching. The other filters were already saved when they
				// were picked.
				if(StringUtil.isEmpty(mTvSupply.getText().toString())){
					supplyIdStr = "";
				}
				docnoStr = etCode.getText().toString();
				mPw.dismiss();
				// This loading dialog is dismissed by whichever response handler runs, or by the
				// offline and no-login exits in getReportPurSettle.
				loadDialog = DialogUtil.createLoadingDialog(HjReportPurchaseStorageActivity.this, getString(R.string.wait));
				if(loadDialog!=null && !isFinishing()){
					loadDialog.show();
				}
				onRefresh();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is shifted down by one before indexing mList, so list position 1
		// opens row 0. The row map is passed whole to the detail screen.
		Map<String, Object> map = mList.get(position - 1);
		SerializableMap serMap=new SerializableMap();
		serMap.setMap(map);
		Intent intent = new Intent(HjReportPurchaseStorageActivity.this, HjReportPurchaseDetailActivity.class);
		intent.putExtra("currentMap", serMap);
		startActivity(intent);
	}

	/**
	 * 结束刷新的回调
	 */
	private void onLoad() {
		// This is called right after the request is issued, not from the response handlers.
		mLvPurchase.stopRefresh();
	}
	
	/**
	 * 下拉刷新的回调
	 */
	@Override
	public void onRefresh() {
		mLvPurchase.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The reset happens inside the delayed task, so a pull-up that runs during the
				// two-second wait still leaves this request on page 1.
				pageIndex = 1;
				getReportPurSettle();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 上拉加载更多的回调
	 */
	@Override
	public void onLoadMore() {
		mLvPurchase.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page number is raised before the request, so the failure handler sees the
				// page that failed and steps it back, as an empty later page does.
				pageIndex++;
				getReportPurSettle();
				onLoad();
			}
		}, 2000);
	}
}
