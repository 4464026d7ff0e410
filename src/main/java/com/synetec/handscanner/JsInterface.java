/*
 * Lets a web page call native code: showToast hands the page's text to ToastUtil with the stored
 * context, and closePage finishes that context if it is an Activity.
 */
package com.synetec.handscanner;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.synetec.handscanner.util.ToastUtil;

/**
 * 网页端通过 window.android_js 调用的本地方法
 */
public class JsInterface {

	private Context mContext;

	public JsInterface(Context context) {
		this.mContext = context;
	}

	/** 网页提示信息 */
	@JavascriptInterface
	public void showToast(String msg) {
		ToastUtil.showToast(mContext, msg);
	}

	/** 网页要求关闭当前界面 */
	@JavascriptInterface
	public void closePage() {
		if (mContext instanceof Activity) {
			final Activity activity = (Activity) mContext;
			// JavaScript interface calls arrive on a WebView background thread, so finish is
			// posted to the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			});
		}
	}
}
