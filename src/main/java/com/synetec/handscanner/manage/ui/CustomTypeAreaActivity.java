/*
 * Runs a picker screen whose content depends on the "type" intent extra. For 0 and 1 the list is
 * fetched from the server with CommonAction.BrandList and can be extended through an add dialog;
 * any other value shows two fixed rows. Tapping a row returns that row's map, wrapped in a
 * SerializableMap under "seramap", with RESULT_OK and closes the screen. Adding follows the chain
 * dialog confirm, add(), AddListener, getBrandList and BrandListener, which refills mList. For
 * that reason the loading dialog shown on confirm stays up across both requests. type also chooses
 * the code, "11" or "10", sent with each request.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.adapt.CustomTypeAreaBiaoshiAdapt;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomTypeAreaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	CustomTypeAreaBiaoshiAdapt mCustomTypeAreaBiaoshiAdapt;
	/**
	 * Read once in initdata before initView uses it; any value other than 0 or 1 falls into the
	 * fixed-row branch.
	 */
	int type=0;//0-客户类型，1-客户区域，2-电商标识
	/**
	 * Server rows come from the response's "table" as column maps, and fixed rows carry "id" and
	 * "name". The adapter shares this instance, so it is changed in place.
	 */
	List<Map<String, Object>> mList;
	RelativeLayout rlFirstLoad,rlLoad,rlClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_type_area_biaoshi);
		// initdata must come first, because initView passes type to the adapter and uses it to
		// choose between loading from the server and building the fixed rows.
		initdata();
		initView();
	}

	private void initdata() {
		Intent intent=getIntent();
		if(intent!=null){
			type=intent.getIntExtra("type", 0);
		}
	}
	
	private void initView() {
		rlFirstLoad=(RelativeLayout)findViewById(R.id.first_load);
		rlLoad = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_load);
        rlClick = (RelativeLayout) rlFirstLoad.findViewById(R.id.rl_click);
        rlClick.setOnClickListener(this);
		RelativeLayout rlChange=(RelativeLayout)findViewById(R.id.rl_change_content);
		rlChange.setVisibility(View.VISIBLE);
		rlChange.setOnClickListener(this);
		TextView tvChange=(TextView)findViewById(R.id.tv_change_content);
		tvChange.setText("新增");
		TextView tvTitle=(TextView)findViewById(R.id.tv_title);
		findViewById(R.id.rl_back).setOnClickListener(this);
		ListView lvData=(ListView)findViewById(R.id.lv_data);
		mList=new ArrayList<Map<String,Object>>();
		mCustomTypeAreaBiaoshiAdapt=new CustomTypeAreaBiaoshiAdapt(this, mList, type);
		lvData.setAdapter(mCustomTypeAreaBiaoshiAdapt);
		lvData.setOnItemClickListener(this);
		// Types 0 and 1 both call getBrandList; they differ only in the type code that
		// getBrandList sets.
		if(type==0){
			tvTitle.setText("客户类型");
			//请求客户类型列表,type=11
			getBrandList();
		}else if(type==1){
			tvTitle.setText("客户区域");
			//type=10
			getBrandList();
		}else{
			// No request is made here, so the first-load panel is hidden at once and the add
			// button is removed. The two rows are built locally with ids "1" and "0".
			rlFirstLoad.setVisibility(View.GONE);
			tvTitle.setText("电商标识");
			rlChange.setVisibility(View.GONE);
			Map<String, Object> map1=new HashMap<String, Object>();
			map1.put("id", "1");
			map1.put("name", "已开通");
			Map<String, Object> map2=new HashMap<String, Object>();
			map2.put("id", "0");
			map2.put("name", "未开通");
			mList.add(map1);
			mList.add(map2);
			mCustomTypeAreaBiaoshiAdapt.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_change_content:
			//添加客户类型或客户区域
			initDialog();
			break;
		case R.id.rl_click:
			rlClick.setVisibility(View.GONE);
			rlLoad.setVisibility(View.VISIBLE);
			getBrandList();
			break;
		default:
			break;
		}
	}

	/**
	 * 客户类型或客户区域在此添加
	 */
	private void initDialog() {
		// A new dialog is built on each click of the add button, and the EditText is captured for
		// the confirm handler.
		final Dialog dialog=new Dialog(this, R.style.alertView);
		View view=LayoutInflater.from(this).inflate(R.layout.dlg_add_custom_type_area, null);
		final EditText etName=(EditText)view.findViewById(R.id.et_name);
		TextView tvNameIndicate=(TextView)view.findViewById(R.id.tv_name_indicate);
		if(type==0){
			tvNameIndicate.setText("客户类型");
		}else if(type==1){
			tvNameIndicate.setText("客户区域");
		}
		TextView tvOk=(TextView)view.findViewById(R.id.tv_ok);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=etName.getText().toString();
				// Empty input leaves the dialog open and shows a toast naming the field; no
				// request is sent.
				if(StringUtil.isEmpty(content)){
					if(type==0){
						ToastUtil.showToast(getApplicationContext(), "客户类型");
					}else if(type==1){
						ToastUtil.showToast(getApplicationContext(), "客户区域");
					}
					return;
				}
				if(dialog!=null&&!isFinishing()){
					dialog.dismiss();
				}
				// This loading dialog is dismissed later by BrandListener, after the follow-up
				// list request, or by AddListener on failure, or by add() when no user is logged
				// in.
				loadDialog = DialogUtil.createLoadingDialog(CustomTypeAreaActivity.this,
						getString(R.string.wait));
				if (loadDialog != null && !CustomTypeAreaActivity.this.isFinishing()) {
					loadDialog.show();
				}
				add(content);
			}
		});
		TextView tvCancle=(TextView)view.findViewById(R.id.tv_cancle);
		tvCancle.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null&&!isFinishing()){
					dialog.dismiss();
				}
			}
		});
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
		// The dialog is shown before its content and width are set. The width is the screen width
		// minus 16 dp: for example, a 1080 px screen where 16 dp converts to 48 px gives a 1032 px
		// wide dialog.
		dialog.show();
		dialog.setContentView(view);
		dialogWindow.setLayout(
				CommonUtil.getScreenWidth(CustomTypeAreaActivity.this.getApplicationContext()) - CommonUtil.dip2px(CustomTypeAreaActivity.this.getApplicationContext(), 16),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * 以下为请求接口
	 */
	//新增客户类型或客户区域接口
	//CommonAction.BrandAdd
	//	rentid:租户ID
	//	chainid：店ID
	//	userid：用户ID
	//	usertoken：用于验证用户有效性
	//	name：名称
	//	type：11:客户类型,10:客户区域
	private void add(String name){
		// No callback will run on this path, so the loading dialog opened by the confirm handler
		// is dismissed here.
		if (mUser == null) {
			if (loadDialog != null && !CustomTypeAreaActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ToastUtil.showToast(CustomTypeAreaActivity.this,
					getString(R.string.no_login));
			return;
		}
		Paramats paramats = new Paramats("CommonAction.BrandAdd", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("name", name);
		// Maps type 0 to code "11" and type 1 to code "10"; no type parameter is set for other
		// values, whose screen hides the add button.
		if(type==0){
			paramats.setParameter("type", "11");
		}else if(type==1){
			paramats.setParameter("type", "10");
		}
		new ApiCaller2(new AddListener(this)).entrace(
				Constant.getErpUrl(this),
				paramats, this, false);
	}

	//客户类型或客户区域列表接口
	//CommonAction.BrandList
	//	rentid:租户ID
	//	chainid：店ID
	//	userid：用户ID
	//	usertoken：用于验证用户有效性
	//	keyword：关键字
	//	id：ID
	//	py：拼音
	//	type：11:客户类型,10:客户区域
	//	orderby：排序
	private void getBrandList(){
		if (mUser == null) {
			ToastUtil.showToast(CustomTypeAreaActivity.this,
					getString(R.string.no_login));
			return;
		}
		Paramats paramats = new Paramats("CommonAction.BrandList", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("keyword", "");
		paramats.setParameter("id", "");
		paramats.setParameter("py", "");
		if(type==0){
			paramats.setParameter("type", "11");
		}else if(type==1){
			paramats.setParameter("type", "10");
		}
		paramats.setParameter("orderby", "");
		new ApiCaller2(new BrandListener(this)).entrace(
				Constant.getErpUrl(this),
				paramats, this, false);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// The whole row map is returned, so the caller reads it by key: "id" and "name" for
			// the fixed rows, and the server's column names for fetched rows.
			Map<String, Object> mMap=mList.get(position);
			SerializableMap serializableMap=new SerializableMap();
			serializableMap.setMap(mMap);
			Intent intent=new Intent();
			intent.putExtra("seramap", serializableMap);
			setResult(RESULT_OK, intent);
			finish();
	}
	
	// 列表回调接口
	private class BrandListener extends DefaultHttpCallback {

		public BrandListener(Context context) {
			super(context);
		}


		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			rlFirstLoad.setVisibility(View.GONE);
			// The loading dialog opened for an add is closed here, once the refreshed list has
			// arrived.
			if (loadDialog != null && !CustomTypeAreaActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			List<Map<String, Object>> lBrand=null;
			lBrand= returnValue.getDataTableFieldValue("table");
			// An empty or missing "table" leaves the current rows in place; the list is replaced
			// only when at least one row comes back.
			if(lBrand!=null&&lBrand.size()>0){
				mList.clear();
				mList.addAll(lBrand);
				mCustomTypeAreaBiaoshiAdapt.notifyDataSetChanged();
			} 
		}

		@Override
		public void onResponseFailed(String result) {
			if (loadDialog != null && !CustomTypeAreaActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			rlFirstLoad.setVisibility(View.GONE);
			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(CustomTypeAreaActivity.this,
						returnValue.Message);
			} else {
				ToastUtil.showToast(CustomTypeAreaActivity.this,
						getString(R.string.server_error));
			}
		}
	}
	
	// 新增回调接口
	private class AddListener extends DefaultHttpCallback {

		public AddListener(Context context) {
			super(context);
		}


		@Override
		public void onResponseSuccess(String result) {
			LogFactory.createLog().i(result);
			// After a successful add, the whole list is fetched again rather than the new entry
			// being inserted locally.
			getBrandList();
		}

		@Override
		public void onResponseFailed(String result) {
			// A failed add closes the loading dialog and shows the server's Message, or the
			// generic error when the body does not parse; the list is not reloaded.
			if (loadDialog != null && !CustomTypeAreaActivity.this.isFinishing()) {
				loadDialog.dismiss();
			}
			ReturnValue returnValue = GsonUtil.getPerson(result,
					ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(CustomTypeAreaActivity.this,
						returnValue.Message);
			} else {
				ToastUtil.showToast(CustomTypeAreaActivity.this,
						getString(R.string.server_error));
			}
		}
	}
}
