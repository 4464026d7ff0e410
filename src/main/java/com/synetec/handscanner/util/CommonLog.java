package com.synetec.handscanner.util;

import android.util.Log;

/**
 * A logger over android.util.Log that tags each line with the calling class and method.
 */
public class CommonLog {

	private final String tag;
	private boolean isDebug = true;

	public CommonLog(String tag) {
		this.tag = tag;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	private String where() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		for (StackTraceElement st : sts) {
			if (st.isNativeMethod() || st.getClassName().equals(Thread.class.getName())
					|| st.getClassName().equals(CommonLog.class.getName())) {
				continue;
			}
			return "[" + st.getFileName() + ":" + st.getLineNumber() + " " + st.getMethodName() + "] ";
		}
		return "";
	}

	private static String text(Object msg) {
		return msg == null ? "null" : msg.toString();
	}

	public void v(Object msg) {
		if (isDebug) {
			Log.v(tag, where() + text(msg));
		}
	}

	public void d(Object msg) {
		if (isDebug) {
			Log.d(tag, where() + text(msg));
		}
	}

	public void i(Object msg) {
		if (isDebug) {
			Log.i(tag, where() + text(msg));
		}
	}

	public void w(Object msg) {
		if (isDebug) {
			Log.w(tag, where() + text(msg));
		}
	}

	public void e(Object msg) {
		if (isDebug) {
			Log.e(tag, where() + text(msg));
		}
	}
}
