/*
 * Three-way result listener; OkHttpManage picks the method from the transport result, the HTTP
 * code and the body status.
 */
package com.synetec.handscanner.http.okhttp;

import okhttp3.Call;

public interface ResponseCallback {
	
	void onSuccess(ReturnValue returnValue);// 状态是1的时候走这里

	void onError(Call call, ReturnValue returnValue);// 请求出错或响应码不是200的时候走这里

	void onFailure(ReturnValue returnValue);// 状态不是1的时候走这里
}
