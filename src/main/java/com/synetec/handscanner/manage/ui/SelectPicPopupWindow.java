/*
 * Shows a full-screen popup over a dimmed backdrop, offering one of three panels: a warehouse list
 * loaded from a server, a fixed photo-status filter, or a read-only price panel filled from lists
 * passed in. A tap on a list row sends a local broadcast with action
 * "jason.broadcast.Conversation" and then closes the popup. That broadcast carries an "isCang"
 * extra of "1" for a warehouse pick or "2" for a photo filter. The warehouse panel loads its rows
 * asynchronously through getCang, whose callback parses the reply into cangModle. The row click
 * handler reads that same field, so row positions must match the order the callback builds.
 */
package com.synetec.handscanner.manage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.YC_yPAdapter;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.GetCang;
import com.synetec.handscanner.mymodel.GetCang1;
import com.synetec.handscanner.mymodel.GetCang2;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.mymodle.YC_yPModle;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class SelectPicPopupWindow extends PopupWindow {

	private RelativeLayout layoutBack;
	private ListView listView;

	private View mMenuView;
	Context context;
	LocalBroadcastManager lbm;
	/**
	 * Parsed warehouse reply, assigned only in the success callback; it stays null until then, and
	 * the warehouse click handler reads it for every row past the second.
	 */
	GetCang cangModle;
	/**
	 * Loading indicator supplied by the caller; getCang creates one when it is null, and both
	 * callback outcomes dismiss it.
	 */
	Dialog loadDialog;
	/**
	 * Set only by the first constructor and sent only by getCang; the second constructor leaves
	 * all four null.
	 */
	String rentid,chainid,userid,userToken;

	/**
	 * A num of 1 builds the warehouse list and starts a network request; any other value builds
	 * the three-row photo filter instead.
	 */
	@SuppressLint("InflateParams")
	public SelectPicPopupWindow(Activity context, int num, String rentid, String chainid, String userid, String userToken, Dialog dialog) {
		super(context);
		lbm = LocalBroadcastManager.getInstance(context);
		this.context = context;
		this.chainid = chainid;
		this.rentid = rentid;
		this.userid = userid;
		this.userToken = userToken;
		this.loadDialog = dialog;

		// Each init method assigns mMenuView, so it has to run before setContentView and before
		// the touch listener is attached to that view.
		if(num ==1){
			initView1();
		}else{
			initView2();
		}
		
		
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                	
				// Touches above the top of pop_layout, measured in mMenuView's coordinates, count
				// as outside the panel; for example, if the panel starts at y=800, a release at
				// y=300 dismisses.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				// Only the release can close, so a press that ends inside the panel does not
				// dismiss; returning true consumes every touch on the backdrop.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
					
			}
		});
	}
	/**
	 * Builds the price panel from caller-supplied lists, with no network request and no broadcast;
	 * the ids and token stay null.
	 */
	@SuppressLint("InflateParams")
	public SelectPicPopupWindow(Context context, List<YC_yPModle> wholeSale, List<YC_yPModle> Freight) {
		super(context);
		lbm = LocalBroadcastManager.getInstance(context);
		this.context = context;
		
		initViewYC_yP(wholeSale,Freight);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
					
			}
		});
	}

	@SuppressLint("InflateParams")
	public void initView1() {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载布局
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);

		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// getCang returns before the reply arrives, so the list shows no rows until the callback
		// sets its adapter.
		getCang();
		
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Row 0 is the prompt and row 1 the fixed no-warehouse choice, both added by the
				// callback, so a server warehouse at index i sits at row i+2; tapping row 4 reads
				// index 2. Tapping the prompt returns without dismissing.
				if(arg2==0){ //请选择仓库
					return;
				}else if(arg2==1){   //不分仓
					Intent intent = new Intent("jason.broadcast.Conversation");
					// The no-warehouse choice is reported with id "0".
					intent.putExtra("cangId", "0");
					intent.putExtra("cangName", "不分仓");
					intent.putExtra("isCang", "1");
					lbm.sendBroadcast(intent);
				}else{
					Intent intent = new Intent("jason.broadcast.Conversation");
					// Only the first entry of getItems is read, the same entry the callback used
					// to build the rows.
					List<GetCang2> value = cangModle.getItems().get(0).getValue();
					intent.putExtra("cangId", value.get(arg2-2).getId()+"");
					intent.putExtra("cangName", cangModle.getItems().get(0).getValue().get(arg2-2).getName()+"");
					intent.putExtra("isCang", "1");				
					lbm.sendBroadcast(intent);
				}
				dismiss();
			}
		});

	}

	@SuppressLint("InflateParams")
	public void initView2() {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载布局
		mMenuView = inflater.inflate(R.layout.alert_dialog01, null);

		listView = (ListView) mMenuView.findViewById(R.id.listView);
		layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
		layoutBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		List<String> list = new ArrayList<String>();
		list.add("全部");
		list.add("已拍照");
		list.add("待拍照");
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_text, list);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Log.e("发送拍照id广播position"+position);
				Intent intent = new Intent("jason.broadcast.Conversation");
					
				// The three fixed rows map to a paiId of "", "1" or "0" in list order; a position
				// outside these would broadcast an intent carrying only its action.
				if(position == 0){
					intent.putExtra("paiId", "");
					intent.putExtra("paiName", "全部");
					intent.putExtra("isCang", "2");
				}else if(position == 1){
					intent.putExtra("paiId", "1");
					intent.putExtra("paiName", "已拍照");
					intent.putExtra("isCang", "2");
				}else if(position == 2){
					intent.putExtra("paiId","0");
					intent.putExtra("paiName", "待拍照");				
					intent.putExtra("isCang", "2");
				}
				
				lbm.sendBroadcast(intent);
				dismiss();
			}
		});

	}

	@SuppressLint("InflateParams")
	public void initViewYC_yP(List<YC_yPModle> wholeSale, List<YC_yPModle> Freight) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载布局
		mMenuView = inflater.inflate(R.layout.alert_dialog_yc_yp, null);
		
		// 找布局控件
		TextView tv_cancel=(TextView)mMenuView.findViewById(R.id.tv_X);
		TextView tv_1=(TextView)mMenuView.findViewById(R.id.tv_serviceMoney);
		TextView tv_2=(TextView)mMenuView.findViewById(R.id.tv_wholesaleMoney);
		TextView tv_3=(TextView)mMenuView.findViewById(R.id.tv_retailMoney);
		ListView lv = (ListView) mMenuView.findViewById(R.id.lv);
		List<Object> list=new ArrayList<Object>();
		// 添加配件价格
		list.clear();
		// Freight rows feed the list adapter; a null or empty list gives an empty adapter rather
		// than an error.
		if(Freight!=null&&Freight.size()!=0){
			list.addAll(Freight);
		}
		lv.setAdapter(new YC_yPAdapter(context, list));
		
		// 添加服务价格
		if(wholeSale!=null&&wholeSale.size()!=0){
			// Only the first wholeSale entry fills the three price fields; when the list is null
			// or empty they keep the layout's text.
			tv_1.setText(wholeSale.get(0).standbyprice1);
			tv_2.setText(wholeSale.get(0).wholesaleprice);
			tv_3.setText(wholeSale.get(0).retailprice);
		}
			
		// 取消
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
	
    

    /**
     * 获取仓库列表
     */
    public void getCang(){
		// The caller's dialog is reused when given. Context is cast to BaseActivity here and in
		// the callback, so the popup must be created from one.
		if(loadDialog == null){
			loadDialog = DialogUtil.createLoadingDialog(context, context.getString(R.string.wait));
		}
		if(loadDialog != null){
			// Skips showing the dialog while the activity is finishing, since the window may
			// already be going away.
			if(!((BaseActivity)context).isFinishing()){
				loadDialog.show();
			}
		}
    	// The request names the "GetStoresList" operation; rentid goes both into the constructor
    	// and in as a named parameter.
    	Paramats paramats = new Paramats("GetStoresList",rentid);
		paramats.setParameter("rentid", rentid);
		paramats.setParameter("chainId", chainid);
		paramats.setParameter("userid", userid);
		paramats.setParameter("usertoken", userToken);
		// Replies go to the inner listener, which writes cangModle and the adapter of this popup's
		// listView.
		ApiCaller2 api = new ApiCaller2(new ActivityCutMainAddListener(context));
	    // 真正发送请求，调用接口
	 	api.entrace(Constant.getErpUrl(context), paramats, context, false);
	}
    
    /**
     * 获取仓库信息
     */
    class ActivityCutMainAddListener extends DefaultHttpCallback{

		public ActivityCutMainAddListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			// The dialog is dismissed in both outcomes unless the activity is finishing.
			if(loadDialog!=null&&!((BaseActivity)context).isFinishing()){
				loadDialog.dismiss();
			}
			cangModle = MyGsonUtils.parseJSON(result, GetCang.class);
			// Only state 1 fills the list; any other state leaves it empty while the popup stays
			// open. With two warehouses, the rows become the prompt, the no-warehouse choice, then
			// the two names in server order.
			if(cangModle.getState() == 1){
				List<String> list = new ArrayList<String>();
				list.add("请选择仓库");
				list.add("不分仓");
				for(int i=0;i<cangModle.getItems().get(0).getValue().size();i++){
					list.add(cangModle.getItems().get(0).getValue().get(i).getName());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(SelectPicPopupWindow.this.context, R.layout.item_text, list);
				listView.setAdapter(adapter);
			}
		}

		@Override
		public void onResponseFailed(String result) {
			if(loadDialog!=null&&!((BaseActivity)context).isFinishing()){
				loadDialog.dismiss();
			}
			// The failure body is parsed as a ReturnValue and its Message shown; when parsing
			// gives null, the generic server-error string is shown instead.
			ReturnValue order = GsonUtil.getPerson(result, ReturnValue.class);
			if (order != null) {
				ToastUtil.showToast(context.getApplicationContext(), order.Message);
			} else {
				ToastUtil.showToast(context.getApplicationContext(), context.getString(R.string.server_error));
			}
		}
	}
    
}
