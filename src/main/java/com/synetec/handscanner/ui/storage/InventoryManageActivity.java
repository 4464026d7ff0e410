/*
 * Shows stock records fetched page by page from the ERP GetStockInfoList endpoint. The records are
 * filtered by a keyword box, by a slide-down popup of filter fields and by a barcode from a
 * scanner screen or a hardware key. Filter values live in activity fields that outlive each popup
 * instance. onRefresh and onLoadMore post a delayed task that sets page and calls
 * getStockInfoList, and ServerHttpListener merges the returned rows into mList. Tapping a row
 * opens a detail screen whose result may reload the list or fill in the keyword.
 */
package com.synetec.handscanner.ui.storage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.synetec.handscanner.adapt.InventoryAdapter;
import com.synetec.handscanner.adapt.WareHouseAdapt;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.model.GetStockInfoList;
import com.synetec.handscanner.model.WareHouse;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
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

/**
 * * 库存管理
 */
public class InventoryManageActivity extends BaseActivity implements
		View.OnClickListener,XListView.IXListViewListener {


	EditText etKey;
	RelativeLayout rl_back;
	TextView tv_title;
	XListView mLvInventoryManage;
	/**
	 * Page index sent as pageIndex, starting at 1; onRefresh resets it to 1 and onLoadMore raises
	 * it by one per request.
	 */
	int page = 1;//页数
	int pageSize=10;
	/**
	 * Backing list shared with mInventoryAdapter, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	List<GetStockInfoList> mList;//库存信息列表
	InventoryAdapter mInventoryAdapter;//库存管理适配器
	/**
	 * Recreated on every showPopuWindow call; onActivityResult and the code key listener dismiss
	 * whichever instance was built last.
	 */
	private PopupWindow mPw;//弹出popwindow
	EditText etCode;//配件编码
	/**
	 * Rebound to the newest popup's views each time it opens, so the dialog callbacks below write
	 * into the visible popup.
	 */
	TextView mTvPartName,mTvSupply,mTvWarehouse;//配件名称
	String mProdNameStr;//名称

	String mVerdorNameStr;//供应商

	String mWareHouseNameStr;//仓库

	String mSpecStr;//规格

	/**
	 * Filter fields such as this one start null and are copied from the popup's edit boxes only
	 * when it is dismissed or searched.
	 */
	String mProdCodeStr;

	String mAddressStr;

	TextView mTvCarModel;//适配车型

	String mCarModelStr;
	/**
	 * Warehouse filter: "0" after the spinner list loads, "" when cleared or "all" is picked in
	 * the warehouse dialog, otherwise the chosen id.
	 */
	String warehouseIdStr;
	String mVendoridStr;

	/**
	 * Spinner data; position i in the spinner reads element i here, so the list and adapter must
	 * stay in step.
	 */
	private List<WareHouse> mWareHouse = new ArrayList<WareHouse>();//仓库

	View mViewHuise;

	WareHouseAdapt mWareHouseAdapt;

	/**
	 * Request code for the detail screen; the scanner screen uses the literal 99 instead.
	 */
	private static final int REQUESTCODE=1;

	LinearLayout lyContent;
	RelativeLayout rlFirstLoad,rlLoad,rlClick;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_manage);
		// A stored "isScan" value decides how a keyed-in code becomes a barcode; when absent,
		// isScane stays 0 and Constant.getBarcode is used.
		Object object = AppContext.getInstance().get("isScan");
		if (!StringUtil.isEmpty(object)) {
			isScane = StringUtil.parseDouble(object.toString());
		}
		init();
		// First load of the list; the request itself goes out only after onRefresh's two-second
		// delay.
		onRefresh();
	}



	private void init() {

		/** 半透灰背景*/
		mViewHuise=findViewById(R.id.view_huse);

		/** 搜索 */
		RelativeLayout rlAddAccessoriesSearch=(RelativeLayout) findViewById(R.id.rl_add_accessories_search);
		rlAddAccessoriesSearch.setOnClickListener(this);
		rlAddAccessoriesSearch.setVisibility(View.VISIBLE);

		/** 左右滑动事件 */
		setScrollerListener(new BaseActivity.ScrollerListener() {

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

		/** header */
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("库存管理");
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);

		etKey = (EditText) findViewById(R.id.et_key);
		ImageView iv_search=(ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		Spinner spinner=(Spinner) findViewById(R.id.spinner);
		mWareHouseAdapt=new WareHouseAdapt(this, mWareHouse);
		spinner.setAdapter(mWareHouseAdapt);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only records the id; the list is not reloaded until a search or refresh is
				// triggered.
				WareHouse mWareHouses = mWareHouse.get(position);
				warehouseIdStr=mWareHouses.id;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mList = new ArrayList<GetStockInfoList>();
		mLvInventoryManage = (XListView) findViewById(R.id.lv_inventory_manage);

		mInventoryAdapter=new InventoryAdapter(InventoryManageActivity.this,mList);
		mLvInventoryManage.setAdapter(mInventoryAdapter);
		mLvInventoryManage.setPullRefreshEnable(true);
		mLvInventoryManage.setPullLoadEnable(true);
		mLvInventoryManage.setXListViewListener(this);

		mLvInventoryManage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Routes list touches to the shared gesture detector so swipes over the list still
				// work.
				return mDetector.onTouchEvent(event);
			}
		});

		mLvInventoryManage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Click positions are one ahead of mList, so a click at position 3 reads
				// mList.get(2).
				GetStockInfoList getStockInfoList = mList.get(position-1);
				Intent intent = new Intent(InventoryManageActivity.this,
						InventoryDetailsActivity.class);
				intent.putExtra("getStockInfoList", getStockInfoList);
				startActivityForResult(intent, REQUESTCODE);
			}
		});

		/** 加载中 */
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		// Loading panel: rlLoad shows a spinner, and rlClick is the retry area shown by
		// getStockInfoList when offline.
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
	}

	private void GetStoreInfoList() {
		// With no logged-in user, no request is made and the spinner keeps whatever it had.
		if (mUser != null) {
			ApiCaller mRequest = new ApiCaller(
					new GetStoreInfoListHttpListener(this));

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", mUser.userid);
			map.put("userToken", userToken);
			map.put("rentId", mUser.rentid);
			map.put("chainId", mUser.chainid);
			LogFactory.createLog().i(map);

			RequestEntity entity = new RequestEntity(
					Constant.getErpUrl(this) + "GetStoreInfoList",
					1, map);

			mRequest.call(entity, this);
		}
	}


	class GetStoreInfoListHttpListener extends DefaultHttpCallback {

		public GetStoreInfoListHttpListener(Context context) {
			super(context);
		}

		/**
		 * Each successful reply appends an "all" entry with id "0" and then the server list,
		 * without clearing earlier entries. It then reloads the stock list with warehouseId "0".
		 * An empty or unparsable reply changes nothing.
		 */
		public void onResponseSuccess(String result) {


			List<WareHouse> list = JsonUtil.toObjectList(result,
					WareHouse.class);
			if (list != null && list.size() > 0) {
				WareHouse wareHouse = new WareHouse("0", "全部");
				mWareHouse.add(wareHouse);
				mWareHouse.addAll(list);
				warehouseIdStr="0";
				mWareHouseAdapt.notifyDataSetChanged();
                onRefresh();
			}

		}

		@Override
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			// State "-1" makes the list footer show -2 when rows are already listed and -1 when
			// the list is empty; other states show the server's "table" message, or a generic
			// server error when that is empty.
			if(StringUtil.isSame(JsonUtil.getJsonValueByKey(result, "state"), "-1")){
				if(mList!=null&&mList.size()>0){
					mLvInventoryManage.setResult(-2);
				}else{
					mInventoryAdapter.notifyDataSetChanged();
					mLvInventoryManage.setResult(-1);
				}
			}
			else{
				try {
					String error= JsonUtil.getJsonValueByKey(result, "table");
					if(StringUtil.isEmpty(error)){
						ToastUtil.showmToast(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG);
					}else{
						ToastUtil.showmToast(getApplicationContext(), error, Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
				}
			}
			mLvInventoryManage.stopLoadMore();
		}
	}


	/**
	 * 数据回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Canceled or failed child screens are ignored for both request codes.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK){
			return;
		}

		if(REQUESTCODE==requestCode){
			if (data != null) {
				String text = data.getStringExtra("update");
				// The detail screen may hand back a keyword, which is copied into the search box
				// so the next reload uses it.
				if(etKey!=null&&data.hasExtra("keywords")){
					etKey.setText(data.getStringExtra("keywords"));
				}
				// Only update "1" triggers a reload; any other value just returns to the current
				// list.
				if (StringUtil.isSame(text, "1")) {
					showLoadDialog("请稍后.....");
					onRefresh();
				}
			}
		}

		//接受扫描枪传来的数据
		if (requestCode == 99	&& resultCode == RESULT_OK) {
			if (data != null) {
				barcode = data.getStringExtra("productId");
				showLoadDialog("请稍后.....");
				if(mPw.isShowing()){
					mPw.dismiss();
				}
				// Scan mode 0 keeps this barcode after a successful load, unlike a keyed-in code,
				// which is cleared once results arrive.
				isScacode=0;
				onRefresh();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rl_add_accessories_search://筛选
			showPopuWindow(v);
			break;

		case R.id.tv_supplier:

				// Supplier picker (type 1): a pick stores both name and customer id; choosing no
				// value clears both, so name and id never drift apart.
				showCustomDialog(0,mVerdorNameStr,1, new BaseActivity.HandleFullDialogItemClickEvent() {

					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null
								&& !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						Map<String, Object> mMap=mListSearch.get(position);

						if (!StringUtil.isEmpty(mMap.get("myname"))) {
							mVerdorNameStr = mMap.get("myname").toString();
							mTvSupply.setText(mVerdorNameStr);
						}
						if (!StringUtil.isEmpty(mMap.get("customerid"))) {
							mVendoridStr = mMap.get("customerid").toString();
						}
					}

					@Override
					public void noValueListenener() {
						mVerdorNameStr = "";
						mTvSupply.setText("");
						mVendoridStr = "";
					}

					@Override
					public void setValue(String value) {

					}
				});
			break;

		case R.id.tv_car://适用车型

				showCustomDialog(0,mCarModelStr,3, new BaseActivity.HandleFullDialogItemClickEvent() {

					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null
								&& !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						Map<String, Object> mMap=mListSearch.get(position);

						// Prefers "name", falling back to "prodname" when the row has no name.
						if (!StringUtil.isEmpty(mMap.get("name"))) {
							mCarModelStr = (String) mMap.get("name");
							mTvCarModel.setText(mCarModelStr);
						}
						else if (!StringUtil.isEmpty(mMap.get("prodname"))) {
							mCarModelStr = (String) mMap.get("prodname");

							mTvCarModel.setText(mCarModelStr);
						}
						if (!StringUtil.isEmpty(mMap.get("id"))) {
							// Ids arrive as numeric text and are normalised through double to int
							// text, so "12.0" becomes "12".
							mFitCarStr = (int)StringUtil.parseDouble(mMap.get("id").toString())+"";
						}
					}

					@Override
					public void noValueListenener() {
						mCarModelStr = "";
						mTvCarModel.setText("");
						mFitCarStr = "";
					}

					@Override
					public void setValue(String value) {
						mCarModelStr=value;
						mTvCarModel.setText(value);
					}
				});
			break;

		case R.id.tv_part_name://配件名称

				// Part-name picker (type 2); setValue lets typed text stand as the name when no
				// list row is picked.
				showCustomDialog(0,mProdNameStr,2, new BaseActivity.HandleFullDialogItemClickEvent() {

					@Override
					public void itemclick(int position) {
						if (mfuzzyQueryDialog != null
								&& !isFinishing()) {
							mfuzzyQueryDialog.dismiss();
						}
						Map<String, Object> mMap = mListSearch.get(position);

						if (!StringUtil.isEmpty(mMap.get("prodname"))) {
							mProdNameStr = mMap.get("prodname").toString();
							mTvPartName.setText(mProdNameStr);
						}
					}

					@Override
					public void noValueListenener() {
						mProdNameStr="";
						mTvPartName.setText("");

					}

					@Override
					public void setValue(String value) {
						mProdNameStr=value;
						mTvPartName.setText(value);
					}
				});
			break;

		case R.id.tv_warehouse://仓库

				// Warehouse picker; results come from mPublicList, filled by the base class's
				// dialog.
				showPublicDialog(1,6,"","",this, new BaseActivity.HandleDialogItemClickEvent() {

					@Override
					public void itemclick(int position) {

						if (mPublicDialog != null && !isFinishing()) {
							mPublicDialog.dismiss();
						}
						Map<String, Object> item = mPublicList.get(position);

						if (!StringUtil.isEmpty(item.get("id"))) {
							// The id is normalised as for car models, so "3.0" becomes "3". Id "0"
							// is the "all" row and maps to "", meaning no warehouse filter.
							warehouseIdStr =((int)StringUtil.parseDouble(item.get("id").toString()))+"";
							if(StringUtil.isSame("0", warehouseIdStr)){
								warehouseIdStr="";
							}
						}else {
							warehouseIdStr="";
						}
						if (!StringUtil.isEmpty(item.get("name"))) {
							mWareHouseNameStr = item.get("name").toString();
							mTvWarehouse.setText(mWareHouseNameStr);
						}

					}
				});
			break;

		case R.id.bn_scan_code:
			// Opens the scanner; its reply comes back through onActivityResult with request code
			// 99.
			Intent intent = new Intent(this, MipcaActivityCapture.class);
			intent.putExtra("addepcdata", 1);
			startActivityForResult(intent, 99);
			break;

		case R.id.rl_back://返回
			finish();
			break;
		case R.id.iv_search://搜索
			showLoadDialog("请稍后.....");
			onRefresh();
			break;
			case R.id.rl_click:
				// Retry after an offline load: swap the retry area back to the spinner and try
				// again.
				rlClick.setVisibility(View.GONE);
				rlLoad.setVisibility(View.VISIBLE);
				onRefresh();
				break;
		default:
			break;
		}


	}

	//搜索
	private void showPopuWindow(View view) {

		LayoutInflater mLayoutInflater=getLayoutInflater();
		// A fresh popup view is inflated on every call, and the saved filter fields are written
		// back into it below.
		final View popupWindow = mLayoutInflater.inflate(R.layout.ppw_story_and_accesiory_search_info, null);

		/** 搜索 */
		Button bnSearch=(Button) popupWindow.findViewById(R.id.bn_search);

		/** 配件编码*/
		etCode=(EditText) popupWindow.findViewById(R.id.et_code);
		etCode.setText(mProdCodeStr);
		// The code field listens for a hardware key so a scanned code can search at once.
		etCode.setOnKeyListener(onKey);

		Button bnScanCode=(Button) popupWindow.findViewById(R.id.bn_scan_code);
		bnScanCode.setOnClickListener(this);

		/** 地址*/
		final EditText etPlace=(EditText) popupWindow.findViewById(R.id.et_place);
		etPlace.setText(mAddressStr);

		/** 规格*/
		final EditText etSpecial=(EditText) popupWindow.findViewById(R.id.et_special);
		etSpecial.setText(mSpecStr);

		/** 配件名称*/
		mTvPartName=(TextView) popupWindow.findViewById(R.id.tv_part_name);
		mTvPartName.setText(mProdNameStr);
		mTvPartName.setOnClickListener(this);

		/** 供应商*/
		mTvSupply=(TextView) popupWindow.findViewById(R.id.tv_supplier);
		mTvSupply.setText(mVerdorNameStr);
		mTvSupply.setOnClickListener(this);

		/** 适用车型*/
		mTvCarModel=(TextView) popupWindow.findViewById(R.id.tv_car);
		mTvCarModel.setText(mCarModelStr);
		mTvCarModel.setOnClickListener(this);

		/** 仓库*/
		mTvWarehouse=(TextView) popupWindow.findViewById(R.id.tv_warehouse);
		mTvWarehouse.setText(mWareHouseNameStr);
		mTvWarehouse.setOnClickListener(this);

		// 宽度为屏幕宽度，高度为-1全屏
		int mScreenWidth = CommonUtil.getScreenWidth(this);
		// Full screen width and height, dropped below the anchor view; the transparent background
		// lets the outside-touch setting close it.
		mPw = new PopupWindow(popupWindow,mScreenWidth,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPw.setOutsideTouchable(true);
		mPw.setFocusable(true);
		mPw.setAnimationStyle(R.style.popwin_anim_style);
		mPw.setBackgroundDrawable(new ColorDrawable(0));

		mPw.showAsDropDown(view, 0, 0);

		// The dimming view belongs to the activity, so it is hidden again in onDismiss.
		mViewHuise.setVisibility(View.VISIBLE);

		View mGrayView=popupWindow.findViewById(R.id.view_huise);

		mGrayView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPw.dismiss();
			}
		});

		mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mViewHuise.setVisibility(View.GONE);
				// Closing the popup by any means saves the typed code, address and spec, so they
				// reappear when it is next opened.
				mProdCodeStr=etCode.getText().toString();
				mAddressStr=etPlace.getText().toString();
				mSpecStr=etSpecial.getText().toString();
				mPw.dismiss();
				// The keyword box is cleared whenever the popup closes, so popup filters and the
				// keyword are not combined by accident.
				etKey.setText("");
			}
		});

		/** 搜索*/
		bnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are saved before dismiss as well, since the reload reads them right
				// after.
				mProdCodeStr=etCode.getText().toString();
				mAddressStr=etPlace.getText().toString();
				mSpecStr=etSpecial.getText().toString();
				mPw.dismiss();
				showLoadDialog("请稍候.....");
				mPw.dismiss();
				etKey.setText("");
				onRefresh();
			}
		});

		/** 清空搜索记录*/
		popupWindow.findViewById(R.id.lr_resetSearch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button set through setCancelText/setCancelClickListener clears the filters,
				// while the one set through setConfirmText/setConfirmClickListener only closes the
				// dialog.
				SweetAlertDialog sd= new SweetAlertDialog(InventoryManageActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("确定清空搜索记录?")
						.setCancelText("确定")
						.setConfirmText("取消")
						.showCancelButton(true);
				sd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						etCode.setText("");
						mTvPartName.setText("");
						mTvCarModel.setText("");
						etSpecial.setText("");
						etPlace.setText("");
						mTvWarehouse.setText("");
						mTvSupply.setText("");
						//清空搜索条件
						barcode="";
						mProdCodeStr="";
						mProdNameStr="";
						mCarModelStr="";
						mSpecStr="";
						mAddressStr="";//地址
						warehouseIdStr="";//仓库id
						mWareHouseNameStr="";//仓库
						mVendoridStr="";//供应商id
						mVerdorNameStr="";//供应商

						sweetAlertDialog.dismiss();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
					}
				});
				sd.show();
			}
		});

	}



	/**
	 *停止刷新
	 */
	private void onLoad() {
		// Ends the pull-to-refresh header; it is called right after the request is sent, not when
		// the reply arrives.
		mLvInventoryManage.stopRefresh();
	}

	//刷新
	@Override
	public void onRefresh() {
		// Waits two seconds, then resets to page 1 and requests; the reply handler clears mList
		// when page is 1.
		mLvInventoryManage.postDelayed(
				new Runnable() {
					@Override
					public void run() {
						page = 1;

						getStockInfoList();
						onLoad();
					}
				}, 2000);
	}

	//加载更多
	@Override
	public void onLoadMore() {
		// Same two-second delay as onRefresh, but requests the next page so the reply is appended.
		mLvInventoryManage.postDelayed(
				new Runnable() {
					@Override
					public void run() {
						// page is raised before the request; a failed or empty load-more steps it
						// back in the response handler.
						page++;
						getStockInfoList();
						onLoad();
					}
				}, 2000);
	}


	/**获取库存列表*/
	@SuppressWarnings("static-access")
	private void getStockInfoList() {

		// Offline: show the retry area instead of the spinner and close any wait dialog, since no
		// reply will come to close it.
		if (!ConnectivityUtil.isOnline(this)){
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			dismissLoadDialog();
			return;
		}

		if (mUser!=null) {
			ApiCaller mRequest = new ApiCaller(new ServerHttpListener(this));

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", mUser.userid);
			map.put("userToken", this.userToken);
			// Every filter field is sent on each page request, so later pages use the same filters
			// as page 1 unless they change in between.
			map.put("keywords", etKey.getText().toString());
			map.put("rentId", mUser.rentid);
			map.put("chainId", mUser.chainid);
			map.put("pageIndex", page);
			map.put("pageSize", pageSize);
			map.put("warehouseId", warehouseIdStr);
			map.put("userWhereStr",userWhereStr);
			map.put("prodCode", mProdCodeStr);
			map.put("prodName", mProdNameStr);
			map.put("fitCar", mCarModelStr);
			map.put("spec", mSpecStr);
			map.put("address", mAddressStr);
			map.put("vendorid", mVendoridStr);
			// The barcode goes through parseEmpty before sending; the other filter fields are put
			// into the map as they are, including null.
			map.put("barcode", StringUtil.parseEmpty(barcode));

			RequestEntity entity = new RequestEntity(Constant.getErpUrl(this)
					+ "GetStockInfoList", 1, map);
			mRequest.call(entity, this);
		}
	}

	/**
	 * Set from "isScan" in onCreate; 1 selects Constant.confirmPick for keyed-in codes, any other
	 * value Constant.getBarcode.
	 */
	double isScane = 0;


	String mFitCarStr;//适配车型id
	String userWhereStr;

	String barcode;//扫码条形码
	/**
	 * Set to 1 by the code key listener and to 0 by a scanner result; ServerHttpListener clears
	 * barcode only when it is 1.
	 */
	int isScacode = 0;//是否扫码1 扫码  非1 非扫码

	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			LogFactory.createLog().i(v.getId() + "--->" + keyCode + "-->"
					+ event.getAction());
			// Only key code 120 on the code field triggers a search; other keys pass through
			// because the method returns false.
			if (v.getId() == R.id.et_code && 120 == keyCode) { // 物料输入框

				CommonUtil.hiddenInput(InventoryManageActivity.this, v);

				String code = ((EditText) v).getText().toString();
				// The field is emptied so the next code starts clean, while the read value is used
				// for the search.
				etCode.setText("");
				if (!StringUtil.isEmpty(code)) {
					if (mPw != null) {
						mPw.dismiss();
					}
					showLoadDialog("请稍候.....");
					isScacode = 1;
					if(isScane!=1){
						barcode = Constant.getBarcode(code);
					}else{
						barcode = Constant.confirmPick(code, InventoryManageActivity.this);
					}
				   onRefresh();
				}
				// Consumes key 120 even when the field was empty, which then does nothing else.
				return true;
			}
			return false;
		}
	};

	/**
	 * 获取列表
	 *
	 **/
	class ServerHttpListener extends DefaultHttpCallback {

		public ServerHttpListener(Context context) {
			super(context);
		}

		public void onResponseSuccess(String result) {


			// Any reply replaces the first-load panel with the content and closes the wait dialog.
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);

			dismissLoadDialog();

			List<GetStockInfoList> list = JsonUtil.toObjectList(result,
					GetStockInfoList.class);
			// A keyed-in barcode is used for one search only; a scanner barcode (mode 0) stays
			// until cleared in the popup.
			if(isScacode==1){
				barcode="";
			}
			// setResult runs only when rows came back; an empty later page is stepped back and the
			// footer stopped below. toObjectList must not return null here or size() throws.
			if (list.size() > 0) {
				mLvInventoryManage.setResult(list.size());
				mLvInventoryManage.stopLoadMore();

			}
			// Page 1 replaces the list, and later pages append; for example, with 10 rows listed,
			// page 2 returning 4 leaves 14 rows.
			if (page == 1) {
				mList.clear();
			}
			mList.addAll(list);
			mInventoryAdapter.notifyDataSetChanged();
			// Example: page 3 returns no rows, so page goes back to 2 and the next load-more asks
			// for page 3 again.
			if (page > 1 && list.size() == 0) {
				page--;
				mLvInventoryManage.stopLoadMore();
			}
		}

		@Override
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			dismissLoadDialog();
			String state=JsonUtil.getJsonValueByKey(result, "state");
			// A failed first page empties the list too, so stale rows from an earlier search are
			// not shown under new filters. A failed later page steps page back.
			if(page == 1){
				mList.clear();
				mInventoryAdapter.notifyDataSetChanged();
			}else{
				page--;
			}
			// State "-1" is handled the same way as in the warehouse listener, using the rows left
			// after the page-1 clear above.
			if(StringUtil.isSame(state, "-1")){
				if(mList!=null&&mList.size()>0){
					mLvInventoryManage.setResult(-2);
				}else{
					mInventoryAdapter.notifyDataSetChanged();
					mLvInventoryManage.setResult(-1);
				}
			}
			else{
				try {
					// The "table" value is shown even when empty; a parse failure shows the
					// exception message instead.
					String error= JsonUtil.getJsonValueByKey(result, "table");
					ToastUtil.showmToast(getApplicationContext(), error, Toast.LENGTH_LONG);
				} catch (Exception e) {
					ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
				}
			}
			// Always stops the footer so the list does not stay in its loading state after a
			// failure.
			mLvInventoryManage.stopLoadMore();
		}
	}
}
