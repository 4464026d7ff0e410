/*
 * Shows the detail rows of one stock-check document passed in the launching Intent, lets the user
 * recount a row by scanning barcodes that end in a quantity, and sends the result and a state
 * change to the ERP service. init reads the document header, then onRefresh and onLoadMore go
 * through getServerData, whose ServerHttpListener fills mList for InventoryInfoAdapter. Clicking a
 * row opens initDialog, where confirmPick adds scanned quantities to the shared count field.
 * UpdateStockCheckNum then posts that count, and on success reloads the header and the list. The
 * fields count, barcode, page, pageSize, isCanInvent and state are shared between these handlers
 * and the HTTP callbacks.
 */
package com.synetec.handscanner.ui.storage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.InventoryInfoAdapter;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.model.GetStockCheckDetailInfoList;
import com.synetec.handscanner.model.GetStockCheckInfoList;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.wmsboard.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryInfosActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	RelativeLayout rl_back;
	LinearLayout lyContent;
	/**
	 * Backs the adapter. A page-1 response replaces its contents and later pages are appended.
	 */
	List<GetStockCheckDetailInfoList> mList;
	InventoryInfoAdapter mInventoryInfoAdapter;
	XListView mLvInventoryList;
	/**
	 * page is the index sent with the next detail request. pageSize is widened for one page-1
	 * request so that it covers the selected row, then set back to 10.
	 */
	int page = 1, pageSize = 10;
	TextView tv_title ;
	Dialog loadDialog,dialog;
	RelativeLayout rlFirstLoad;
	RelativeLayout rlLoad;
	RelativeLayout rlClick;
	EditText etBarcodeEditText;
	TextView tvCount;
	/**
	 * Stays null when the Intent carries no header. getServerData and CheckStockCheckInfo then
	 * return without sending anything.
	 */
	GetStockCheckInfoList getStockInfoList = null;
	/**
	 * Barcode of the row whose dialog is open. confirmPick compares the prefix of each scan
	 * against it.
	 */
	String barcode;
	/**
	 * Counted quantity for the open dialog. It starts from the row's realqty, grows with each
	 * matching scan, is zeroed by the clear button and is sent as realQty.
	 */
	double count;
	/**
	 * When 1, row clicks are refused. It is set when the header state is "1" or after a successful
	 * state change.
	 */
	int isCanInvent = 0;
	TextView tvState;
	TextView tvProfitLoss;
	/**
	 * When 1, back navigation starts InventoryListActivity with FLAG_ACTIVITY_CLEAR_TOP instead of
	 * only finishing. It is set after a state change or a header reload.
	 */
	int state = 0;//用来判断返回位置
	RelativeLayout rlShenhe;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setContentView(R.layout.activity_inventory_infos);
		init();
		this.InitSound();
	}
	
	private void init(){
		lyContent = (LinearLayout) findViewById(R.id.ly_content);
		Intent intent = getIntent();
		if(intent!=null){
			getStockInfoList=(GetStockCheckInfoList)intent.getSerializableExtra("GetStockCheckInfoList");
		}
		rlShenhe = (RelativeLayout) findViewById(R.id.rl_shenhe);
		rlShenhe.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("盘点调整单明细");
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		TextView tvNo = (TextView)findViewById(R.id.tv_billse_no);
		TextView tvOrig = (TextView)findViewById(R.id.tv_warehouse);
		tvState = (TextView) findViewById(R.id.tv_state);
		tvProfitLoss = (TextView) findViewById(R.id.tv_profit_loss);
		if(getStockInfoList!=null){
			tvNo.setText(getStockInfoList.docno);
			tvOrig.setText(getStockInfoList.whname);
			
			String stateString =  getStockInfoList.state;
			// States "0" and "2" show the addnew label and the rlShenhe button. State "1" hides
			// the button and locks editing. Any other value leaves the label and button as the
			// layout defines them.
			if (StringUtil.isSame("0", stateString) || StringUtil.isSame("2", stateString)) {
				tvState.setText(getString(R.string.addnew));
				rlShenhe.setVisibility(View.VISIBLE);
			}else if(StringUtil.isSame("1", stateString)){
				rlShenhe.setVisibility(View.GONE);
				isCanInvent = 1;
				tvState.setText(getString(R.string.shenhe));
			}
			tvProfitLoss.setText(getStockInfoList.tlqty);
		}
		
		mLvInventoryList = (XListView) findViewById(R.id.lv_inventory_list);
		mList = new ArrayList<GetStockCheckDetailInfoList>();
		mInventoryInfoAdapter = new InventoryInfoAdapter(this,mList);
		mLvInventoryList.setAdapter(mInventoryInfoAdapter);
		mLvInventoryList.setOnItemClickListener(this);
		mLvInventoryList.setPullRefreshEnable(true);
		mLvInventoryList.setPullLoadEnable(true);
		mLvInventoryList.setXListViewListener(this);
		// Touches go to the inherited mDetector. Returning true consumes the event, so the list
		// would not scroll for that touch.
		mLvInventoryList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mDetector.onTouchEvent(event);
			}
		});
		rlFirstLoad = (RelativeLayout) findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
		rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
		rlClick.setOnClickListener(this);
		// Requests page 1 straight away. The first_load overlay stays up until ServerHttpListener
		// gets a response.
		onRefresh();
	} 
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed has already begun finishing this screen. With state 1 the list
		// screen is also started, and CLEAR_TOP drops any activities above an existing instance of
		// it.
		if (state == 1) {
			Intent intent = new Intent(this,InventoryListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same choice as onBackPressed, so the on-screen back button and the hardware back key
		// behave alike.
		case R.id.rl_back:
			if (state == 1) {
				Intent intent = new Intent(this,InventoryListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		// rl_click is the retry view that getServerData shows when offline. Tapping it swaps back
		// to the loading view and fetches page 1 again.
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.rl_shenhe:
			// Disabled so that repeated taps cannot send duplicate state changes. Each early
			// return and each response enables it again.
			rlShenhe.setEnabled(false);
			CheckStockCheckInfo();
			break;
		default:
			break;
		}
	}
	/**
	 * 修改盘点状态
	 */
	private void CheckStockCheckInfo() {
		if (!ConnectivityUtil.isOnline(this)) {
			ToastUtil.showmToast(getApplicationContext(), getString(R.string.isOnline), Toast.LENGTH_LONG);
			rlShenhe.setEnabled(true);
			return;
		}
		if (mUser==null||getStockInfoList==null) {
			rlShenhe.setEnabled(true);
			return;
		}
		ApiCaller caller = new ApiCaller(new CheckStockCheckInfoHttpListener(this));
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("userId", mUser.userid);
		maps.put("userToken", userToken);
		maps.put("id", getStockInfoList.id);
		maps.put("rentId", mUser.rentid);
		maps.put("chainId", mUser.chainid);
		RequestEntity requestEntity = new RequestEntity(Constant.getErpUrl(this)+ "CheckStockCheckInfo", 1, maps);
		
		caller.call(requestEntity, this);
	}
	/**
	 * Keeps its own spinner in loadDialog2 rather than the shared loadDialog field, so this
	 * request does not overwrite the dialog used by the update and list requests.
	 */
	class CheckStockCheckInfoHttpListener extends DefaultHttpCallback{
		Dialog loadDialog2;
		public CheckStockCheckInfoHttpListener(Context context) {
			super(context);
		}
		@Override
		public void onRequestPrepared() {
			super.onRequestPrepared();
			loadDialog2 = DialogUtil.createLoadingDialog(InventoryInfosActivity.this, getString(R.string.wait));
			loadDialog2.show();
		}
		@Override
		public void onResponseSuccess(String result) {
			if (loadDialog2 != null && !InventoryInfosActivity.this.isFinishing())
				loadDialog2.dismiss();
			rlShenhe.setEnabled(true);
			ToastUtil.showmToast(getApplicationContext(), "更改状态成功", Toast.LENGTH_LONG);
			isCanInvent = 1;
			state = 1;
			String stateString = getString(R.string.shenhe);
			tvState.setText(stateString);
		}
		@Override
		public void onResponseFailed(String result) {
			if (loadDialog2 != null && !InventoryInfosActivity.this.isFinishing())
				loadDialog2.dismiss();
			rlShenhe.setEnabled(true);
			String body = JsonUtil.getJsonValueByKey(result, "table");
			ToastUtil.showmToast(getApplicationContext(), body, Toast.LENGTH_LONG);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isCanInvent == 1) {
			ToastUtil.showmToast(getApplicationContext(), getString(R.string.cannotop), Toast.LENGTH_LONG);
			return;
		}
		// position is reduced by one to index mList, so list position 1 opens mList.get(0). The
		// same index marks the adapter's selection.
		initDialog(mList.get(position-1));
		mInventoryInfoAdapter.selectPosition(position-1);
		mInventoryInfoAdapter.notifyDataSetInvalidated();
		
	}
	
	/**
	 * Each call builds a new Dialog and replaces the dialog, etBarcodeEditText and tvCount fields.
	 * The scan handlers and the update callback act on whichever dialog was opened last.
	 */
	private void initDialog(final GetStockCheckDetailInfoList detail){
		dialog = new Dialog(this, R.style.alertView);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.inventory_dialod, null);
		ImageView ivCofirm = (ImageView) v.findViewById(R.id.iv_cofirm);
        barcode = detail.barcode;
        
        etBarcodeEditText = (EditText) v.findViewById(R.id.et_barcode);
        etBarcodeEditText.setOnKeyListener(onKey);
        etBarcodeEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps at most two digits after the point. For "1.234", 5-1-1=3>2, so the text
				// becomes substring(0,4)="1.23". setText fires this method again, but the second
				// pass finds two decimals and leaves the text alone.
				if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    etBarcodeEditText.setText(s);
                    etBarcodeEditText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." with the cursor after it at index 2. substring(0) is the
            // whole trimmed string.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                etBarcodeEditText.setText(s);
                etBarcodeEditText.setSelection(2);
            }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		Button bnClear = (Button) v.findViewById(R.id.bn_clear);
		Button bnOk = (Button) v.findViewById(R.id.bn_ok);
		TextView tvZhangmian = (TextView)v.findViewById(R.id.tv_zhangmian);
		tvCount = (TextView)v.findViewById(R.id.tv_count);
		
		tvZhangmian.setText(detail.paperqty);
		// If parsing throws, count keeps the value it held before, which may come from a
		// previously opened row.
		try {
			count = StringUtil.parseDouble(detail.realqty);
		} catch (NumberFormatException e) {
			ToastUtil.showmToast(getApplicationContext(), "格式有误", Toast.LENGTH_LONG);
		}
		tvCount.setText(""+count);
		bnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The display is emptied rather than showing 0. The next matching scan adds to
				// zero.
				count = 0;
				tvCount.setText("");
			}
		});
		bnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.hiddenInput(InventoryInfosActivity.this, v);
				// Passes the text even when it is empty. confirmPick then rejects it with an error
				// sound and a toast.
				String string = etBarcodeEditText.getText().toString();
				confirmPick(string,barcode);
			}
		});
		ivCofirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends whatever count holds now for this row. Scans alone do not reach the
				// server.
				UpdateStockCheckNum(detail);
				
			}
			
		});
		
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		// setContentView is called after show, and setLayout is applied after both, so the dialog
		// takes the full screen width.
		dialog.show();
		dialog.setContentView(v);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
	}
	
	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (v.getId()) {
			case R.id.et_barcode:
		        // Acts on key-up only, so one key press triggers a single confirmPick. Returning
		        // true consumes the event so the EditText does not also handle Enter.
		        if ((keyCode == KeyEvent.KEYCODE_ENTER || 120 == keyCode) && event.getAction() == KeyEvent.ACTION_UP) {
		        	CommonUtil.hiddenInput(InventoryInfosActivity.this, v);
					String string = ((EditText)v).getText().toString();
					if (!StringUtil.isEmpty(string)) {
						confirmPick(string,barcode);
					}
					
		            return true;
		        }
		    break;
			}
			return false;
		}
	};
	
	/**
	 * The last characters of a trimmed scan are the quantity. Without a point the last three
	 * digits are used: with barcode "ABC", the scan "ABC005" adds 5. With a point, the three
	 * characters before it and everything after it are used: "ABC012.5" gives nums "012.5" and
	 * adds 12.5. Inputs shorter than three characters are ignored silently. Parse failures from
	 * Integer.parseInt or BigDecimal land in the catch.
	 */
	private void confirmPick(String string,String barcode){
		try {
				if (StringUtil.isEmpty(string)) {
					playSound(1, 0);
					ToastUtil.showmToast(getApplicationContext(), "条形码不能为空", Toast.LENGTH_LONG);
					return;
				}
				string = string.trim();
				int flag = string.length();
				if(flag >=3){
					if (string.indexOf(".")!=-1){
						//有小数点
						if (string.indexOf(".") - 3 >= 0 ) {
							String nums = string.substring(string.indexOf(".") - 3);
							String tempBarcode = string.substring(0,string.indexOf(".") - 3);
							// The input is cleared before the comparison, so a mismatched scan is
							// also wiped and the next scan starts empty.
							etBarcodeEditText.setText("");
							if (StringUtil.isSame(barcode, tempBarcode)) {
								playSound(2, 0);
								BigDecimal num1 = new BigDecimal(nums);
								// String.valueOf passes the double's shortest decimal text, so
								// adding 0.1 to 0.2 gives 0.3, not the binary-rounded sum of two
								// doubles.
								BigDecimal sum = new BigDecimal(String.valueOf(count));
								count = sum.add(num1).doubleValue();
								tvCount.setText(""+count);
								return;
							} else {
								playSound(1, 0);
								ToastUtil.showmToast(getApplicationContext(), "两次货物不一样", Toast.LENGTH_LONG);
								return;
							}
						}else {
							ToastUtil.showToast(getApplicationContext(), "条码制定有问题，小数点前面的三位也是数量");
								return;
							}
					}else{//正常取值为三位，如果可能改变取值位数在这里改
						int len = string.length() - 3;
						String nums = string.substring(len);
						String tempBarcode = string.substring(0,len);
						// A non-numeric suffix such as "AB1" throws NumberFormatException here,
						// before the input is cleared.
						int num = Integer.parseInt(nums);
						etBarcodeEditText.setText("");
						if (StringUtil.isSame(barcode, tempBarcode)) {
							playSound(2, 0);
							count = count + num;
							tvCount.setText(""+count);
							return;
						} else {
							playSound(1, 0);
							ToastUtil.showmToast(getApplicationContext(), "两次货物不一样", Toast.LENGTH_LONG);
							return;
						}
					}
				}
		} catch (NumberFormatException e) {
			playSound(1, 0);
			ToastUtil.showmToast(getApplicationContext(), "格式转化有问题", Toast.LENGTH_LONG);
			return;
		}
	}
	protected void UpdateStockCheckNum(
			GetStockCheckDetailInfoList mGetStockCheckDetailInfoList) {
		if (!ConnectivityUtil.isOnline(this)) {
			ToastUtil.showmToast(getApplicationContext(), getString(R.string.isOnline), Toast.LENGTH_LONG);
			return;
		}
		// Returns without re-enabling anything, because no control was disabled for this request.
		if (mUser == null || mGetStockCheckDetailInfoList==null)
			return;
		
		ApiCaller caller = new ApiCaller(new UpdateStockCheckNumHttpListener(this));
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("userId", mUser.userid);
		maps.put("userToken", userToken);
		maps.put("realQty", count);
		maps.put("realPrice", mGetStockCheckDetailInfoList.realprice);
		maps.put("id", mGetStockCheckDetailInfoList.id);
		maps.put("rentId", mUser.rentid);
		maps.put("chainId", mUser.chainid);
		RequestEntity requestEntity = new RequestEntity(Constant.getErpUrl(this)+ "UpdateStockCheckNum", 1, maps);
		
		caller.call(requestEntity, this);
	}

	class UpdateStockCheckNumHttpListener extends DefaultHttpCallback{
		public UpdateStockCheckNumHttpListener(Context context) {
			super(context);
		}
		@Override
		public void onRequestPrepared() {
			super.onRequestPrepared();
			loadDialog = DialogUtil.createLoadingDialog(InventoryInfosActivity.this, getString(R.string.wait));
			loadDialog.show();
		}

		@Override
		public void onResponseSuccess(String result) {
			
			// Closes the edit dialog. GetStockCheckInfoById then refreshes the profit/loss text
			// and onRefresh reloads page 1. Both requests are asynchronous, so their responses can
			// arrive in either order.
			dialog.dismiss();
			GetStockCheckInfoById();
			onRefresh();
		}
		@Override
		public void onResponseFailed(String result) {
			// The server's "table" text is shown when present. An empty value or a parse exception
			// falls back to server_error.
			if (loadDialog != null && !InventoryInfosActivity.this.isFinishing())
				loadDialog.dismiss();
			String body ;
			try {
				body = JsonUtil.getJsonValueByKey(result, "table");
				if (StringUtil.isEmpty(body)) {
					ToastUtil.showmToast(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG);
				}else {
					ToastUtil.showmToast(getApplicationContext(), body, Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				ToastUtil.showmToast(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG);
			}
		}
	}
	/**
	 * 停止listview刷新
	 */
	private void onLoad() {
		// Stops only the pull-to-refresh header. Load-more is stopped in ServerHttpListener.
		mLvInventoryList.stopRefresh();
	}

	/**
	 * 根据id获取盘点单信息
	 */
	public void GetStockCheckInfoById() {
		ApiCaller caller = new ApiCaller(new GetStockCheckInfoByIdListener(this));
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("userId", mUser.userid);
		maps.put("userToken", userToken);
		maps.put("id", getStockInfoList.id);
		maps.put("rentId", mUser.rentid);
		maps.put("chainId", mUser.chainid);
		RequestEntity requestEntity = new RequestEntity(Constant.getErpUrl(this)+ "GetStockCheckInfoById", 1, maps);
		
		caller.call(requestEntity, this);
	}
	class GetStockCheckInfoByIdListener extends DefaultHttpCallback{
		public GetStockCheckInfoByIdListener(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			// Setting state 1 here also makes back navigation return to the list screen after any
			// successful count update.
			state = 1;
			List<GetStockCheckInfoList> plist = JsonUtil.toObjectList(result, GetStockCheckInfoList.class);
			if (plist != null && plist.size() > 0) {
		        tvProfitLoss.setText(plist.get(0).tlqty);
			}

		}
		@Override
		public void onResponseFailed(String result) {

			String body ;
			try {
				body = JsonUtil.getJsonValueByKey(result, "table");
				ToastUtil.showmToast(getApplicationContext(), body, Toast.LENGTH_LONG);
			} catch (Exception e) {
				ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
			}
		}
	}
	@Override
	public void onRefresh() {
		 // Resetting page to 1 makes ServerHttpListener replace mList instead of appending to it.
		 page = 1;
		 getServerData();
	}

	@Override
	public void onLoadMore() {
		 // page is advanced before the request, so the response is appended as the next page.
		 page ++;
		 getServerData();
	}
	
	
	/**
	 * 盘点单明细
	 */
	private void getServerData() {
		// Offline: shows the retry view instead of the loading view and closes any update spinner.
		if (!ConnectivityUtil.isOnline(this)) {
			rlLoad.setVisibility(View.GONE);
			rlClick.setVisibility(View.VISIBLE);
			if (loadDialog != null && !InventoryInfosActivity.this.isFinishing())
				loadDialog.dismiss();
			return;
		}
		if (mUser == null || getStockInfoList==null)
			return;
		ApiCaller caller = new ApiCaller(new ServerHttpListener(this));
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("userId", mUser.userid);
		maps.put("userToken", userToken);
		maps.put("mid", getStockInfoList.id);
		maps.put("pageIndex", page);
		maps.put("chainid", mUser.chainid);
		// Widens page 1 so that it still contains the selected row. With a selected position of
		// 23, pageSize becomes (23/10+1)*10=30 rows.
		if (page == 1 && mInventoryInfoAdapter.getPosition() > 0)
			pageSize = (mInventoryInfoAdapter.getPosition() / 10 + 1) * 10;
		maps.put("pageSize", pageSize);
		maps.put("rentid", mUser.rentid);
		RequestEntity requestEntity = new RequestEntity(Constant.getErpUrl(this)+ "GetStockCheckDetailInfoList", 1, maps);
		
		caller.call(requestEntity, this);
	}
	
	class ServerHttpListener extends DefaultHttpCallback {
		public ServerHttpListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// The first response of either kind hides the first-load overlay and shows the
			// content.
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			onLoad();
			if (loadDialog != null && !InventoryInfosActivity.this.isFinishing())
				loadDialog.dismiss();
			
			List<GetStockCheckDetailInfoList> plist = 
					JsonUtil.toObjectList(result, GetStockCheckDetailInfoList.class);
			// An empty page skips setResult and stopLoadMore here. stopLoadMore is still reached
			// in onResponseFailed.
			if(plist.size()>0){
				mLvInventoryList.setResult(plist.size());
				mLvInventoryList.stopLoadMore();
			}
			
			if (page == 1) {
				mList.clear();
			}
			
			mList.addAll(plist);
			mInventoryInfoAdapter.notifyDataSetChanged();
			//把page设置为符合要求
			if (page == 1 && mInventoryInfoAdapter.getPosition() > 0) {
				pageSize = 10;
				page = mInventoryInfoAdapter.getPosition() / 10 + 1;
				mInventoryInfoAdapter.selectPosition(mInventoryInfoAdapter.getPosition());
			}
		}

		@Override
		public void onResponseFailed(String result) {
			rlFirstLoad.setVisibility(View.GONE);
			lyContent.setVisibility(View.VISIBLE);
			if (loadDialog != null && !InventoryInfosActivity.this.isFinishing())
				loadDialog.dismiss();
			onLoad();
			String status = JsonUtil.getJsonValueByKey(result, "state");
			// A "-1" state calls setResult(-1) while the list is empty and setResult(-2) once rows
			// exist. Other failures show the server's "table" text, or the exception message if
			// reading it throws.
			if (StringUtil.isSame(status, "-1")) {
				if (mList == null || mList.size() <= 0) {
					mInventoryInfoAdapter.notifyDataSetChanged();
					mLvInventoryList.setResult(-1);
				} else {
					mLvInventoryList.setResult(-2);
				}
				
			} else {
				String body;
				try {
					body = JsonUtil.getJsonValueByKey(result, "table");
					ToastUtil.showmToast(getApplicationContext(), body, Toast.LENGTH_LONG);
				} catch (Exception e) {
					ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
				}
			}
			mLvInventoryList.stopLoadMore();
		}
	}
}
