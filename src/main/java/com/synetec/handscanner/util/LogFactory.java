/*
 * Supplies CommonLog instances: a single shared one for the app tag, built on first use, or a new
 * one for a given tag.
 */
package com.synetec.handscanner.util;

/**
 * Hands out the app's logger.
 */
public class LogFactory {

	private static final String TAG = "handscanner";
	private static CommonLog log = null;

	public static CommonLog createLog() {
		if (log == null) {
			log = new CommonLog(TAG);
		}
		return log;
	}

	/**
	 * Not cached: every call builds a new CommonLog.
	 */
	public static CommonLog createLog(String tag) {
		return new CommonLog(tag);
	}
}
