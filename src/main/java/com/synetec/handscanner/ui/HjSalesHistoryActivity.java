/*
 * Shows one of three paged document histories (sale-cart orders, sales returns or purchase
 * receipts), picked once from the "salecartstr" intent extra into isSale. A search popup fills the
 * filter strings (dates, document number, state, customer or vendor id), and every list request
 * sends them with the current pageIndex. onRefresh resets pageIndex to 1 and onLoadMore raises it,
 * each after a two-second post. They then call the list method that matches isSale. Its listener
 * replaces or appends rows in the shared mList, reports the page size or an error code to the
 * XListView, and steps pageIndex back when a later page fails or comes back empty. Deletes go
 * through deleteSale by mode and reload from page 1 when they succeed.
 */
package com.synetec.handscanner.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjSalesHistoryAdapt;
import com.synetec.handscanner.adapt.HjSearchAdapt;
import com.synetec.handscanner.hjui.produce.HjProductActivity;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the header and every popup control, and as the XListView
 * listener that drives paging through onRefresh and onLoadMore.
 */
public class HjSalesHistoryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	/**
	 * rlFirstLoad covers the list until the first response; rlLoad is its spinner and rlClick its
	 * retry area, which the list methods show instead of the spinner when the device is offline.
	 */
	RelativeLayout rlFirstLoad, rlLoad, rlClick;
	View mViewHuise;
	XListView mLvSalesHistory;
	/**
	 * The adapter is built on this same list object, so listeners only mutate it and call
	 * notifyDataSetChanged; convetClick reads rows from it by adapter position.
	 */
	List<Map<String,Object>> mList;
	HjSalesHistoryAdapt mHjAccessorieSalesHistoryAdapt;

	/**
	 * These popup views are rebound to fresh views each time showPopuWindow runs, and onClick
	 * reads them only for controls that live inside that popup.
	 */
	PopupWindow mPw;
	EditText mEtCode;
	TextView mTvBeginDate, mTvEndDate, mTvCustom,mtvStatusTextView;
	String[] status;//销售退货/采购入库/销售手推车  单据状态
	HjSearchAdapt mHjsearchAdapt;

	/**
	 * Set once in initView and read by every dispatch: list loading, deletes, the status dialog
	 * kind, popup labels and the detail screen opened by convetClick.
	 */
	int isSale = 0;//0销售手推车历史  1 销售退货历史 2采购入库历史
	//查询的字段
	String begindateStr = "";
	String enddateStr = "";
	String docnoStr = ""; 
	String stateStr = ""; 
	String customIdStr = "";
	/**
	 * Display names for the chosen customer and state, kept so the popup can show them again; both
	 * are null until a picker sets them.
	 */
	String mynameStr;
	String stateNameStr;
	//分页
	int pageIndex =  1;
	int pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_history);
		initData();
		initView();
	}
	private void initData() {
		// Clearing the refresh key here means the onResume that follows onCreate finds it empty
		// and does not queue a second load on top of the one initView starts.
		AppContext.getInstance().put("qpysalethistoryfresh", "");
	}

	private void initView() {
		//0销售手推车历史  1 销售退货历史 2采购入库历史
		Intent getIntent = getIntent();
		String intostr = "";
		if(getIntent!=null){
			intostr = getIntent.getStringExtra("salecartstr");
		}
		mViewHuise = findViewById(R.id.view_huise);
		//第一次加载界面
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		
		//右边图标
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
		rl.setVisibility(View.VISIBLE);
		rl.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.tv_title);
		
		//右边的header图标
		RelativeLayout rlSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
		rlSearch.setOnClickListener(this);
		rlSearch.setVisibility(View.VISIBLE);
		// Mode choice: an empty extra gives the returns history (1), the value "produce" gives
		// purchases (2), and any other non-empty value gives the sale-cart history (0).
		if(StringUtil.isEmpty(intostr)){
			title.setText("销售退货历史");
			isSale = 1;
			status = getResources().getStringArray(R.array.return_history);
		}else{
			if(StringUtil.isSame(intostr, "produce")){
				title.setText("采购入库历史");
				isSale = 2;
				status = getResources().getStringArray(R.array.produce_history);
			}else{
				title.setText("销售手推车历史");
				isSale = 0;
				status = getResources().getStringArray(R.array.sale_cart_return_history);
			}
		}
		
		//滚动监听
		super.setScrollerListener(new ScrollerListener() {
			@Override
			public void right() {
				finish();
			}
			
			@Override
			public void left() {
				//进行搜索  
				showPopuWindow(rlSearch);
			}
		});
		//返回
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		
		mLvSalesHistory = (XListView) findViewById(R.id.lv_sales_history);
		mLvSalesHistory.setPullRefreshEnable(true);
		mLvSalesHistory.setPullLoadEnable(true);
		mLvSalesHistory.setXListViewListener(this);
		mList = new ArrayList<Map<String,Object>>();
		mHjAccessorieSalesHistoryAdapt = new HjSalesHistoryAdapt(this, mList,isSale);
		mLvSalesHistory.setAdapter(mHjAccessorieSalesHistoryAdapt);
		// Touches on the list go to the shared gesture detector so swipes work over rows; its
		// result is returned, so when it reports the event handled the list's own touch handling
		// does not run.
		mLvSalesHistory.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		AppContext.getInstance().put("qpysalethistoryfresh", "");
		// The first load also goes through onRefresh, so it starts after the same two-second delay
		// with pageIndex 1.
		onRefresh();//刷新界面
	}
	/**
	 * 获取销售退货单列表
	 */
	private void getSaleReturnList(){
    	// Offline: no request is sent, and the retry area appears; tapping it (rl_click) calls
    	// onRefresh again.
    	if (!ConnectivityUtil.isOnline(this)) {//没网
    		rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}
    	// Without a logged-in user the loading dialog, if any, is closed and a toast is shown
    	// instead of sending a request.
    	if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
    	Paramats mParamats =new Paramats("GetSaleReturnList", mUser.rentid);
    	mParamats.setParameter("rentid", mUser.rentid);//商家ID
    	mParamats.setParameter("chainid", mUser.chainid);
    	mParamats.setParameter("userid", mUser.userid);//用户ID
    	mParamats.setParameter("usertoken", userToken);//用户登陆身份验证
    	mParamats.setParameter("begindate", begindateStr);//开始时间
    	mParamats.setParameter("enddate", enddateStr);//结束时间
    	mParamats.setParameter("docno", docnoStr);//单据编号
    	mParamats.setParameter("state", stateStr);// 1新增/3审核
    	mParamats.setParameter("customerid", customIdStr);//客户编号
    	//分页传递
        Pager mPager = new Pager();
		mPager.PageIndex = pageIndex;//第几页
		mPager.PageSize = pageSize;//每页多少条数据
		mParamats.Pager = mPager;
        new ApiCaller2(new GetSaleReturnListListener(this)).entrace(Constant.getErpUrl(this), mParamats,this, false);
	}
	/**
	 * Handles a page of return documents. An empty later page only steps pageIndex back and stops
	 * the footer, so earlier rows stay and the list is not told about a next page.
	 */
	private class GetSaleReturnListListener extends DefaultHttpCallback {
		public GetSaleReturnListListener(Context mContext) {
			super(mContext);
		}

		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			
			if(loadDialog!=null&& !isFinishing()){
				loadDialog.dismiss();
			}
			// The first-load overlay goes away on any successful response, even one with no rows.
			rlFirstLoad.setVisibility(View.GONE);
			
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			List<Map<String, Object>> list = mReturnValue.getDataTableFieldValue("table");
			//分页
			if(list.size()>0){
				if(pageIndex==1)mList.clear();
				/**
				 * 用于判断是否还有下一页
				 */
				mLvSalesHistory.setResult(list.size());
				mLvSalesHistory.stopLoadMore();
				//分页
				mList.addAll(list);
				mHjAccessorieSalesHistoryAdapt.notifyDataSetChanged();
			}else if(pageIndex>1){
				pageIndex--;
				mLvSalesHistory.stopLoadMore();
			}
		}

		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			if(loadDialog!=null&& !isFinishing()){
				loadDialog.dismiss();
			}
			// The server message is shown when the body parses; otherwise a generic server-error
			// string is shown.
			ReturnValue mReturnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			if (mReturnValue != null) {
				ToastUtil.showToast(getApplicationContext(),
						mReturnValue.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			//分页-服务器返回错误
			if(pageIndex==1){//第一页
				mList.clear();
				mHjAccessorieSalesHistoryAdapt.notifyDataSetChanged();
				mLvSalesHistory.setResult(-1);//加载错误
			}else{//不是第一页
				pageIndex--;
				if(mList.size()>0){
					mLvSalesHistory.setResult(-2);
				}
			}
			mLvSalesHistory.stopLoadMore();
		}
	}
	/**
	 * 获取销售单列表
	 */
	private void getSaleOrderList(){
    	if (!ConnectivityUtil.isOnline(this)) {//没网
    		rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}
    	if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
    	Paramats mParamats =new Paramats("GetSaleOrderList", mUser.rentid);
    	mParamats.setParameter("rentid", mUser.rentid);
    	mParamats.setParameter("chainid", mUser.chainid);
    	mParamats.setParameter("userid", mUser.userid);
    	mParamats.setParameter("usertoken", userToken);
    	mParamats.setParameter("orderby", "");//排序字段
    	mParamats.setParameter("begindate", begindateStr);//开始时间
    	mParamats.setParameter("enddate", enddateStr);//结束时间
    	mParamats.setParameter("docno", docnoStr);//单据编号
    	mParamats.setParameter("state", stateStr);//销售单状态
    	mParamats.setParameter("customerid", customIdStr);//客户编号
    	// Unlike the return and purchase requests, this one also sends the current user id as the
    	// creator and an empty sort field.
    	mParamats.setParameter("creater", mUser.userid);//创建人
    	//分页传递
        Pager mPager = new Pager();
		mPager.PageIndex = pageIndex;//第几页
		mPager.PageSize = pageSize;//每页多少条数据
		mParamats.Pager = mPager;
        new ApiCaller2(new GetSaleOrderListListener(this)).entrace(Constant.getErpUrl(this), mParamats,this, false);
	}
	/**
	 * Handles a page of sale-cart orders with the same paging rules as the returns listener: rows
	 * are appended, and page 1 replaces them.
	 */
	private class GetSaleOrderListListener extends DefaultHttpCallback {
		public GetSaleOrderListListener(Context mContext) {
			super(mContext);
		}

		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			
			if(loadDialog!=null&& !isFinishing()){
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			List<Map<String, Object>> list = mReturnValue
					.getDataTableFieldValue("table");
			//分页
			if(list.size()>0){
				// The list is cleared only when page 1 has rows, so an empty first page leaves the
				// previous rows on screen.
				if(pageIndex==1)mList.clear();//下拉刷新后清空数据
				mLvSalesHistory.setResult(list.size());//结果
				mLvSalesHistory.stopLoadMore();//加载停止
				//分页
				mList.addAll(list);
				mHjAccessorieSalesHistoryAdapt.notifyDataSetChanged();
			}else if(pageIndex>1){
				pageIndex--;
				mLvSalesHistory.stopLoadMore();
			}
		}

		/**
		 * Same failure handling as the returns listener: page 1 clears the list and reports -1,
		 * and a later page steps back and reports -2 when rows exist.
		 */
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			if(loadDialog!=null&& !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue mReturnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			if (mReturnValue != null) {
				ToastUtil.showToast(getApplicationContext(),
						mReturnValue.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			//分页-服务器返回错误
			if(pageIndex==1){//第一页
				mList.clear();
				mHjAccessorieSalesHistoryAdapt.notifyDataSetChanged();
				mLvSalesHistory.setResult(-1);//加载错误
			}else{//不是第一页
				pageIndex--;
				if(mList.size()>0){
					mLvSalesHistory.setResult(-2);
				}
			}
			mLvSalesHistory.stopLoadMore();
		}
	}
	/**
	 * 获取采购入库单列表
	 */
	private void getPurchaseList(){
    	if (!ConnectivityUtil.isOnline(this)) {//没网
    		rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			return;
		}
    	if (mUser == null) {
			if (loadDialog != null && !isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
    	Paramats mParamats =new Paramats("GetPurchaseList", mUser.rentid);
    	mParamats.setParameter("rentid", mUser.rentid);
    	mParamats.setParameter("chainid", mUser.chainid);
    	mParamats.setParameter("userid", mUser.userid);
    	mParamats.setParameter("usertoken", userToken);
    	mParamats.setParameter("orderby", "");
    	mParamats.setParameter("begindate", begindateStr);//开始时间
    	mParamats.setParameter("enddate", enddateStr);//结束时间
    	mParamats.setParameter("docno", docnoStr);//单据编号
    	mParamats.setParameter("state", stateStr);//单据状态
    	// In purchase mode the customer picker value is sent as the vendor id.
    	mParamats.setParameter("vendorid", customIdStr);//供应商编号
    	//分页传递
        Pager mPager = new Pager();
		mPager.PageIndex = pageIndex;//第几页
		mPager.PageSize = pageSize;//每页多少条数据
		mParamats.Pager = mPager;
        new ApiCaller2(new GetPurchaseListener(this)).entrace(Constant.getErpUrl(this), mParamats,this, false);
	}
	/**
	 * Handles a page of purchase receipts; unlike the other two list listeners it clears mList for
	 * page 1 before checking the row count.
	 */
	private class GetPurchaseListener extends DefaultHttpCallback {
		public GetPurchaseListener(Context mContext) {
			super(mContext);
		}

		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			
			if(loadDialog!=null&& !isFinishing()){
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			List<Map<String, Object>> list = mReturnValue
					.getDataTableFieldValue("table");
			//分页
			if(pageIndex==1)mList.clear();
			if(list.size()>0){
				mList.addAll(list);
				mHjAccessorieSalesHistoryAdapt.notifyDataSetChanged();
				mLvSalesHistory.setResult(list.size());
				mLvSalesHistory.stopLoadMore();
			}else if(pageIndex>1){
				// An empty later page only steps pageIndex back and stops load-more, so the rows
				// already shown remain.
				pageIndex--;
				mLvSalesHistory.stopLoadMore();
			}
		}

		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			if(loadDialog!=null&& !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue mReturnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			if (mReturnValue != null) {
				ToastUtil.showToast(getApplicationContext(),
						mReturnValue.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			// Failure handling matches the other list listeners: page 1 clears the list and
			// reports -1, and a later page steps back and reports -2 if rows exist.
			if(pageIndex==1){
				mList.clear();
				mHjAccessorieSalesHistoryAdapt.notifyDataSetChanged();
				mLvSalesHistory.setResult(-1);
			}else{
				pageIndex--;
				if(mList.size()>0){
					mLvSalesHistory.setResult(-2);
				}
			}
			mLvSalesHistory.stopLoadMore();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back://返回
				finish();
				break;
			case R.id.rl_add_accessories_search://搜索
				showPopuWindow(v);
				break;
			case R.id.bn_search://搜索1
				// Document number and dates are copied from the popup only when Search is pressed;
				// customer and state ids were already stored by their pickers. The loading dialog
				// opened here is closed by the list listener callbacks.
				docnoStr = mEtCode.getText().toString();
				begindateStr = mTvBeginDate.getText().toString();
				enddateStr = mTvEndDate.getText().toString();
				if(mPw!=null)mPw.dismiss();
				loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
				if (loadDialog!=null&&!isFinishing()) {
					loadDialog.show();
				}
				onRefresh();
				break;
			case R.id.tv_begin_date:
				// The date dialog only fills the popup text views; the filter strings change when
				// Search is pressed.
				showDateDialog(1);
				break;
			case R.id.tv_end_date:
				showDateDialog(0);
				break;
			case R.id.tv_custom:
				int msalesream = 0;
				// The picker gets 1 only in purchase mode and 0 for both sale modes.
				if(isSale==2)msalesream=1;
				showCustomDialog(0, mynameStr, msalesream, new HandleFullDialogItemClickEvent() {
					@Override
					public void setValue(String value) {
					}
					
					@Override
					public void noValueListenener() {
						// Clearing the picker removes the stored id and name, so the next search
						// sends an empty customer or vendor id.
						customIdStr = "";
						mynameStr = "";
						mTvCustom.setText("");
					}
					
					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog!=null&&!isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						Map<String,Object> map = mListSearch.get(position);
						if(!StringUtil.isEmpty(map.get("myname"))){
							mynameStr = map.get("myname").toString();
							mTvCustom.setText(mynameStr);
						}
						if(!StringUtil.isEmpty(map.get("customerid"))){
							// The id is parsed as a double and truncated to int text, so a value
							// like 15.0 is sent as 15.
							customIdStr=(int)StringUtil.parseDouble(map.get("customerid").toString())+"";
						}
					}
				});
				break;
			case R.id.tv_status://单据状态选择
				// Dialog kind 5, 6 or 7 follows the mode (cart, returns, purchases); the isSale 0
				// branch repeats the default.
				int moriginDialog = 5;
				if(isSale==1){
					moriginDialog = 6;
				}else if(isSale==2){
					moriginDialog = 7;
				}else if(isSale==0){
					moriginDialog = 5;
				}
				showPublicDialog(moriginDialog, 6, "", "", this, new HandleDialogItemClickEvent() {
					@Override
					public void itemclick(int position) {
						if (mPublicDialog!=null&&!isFinishing()) {
							mPublicDialog.dismiss();
						}
						Map<String,Object> map = mPublicList.get(position);
						// The state id always replaces stateStr, but the shown name changes only
						// when the row has a non-empty name.
						stateStr = map.get("id").toString();
						if(!StringUtil.isEmpty(map.get("name"))){
							stateNameStr = map.get("name").toString();
							mtvStatusTextView.setText(stateNameStr);
						}
					}
				});
				break;
			case R.id.rl_click://重新加载
				// Retry swaps the retry area back to the spinner and reloads from page 1.
				rlClick.setVisibility(View.GONE);
				rlLoad.setVisibility(View.VISIBLE);
				onRefresh();
				break;
		}
	}
	
	/**
	 * 日期dialog
	 * @param isBeginOrEnd 1开始日期 0结束日期
	 */
	private void showDateDialog(final int isBeginOrEnd){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dataPicker);
		Calendar calendar=Calendar.getInstance();
		// The picker opens on today's date whichever field is being set.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		new AlertDialog.Builder(this)
		.setTitle("设置日期")
		.setView(view)
		.setNegativeButton("取消",null)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int year = datePicker.getYear();
				int day = datePicker.getDayOfMonth();
				// DatePicker months are zero-based, hence the +1; the text is not zero-padded, so
				// single-digit months and days come out as one digit.
				int month = datePicker.getMonth() + 1;
				if(isBeginOrEnd==1){
					mTvBeginDate.setText(year+"-"+month+"-"+day);
				}
				else if(isBeginOrEnd==0){
					mTvEndDate.setText(year+"-"+month+"-"+day);
				}
			}
		})
		.show();
		
	}
	
	/**
	 * 显示单据搜索框
	 * 
	 */
	
	private void showPopuWindow(View anchor) {
		// The popup is rebuilt on every opening and prefilled from the current filter fields, so a
		// typed document number or date that was not searched is lost when it closes.
		View view = getLayoutInflater().inflate(R.layout.ppw_produce_history_search_info, null);
		//标题
		TextView tvDateIndicate = (TextView) view.findViewById(R.id.tv_date_indicate);
		// Only the purchase mode changes the date label; the other modes keep the layout text.
		if(isSale==2)tvDateIndicate.setText("开单日期");
		//销售退/采购单编号-输入
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		mEtCode = (EditText) view.findViewById(R.id.et_code);
		mEtCode.setText(docnoStr);
		Button mBnSearch = (Button) view.findViewById(R.id.bn_search);
		View viewHuise = view.findViewById(R.id.view_huise);
		mTvBeginDate = (TextView) view.findViewById(R.id.tv_begin_date);
		mTvBeginDate.setText(begindateStr);
		mTvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
		mTvEndDate.setText(enddateStr);
		//销售手推车历史/销售退货历史--客户
		if(isSale==0||isSale==1){
			tvName.setText("客户");
		}
		//单据状态
		mtvStatusTextView = (TextView) view.findViewById(R.id.tv_status);
		mtvStatusTextView.setOnClickListener(this);
		// The state label is rebuilt from stateStr. Returns map "1" and "3" to new and audited,
		// and the sale cart maps "0" to new. Any other value shows all. Purchases show the stored
		// name, which is null until a state is picked.
		if(isSale==1){
			if(StringUtil.isSame(stateStr, "1")){
				mtvStatusTextView.setText("新增");
			}else if(StringUtil.isSame(stateStr, "3")){
				mtvStatusTextView.setText("审核");
			}else{
				mtvStatusTextView.setText("全部");
			}
		}else if(isSale==0){
			if(StringUtil.isSame(stateStr, "0")){
				mtvStatusTextView.setText("新增");
			}else{
				mtvStatusTextView.setText("全部");
			}
		}else if(isSale==2){
			mtvStatusTextView.setText(stateNameStr);
		}
		
		mTvCustom = (TextView) view.findViewById(R.id.tv_custom);
		mTvCustom.setText(mynameStr);
		
		mTvCustom.setOnClickListener(this);
		mTvBeginDate.setOnClickListener(this);
		mTvEndDate.setOnClickListener(this);
		
		int pixWidth = CommonUtil.getScreenWidth(this);
		// The popup is screen-wide and fills the height; it is focusable and outside-touchable,
		// and the activity's grey overlay is shown while it is open.
		mPw = new PopupWindow(view, pixWidth,ViewGroup.LayoutParams.MATCH_PARENT);
		mPw.setOutsideTouchable(true);
		mPw.setFocusable(true);// 设置PopupWindow可获得焦点
		mPw.setAnimationStyle(R.style.popwin_anim_style);
		mPw.setBackgroundDrawable(new ColorDrawable(0));
		mPw.showAsDropDown(anchor, 0, 0);
		mViewHuise.setVisibility(View.VISIBLE);
		// Every way of closing the popup (Search, outside tap, its own grey area) goes through
		// this listener, so the overlay is always hidden again.
		mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mViewHuise.setVisibility(View.GONE);
			}
		});
		viewHuise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPw.dismiss();
			}
		});
		mBnSearch.setOnClickListener(this);
	}

	/**
	 * Opens the detail screen for the row at position. The id is truncated to int text, and "0" is
	 * used when the row has none. Purchases add a history flag, returns pass only the id, and the
	 * cart screen also gets the payment flag when the row has one.
	 */
	public void convetClick(int position) {
		Map<String,Object> map = mList.get(position);
		String idStr = "0";
		if(!StringUtil.isEmpty(map.get("id"))){
			idStr = (int)StringUtil.parseDouble(map.get("id").toString())+"";
		}
		Intent intent;
		if(isSale==2){//采购历史
			intent = new Intent(HjSalesHistoryActivity.this, HjProductActivity.class);
			intent.putExtra("id", idStr);
			intent.putExtra("history", "history");
			startActivity(intent);
		}else if(isSale==1){//销售退货历史
			intent = new Intent(this, HjSalesReturnHistoryDetailActivity.class);
			intent.putExtra("id", idStr);
			startActivity(intent);
		}else{
			intent = new Intent(this, HjSalesCartActivity.class);
			intent.putExtra("id", idStr);
			//付款标志
			if(!StringUtil.isEmpty(map.get("paymentflag"))){
				intent.putExtra("paymentflag", map.get("paymentflag").toString());
			}
			intent.putExtra("salecarhistory", "history");
			startActivity(intent);
		}
	}

	//长按弹出dialog
	public void showDeleteDialog(final String id){
		new AlertDialog.Builder(this)  
    	.setTitle("提示")  
    	.setMessage("您确认要删除吗？")  
    	.setPositiveButton("确定",new DialogInterface.OnClickListener() {  
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			deleteSale(id);
    		}  
     	})  
    	.setNegativeButton("取消",new DialogInterface.OnClickListener() {  
     		@Override
     		public void onClick(DialogInterface dialog, int which) {  
     			dialog.dismiss();
     		}  
     	}).show();
	}
	/**
	 * 根据ID删除单据
	 * @param id
	 */
	public void deleteSale(String id){
		// The loading dialog stays open through a successful delete, because the success path
		// calls onRefresh and the list listener closes it.
		loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
		if(loadDialog!=null&&!isFinishing()){
			loadDialog.show();
		}
		if(isSale==1){//销售退货历史
			deleteSalesReturn(id);
		}else if(isSale==2){//采购入库历史
			deletePurchase(id);
		}else if(isSale==0){//销售手推车历史
			deletSaleOrder(id);
		}
	}
	
	/**
	 * 删除采购单
	 * @param id
	 */
	private void deletePurchase(String id){
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		Paramats mParamats =new Paramats("DeletePurchase", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);//商家ID
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);//用户ID
		mParamats.setParameter("usertoken", userToken);//用户登陆身份验证
		mParamats.setParameter("id", id);
		new ApiCaller2(new DeletePurchaseListener(this)).entrace(Constant.getErpUrl(this), mParamats,this, false);
	}
	private class DeletePurchaseListener extends DefaultHttpCallback {
		public DeletePurchaseListener(Context mContext) {
			super(mContext);
		}

		/**
		 * The server message is shown if the body parses, and the list then reloads from page 1 so
		 * the deleted row disappears.
		 */
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (mReturnValue != null) {
				ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
			}
			//刷新
			onRefresh();
		}

		/**
		 * On failure the dialog is closed and the message is shown; the list is not reloaded.
		 */
		public void onResponseFailed(String result) {
			if(loadDialog!=null&& !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue mReturnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			if (mReturnValue != null) {
				ToastUtil.showToast(getApplicationContext(),
						mReturnValue.Message);
			}
		}
	}
	/**
	 * 删除销售单
	 * @param id
	 */
	private void deletSaleOrder(String id){
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		Paramats mParamats =new Paramats("DeleteSaleOrder", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);//商家ID
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);//用户ID
		mParamats.setParameter("usertoken", userToken);//用户登陆身份验证
		mParamats.setParameter("id", id);
		new ApiCaller2(new DeleteSaleOrderListener(this)).entrace(Constant.getErpUrl(this), mParamats,this, false);
	}
	private class DeleteSaleOrderListener extends DefaultHttpCallback {
		public DeleteSaleOrderListener(Context mContext) {
			super(mContext);
		}

		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (mReturnValue != null) {
				ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
			}
			// Reloading from page 1 drops any later pages already loaded.
			onRefresh();//刷新
		}

		public void onResponseFailed(String result) {
			if(loadDialog!=null&& !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue mReturnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			if (mReturnValue != null) {
				ToastUtil.showToast(getApplicationContext(),
						mReturnValue.Message);
			}
		}
	}
	/**
	 * 删除销售退货历史
	 * @param id
	 */
	private void deleteSalesReturn(String id){
		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.no_login));
			return;
		}
		Paramats mParamats =new Paramats("DeleteSalesReturn", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);//商家ID
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);//用户ID
		mParamats.setParameter("usertoken", userToken);//用户登陆身份验证
		mParamats.setParameter("id", id);
		new ApiCaller2(new DeleteSalesReturnListener(this)).entrace(Constant.getErpUrl(this), mParamats,this, false);
	}
	/**
	 * Same flow as the other delete listeners: a toast and a refresh on success, and on failure
	 * the dialog is closed and a toast is shown.
	 */
	private class DeleteSalesReturnListener extends DefaultHttpCallback {
		public DeleteSalesReturnListener(Context mContext) {
			super(mContext);
		}

		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (mReturnValue != null) {
				ToastUtil.showToast(getApplicationContext(), mReturnValue.Message);
			}
			//刷新
			onRefresh();
		}

		public void onResponseFailed(String result) {
			if(loadDialog!=null&& !isFinishing()){
				loadDialog.dismiss();
			}
			ReturnValue mReturnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			if (mReturnValue != null) {
				ToastUtil.showToast(getApplicationContext(),
						mReturnValue.Message);
			}
		}
	}
	/**
	 * Stops the pull-refresh indicator; it is called right after the request is sent, not when the
	 * response arrives.
	 */
	private void onLoad() {
		mLvSalesHistory.stopRefresh();
	}

	@Override
	public void onRefresh() {// 下拉刷新Handler 加载数据
		// pageIndex is reset inside the delayed task, so a load-more that is still waiting can
		// still raise it after this refresh has been queued.
		mLvSalesHistory.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex=1;
				if(isSale==1){//销售退货历史
					getSaleReturnList();
				}else if(isSale==2){//采购入库历史
					getPurchaseList();
				}else if(isSale==0){//销售手推车历史
					getSaleOrderList();//获取销售单的列表
				}
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {// 上拉加载更多的Handler

		// Paging goes through the same mode dispatch as onRefresh after the same two-second delay.
		mLvSalesHistory.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before the request. A failed or empty later page steps it back.
				pageIndex++;
				if(isSale==1){//销售退货历史
					getSaleReturnList();
				}else if(isSale==2){//采购入库历史
					getPurchaseList();
				}else if(isSale==0){//销售手推车历史
					getSaleOrderList();//获取销售单的列表
				}
				onLoad();
			}
		}, 2000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty value under this key triggers one reload; it is cleared first so later
		// resumes don't reload again.
		String strPageNumber =(String) AppContext.getInstance().get("qpysalethistoryfresh");
		if (!StringUtil.isEmpty(strPageNumber)) {// 重新刷新
			AppContext.getInstance().put("qpysalethistoryfresh", "");
			loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
			if(loadDialog!=null&&!isFinishing()){
				loadDialog.show();
			}
			onRefresh();
		}
	}
	
}
