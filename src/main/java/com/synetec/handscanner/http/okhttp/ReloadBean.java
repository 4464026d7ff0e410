/*
 * Mutable flag object that lets an anonymous callback record whether it has already retried.
 */
package com.synetec.handscanner.http.okhttp;

public class ReloadBean {
	public boolean isReload = false; // 是否已经重连过,重连过就不再重连
}
