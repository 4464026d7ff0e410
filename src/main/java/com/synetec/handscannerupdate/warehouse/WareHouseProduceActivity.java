/*
 * Shows a paged list of purchase inbound documents, loaded ten rows at a time from the ERP call
 * "PurPurchaseAction.GetPurPurchases". Reloads come from keyword entry, the scanner broadcast,
 * camera scan, the filter screen, the two state tabs, returns from child screens and a "warehouse"
 * flag in AppContext. Each of them sets the shared filter fields and then calls onRefresh, which
 * resets page to 1 and calls getPurPurchases. onLoadMore raises page instead.
 * GetPurPurchasesListener then replaces or appends rows in mList, the list backing the adapter,
 * and rolls page back when a later page is empty or fails.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.warehouse.adapt.WareHouseProduceAdapt;
import com.synetec.handscannerupdate.warehouse.model.GetPurPurchases;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 采购入库
 */
public class WareHouseProduceActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,XListView.IXListViewListener{
	/**
	 * First-load overlay. Every response, success or failure, hides it; tapping rlClick inside it
	 * swaps to the rlLoad spinner and retries.
	 */
	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	private XListView lvContent;
	EditText etSearch;
	TextView tv_contaniu;
	View view_continue;
	TextView tv_alread_shen;
	View view_shenhen;
	/**
	 * Filter values sent as request parameters. They stay null until something sets them.
	 * docStateStr is "-1" or "3" depending on the selected tab.
	 */
	String keywordStr,docStateStr,vendorIdStr,orderStartDateStr,orderEndDateStr,auditStartDateStr,auditEndDateStr,docNoStr,ticketTypeStr,auditIdStr,departmentIdStr;
	/**
	 * One-based page index. getPurPurchases reads it and the response handler may decrement it, so
	 * both sides share this single field.
	 */
	int page =1;
	/**
	 * Set true only by the keyword callback and cleared by either response. It lets a repeat
	 * search for the same text skip a second request.
	 */
	boolean isLoading = false;
	/**
	 * The adapter holds this same list instance, so it is cleared and filled in place rather than
	 * reassigned.
	 */
	List<Object> mList ;
	WareHouseProduceAdapt mWareHouseProduceAdapt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_warehouse_produce);
		initView();
	}

	private void initView(){
		rlFirstLoad = (RelativeLayout)findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("采购入库");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_search).setOnClickListener(this);
		RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		rl_add.setVisibility(View.VISIBLE);
		rl_add.setOnClickListener(this);
		findViewById(R.id.rl_scan).setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.et_search);
		// If a load for the identical text is still running, only the dialog is shown. Otherwise
		// keywordStr takes the new text and the list reloads from page 1.
		editSearchKey(this, etSearch, new BaseResult() {
			@Override
			public void sucess(Object object) {
				if (isLoading && etSearch.getText().toString().equals(keywordStr)) {
					showLoadDialog();
				} else {
					isLoading=true;
					showLoadDialog();
					keywordStr = etSearch.getText().toString();
					onRefresh();
				}

			}

			@Override
			public void failue() {

			}
		});
		tv_contaniu = (TextView)findViewById(R.id.tv_contaniu);
		tv_contaniu.setOnClickListener(this);
		view_continue = findViewById(R.id.view_continue);
		tv_alread_shen = (TextView)findViewById(R.id.tv_alread_shen);
		tv_alread_shen.setOnClickListener(this);
		view_shenhen = findViewById(R.id.view_shenhen);
		lvContent = (XListView) findViewById(R.id.lv_list);
		mList = new ArrayList<>();
		mWareHouseProduceAdapt = new WareHouseProduceAdapt(this, mList);
		lvContent.setAdapter(mWareHouseProduceAdapt);
		lvContent.setOnItemClickListener(this);
		lvContent.setPullRefreshEnable(true);
		lvContent.setPullLoadEnable(true);
		lvContent.setXListViewListener(this);
		// The initial state filter matches tab 0 in setCurrentSelect.
		docStateStr = "-1";
		onRefresh();
	}
	/**
	 * 停止刷新
	 */
	private void onLoad() {
		// Stops only the pull-to-refresh header; the load-more footer is stopped separately in the
		// response handlers.
		lvContent.stopRefresh();
	}
	@Override
	public void onRefresh() {
		// A refresh always asks for page 1, which makes the success handler clear mList before
		// adding rows.
		page = 1;
		getPurPurchases();
	}

	@Override
	public void onLoadMore() {
		// The page number is increased before the request; a failed or empty load-more rolls it
		// back.
		page++;
		getPurPurchases();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//注册扫码枪广播
		Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
			@Override
			public void sucess(String result,String productName,String docno) {
				// The keyword is assigned directly and onRefresh is called, so scanner input skips
				// the isLoading duplicate check used for typed searches.
				etSearch.setText("");
				etSearch.setText(result);
				keywordStr = result;
				onRefresh();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		Common.getInstance(this).unRegisterScanBroadCast2();
	}
	/**
	 * Builds the query from the current filter fields and page. Unset filters are passed as null,
	 * and the page size is fixed at 10.
	 */
	protected void getPurPurchases(){
		Paramats p = new Paramats("PurPurchaseAction.GetPurPurchases", mUser.rentid);
		p.setParameter("keyword", keywordStr);
		p.setParameter("docState", docStateStr);
		p.setParameter("vendorId", vendorIdStr);
		p.setParameter("orderStartDate", orderStartDateStr);
		p.setParameter("orderEndDate", orderEndDateStr);
		p.setParameter("auditStartDate", auditStartDateStr);
		p.setParameter("auditEndDate",auditEndDateStr);
		p.setParameter("docNo", docNoStr);
		p.setParameter("ticketType", ticketTypeStr);
		p.setParameter("auditId", auditIdStr);
		p.setParameter("departmentId", departmentIdStr);

		Pager pager = new Pager();
		pager.PageIndex = page;
		pager.PageSize=10;
		p.Pager = pager;

		ApiCaller2 apiCaller = new ApiCaller2(new GetPurPurchasesListener(this));
		apiCaller.entrace(Constant.getErpUrl(this), p, this, false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A non-empty "warehouse" value triggers a reload. It is reset to "" first, so the next
		// onStart does not reload again.
		Object object = AppContext.getInstance().get("warehouse");
		if (object != null && !StringUtil.isEmpty(object)) {
			AppContext.getInstance().put("warehouse", "");
			showLoadDialog();
			onRefresh();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_add:
				// Checks the add permission before showing the add menu. On denial the server
				// message is shown, or a generic error if the data cannot be parsed.
				BaseActivity.checkUpdataMobileRight(this, mUser, getResources().getString(R.string.ware_cai_module_code), getResources().getString(R.string.popedom_code_xinzeng), new CheckTight() {
					@Override
					public void sucess(String data) {
						showPop(v);
					}

					@Override
					public void failure(String data) {
						ReturnValue returnValue = GsonUtil.getPerson(data, ReturnValue.class);
						if (returnValue!=null){
							ToastUtil.showToast(WareHouseProduceActivity.this, returnValue.Message);
						}else {
							ToastUtil.showToast(WareHouseProduceActivity.this, getString(R.string.server_error));
						}
					}
				});
				break;
			case R.id.rl_scan:
				// Opens the camera scanner; the result comes back as request 99 in
				// onActivityResult.
				Intent in = new Intent(this, MipcaActivityCapture.class);
				in.putExtra("ignorecomparenum", 1);
				startActivityForResult(in, 99);
				break;
			case R.id.rl_search:
				in = new Intent(this, AllStatisticsSearchActivity.class);
				// The filter screen returns its selections as request 101.
				in.putExtra("pag", "9_1");
				startActivityForResult(in, 101);
				break;
			case R.id.rl_click:
				rlClick.setVisibility(View.GONE);
				rlLoad.setVisibility(View.VISIBLE);
				onRefresh();
				break;
			case R.id.tv_contaniu:
				// Switching tabs changes docStateStr and reloads from page 1 with the other
				// filters unchanged.
				setCurrentSelect(0);
				showLoadDialog();
				onRefresh();
				break;
			case R.id.tv_alread_shen:
				setCurrentSelect(1);
				showLoadDialog();
				onRefresh();
				break;
			default:
				break;
		}
	}

	/**
	 * Shows a focusable drop-down below the tapped view, half the screen width wide, with two ways
	 * to add a document.
	 */
	public void showPop(View v){
		//布局view
		View view = LayoutInflater.from(WareHouseProduceActivity.this).inflate(R.layout.ppw_add_produce, null);
		//popwindow对象
		final PopupWindow popupWindow = new PopupWindow(view, CommonUtil.getScreenWidth(getApplicationContext())/2, ViewGroup.LayoutParams.WRAP_CONTENT,true);

		//设置监听
		view.findViewById(R.id.tv_chain_get).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (popupWindow!=null){
					popupWindow.dismiss();
					Intent in = new Intent(WareHouseProduceActivity.this, AllSearchDynamicActivity.class);
					in.putExtra("pag", "9_1");
					in.putExtra("isWareHouseProduce",true);
					// Request 100 makes onActivityResult refresh the list when the screen returns
					// RESULT_OK.
					startActivityForResult(in, 100);
				}
			}
		});
		view.findViewById(R.id.tv_shougong_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (popupWindow!=null){
					popupWindow.dismiss();
				}
				// The manual-add screen is started without a result code, so returning from it
				// does not refresh through onActivityResult.
				AppContext.getInstance().put("returntype",2);
				Intent in = new Intent(WareHouseProduceActivity.this, AllStatisticsSearchActivity.class);
				in.putExtra("pag", "9_3");
				startActivity(in);
			}
		});

		//设置可触摸
		popupWindow.setTouchable(true);
		//设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置响应点击外部
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(v);
	}

	/**
	 * Resets both tabs to the unselected look, then highlights one and sets its state filter. Any
	 * position other than 0 or 1 leaves both unselected and docStateStr unchanged.
	 */
	private void setCurrentSelect(int position){
		tv_contaniu.setTextColor(getResources().getColor(R.color.color_danBlack));
		view_continue.setVisibility(View.INVISIBLE);
		tv_alread_shen.setTextColor(getResources().getColor(R.color.color_danBlack));
		view_shenhen.setVisibility(View.INVISIBLE);
		if (position==0){
			tv_contaniu.setTextColor(getResources().getColor(R.color.color_danRed));
			view_continue.setVisibility(View.VISIBLE);
			docStateStr = "-1";
		}else if (position==1){
			tv_alread_shen.setTextColor(getResources().getColor(R.color.color_danRed));
			view_shenhen.setVisibility(View.VISIBLE);
			docStateStr = "3";
		}
	}

	/**
	 * Once installed, the list swallows touch events while the adapter reports an open row
	 * (currentOpen not -1), which blocks scrolling until it closes.
	 */
	public void setIsScollview(){
		lvContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mWareHouseProduceAdapt.currentOpen != -1)
					return true;
				else
					return false;
			}
		});
	}

	private class GetPurPurchasesListener extends DefaultHttpCallback{
		public GetPurPurchasesListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String json) {
			rlFirstLoad.setVisibility(View.GONE);
			dismissLoadDialog();
			isLoading =  false;
			ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
			// Rows are read from the "dtPurPurchase" entry of the returned value.
			List<GetPurPurchases> dtPurPurchase = person.getPersons("dtPurPurchase", GetPurPurchases.class);
			onLoad();
			// A page with rows replaces the list only when it is page 1; later pages append. An
			// empty later page leaves the list, steps page back and stops the footer.
			if (dtPurPurchase!=null&&dtPurPurchase.size()>0){
				if (page == 1) {
					mList.clear();
				}
				// A non-empty page reports its row count here, while an empty first page reports
				// -1.
				lvContent.setResult(dtPurPurchase.size());
				lvContent.stopLoadMore();
				mList.addAll(dtPurPurchase);
				mWareHouseProduceAdapt.notifyDataSetChanged();
			}else if (page==1){
				mList.clear();
				mWareHouseProduceAdapt.notifyDataSetChanged();
				lvContent.setResult(-1);
				lvContent.stopLoadMore();
			}else{
				// Example: page 2 loaded, load-more raises it to 3, and page 3 comes back empty.
				// page returns to 2, so the next load-more asks for 3 again.
				page--;
				lvContent.stopLoadMore();
			}
		}

		@Override
		public void onResponseFailed(String json) {
			// Failure mirrors the empty case: page 1 empties the list, and a later page steps the
			// index back so the same page is retried.
			dismissLoadDialog();
			isLoading =false;
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
			if (returnValue!=null&& !StringUtil.isEmpty(returnValue.Message)){
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			}else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			onLoad();
			if (page == 1) {
				mList.clear();
				mWareHouseProduceAdapt.notifyDataSetChanged();
				lvContent.setResult(-1);
			} else {
				page--;
			}
			lvContent.stopLoadMore();
		}
	}

	/**
	 * Picks one field of the entry stored under num: type 1 gives nameStr, 2 gives startimeStr, 3
	 * gives endtimeStr, and any other type gives keyStr. A missing entry throws inside the try and
	 * yields "".
	 */
	private String getMapModel(int num,int type,Map<Integer, SaveSearchModel> map){
		try {
			SaveSearchModel saveSearchModel = map.get(num);
			if (type == 1){
				return saveSearchModel.nameStr;
			}else if (type == 2){
				return saveSearchModel.startimeStr;
			}else if (type == 3){
				return saveSearchModel.endtimeStr;
			}else {
				return saveSearchModel.keyStr;
			}
		}catch (Exception e){
			return "";
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one ahead of the mList index, so position 1 maps to mList.get(0).
		Object object = mList.get(position - 1);
		if (object instanceof GetPurPurchases) {
			GetPurPurchases purchases = (GetPurPurchases) object;
			// Documents in state 1 open ProduceReturnStorageActivity. Other states open the edit
			// screen with request 100, so saving there reloads this list.
			if (purchases.state == 1) {
				Intent in = new Intent(this, ProduceReturnStorageActivity.class);
				in.putExtra("mid", purchases.id);
				in.putExtra("pagetype", 2);
				startActivity(in);
			} else {
				Intent in = new Intent(this, WarehouseEditAdddActivity.class);
				in.putExtra("type", 1);
				in.putExtra("vendorid", StringUtil.subZeroAndDot(purchases.vendorid));
				in.putExtra("mid", purchases.id);
				startActivityForResult(in, 100);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 covers both the chain-add popup and the edit screen.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			showLoadDialog();
			onRefresh();
		}else if (requestCode == 101 && resultCode == RESULT_OK) {
			if (data!=null){
				showLoadDialog();
				// Every filter except keywordStr and docStateStr is cleared first, so a filter
				// missing from the returned map is dropped rather than kept.
				vendorIdStr = "";
				orderStartDateStr = "";
				orderEndDateStr = "";
				auditStartDateStr = "";
				docNoStr = "";
				auditEndDateStr = "";
				ticketTypeStr = "";
				departmentIdStr = "";
				auditIdStr = "";
				Map<Integer, SaveSearchModel> mapSave = (Map<Integer, SaveSearchModel>) data.getSerializableExtra("map");
				// The returned map's entries fill the filters; with an empty map the filters stay
				// cleared. The list is reloaded in both cases.
				if (!StringUtil.isEmpty(mapSave)) {
					for (Integer key : mapSave.keySet()) {
						SaveSearchModel saveSearchModel = mapSave.get(key);
						// Entries are matched by their pag tag. "doc" uses nameStr, the id filters
						// use keyStr passed through subZeroAndDot, and the two date filters take
						// the start and end times.
						if (StringUtil.isSame(saveSearchModel.pag, "doc")) {
							docNoStr = StringUtil.subZeroAndDot(saveSearchModel.nameStr);
						} else if (StringUtil.isSame(saveSearchModel.pag, "supply")) {
							vendorIdStr = StringUtil.subZeroAndDot(saveSearchModel.keyStr);
						} else if (StringUtil.isSame(saveSearchModel.pag, "department")) {
							departmentIdStr = StringUtil.subZeroAndDot(saveSearchModel.keyStr);
						} else if (StringUtil.isSame(saveSearchModel.pag, "auditperson")) {
							auditIdStr =StringUtil.subZeroAndDot( saveSearchModel.keyStr);
						} else if (StringUtil.isSame(saveSearchModel.pag, "typepurchasingnotes")) {
							ticketTypeStr = StringUtil.subZeroAndDot(saveSearchModel.keyStr);
						} else if (StringUtil.isSame(saveSearchModel.pag, "billingdate")) {
							orderStartDateStr = saveSearchModel.startimeStr;
							orderEndDateStr = saveSearchModel.endtimeStr;
						} else if (StringUtil.isSame(saveSearchModel.pag, "auditdate")) {
							auditStartDateStr = saveSearchModel.startimeStr;
							auditEndDateStr = saveSearchModel.endtimeStr;
						}
					}
				}
				onRefresh();
			}
		}else if (requestCode == 99 && resultCode == RESULT_OK) {
			// The scanned code becomes the keyword. An empty result only shows a toast and leaves
			// the list as it is.
			String result = data.getStringExtra("productId");
			if (!StringUtil.isEmpty(result)) {
				keywordStr = result;
				etSearch.setText("");
				etSearch.setText(keywordStr);
				showLoadDialog();
				onRefresh();
			} else {
				Toast.makeText(WareHouseProduceActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Here position is a direct mList index, with no header offset as in onItemClick. On success
	 * the list reloads from page 1, and the "btnAudit" action also sends an analytics event to
	 * both services. On failure only the dialog is dismissed.
	 */
	public	void operationDocno(final int position,final String action,String reason,String checkedValue){
		showLoadDialog();
		GetPurPurchases purPurchases = (GetPurPurchases) mList.get(position);
		CommonWarehouse.operationDocno(0, WareHouseProduceActivity.this, purPurchases.id, purPurchases.docno, mUser, action, reason,checkedValue, new BaseResult() {
			@Override
			public void sucess(Object object) {
				if (StringUtil.isSame(action, "btnAudit")){
					MobclickAgent.onEvent(WareHouseProduceActivity.this, "purchase_audit_bills", UmengparameterUtils.setParameter());
					StatService.onEvent(WareHouseProduceActivity.this,"purchase_audit_bills" , "purchase_audit_bills", 1, UmengparameterUtils.setParameter());

				}
				onRefresh();
			}

			@Override
			public void failue() {
				dismissLoadDialog();
			}
		});
	}
	public void operationDocnoPrint(int position){
		GetPurPurchases purPurchases = (GetPurPurchases) mList.get(position);
		// Prints the row's document, passing its id and docno through parseEmpty.
		BillsAndWifiPrintConnUtils.getInstence().setAllModleToProdModel(WareHouseProduceActivity.this,null,1 , StringUtil.parseEmpty(purPurchases.id),StringUtil.parseEmpty(purPurchases.docno),"");
	}
}
