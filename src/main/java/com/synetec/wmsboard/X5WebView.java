/*
 * A Tencent X5 WebView subclass that exposes the three standard view constructors. Layout
 * inflation uses the (Context, AttributeSet) one.
 */
package com.synetec.wmsboard;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 看板页面所用的腾讯 X5 内核 WebView，可直接写在布局中
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public X5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
