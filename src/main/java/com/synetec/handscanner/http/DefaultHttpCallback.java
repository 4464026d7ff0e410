/*
 * Supplies empty versions of the three OnHttpListener callbacks, so a subclass overrides only
 * those it needs.
 */
package com.synetec.handscanner.http;

import android.content.Context;

public abstract class DefaultHttpCallback implements OnHttpListener {
	
	private Context mContext;
	
	public DefaultHttpCallback(Context context) {
		mContext = context;
	}
	
	@Override
	public void onRequestPrepared() {
	}

	@Override
	public void onResponseFailed(String returnValue) {
	}

	@Override
	public void onResponseSuccess(String returnValue) {
	}
}
