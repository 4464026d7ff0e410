package com.synetec.handscanner.http;

/**
 * Callback of a server request made through ApiCaller/ApiCaller2/ApiCaller3: told when the
 * request is about to go out, and given the answer text on success or failure.
 */
public interface OnHttpListener {

	/**
	 * Called before the request is sent.
	 */
	void onRequestPrepared();// 请求发出前

	void onResponseSuccess(String returnValue);// 请求成功

	/**
	 * Gets the answer text on failure, as onResponseSuccess does on success.
	 */
	void onResponseFailed(String returnValue);// 请求失败
}
