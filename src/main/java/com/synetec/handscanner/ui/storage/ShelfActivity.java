/*
 * Looks up stock rows for a barcode, lets the user pick one, and either assigns it a shelf number
 * or clears its shelf, all through server calls. A barcode from the Enter key or the search icon
 * loses its trailing three quantity digits and is kept in the barcode field. getShelfData then
 * posts it, and ShelfHttpListener refills mList for the adapter. Confirm reads the selected row's
 * whid and the shelf number box and calls UpdateStkId, while the clear icon confirms in a dialog
 * and calls clearWarehouse. The confirm controls are disabled on tap and re-enabled by the list
 * response, a failed update or a validation error.
 */
package com.synetec.handscanner.ui.storage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.adapt.ShelfAdapt;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.RequestEntity;
import com.synetec.handscanner.http.UrlEncryptionUtil;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.GetStockInfoListByBarcode;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.ScrollViewWithListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 货架维护
 * */
public class ShelfActivity extends BaseActivity implements View.OnClickListener{

    String userId;
    /**
     * barcode holds the code with its quantity suffix removed; it is set by the key handler or the
     * search icon and read by all three requests.
     */
    String rentId,chainId,barcode;
    /**
     * warehourseId is copied from the selected row's whid just before an update or clear; stkId is
     * the shelf number typed by the user.
     */
    String warehourseId,stkId;
    /**
     * Sent with every list request; pageIndex stays at 1 in this class.
     */
    int pageSize = 100;
    int pageIndex = 1;
    EditText etShelfNo,etBarcode;
   
    ImageView mIvSearch;
    ImageView mIvConfirm;
    ScrollViewWithListView lvShelf;
    /**
     * Backs the adapter; it is cleared and refilled in place on each list response, so the adapter
     * keeps the same list reference.
     */
    List<GetStockInfoListByBarcode> mList = new ArrayList<GetStockInfoListByBarcode>();

    ShelfAdapt shelfAdapt;
    /**
     * Starts at 0, so the first row is used if nobody taps one; it is not reset on reload, which
     * is why confirm bounds it by mList's size.
     */
    int selectedPosition = 0;
    /**
     * Supplies qty for UpdateStkId; its container lyMoveWareHouse is shown only when the server's
     * failure reply carries isMove.
     */
    EditText etMoveValue;
	LinearLayout lyMoveWareHouse;
	Button btnConfirm;
	LinearLayout lyBottom, lyShowClearShelf;
	RelativeLayout rlShelfOk;
   
