package com.synetec.handscanner.http.okhttp;

import okhttp3.Call;

/**
 * Answer of an SVG file request (OkHttpManage.execSVGRequest).
 */
public interface SvgResponseCallback {

	void onSuccess(String data);// 响应码200, SVG文本

	void onError(Call call);// 请求出错

	void onFailure();// 响应码不是200
}
