/*
 * Shows a paged list of sales-return documents fetched from the ERP endpoint, switchable between
 * drafts and audited documents and filtered by a keyword (typed, scanned by broadcast or by
 * camera) and by criteria sent back from a search screen. Every load goes through
 * getXiaoTuiLieBiao, which sends the filter fields as they stand at call time plus a page number.
 * Its callback then either replaces mList (refresh mode) or appends to it (load-more mode), and
 * the adapter shares that same list. The scanner broadcast is registered in onResume and released
 * in onPause, so scans only reach this screen while it is in the foreground.
 */
package com.synetec.handscannerupdate.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.market.adapt.SaleReturnListAdapt;
import com.synetec.handscannerupdate.mymodle.XiaoShouBiaoModle;
import com.synetec.handscannerupdate.warehouse.CommonWarehouse;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.WarehouseEditAdddActivity;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SaleReturnListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	TextView title;
	TextView tv_alread_shen,tv_new_add;
	View view_moren,view_new,view_shenhen;
	RelativeLayout rl_back, rl_scan;
	EditText editext;
	private XListView lvContent;
	/**
	 * Handed to the adapter in initView and only mutated in place (clear/addAll), so the adapter
	 * always renders this exact instance; replacing the reference would detach the list view from
	 * new data.
	 */
	List<Map<String, Object>> mList;

	SaleReturnListAdapt mSaleReturnListAdapt;

	/**
	 * page is the 1-based page index sent to the server; isRefLodPag tells the response handler
	 * what to do with the rows: 1 replaces the list, 2 appends to it.
	 */
	int page = 1, isRefLodPag = 1;
	String danState = "0"; // 草稿或已审核的标记 0草稿 1 审核的
	/**
	 * Filter values sent with every request, all empty by default; they persist across tab
	 * switches and refreshes until the next search result from requestCode 100 overwrites them.
	 */
	String docNoStr = "", customerIdStr = "", customerName = "",
			empId = "", empName = "", orderStartDate = "", deliverId = "",paymentId="",returntype="",orderEndDate = "",keywordStr="";

	/**
	 * Cleared when a keyword search starts and set again when any response arrives, so repeating
	 * the same keyword while that request is still pending only shows the loading dialog instead
	 * of sending a duplicate request.
	 */
	private boolean isButtonClick = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_u_sale_return_list);
		initView();
	}

	private void initView() {
		findViewById(R.id.rl_search).setOnClickListener(this);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		editext=(EditText) findViewById(R.id.editext);
		rl_scan=(RelativeLayout) findViewById(R.id.rl_scan);
		title.setText("销售退货列表");
		RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		rl_add.setVisibility(View.VISIBLE);// 加号新增
		rl_add.setOnClickListener(this);
		findViewById(R.id.rl_scan).setOnClickListener(this);
		EditText et_search = (EditText) findViewById(R.id.et_search);

		view_moren= findViewById(R.id.view_moren);

		tv_new_add=(TextView) findViewById(R.id.tv_new_add);
		tv_new_add.setOnClickListener(this);
		view_new= findViewById(R.id.view_new);
		tv_alread_shen=(TextView) findViewById(R.id.tv_alread_shen);
		tv_alread_shen.setOnClickListener(this);
		rl_scan.setOnClickListener(this);
		view_shenhen= findViewById(R.id.view_shenhen);

		lvContent = (XListView) findViewById(R.id.lv_content);
		mList = new ArrayList<Map<String, Object>>();
		mSaleReturnListAdapt = new SaleReturnListAdapt(SaleReturnListActivity.this,mList);
		lvContent.setAdapter(mSaleReturnListAdapt);
		lvContent.setOnItemClickListener(this);
		lvContent.setPullRefreshEnable(true);
		lvContent.setPullLoadEnable(true);
		lvContent.setXListViewListener(this);
		// Initial load: drafts (danState "0"), page 1, refresh mode.
		getXiaoTuiLieBiao(page);
		editSearchKey(SaleReturnListActivity.this, editext, new BaseResult() {
			@Override
			public void sucess(Object object) {
            // Only a repeat of the same keyword while a search is in flight is suppressed; a new
            // keyword, or any keyword once the previous response has arrived, stores it and
            // reloads from page 1.
            if(!isButtonClick&&StringUtil.isSame(object.toString(), keywordStr)){
            	showLoadDialog();
            }else{
				isButtonClick = false;
				keywordStr = object.toString();
				SaleReturnListActivity.this.onRefresh();
            }
			}
			@Override
			public void failue() {
			}
		});
	}
	protected void onStart() {
		super.onStart();
		// Other screens signal that the list is stale by putting a non-empty "warehouse" value in
		// the shared AppContext; it is cleared before refreshing so the same signal triggers only
		// one reload.
		Object warehouse = AppContext.getInstance().get("warehouse");
		if (warehouse != null && !StringUtil.isEmpty(warehouse)) {
			AppContext.getInstance().put("warehouse", "");
			showLoadDialog();
			onRefresh();
		}
	};

	protected void onResume() {
		super.onResume();
		// A hardware scan replaces the keyword with the barcode and reloads page 1; unlike typed
		// search it does not go through the isButtonClick guard.
		Common.getInstance(SaleReturnListActivity.this).registerScandBroadCast(new ResultCallback2() {
					@Override
					public void sucess(String barcode, String type,
							String keyname) {
						editext.setText("");
						editext.setText(barcode);
						keywordStr = barcode;
						onRefresh();
					}
				});
	}

	protected void onPause() {
		super.onPause();
		Common.getInstance(SaleReturnListActivity.this).unRegisterScanBroadCast2();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the search screen opened with requestCode 100; its "map" extra holds
		// Integer-keyed SaveSearchModel entries, one per chosen criterion.
		if (requestCode == 100 && resultCode == RESULT_OK && data!=null) {
			Serializable searchSerializable=data.getSerializableExtra("map");
			// All filters are reset first so a criterion dropped on the search screen does not
			// linger from the previous search.
			docNoStr = "";customerName = "";customerIdStr = "";empId = "";empName = "";
			paymentId="";deliverId = "";returntype="" ;orderStartDate = "";orderEndDate = "";
			if (!StringUtil.isEmpty(searchSerializable)) {
				Map<Integer,SaveSearchModel> map=(Map<Integer,SaveSearchModel>)searchSerializable;
				Set<Integer> mSet=map.keySet();
				for (Iterator mIt=mSet.iterator(); mIt.hasNext();) {
					Integer mKey=(Integer)mIt.next();
					SaveSearchModel mSaveSearchModel=map.get(mKey);
					// Each entry's pag tag selects the filter it fills; entries with any other tag
					// are ignored. Customer and employee set both an id and a name.
					if (StringUtil.isSame(mSaveSearchModel.pag, "doc")) {
						docNoStr=StringUtil.subZeroAndDot(mSaveSearchModel.nameStr);
                    }else if(StringUtil.isSame(mSaveSearchModel.pag, "customer")){
                    	customerName=mSaveSearchModel.nameStr;
                    	customerIdStr = StringUtil.subZeroAndDot(mSaveSearchModel.keyStr);
                    }else if(StringUtil.isSame(mSaveSearchModel.pag, "employ")){
                    	empId = StringUtil.subZeroAndDot(mSaveSearchModel.keyStr);
						empName=mSaveSearchModel.nameStr;
                    }else if(StringUtil.isSame(mSaveSearchModel.pag, "settlementmethod")){
						paymentId = mSaveSearchModel.keyStr;
					}else if(StringUtil.isSame(mSaveSearchModel.pag, "deliverymode")){
                    	deliverId = StringUtil.subZeroAndDot(mSaveSearchModel.keyStr);
					}else if(StringUtil.isSame(mSaveSearchModel.pag, "returnType")){
						returntype = StringUtil.subZeroAndDot(mSaveSearchModel.keyStr);
					}else if(StringUtil.isSame(mSaveSearchModel.pag, "billingdate")){
                    	// A billing-date entry carries both ends of the range, so start and end
                    	// are always set together.
                    	orderStartDate = mSaveSearchModel.startimeStr;orderEndDate = mSaveSearchModel.endtimeStr;
					}
				}
				showLoadDialog();
				onRefresh();
			}
		}else if(requestCode == 99&& resultCode == RESULT_OK){
			String productId = data.getStringExtra("productId");
			if (productId != null) {
				editext.setText("");
				editext.setText(productId);
				keywordStr=editext.getText().toString();
				onRefresh();
			} else {
				ToastUtil.showToast(SaleReturnListActivity.this, "未扫到任何信息！");
			}
        }else if(requestCode==199&&resultCode==RESULT_OK){
        	onRefresh();
        }
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Switching tabs keeps the keyword and filters but restarts at page 1 in refresh mode, and
		// tells the adapter which state its rows belong to.
		case R.id.tv_new_add://草稿
				danState = "0";
				setCurrentSelect(1);
				isRefLodPag = 1;page = 1;
				showLoadDialog();
				mSaleReturnListAdapt.getDanState(danState);
				getXiaoTuiLieBiao(page);
			break;
		case R.id.tv_alread_shen://已审核
				danState = "1";
				showLoadDialog();
				setCurrentSelect(2);
				isRefLodPag = 1;page = 1;
				mSaleReturnListAdapt.getDanState(danState);
				getXiaoTuiLieBiao(page);
			break;
		case R.id.rl_scan:
			Intent intent = new Intent(SaleReturnListActivity.this, MipcaActivityCapture.class);
			intent.putExtra("ignorecomparenum", 1);
			startActivityForResult(intent, 99);
			break;
		case R.id.rl_search: // 进入搜索
			Intent intens = new Intent(SaleReturnListActivity.this,
					AllStatisticsSearchActivity.class);
			// The search screen replies through onActivityResult with requestCode 100.
			intens.putExtra("pag", "11_2");
			startActivityForResult(intens, 100);
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_add:
			// Creating a return requires the module/permission check to pass; on success the
			// shared "returntype" is cleared so the creation flow does not inherit one left by a
			// previously opened draft.
			checkUpdataMobileRight(SaleReturnListActivity.this, mUser,
					getResources().getString(R.string.mark_tui_module_code),
					getResources().getString(R.string.popedom_code_xinzeng),
					new CheckTight() {
						
						@Override
						public void sucess(String success) {
							AppContext.getInstance().put("returntype", "");
							Intent intent = new Intent(SaleReturnListActivity.this,
									 AllStatisticsSearchActivity.class);
							intent.putExtra("pag", "13_1");
							startActivity(intent);
						}
						
						@Override
						public void failure(String errorMessage) {
							// The error text is parsed as JSON; its Message is shown if parsing
							// yields an object, otherwise a generic server error.
							ReturnValue mReturnValue = GsonUtil
									.getPerson(errorMessage, ReturnValue.class);
							if (mReturnValue != null) {
								ToastUtil.showToast(SaleReturnListActivity.this, mReturnValue.Message);
							} else {
								ToastUtil.showToast(SaleReturnListActivity.this,
										getString(R.string.server_error));
							}
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Both tabs are reset to the unselected look first, then i picks the highlighted one: 1 for
	 * drafts, 2 for audited; any other value leaves both unselected.
	 */
	private void setCurrentSelect(int i) {
		tv_new_add.setTextColor(getResources().getColor(R.color.color_danBlack));
		view_new.setVisibility(View.INVISIBLE);
		tv_alread_shen.setTextColor(getResources().getColor(R.color.color_danBlack));
		view_shenhen.setVisibility(View.INVISIBLE);
		if(i == 1){
			tv_new_add.setTextColor(getResources().getColor(R.color.color_danRed));
			view_new.setVisibility(View.VISIBLE)	;
			view_shenhen.setVisibility(View.INVISIBLE);
		}else if(i == 2){
			tv_alread_shen.setTextColor(getResources().getColor(R.color.color_danRed));
			view_new.setVisibility(View.INVISIBLE)	;
			view_shenhen.setVisibility(View.VISIBLE);
		}
	}

	// 有展开的列表项时拦截列表的触摸事件
	public void setIsScollview() {
		// currentOpen of -1 means no row is expanded; returning true consumes the touch so the
		// list cannot scroll while a row is open.
		lvContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (mSaleReturnListAdapt.currentOpen != -1) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions are one ahead of mList indices, hence position-1. Drafts open the editor
		// with requestCode 199 and also publish customerid and returntype through AppContext;
		// audited documents open a detail screen by id.
		if(StringUtil.isSame(danState, "0")){
			Map<String, Object> map = mList.get(position-1);
			Intent intent = new Intent(SaleReturnListActivity.this, WarehouseEditAdddActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("mid", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "id")));
			intent.putExtra("vendorid", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "customerid")));
			AppContext.getInstance().put("customerid", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "customerid")));
			AppContext.getInstance().put("returntype", StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "returntype")));
			startActivityForResult(intent, 199);
		}else{
			Intent intent = new Intent(SaleReturnListActivity.this, MarkInfoActivity.class);
			intent.putExtra("pag", "2");//类型
			intent.putExtra("danId", mList.get(position-1).get("id").toString());
			startActivity(intent);
		}
	}

	/**
	 * Pull-to-refresh and every filter change land here: page 1 in replace mode.
	 */
	public void onRefresh() {
		isRefLodPag = 1;
		page = 1;
		getXiaoTuiLieBiao(page);
	}

	public void onLoadMore() {
		// Switches the response handler to append mode.
		isRefLodPag = 2;
		// page is incremented before the request and rolled back if the request fails or the page
		// is empty, so the next load-more asks for that page again.
		page++;
		getXiaoTuiLieBiao(page);
	}

	public void getXiaoTuiLieBiao(int page) {
		// Builds the request from the user's tenant, chain, id and token plus every filter field.
		// The page size is fixed at 10, and PageIndex comes from the argument, so page 3 requests
		// PageIndex 3 of size 10.
		Paramats mParamats = new Paramats("SalesReturnAction.GetSaleReturns", mUser.rentid);
		mParamats.setParameter("rentid", mUser.rentid);
		mParamats.setParameter("chainid", mUser.chainid);
		mParamats.setParameter("userid", mUser.userid);
		mParamats.setParameter("usertoken", mUser.userToken);
		mParamats.setParameter("keyword", keywordStr);
		mParamats.setParameter("docState", danState);//草稿或者已审核
		mParamats.setParameter("docNo", docNoStr);//单号
		mParamats.setParameter("customerId", customerIdStr);//客户Id
		mParamats.setParameter("customerName", customerName); //客户名称
		mParamats.setParameter("empId", empId);//经办人
		mParamats.setParameter("empName", empName);//经办人名字
		mParamats.setParameter("paymentId", paymentId);//结算方式
		mParamats.setParameter("deliverId", deliverId);//配送方式
		mParamats.setParameter("returntype", returntype);//返货类型
		mParamats.setParameter("orderStartDate", orderStartDate);
		mParamats.setParameter("orderEndDate", orderEndDate);
		Pager mPager =new  Pager();
		mPager.PageIndex = page;
		mPager.PageSize = 10;
		mParamats.Pager = mPager;
		// A new callback is created per call, but it reads isRefLodPag and page from the activity
		// when the response arrives, so a mode change made while a request is pending decides how
		// that response is applied.
		ApiCaller2 mApiCaller2 = new ApiCaller2(new GetXiaoTuiLieBiao(this));
		mApiCaller2.entrace(Constant.getErpUrl(this), mParamats, this, false);
	}

	private class GetXiaoTuiLieBiao extends DefaultHttpCallback {

		public GetXiaoTuiLieBiao(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// Re-enables keyword search and hides the dialog for any parsed response, before the
			// rows are inspected.
			isButtonClick = true;
			dismissLoadDialog();
			ReturnValue mReturnValue = MyGsonUtils.parseJSON(result,
					ReturnValue.class);
			// A refresh clears mList before any null check. If the table is missing, the list
			// is shown empty and the refresh spinner is stopped.
			if (isRefLodPag == 1) {
				mList.clear();
				List<Map<String, Object>> list = mReturnValue
						.getDataTableFieldValue("dtSaleReturn");
				if (list != null) {
					mList.addAll(list);
					lvContent.stopRefresh();
					List<XiaoShouBiaoModle> persons = mReturnValue.getPersons("dtSaleReturn",
							XiaoShouBiaoModle.class);
					// In refresh mode the list view is told how many rows page 1 returned, parsed
					// separately as XiaoShouBiaoModle objects.
					lvContent.setResult(persons.size());
					lvContent.stopLoadMore();
					mSaleReturnListAdapt.notifyDataSetChanged();
				} else {
					lvContent.stopRefresh();
					mSaleReturnListAdapt.notifyDataSetChanged();
				}
			} else if (isRefLodPag == 2) {
				List<Map<String, Object>> lsitLoad = mReturnValue
						.getDataTableFieldValue("dtSaleReturn");
				if (lsitLoad != null) {
					// An empty load-more page undoes the increment and reports -2 to the list
					// view; e.g. at page 3 with nothing returned, page drops back to 2.
					if (lsitLoad.size() == 0) {
						page--;
						lvContent.setResult(-2);
						lvContent.stopLoadMore();
					} else {
						mList.addAll(lsitLoad);
						lvContent.stopRefresh();
						lvContent.setResult(lsitLoad.size());
						lvContent.stopLoadMore();
						mSaleReturnListAdapt.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onResponseFailed(String errorMessage) {
			isButtonClick = true;
			dismissLoadDialog();
			ReturnValue mResult = GsonUtil.getPerson(errorMessage,
					ReturnValue.class);
			if (mResult != null) {
				ToastUtil.showToast(SaleReturnListActivity.this,
						mResult.Message);
			} else {
				ToastUtil.showToast(SaleReturnListActivity.this,
						getString(R.string.server_error));
			}
			// Only load-more advances page, so the rollback is limited to pages above 1; a failed
			// refresh leaves page at 1. Both spinners are stopped because the failure may come
			// from either gesture.
			if (page > 1) {
				page--;
			}
			lvContent.stopRefresh();
			lvContent.stopLoadMore();
		}
	}

	/**
	 * position here is a direct mList index, unlike the shifted click position in onItemClick.
	 * Document type 2 is sent with the row's id and docno; any success reloads page 1, and an
	 * audit ("btnAudit") additionally records the same event with both analytics services.
	 */
	public void operationDocno(final int position, final String key) {
		showLoadDialog();
		CommonWarehouse.operationDocno(
				2,
				SaleReturnListActivity.this,
				mList.get(position).get("id").toString(),
				mList.get(position).get("docno").toString(),mUser,
				key, "", "", new BaseResult() {
					
					@Override
					public void sucess(Object object) {
						if(StringUtil.isSame(key, "btnAudit")){//审核
							MobclickAgent.onEvent(SaleReturnListActivity.this, "marketsalesreturn_audit_bills", UmengparameterUtils.setParameter());
							StatService.onEvent(SaleReturnListActivity.this, "marketsalesreturn_audit_bills", "marketsalesreturn_audit_bills", 1, UmengparameterUtils.setParameter());
						}
						onRefresh();
					}
					
					@Override
					public void failue() {
						// On failure only the dialog is closed; the list is left as it was.
						dismissLoadDialog();
					}
				});
	}
	
}
