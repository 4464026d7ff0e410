/*
 * Shows a paged, searchable stock list, and every query goes to the ERP endpoint
 * GetStockInfoListByBarcodeNew. Filters come from a drop-down popup, the keyword box, the
 * warehouse spinner, a code returned by the capture screen or a hardware scanner key. They are
 * kept in fields, and getStockInfoList reads them all when a delayed refresh or load-more fires.
 * The warehouse list is fetched at start, gets an all entry at its front, and then triggers its
 * own refresh. Responses replace the rows on page 1 and append on later pages; tapping a row opens
 * the details screen, and an edited return reloads from page 1.
 */
package com.synetec.handscanner.hjui.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.HjInventoryAdapter;
import com.synetec.handscanner.adapt.WareHouseAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.model.GetStockInfoList;
import com.synetec.handscanner.model.WareHouse;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HjInventoryManageActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	RelativeLayout rl_back;
	XListView mLvInventoryManage;
	HjInventoryAdapter mInventoryAdapter;
	List<GetStockInfoList>mList;
	RelativeLayout rlLoad; //页面加载获取数据的圆圈
	RelativeLayout rlClick; //页面加载获取数据出错显示提示语,可点击重新加载
	LinearLayout lyContent; //第一次加载和加载错误的内容显示
	RelativeLayout rlFirstLoad; //第一次加载和加载错误的内容显示
	TextView tv_title , mTvPartName ,mTvSupply , mTvCarModel , mTvWarehouse;
	/**
	 * Current page index, reset to 1 by onRefresh and raised by onLoadMore; it is sent with
	 * pageSize, so page 3 asks for rows 21 to 30.
	 */
	int page = 1;
	int pageSize = 10;
	EditText etKey ,etCode;
	WareHouseAdapt mWareHouseAdapt;
	private List<WareHouse> mWareHouse = new ArrayList<WareHouse>();
	private PopupWindow mPw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hj_inventory_manage);
		// The isScan app value picks how scanner input becomes a barcode: 1.0 selects
		// Constant.confirmPick, and any other value, or no value (left at 0), selects
		// Constant.getBarcode.
		Object object = AppContext.getInstance().get("isScan");
		if(!StringUtil.isEmpty(object)){
			isScane = StringUtil.parseDouble(object.toString());
		}
		init();
		// A refresh started here is separate from the one GetStoreInfoList schedules when the
		// warehouse list arrives, so two list loads may run at start.
		isScacode = 0;
		onRefresh();//自动刷新
	}
	View mViewHuise;
	private void init (){
		mViewHuise = findViewById(R.id.view_huse);
		RelativeLayout rlAddAccessoriesSearch = (RelativeLayout) findViewById(R.id.rl_add_accessories_search);
		rlAddAccessoriesSearch.setOnClickListener(this);
		rlAddAccessoriesSearch.setVisibility(View.VISIBLE);
		// Swipe gestures from the list's touch listener arrive here: right closes the screen, left
		// opens the filter popup under the search button.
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
		lyContent = (LinearLayout) findViewById(R.id.ly_content);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("库存管理");
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		etKey = (EditText) findViewById(R.id.et_key);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		Spinner mSpinner = (Spinner) findViewById(R.id.spinner);
		mWareHouseAdapt= new WareHouseAdapt(this, mWareHouse);
		mSpinner.setAdapter(mWareHouseAdapt);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner index maps straight into mWareHouse, so the all entry at index 0 yields
				// id "0" here, while the warehouse dialog path turns "0" into an empty string.
				WareHouse w = mWareHouse.get(position);
				warehouseIdStr = w.id;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mList = new ArrayList<>();
		mLvInventoryManage = (XListView) findViewById(R.id.lv_inventory_manage);
		mInventoryAdapter = new HjInventoryAdapter(this, mList);
		mLvInventoryManage.setAdapter(mInventoryAdapter);
		mLvInventoryManage.setPullRefreshEnable(true);//下拉刷新
		mLvInventoryManage.setPullLoadEnable(true);//上拉加载
		mLvInventoryManage.setXListViewListener(this);
		mLvInventoryManage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		// Requested once from init; its success handler appends to mWareHouse without clearing it
		// first.
		GetStoreInfoList();
		mLvInventoryManage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Positions are shifted down by one before indexing mList; position 0 and any
				// position past the data fail the bounds check and are ignored.
				position = position -1;
				if(position>=0 && mList!=null  && position<mList.size()){
					GetStockInfoList item = mList.get(position);
					Intent intent = new Intent(HjInventoryManageActivity.this,HjInventoryDetailsActivity.class);
					intent.putExtra("getStockInfoList",item);
					// Request code 1 is matched in onActivityResult to reload after the details
					// screen reports an update.
					startActivityForResult(intent,1);
				}
			}
		});
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
	}
	//获取所有商仓库
	private void GetStoreInfoList() {
		if (mUser == null) {
			return;
		}
		ApiCaller apiCaller = new ApiCaller(new GetStoreInfoListHttpListener(this));
		Map<String, Object> map = new HashMap<>();
		map.put("userId", mUser.userid);
		map.put("userToken", userToken);
		map.put("rentId", mUser.rentid);
		map.put("chainId", mUser.chainid);
		LogFactory.createLog().i(map);
		RequestEntity requestEntity = new RequestEntity(Constant.getErpUrl(this)+"GetStoreInfoList",1,map);
		apiCaller.call(requestEntity, this);
	}
	/**
	 * Filter values that outlive the popup: the popup is rebuilt on each opening, fills its inputs
	 * from these, and writes the text inputs back when it closes or searches.
	 */
	String mEtFigureNoStr;
	String mFeatureCodeStr;
	String mProdCodeStr;
	String mProdNameStr;
	String mCarModelStr;
	String mSpecStr;
	String mAddressStr;
	String mVendoridStr;
	String mVerdorNameStr;
	String mWareHouseNameStr;
	/**
	 * Set to 1 only when the hardware scanner key starts a query; the response handlers then clear
	 * the product code and barcode so a scan does not stick as a filter.
	 */
	int isScacode = 0;
	double isScane = 0;
	String userWhereStr;
	String warehouseIdStr; //仓库id
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled or failed return is dropped before either request code is checked.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Only a details screen that returned "update" = "1" causes a reload; the keyword is
		// cleared first so the new page 1 is not filtered by it.
		if (requestCode == 1 && StringUtil.isSame(data.getStringExtra("update"),"1")){//编辑完详情回来,需要刷新数据
			loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
			loadDialog.show();
			etKey.setText("");
			isScacode = 0;
			onRefresh();
		}
		// The capture screen returns the code as productId; it is used as the barcode for one
		// query, and the open popup is closed because the scan button lives in it.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK) { //点击扫描后回来的数据
			if (data != null) {
				barcode = data.getStringExtra("productId");
				loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
				loadDialog.show();
				if (mPw.isShowing()) {
					mPw.dismiss();
				}
				isScacode = 0;
				onRefresh();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.iv_search:
			//点击搜索按钮搜索数据
			loadDialog = DialogUtil.createLoadingDialog(this, getString(R.string.wait));
			loadDialog.show();
			isScacode = 0;
			onRefresh();
			break;
		case R.id.rl_add_accessories_search:
			//打开搜索框
			showPopuWindow(v);
			break;
		case R.id.rl_click://无网络时,点击重新加载
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			isScacode = 0;
			onRefresh();
			break;
		case R.id.bn_scan_code://点击扫描
			Intent addepcdata = new Intent(HjInventoryManageActivity.this,MipcaActivityCapture.class);
			addepcdata.putExtra("addepcdata", 1);
			startActivityForResult(addepcdata,99);//扫码回调返回参数 productId
			break;
		case R.id.tv_part_name://搜索框中的
			showCustomDialog(0, mProdNameStr, 2, new HandleFullDialogItemClickEvent() {
				@Override
				public void itemclick(int position) {
					if (mfuzzyQueryDialog != null
							&& !HjInventoryManageActivity.this.isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> item = mListSearch.get(position);

					if (!StringUtil.isEmpty(item.get("prodname"))) {
						mProdNameStr = item.get("prodname").toString();
						mTvPartName.setText(mProdNameStr);
					}

				}

				@Override
				public void noValueListenener() {
					mProdNameStr = "";
					mTvPartName.setText("");
				}

				@Override
				public void setValue(String value) {
					mProdNameStr = value;
					mTvPartName.setText(value);
				}
			});
			break;
		case R.id.tv_supplier:
			showCustomDialog(0, mVerdorNameStr, 1, new HandleFullDialogItemClickEvent() {
				@Override
				public void itemclick(int position) {
					if (mfuzzyQueryDialog != null
							&& !HjInventoryManageActivity.this.isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> item = mListSearch.get(position);
					if (!StringUtil.isEmpty(item.get("myname"))) {
						mVerdorNameStr = item.get("myname").toString();
						mTvSupply.setText(mVerdorNameStr);
					}
					if (!StringUtil.isEmpty(item.get("customerid"))) {
						mVendoridStr = item.get("customerid").toString();
					}
				}
				@Override
				public void noValueListenener() {
					mVerdorNameStr = "";
					mTvSupply.setText("");
					mVendoridStr ="";
				}
				@Override
				public void setValue(String value) {
				}
			});
			break;
		case R.id.tv_warehouse:
			showPublicDialog(1, 6, "", "", this,new HandleDialogItemClickEvent() {
				@Override
				public void itemclick(int position) {
					if (mPublicDialog != null && !isFinishing()) {
						mPublicDialog.dismiss();
					}
					Map<String, Object> item = mPublicList.get(position);
					if(!StringUtil.isEmpty(item.get("id"))){
						// The id may arrive as a decimal string, so it is parsed as a double and
						// cut to an int: "3.0" becomes "3".
						warehouseIdStr = ((int)StringUtil.parseDouble(item.get("id").toString())+"");
						// The all entry has id 0; an empty warehouseId is sent for it, as the
						// comment says, and also when the item has no id.
						if(StringUtil.isSame("0", warehouseIdStr)){//点击全部的时候,传""
							warehouseIdStr = "";
						}
					} else {
						warehouseIdStr ="";
					}
					if (!StringUtil.isEmpty(item.get("name"))) {
						mWareHouseNameStr = item.get("name").toString();
						mTvWarehouse.setText(mWareHouseNameStr);
					}
				}
			});
			break;
		case R.id.tv_car:
			showCustomDialog(0, mCarModelStr, 3, new HandleFullDialogItemClickEvent() {
				@Override
				public void itemclick(int position) {
					if (mfuzzyQueryDialog != null
							&& !HjInventoryManageActivity.this.isFinishing()) {
						mfuzzyQueryDialog.dismiss();
					}
					Map<String, Object> item = mListSearch.get(position);

					// A car item shows its name when present, otherwise its prodname; the request
					// later sends this text as fitCar, not mCarIdStr.
					if (!StringUtil.isEmpty(item.get("name"))) {
						mCarModelStr = (String) item.get("name");
						mTvCarModel.setText(mCarModelStr);
					}
					else if(!StringUtil.isEmpty(item.get("prodname"))){
						mCarModelStr = (String) item.get("prodname");
						mTvCarModel.setText(mCarModelStr);
					}
					if (!StringUtil.isEmpty(item.get("id"))) {
						mCarIdStr = (int)StringUtil.parseDouble(item.get("id").toString())+"";
					}
				}
				@Override
				public void noValueListenener() {
					mCarModelStr = "";
					mTvCarModel.setText("");
					mCarIdStr ="";
				}
				@Override
				public void setValue(String value) {
					mCarModelStr = value;
					mTvCarModel.setText(value);
				}
			});
			break;
		default:
			break;
		}
	}
	/**  弹出popView */
	private void showPopuWindow(View view) {
		// A fresh view and PopupWindow are built on each call, so every view field assigned below
		// points at the newest popup.
		View ppwView = getLayoutInflater().inflate(R.layout.ppw_hj_story_and_accesiory_search_info, null);
		final EditText etFigureNo = (EditText) ppwView.findViewById(R.id.et_figure_no);
		etFigureNo.setText(mEtFigureNoStr);
		Button bn_scan_code = (Button) ppwView.findViewById(R.id.bn_scan_code);
		bn_scan_code.setOnClickListener(this);
		final EditText eFeaturecodes = (EditText) ppwView.findViewById(R.id.et_featurecodes);
		eFeaturecodes.setText(mFeatureCodeStr);
		Button bn_search = (Button) ppwView.findViewById(R.id.bn_search);
		etCode = (EditText) ppwView.findViewById(R.id.et_code);
		etCode.setText(mProdCodeStr);
		etCode.setOnKeyListener(onKey);
		final EditText etPlace = (EditText) ppwView.findViewById(R.id.et_place);
		etPlace.setText(mAddressStr);
		final EditText etSpecial = (EditText) ppwView.findViewById(R.id.et_special);
		etSpecial.setText(mSpecStr);
		mTvPartName = (TextView) ppwView.findViewById(R.id.tv_part_name);
		mTvPartName.setText(mProdNameStr);
		mTvPartName.setOnClickListener(this);
		mTvSupply = (TextView) ppwView.findViewById(R.id.tv_supplier);
		mTvSupply.setText(mVerdorNameStr);
		mTvSupply.setOnClickListener(this);
		mTvCarModel = (TextView) ppwView.findViewById(R.id.tv_car);
		mTvCarModel.setText(mCarModelStr);
		mTvCarModel.setOnClickListener(this);
		mTvWarehouse = (TextView) ppwView.findViewById(R.id.tv_warehouse);
		mTvWarehouse.setText(mWareHouseNameStr);
		mTvWarehouse.setOnClickListener(this);
        int windowsWidth = CommonUtil.getScreenWidth(this);
		// Full screen width and height; the outer grey view is shown while it is open and hidden
		// again in the dismiss listener.
		mPw = new PopupWindow(ppwView, windowsWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		mPw.setOutsideTouchable(true);
		mPw.setFocusable(true);
		mPw.setAnimationStyle(R.style.popwin_anim_style);
		mPw.setBackgroundDrawable(new ColorDrawable(0));
		mPw.showAsDropDown(view, 0, 0);//在下点显示
		mViewHuise.setVisibility(View.VISIBLE);
		View view_huise = ppwView.findViewById(R.id.view_huise);//关闭popuView的按钮
		view_huise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPw.dismiss();
			}
		});
		// Any close, including outside touches, saves the typed text filters and clears the
		// keyword, but does not reload the list.
		mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mViewHuise.setVisibility(View.GONE);
				mEtFigureNoStr = etFigureNo.getText().toString();
				mFeatureCodeStr =eFeaturecodes.getText().toString();
				mProdCodeStr = etCode.getText().toString();
				mAddressStr = etPlace.getText().toString();
				mSpecStr = etSpecial.getText().toString();
				mPw.dismiss();
				etKey.setText("");
				isScacode = 0;
			}
		});
		// Saves the same text filters as the dismiss listener, then shows the loading dialog and
		// starts a page-1 refresh after the usual 2-second delay.
		bn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtFigureNoStr = etFigureNo.getText().toString();
				mFeatureCodeStr =eFeaturecodes.getText().toString();
				mProdCodeStr = etCode.getText().toString();
				mAddressStr = etPlace.getText().toString();
				mSpecStr = etSpecial.getText().toString();
				mPw.dismiss();
				loadDialog = DialogUtil.createLoadingDialog(HjInventoryManageActivity.this, getString(R.string.wait));
				if (loadDialog != null && !isFinishing()) {
					loadDialog.show();
				}
				mPw.dismiss();
				etKey.setText("");
				isScacode = 0;
				onRefresh();
			}
		});
		
		View lr_resetSearch = ppwView.findViewById(R.id.lr_resetSearch);
		lr_resetSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button carries the confirm label, so its listener does the clearing:
				// it empties both the inputs and the stored filters, including the barcode,
				// without starting a query.
				new SweetAlertDialog(HjInventoryManageActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("确定清空搜索记录?")
						.setCancelText("确定")
						.setConfirmText("取消")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								etCode.setText("");
								etFigureNo.setText("");
								mTvPartName.setText("");
								mTvCarModel.setText("");
								etSpecial.setText("");
								etPlace.setText("");
								mTvWarehouse.setText("");
								eFeaturecodes.setText("");
								mTvSupply.setText("");
								
								barcode = "";
								mProdCodeStr = "";
								mProdNameStr = "";
								mCarModelStr = "";
								mSpecStr = "";
								mAddressStr = "";
								warehouseIdStr = "";
								mWareHouseNameStr = "";
								mVendoridStr = "";
								mVerdorNameStr = "";
								mFeatureCodeStr  = "";
								mEtFigureNoStr = "";
								sDialog.dismiss();
							}
						}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).show();
			}
		});
	}
	
	/**扫码枪事件监听*/
	View.OnKeyListener onKey = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			LogFactory.createLog().i(v.getId() + "--->" + keyCode + "-->" + event.getAction());

			// Reacts to Enter, F9, F10, F11 or key code 120 on the product code field, for any key
			// action, so both press and release can reach this branch.
			if (v.getId() == R.id.et_code &&(120 == keyCode ||
					KeyEvent.KEYCODE_ENTER == keyCode ||
					KeyEvent.KEYCODE_F9 ==keyCode||
					KeyEvent.KEYCODE_F10 ==keyCode||
					KeyEvent.KEYCODE_F11 ==keyCode
						) ) {
				CommonUtil.hiddenInput(HjInventoryManageActivity.this, v);
				String code = ((EditText) v).getText().toString();
				// The field is cleared at once, so a second event for the same key finds it empty
				// and is only consumed without a query.
				etCode.setText("");
				if(!StringUtil.isEmpty(code)) {
					if (mPw != null) {
						mPw.dismiss();
					}
					loadDialog = DialogUtil.createLoadingDialog(HjInventoryManageActivity.this, getString(R.string.wait));
					loadDialog.show();
					// The code becomes the barcode filter rather than the product code; mode
					// isScane decides which Constant helper converts it.
					isScacode = 1;
					if (isScane != 1.0) {
						barcode = Constant.getBarcode(code);
					} else {
						barcode = Constant.confirmPick(code, HjInventoryManageActivity.this);
					}
					onRefresh();
				}
				return true;
			}
			return false;
		}
	};
	 private void onLoad() {
		 mLvInventoryManage.stopRefresh();
	    }
	@Override
	public void onRefresh() {//下拉刷新
		// Each pull waits 2000 ms on the list's handler before resetting to page 1 and querying;
		// onLoad then stops the header animation right after the request is sent, not after it
		// returns.
		mLvInventoryManage.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getStockInfoList();
                onLoad();
            }
        }, 2000);
	}

	@Override
	public void onLoadMore() {//上拉加载
		mLvInventoryManage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the query, so a failed load-more still leaves page one
                // higher for the next pull.
                page = page + 1;
                getStockInfoList();
                onLoad();
            }
        }, 2000);
	}
	private static final int REQUESTCODE = 1;
	private String barcode;
	private void getStockInfoList() {
		// Offline, the retry panel replaces the spinner and the dialog is closed; tapping it calls
		// onRefresh again.
		if (!ConnectivityUtil.isOnline(HjInventoryManageActivity.this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			if(loadDialog!=null) {
				loadDialog.dismiss();
			}
		} else {
			// Without a logged-in user nothing is sent, and any loading dialog shown by the caller
			// stays open.
			if (mUser == null) {
				return ;
			}
			ApiCaller apiCaller = new ApiCaller(new ServerHttpListener(this));
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", mUser.userid);
			map.put("userToken", userToken);
			map.put("keywords", etKey.getText().toString());
			map.put("rentId", mUser.rentid);
			map.put("chainId", mUser.chainid);
			map.put("pageIndex", page);
			map.put("pageSize", pageSize);
			map.put("warehouseId", warehouseIdStr);
			map.put("userWhereStr", userWhereStr);
			map.put("prodCode", mProdCodeStr);
			map.put("prodName", mProdNameStr);
			map.put("fitCar", mCarModelStr);
			map.put("spec", mSpecStr);
			map.put("address", mAddressStr);
			map.put("vendorid", mVendoridStr);
			// An unset barcode is passed through StringUtil.parseEmpty; prodid and whid are always
			// sent as 0.
			map.put("barcode", StringUtil.parseEmpty(barcode));//扫码出来的barcode
			map.put("featurecodes", mFeatureCodeStr);
			map.put("drawingno", mEtFigureNoStr);
			map.put("prodid", 0);
			map.put("whid", 0);
			RequestEntity requestEntity = new RequestEntity(Constant.getErpUrl(this)+"GetStockInfoListByBarcodeNew",1,map);
			apiCaller.call(requestEntity, this);
			Log.e("LOG","OOXX");
		}
	}
	class ServerHttpListener extends DefaultHttpCallback {
		public ServerHttpListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			// The scanned barcode is cleared on every answer, so it filters exactly one request.
			if (!TextUtils.isEmpty(barcode)) {
				barcode = "";
			}
			if(isScacode == 1){
				mProdCodeStr = "";
				barcode = "";
			}
			if(loadDialog!=null){
				loadDialog.dismiss();
			}
			List<GetStockInfoList> resultList = JsonUtil.toObjectList(result, GetStockInfoList.class);
			// An empty page skips setResult and stopLoadMore, so the footer state is left as it
			// was.
			if(resultList.size()>0){
				mLvInventoryManage.setResult(resultList.size());
				mLvInventoryManage.stopLoadMore();
			}
			// Page 1 replaces the rows; later pages append, so page 2 with 10 results grows a
			// 10-row list to 20.
			if(page == 1){
				mList.clear();
			}
			mList.addAll(resultList);
			mInventoryAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String result) {
			if (!TextUtils.isEmpty(barcode)) {
				barcode = "";
			}
			if(isScacode == 1){
				mProdCodeStr = "";
			}
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			if(loadDialog!=null){
				loadDialog.dismiss();
			}
			// A state of "-1" marks a custom error: setResult(-2) if rows are already shown, else
			// setResult(-1) after the adapter refresh; any other state shows the table value as a
			// toast.
			String state = JsonUtil.getJsonValueByKey(result, "state");
			if(page == 1){
				mList.clear();
				mInventoryAdapter.notifyDataSetChanged();
			}
			if( StringUtil.isSame(state,"-1")){//自定义error
				if(mList != null &&mList.size() >0){
					mLvInventoryManage.setResult(-2);
				} else {
					mInventoryAdapter.notifyDataSetChanged();
					mLvInventoryManage.setResult(-1);
				}
			} else {
				try {
					String table = JsonUtil.getJsonValueByKey(result, "table");
					ToastUtil.showmToast(getApplicationContext(), table, Toast.LENGTH_LONG);
				} catch(Exception e) {
					ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
				}
			}
			mLvInventoryManage.stopLoadMore();
		}
	}
	
	
	//获取所有仓库的结果
	class GetStoreInfoListHttpListener extends DefaultHttpCallback {
		public GetStoreInfoListHttpListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			// Only a non-empty answer is used; the all entry with id "0" is placed first so
			// spinner index 0 means every warehouse.
			List<WareHouse>resultList = JsonUtil.toObjectList(result, WareHouse.class);
			if(resultList!=null && resultList.size() >0){
				WareHouse m = new WareHouse("0", "全部");
				mWareHouse.add(m);
				mWareHouse.addAll(resultList);
				warehouseIdStr = "0"; //默认全所有仓库
				mWareHouseAdapt.notifyDataSetChanged();
				isScacode = 0;
				// This refresh runs even though onCreate already scheduled one, so the list
				// reloads once the warehouses are known.
				onRefresh();
			}
		}

		@Override
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			String state = JsonUtil.getJsonValueByKey(result, "state");
			if( StringUtil.isSame(state,"-1")){//自定义error
				if(mList != null &&mList.size() >0){
					mLvInventoryManage.setResult(-2);
				} else {
					mInventoryAdapter.notifyDataSetChanged();
					mLvInventoryManage.setResult(-1);
				}
			} else {
				try {
					String table = JsonUtil.getJsonValueByKey(result, "table");
					// Unlike the stock failure handler, an empty table value falls back to the
					// server_error text instead of an empty toast.
					if (StringUtil.isEmpty(table)) {
						ToastUtil.showmToast(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG);
					} else {
						ToastUtil.showmToast(getApplicationContext(), table, Toast.LENGTH_LONG);
					}
				} catch(Exception e) {
					ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
				}
			}
			mLvInventoryManage.stopLoadMore();
		}
	}
}
