/*
 * Sends one request entity through the shared OkHttp manager and relays the result to an
 * OnHttpListener, calling onRequestPrepared first. Failures are logged to the server through
 * ErrorOrSlowHttp when online, calls slower than a threshold are reported, and a token-disabled
 * state ends the session through exit.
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
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import okhttp3.Call;

public class ApiCaller3 {
	/**
	 * Context, map, start time and URL are overwritten on every call and read later by the
	 * callbacks, so they describe this instance's most recent call.
	 */
	Context context;
	Map<String, Object> map;
	private Long staDate;
	String urlStr;
	private OnHttpListener mOnHttpListener;

	public ApiCaller3(OnHttpListener httpListener) {
		mOnHttpListener = httpListener;
	}

	public void setOnHttpListener(OnHttpListener onHttpListener) {
		mOnHttpListener = onHttpListener;
	}

	public void call(RequestEntity entity, final Context context) {
		this.context=context;
		urlStr=entity.getUrl();
	    map=entity.getTextFields();
		// URL and text fields are read before the entity is encrypted; the start time is taken
		// just before the request goes out.
		UrlEncryptionUtil.encryption(entity);
        staDate=System.currentTimeMillis();
		mOnHttpListener.onRequestPrepared();
		OkHttpManage.getInstance().execLoginRequest(context, RequestManage.getInstance().getRequest(entity), new ResponseCallback() {
			@Override
			public void onError(Call call, ReturnValue value) {

				// Error details are uploaded only when ConnectivityUtil reports the device online,
				// with a note after the URL saying whether it is on wifi or mobile data.
				if (ConnectivityUtil.isOnline(ApiCaller3.this.context)) {
					ErrorOrSlowHttp http=new ErrorOrSlowHttp(ApiCaller3.this.context);
					String using="用户使用的是wifi还是流量="+(CommonUtil.isWifi(ApiCaller3.this.context)?"wifi":"流量");
					http.addLogMsg(GsonUtil.converToJson(map),GsonUtil.converToJson(value),urlStr+" Net work error  "+using);
				}
				// A null value skips the token check; this path passes the whole ReturnValue as
				// JSON to onResponseFailed, while onFailure passes only Message.
				if (value != null&&value.State==Constant.TOKENDISABLED2) {
					ToastUtil.showToast(context, "用户令牌过期或者已失效，需重新登录");
					exit();
				} else {
					mOnHttpListener.onResponseFailed(GsonUtil.converToJson(value));
				}
			}

			@Override
			public void onSuccess(ReturnValue value) {
				mOnHttpListener.onResponseSuccess(value.Message);
                // Elapsed time from staDate via compareToDateMinute; above 25 it is sent as a
                // slow-run record multiplied by 1000, so 30 becomes 30000.
                double datemin=StringUtil.compareToDateMinute(System.currentTimeMillis(),staDate);
                if (datemin>25) {
						ErrorOrSlowHttp http=new ErrorOrSlowHttp(ApiCaller3.this.context);
						http.addAppRunSlowObject(datemin*1000,urlStr,GsonUtil.converToJson(map));
                }
			}

			@Override
			public void onFailure(ReturnValue value) {
				double datemin=StringUtil.compareToDateMinute(System.currentTimeMillis(),staDate);
				if (value != null&&value.State==Constant.TOKENDISABLED2) {
					ToastUtil.showToast(context, "用户令牌过期或者已失效，需重新登录");
					exit();
				} else {
					mOnHttpListener.onResponseFailed(value.Message);
					if (datemin>25) {
							ErrorOrSlowHttp http=new ErrorOrSlowHttp(ApiCaller3.this.context);
							http.addAppRunSlowObject(datemin*1000,urlStr,GsonUtil.converToJson(map));
					}
				}
			}
		});
	}


	/**
	 * Context must be an Activity, since it is cast for finish. Logs the exit event to both
	 * analytics services, clears the stored user, opens the login activity, then clears the app's
	 * activity list before finishing this one.
	 */
	public void exit(){
		MobclickAgent.onEvent(context, "sideslip_exit_sys",UmengparameterUtils.setParameter());
		StatService.onEvent(context,
				"sideslip_exit_sys",
				"sideslip_exit_sys", 1, UmengparameterUtils.setParameter());
		DataUtil.clearCurrentUser(context);
		Intent intent = new Intent(context, HjLoginActivity.class);
		context.startActivity(intent);
		AppContext.getInstance().clearActivity();
		((Activity)context).finish();
	}

}
