/*
 * Sends one HTTP request through OkHttpManage and reports the outcome to an OnHttpListener. call
 * stores the context, start time, URL and text fields in instance fields that the anonymous
 * ResponseCallback reads later for error and slow-call logging, so a reused instance reports the
 * values of its latest call. A State of -97 on error or failure shows the expired-token toast and
 * calls exit, which logs the user out to the login screen.
 */
package com.synetec.handscanner.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.okhttp.OkHttpManage;
import com.synetec.handscanner.http.okhttp.RequestManage;
import com.synetec.handscanner.http.okhttp.ResponseCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.JsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import okhttp3.Call;

public class ApiCaller {

	private Long staDate;
	private OnHttpListener mOnHttpListener;
	Context context;
	String urlStr;
	Map<String, Object> map;
	int isupload = 0;
	public ApiCaller(OnHttpListener mOnHttpListener) {
		this.mOnHttpListener = mOnHttpListener;
	}

	public void setOnHttpListener(OnHttpListener mOnHttpListener) {
		this.mOnHttpListener = mOnHttpListener;
	}

	public void call(RequestEntity request, final Context context) {
		this.context = context;
		this.staDate = System.currentTimeMillis();
		urlStr = request.getUrl();
		// The URL and fields are captured before UrlEncryptionUtil.encryption runs on the request;
		// these are what the error and slow-call logs record.
		map = request.getTextFields();
		UrlEncryptionUtil.encryption(request);
		
		if (request instanceof MultipartFormEntity) {
			isupload = 1;
		}
		// onRequestPrepared fires before the request is handed to OkHttpManage.
		mOnHttpListener.onRequestPrepared();
		OkHttpManage.getInstance().execLoginRequest(context,
				RequestManage.getInstance().getRequest(request),
				new ResponseCallback() {
					@Override
					public void onError(Call call, ReturnValue value) {
						// Network errors are logged only while the device is online, together with
						// the parameters as JSON and whether it is on wifi or mobile data.
						if (ConnectivityUtil.isOnline(ApiCaller.this.context)) {
							ErrorOrSlowHttp ess = new ErrorOrSlowHttp(ApiCaller.this.context);
							String netIfo = CommonUtil.isWifi(ApiCaller.this.context) ? "用户使用的是wifi还是流量=wifi"
									: "用户使用的是wifi还是流量=流量";
							ess.addLogMsg(GsonUtil.converToJson(map),
									 value.Message,urlStr
											+ " Net work error  " + netIfo);
						}
						if (value != null && value.State == -97) {
							ToastUtil.showToast(context, "用户令牌过期或者已失效，需重新登录");
							exit();
							return;
						}
						
						mOnHttpListener.onResponseFailed(value.Message);
					}

					@Override
					public void onSuccess(ReturnValue value) {
						// Only the value under table in the Message JSON reaches the listener.
						mOnHttpListener.onResponseSuccess(JsonUtil.getJsonValueByKey(value.Message, "table"));
						// A slow-call record is written when compareToDateMinute reports more than
						// 25 since staDate; the stored figure is that value times 1000.
						double minute= StringUtil.compareToDateMinute(System.currentTimeMillis(), staDate);
						if(minute > 25){
							new ErrorOrSlowHttp(ApiCaller.this.context).addAppRunSlowObject(minute*1000, urlStr, GsonUtil.converToJson(map));
							
						}
					}

					@Override
					public void onFailure(ReturnValue value) {
						double minute= StringUtil.compareToDateMinute(System.currentTimeMillis(), staDate);
						if(value!=null&&value.State==-97){
							ToastUtil.showToast(context, "用户令牌过期或者已失效，需重新登录");
							exit();
							return;
						}
						// The listener gets the raw Message here, not the table value passed on
						// success.
						mOnHttpListener.onResponseFailed(value.Message);
						if(minute > 25){
							new ErrorOrSlowHttp(ApiCaller.this.context).addAppRunSlowObject(minute*1000, urlStr, GsonUtil.converToJson(map));
							
						}
					}

				});

	}
	/**
	 * Sends the logout event to both analytics services, clears the stored user, starts the login
	 * screen, clears the app's activity list and finishes context, which therefore must be an
	 * Activity.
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