	// 条码输入框的按键监听
	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// 在这里监听来自物理键盘的按键
			if (v.getId() == R.id.et_barcode) {
				// The ACTION_UP check below lets one press of Enter or key code 120 start only one
				// lookup, not one for the down and one for the up event.
				if ((KeyEvent.KEYCODE_ENTER == keyCode) || (120 == keyCode)) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						barcode = ((EditText) v).getText().toString();
						if (StringUtil.isEmpty(barcode))
							return false;

						// The last three characters before any dot are the quantity, e.g.
						// "ABC123045" becomes "ABC123", and "ABC123045.50" has its dot at 9,
						// giving substring(0, 6) = "ABC123".
						barcode = barcode.trim();
						if (barcode.length() >= 3) {
							if (barcode.indexOf(".") != -1) {
								// At least one character must precede the three quantity digits:
								// "045.5" gives 3 - 3 = 0 and is rejected with a toast.
								if ((barcode.indexOf(".")) - 3 > 0) {
									barcode = barcode.substring(0, barcode.indexOf(".") - 3);
									CommonUtil.hiddenInput(ShelfActivity.this, v);
									getShelfData();
								} else {
									ToastUtil.showToast(getApplicationContext(), "条码制作有问题，小数点前面的三位数必须是数量");
								}
							} else {
								barcode = barcode.substring(0, barcode.length() - 3);
								CommonUtil.hiddenInput(ShelfActivity.this, v);
								getShelfData();
							}
						} else {
							ToastUtil.showToast(ShelfActivity.this, "条形码不正确");
						}
					}
				}
			}

			// Always returns false so the EditText still processes the key itself.
			return false;
		}
	};
	
  
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.shelves_maintenance_activity);
		// Session values are copied before init so every later request can read them.
		if (mUser != null) {
			userId = mUser.userid;
			userToken = mUser.userToken;
			rentId = mUser.rentid;
			chainId = mUser.chainid;
		}
		
		init();
   }
   
   private void init(){

	    lyShowClearShelf = (LinearLayout) findViewById(R.id.ly_show_clearShelf);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
		
	   lyMoveWareHouse = (LinearLayout) findViewById(R.id.ly_move_warehouse);
	   etMoveValue = (EditText) findViewById(R.id.et_move_value);
		
	    rlShelfOk = (RelativeLayout) findViewById(R.id.rl_shelf_ok);
		rlShelfOk.setOnClickListener(this);
		lyBottom = (LinearLayout) findViewById(R.id.ly_bottom);
		 
	    TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("货架维护");
		
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(this);
		mIvSearch = (ImageView) findViewById(R.id.iv_search);
		mIvSearch.setOnClickListener(this);
		etShelfNo = (EditText) findViewById(R.id.et_shelf_no);
		etBarcode = (EditText) findViewById(R.id.et_barcode);
		etBarcode.setOnKeyListener(onKey);
		// Keeps at most two decimals: "12.345" has 6 - 1 - 2 = 3 digits after the dot and is cut
		// to "12.34". The setText call fires the watcher again, but the shortened text passes the
		// check, so it does not loop.
		etBarcode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//小数点后最多保留两位
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						etBarcode.setText(s);
						etBarcode.setSelection(s.length());
					}
				}
				//如果只输入了"."则自动补成"0."
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					etBarcode.setText(s);
					etBarcode.setSelection(2);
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
		
		mIvConfirm = (ImageView) findViewById(R.id.iv_confirm);
		mIvConfirm.setOnClickListener(this);
		
		ImageView mIvCancle = (ImageView) findViewById(R.id.iv_cancle);
		mIvCancle.setOnClickListener(this);
		
		lvShelf = (ScrollViewWithListView) findViewById(R.id.lv_shelf);
		shelfAdapt = new ShelfAdapt(this, mList);
		lvShelf.setAdapter(shelfAdapt);
		// Touches on the list are passed to mDetector, whose result decides whether the touch is
		// consumed.
		lvShelf.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				return mDetector.onTouchEvent(ev);
			}
		});
		
		lvShelf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is given the index too so it can mark the chosen row before the
				// redraw.
				selectedPosition = position;
				shelfAdapt.selectPosition(selectedPosition);
				shelfAdapt.notifyDataSetChanged();
			}
		});
   }
   
   /**
    * Shows a loading dialog that ShelfHttpListener dismisses on either outcome; also called after
    * updates and clears to refresh the rows for the same barcode.
    */
   private void getShelfData(){
	    // 弹出加载对话框
	    showLoadDialog("请稍候...");
	    ApiCaller apiCaller=new ApiCaller(new ShelfHttpListener(this));
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userId",userId);
		params.put("userToken",userToken);
    	params.put("barcode",StringUtil.parseEmpty(barcode));
    	params.put("rentId", rentId);
    	params.put("chainId", chainId);
    	params.put("pageIndex", pageIndex);
    	params.put("pageSize", pageSize);

		RequestEntity requestEntity = new RequestEntity(Constant.getErpUrl(this)+"GetStockInfoListByBarcode", 1, params);
		apiCaller.call(requestEntity, this);
   }

	class ShelfHttpListener extends DefaultHttpCallback{

		public ShelfHttpListener(Context context) {
			super(context);
		}

		@Override
		public void onRequestPrepared() {
		}

		@Override
		public void onResponseSuccess(String response) {
			//请求成功时的回调
			setConfirmEnable();
			dismissLoadDialog();
			mList.clear();
			mIvSearch.setEnabled(true);
			
			List<GetStockInfoListByBarcode> getStockInfoListByBarcodes = JsonUtil.toObjectList(response, GetStockInfoListByBarcode.class);
			// When the result is empty or unparsable, mList stays cleared and the panels keep
			// their previous visibility.
			if (getStockInfoListByBarcodes != null && getStockInfoListByBarcodes.size() > 0) {
				rlShelfOk.setVisibility(View.VISIBLE);
				mList.addAll(getStockInfoListByBarcodes);
				lyBottom.setVisibility(View.VISIBLE);
				// A clearShelf value of "0" or empty shows the plain confirm button; any other
				// value shows the clear-shelf panel instead.
				if (StringUtil.isSame(mUser.clearShelf, "0") || StringUtil.isEmpty(mUser.clearShelf)){
					btnConfirm.setVisibility(View.VISIBLE);
					lyShowClearShelf.setVisibility(View.GONE);
				}else{
					btnConfirm.setVisibility(View.GONE);
					lyShowClearShelf.setVisibility(View.VISIBLE);
				}
			}
			shelfAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String response) {
			//错误时的回调
			dismissLoadDialog();
			mIvSearch.setEnabled(true);
			setConfirmEnable();
			rlShelfOk.setVisibility(View.GONE);
			try {
				// The server's message is read from the "table" key; if that read throws, a
				// generic toast is shown.
				String Message = JsonUtil.getJsonValueByKey(response,"table");
				ToastUtil.showmToast(getApplicationContext(),Message,Toast.LENGTH_LONG);

			} catch (Exception e) {
				ToastUtil.showmToast(getApplicationContext(),"出错了，请检验一下数据",Toast.LENGTH_LONG);
			}
		}
	}
	
	
	/* 清空货架 */
	public void showClearWarehouseDialog(String string) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage(string)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The row is read when the button is pressed, not when the dialog
							// opens; an exception, such as an index past the end after a reload,
							// is swallowed.
							warehourseId = mList.get(selectedPosition).whid;
							clearWarehouse(warehourseId);
						} catch (Exception e) {

						}
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).show();
	}
	
	/*
	 * 设置 确认 和 清空 和  点击确认 后按钮可点击，只做控制
	 * */
	private void setConfirmEnable(){
		rlShelfOk.setEnabled(true);
	    mIvConfirm.setEnabled(true);
	    btnConfirm.setEnabled(true);
	} 
	private void setConfirmCannotEnable(){
		rlShelfOk.setEnabled(false);
	    mIvConfirm.setEnabled(false);
	    btnConfirm.setEnabled(false);
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		 //货架确认
		case R.id.btn_confirm:
		case R.id.iv_confirm:
		case R.id.rl_shelf_ok:
			
			// Disabled before validation so repeated taps cannot submit twice while UpdateStkId is
			// running.
			setConfirmCannotEnable();
			try
			{
				// selectedPosition can be stale after a reload with fewer rows, so it is checked
				// against the list size.
				if (mList != null && mList.size() > 0 && selectedPosition < mList.size()){
					warehourseId = mList.get(selectedPosition).whid;
					stkId = etShelfNo.getText().toString();
				   if(!StringUtil.isEmpty(stkId)){
					   UpdateStkId();	 
				   }else{
					 setConfirmEnable();   
					 ToastUtil.showmToast(this, "请输入货架号码", 100);
				   }
				}
			}catch(Exception e)
			{
			    setConfirmEnable();	 
			}
			
		
			break;
		case R.id.iv_cancle:  
            showClearWarehouseDialog("确认清除？");
			break;
        //点击搜索	
		case R.id.iv_search:
			
			mIvSearch.setEnabled(false);
			try
			{
				barcode = etBarcode.getText().toString();
				if(StringUtil.isEmpty(barcode)){
					mIvSearch.setEnabled(true);
					ToastUtil.showmToast(this, "请输入条形码", 100);
					return;
				}
				//去掉条码末尾三位数量
				int indexof = barcode.indexOf(".");
				if (indexof != -1) {
					int idx = barcode.indexOf(".") - 3;
					if (idx < 0) {
						ToastUtil.showToast(getApplicationContext(), "条码制定有问题，小数点前面的三位也是数量");
						return;
					} else {
						barcode = barcode.trim().substring(0, barcode.indexOf(".") - 3);
					}
				} else {
					barcode = barcode.trim();
					barcode = barcode.substring(0, barcode.length() - 3);
				}
				KeyBoardUtil.hideSoftInput(this);
				getShelfData();
				
			}catch(Exception e)
			{
				mIvSearch.setEnabled(true);
				ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
			}
			 
			break;
			
		case R.id.rl_back:
			CommonUtil.hiddenInput(getApplicationContext(), v);
			finish();
			break;
		default:
			break;
		}
	}

	//清空货架方法
	private void clearWarehouse(String warHouseId) {

		if (mUser == null) {
			ToastUtil.showToast(getApplicationContext(), "您还没登录");
			return;
		}
		if(StringUtil.isEmpty(warHouseId)) {
			return;
		}

		ApiCaller2 apiCaller = new ApiCaller2(new ServerHttpListener(this));
		Map<String, Object> params = new HashMap<String, Object>();
		Paramats pm = new Paramats("ClearStkid",mUser.rentid);
		pm.setParameter("rentid", mUser.rentid);
		pm.setParameter("chainid", mUser.chainid);
		pm.setParameter("userid", mUser.userid);
		pm.setParameter("usertoken", userToken);
		pm.setParameter("whid", warHouseId);
		pm.setParameter("barcode",StringUtil.parseEmpty(barcode));
		
		UrlEncryptionUtil.encryption(pm);
		
		params.put("data",GsonUtil.converToJson(pm));
		RequestEntity requestEntity = new RequestEntity(Constant.getErpUrl(this)+"Entrance", 1, params);
		apiCaller.call(requestEntity, this,true);

	}

	class ServerHttpListener extends DefaultHttpCallback{

		public ServerHttpListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			// Shows the server's Message when the reply parses, and reloads the list either way.
			ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
			if(returnValue !=null){
				ToastUtil.showToast(returnValue.Message);
			}
			getShelfData();
		}

		@Override
		public void onResponseFailed(String response) {
			ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
			// A State of -99 reloads the list instead of showing the failure toast.
			if(returnValue != null && returnValue.State == -99){
                getShelfData();
            }else{
				ToastUtil.showToast(getApplicationContext(), "清空货架失败");
			}
		}
	}

	/**
	 * Its loading dialog is dismissed by UpdateStkIdCallback. An empty move quantity is sent as
	 * qty 0; otherwise the text is parsed as a double.
	 */
	private void UpdateStkId(){
		showLoadDialog("提交中...");
		ApiCaller2 apiCaller=new ApiCaller2(new UpdateStkIdCallback(this));
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userId",userId);
		params.put("userToken",userToken);
		params.put("barcode",StringUtil.parseEmpty(barcode));
		params.put("rentId", rentId);
		params.put("chainId", chainId);
		if(StringUtil.isEmpty(etMoveValue.getText().toString())){
			params.put("qty", 0);
		}else{
			params.put("qty", StringUtil.parseDouble(etMoveValue.getText().toString()));
		}
		
		params.put("warehourseId", warehourseId);
		params.put("stkId", stkId);
		RequestEntity requestEntity = new RequestEntity(Constant.getErpUrl(this)+"UpdateStkId", 1, params);
		UrlEncryptionUtil.encryption(requestEntity);
		apiCaller.call(requestEntity,this,false);
	}


	class UpdateStkIdCallback extends DefaultHttpCallback{

		public UpdateStkIdCallback(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String response) {
			dismissLoadDialog();
			// Clearing the boxes does not clear the barcode field, so the getShelfData call that
			// follows reloads rows for the same barcode.
			etBarcode.setText("");
			etShelfNo.setText("");
			getShelfData();
			lyMoveWareHouse.setVisibility(View.GONE);
			etMoveValue.setText("");
			ToastUtil.showmToast(ShelfActivity.this, "货架维护成功", 100);
		}

		@Override
		public void onResponseFailed(String response) {
			dismissLoadDialog();
			// Dismisses the dialog and runs the base failure handling first; a State of -99 only
			// reloads the list.
			super.onResponseFailed(response);

			ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
			if(returnValue != null && returnValue.State == -99){
				getShelfData();
			}else{

				setConfirmEnable();
				try {

					// The "table" value is parsed again for an isMove key. If it is present, the
					// move panel is shown so the user can enter a quantity and confirm again;
					// otherwise the message is shown as a toast.
					String Message = JsonUtil.getJsonValueByKey(response, "table");
					if(StringUtil.isEmpty(JsonUtil.getJsonValueByKey(Message,"isMove"))){
						ToastUtil.showmToast(getApplicationContext(), Message, Toast.LENGTH_LONG);
					}else{
						lyMoveWareHouse.setVisibility(View.VISIBLE);
						ToastUtil.showToast(getApplicationContext(), "选中仓区与货架所属仓区不一致");
					}
				} catch (Exception e) {
					ToastUtil.showmToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
				}
			}
		}
	}
	
}
