/*
 * Wraps calls to the server's Entrance endpoint. The entrace overloads add the current user's
 * fields to a Paramats, run UrlEncryptionUtil on it, serialize it to JSON under the key data and
 * pass the request to call. call checks connectivity, may show a shared loading dialog, and sends
 * the request through OkHttpManage with the single responseCallback. That callback dismisses the
 * dialog and forwards results to the OnHttpListener, reading method, parameterStr, staDate and
 * context as they stand when the response arrives, so these hold whatever the latest call on this
 * instance set. A State of -97 triggers exit, which logs the user out to the login screen.
 */
package com.synetec.handscanner.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.okhttp.OkHttpManage;
import com.synetec.handscanner.http.okhttp.RequestManage;
import com.synetec.handscanner.http.okhttp.ResponseCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.wmsboard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ApiCaller2 {

	private Long staDate;
	private Dialog dialog = null;
	private OnHttpListener mOnHttpListener;
	Context context;
	private String method;
	private boolean isShowDialog = true;
	/**
	 * Selects execReconnectRequest instead of execLoginRequest; only the isRequstagain overload
	 * sets it and nothing resets it, so it stays in effect for later calls on the same instance.
	 */
	private boolean needReconnection = false;
	/**
	 * JSON of the Paramats taken after encryption, used only in the error and slow-call logs.
	 */
	String parameterStr;
	
	/**
	 * One callback object is shared by every request this caller sends.
	 */
	private ResponseCallback responseCallback = new ResponseCallback() {
		@Override
		public void onError(Call call, ReturnValue value) {
			dismissDialog();
			if (value != null && value.State == -97) {
				ToastUtil.showToast(context, "用户令牌过期或者已失效，需重新登录");
				exit();
				return;
			}
			// On error the whole ReturnValue is sent as JSON; the network-error log is written
			// after the listener returns, and only while online.
			mOnHttpListener.onResponseFailed(GsonUtil.converToJson(value));
			if (ConnectivityUtil.isOnline(context)) {
				ErrorOrSlowHttp ess = new ErrorOrSlowHttp(context);
				String netIfo = CommonUtil.isWifi(context) ? "用户使用的是wifi还是流量=wifi"
						: "用户使用的是wifi还是流量=流量";
				ess.addLogMsg(parameterStr,
						GsonUtil.converToJson(value), method + " Net work error  " + netIfo);
			}
		}

		@Override
		public void onSuccess(ReturnValue value) {
			dismissDialog();
			// On success, Message goes to the listener unchanged.
			mOnHttpListener.onResponseSuccess(value.Message);
			double minute= StringUtil.compareToDateMinute(System.currentTimeMillis(), staDate);
			if(minute > 25){
				new ErrorOrSlowHttp(context).addAppRunSlowObject(minute*1000, method, parameterStr);
				
			}
		}

		@Override
		public void onFailure(ReturnValue value) {
			dismissDialog();
			double minute= StringUtil.compareToDateMinute(System.currentTimeMillis(), staDate);
			if(value!=null&&value.State==-97){
				ToastUtil.showToast(context, "用户令牌过期或者已失效，需重新登录");
				exit();
				return;
			}
			// An empty Message is replaced by a JSON ReturnValue with State -1000 and message
			// 请求异常, so the listener receives a non-empty string.
			if(!StringUtil.isEmpty(value.Message)){
				mOnHttpListener.onResponseFailed(value.Message);
			}else{
				ReturnValue value2 = new ReturnValue();
				value2.Pager="";
				value2.State=-1000;
				value2.Message="请求异常";
				String responseStr = JSON.toJSONString(value2);
				mOnHttpListener.onResponseFailed(responseStr);
			}
			// Slow-call logging runs after the listener on failure too, when compareToDateMinute
			// reports more than 25.
			if(minute > 25){
				new ErrorOrSlowHttp(context).addAppRunSlowObject(minute*1000, method, parameterStr);
			}
		}
	};

	public ApiCaller2(OnHttpListener mOnHttpListener) {
		this.mOnHttpListener = mOnHttpListener;
	}

	public void setOnHttpListener(OnHttpListener mOnHttpListener) {
		this.mOnHttpListener = mOnHttpListener;
	}

	public void call(RequestEntity request, final Context context,boolean isShowDialog) {
		this.context = context;
		// An Action set by entrace takes precedence; the URL is used only when no method name is
		// stored yet, and because method is never cleared, the first name also sticks for later
		// direct calls.
		if(StringUtil.isEmpty(method)){
			method = request.getUrl();
		}
		// Offline, the listener gets a JSON ReturnValue with State -99 and 请检查网络, a toast is shown
		// and nothing is sent; no dialog appears and staDate keeps its old value.
		if (!ConnectivityUtil.isOnline(context)) {
			ReturnValue value = new ReturnValue();
			value.Pager="";
			value.State=-99;
			value.Message="请检查网络";
			String text = JSON.toJSONString(value);
			ToastUtil.showmToast(context, "请检查网络", Toast.LENGTH_LONG);
			if (mOnHttpListener != null ) {
				mOnHttpListener.onResponseFailed(text);
			}
			return;
		}
		this.staDate = System.currentTimeMillis();
		this.isShowDialog = isShowDialog;
        
		if (isShowDialog) {
			// The dialog is built once per caller and cannot be cancelled; it is shown only if it
			// is not already visible and the Activity is not finishing, so context must be an
			// Activity.
			if (dialog == null) {
				dialog = DialogUtil.createLoadingDialog(context, context
						.getResources().getString(R.string.wait));
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
			if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
				dialog.show();
			}		
		} else {
			// Clearing a dialog that is not showing makes dismissDialog skip it on the response.
			if (dialog != null && !dialog.isShowing()) {
				dialog = null;
			}
		}
        if (needReconnection) {
        	OkHttpManage.getInstance().execReconnectRequest(context,
					RequestManage.getInstance().getRequest(request),
					responseCallback);
		}else {
			OkHttpManage.getInstance().execLoginRequest(context,
					RequestManage.getInstance().getRequest(request),
					responseCallback);
		}
		
	}
	
	
	/**
	 * Adds IfErp, rentId, chainId, userId and usertoken from the current user, but neither
	 * user_name nor xpartsid.
	 */
	public void entrace(String feePath,Paramats paramats,final Context context,boolean isShowDialog,boolean isNewJson){
		method = paramats.Action;
		this.context = context;
		Map<String, Object> map = new HashMap<String, Object>();
		User user = DataUtil.findCurrentUser(context);
		// With no logged-in user, the parameters go out without any user fields.
		if (user != null) {
			paramats.setParameter("IfErp", user.isERP);
			paramats.setParameter("rentId", user.rentid);
			paramats.setParameter("chainId", user.chainid);
			paramats.setParameter("userId", user.userid);
			paramats.setParameter("usertoken", user.userToken);
		}
		UrlEncryptionUtil.encryption(paramats);
		parameterStr = GsonUtil.converToJson(paramats);
		map.put("data", parameterStr);
		RequestEntity request = new RequestEntity(feePath + "Entrance", 1, map);
		call(request, context, isShowDialog);
		
	}
	
	/**
	 * Adds all seven user fields, including user_name and xpartsid.
	 */
	public void entrace(String feePath,Paramats paramats,final Context context,boolean isShowDialog){
		method = paramats.Action;
		this.context = context;
		Map<String, Object> map = new HashMap<String, Object>();
		User user = DataUtil.findCurrentUser(context);
		if (user != null) {
			paramats.setParameter("IfErp", user.isERP);
			paramats.setParameter("rentId", user.rentid);
			paramats.setParameter("chainId", user.chainid);
			paramats.setParameter("userId", user.userid);
			paramats.setParameter("user_name", user.username);
			paramats.setParameter("usertoken", user.userToken);
			paramats.setParameter("xpartsid", user.xpartscompanyid);
		}
		UrlEncryptionUtil.encryption(paramats);
		parameterStr = GsonUtil.converToJson(paramats);
		map.put("data", parameterStr);
		RequestEntity request = new RequestEntity(feePath + "Entrance", 1, map);
		call(request, context, isShowDialog);
		
	}

     /**
      * Sets needReconnection before delegating; the flag then persists for later calls on this
      * instance.
      */
     public void entrace(boolean isRequstagain,String feePath,Paramats paramats,final Context context,boolean isShowDialog){
		needReconnection = isRequstagain;
		entrace(feePath, paramats, context, isShowDialog);
	}

	/**
	 * Adds IfErp, userId, user_name, usertoken and xpartsid, but not rentId or chainId.
	 */
	public void entrace(String feePath,Paramats paramats,final Context context,boolean isShowDialog,boolean isNewJson,boolean isNewXpartsurl){
		method = paramats.Action;
		this.context = context;
		Map<String, Object> map = new HashMap<String, Object>();
		User user = DataUtil.findCurrentUser(context);
		if (user != null) {
			paramats.setParameter("IfErp", user.isERP);
			paramats.setParameter("userId", user.userid);
			paramats.setParameter("user_name", user.username);
			paramats.setParameter("usertoken", user.userToken);
			paramats.setParameter("xpartsid", user.xpartscompanyid);
		}
		UrlEncryptionUtil.encryption(paramats);
		parameterStr = GsonUtil.converToJson(paramats);
		map.put("data", parameterStr);
		RequestEntity request = new RequestEntity(feePath + "Entrance", 1, map);
		call(request, context, isShowDialog);
		
	}
	/**
	 * Skipped when the Activity is finishing; every callback path calls this first, so the dialog
	 * is gone before the listener runs.
	 */
	private void dismissDialog() {
		if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {

			dialog.dismiss();
		}
	}
	 /**
	  * Same logout path as ApiCaller.exit: analytics events, cleared user, login screen, cleared
	  * activity list, then context is finished as an Activity.
	  */
	 public void exit(){
			MobclickAgent.onEvent(context, "sideslip_exit_sys",UmengparameterUtils.setParameter());
			StatService.onEvent(context, "sideslip_exit_sys", "sideslip_exit_sys", 1,UmengparameterUtils.setParameter());
			DataUtil.clearCurrentUser(context);
			Intent intent = new Intent(context, HjLoginActivity.class);
			context.startActivity(intent);
			AppContext.getInstance().clearActivity();
			((Activity)context).finish();
		}
}
