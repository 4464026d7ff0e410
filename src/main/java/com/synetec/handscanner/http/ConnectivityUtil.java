package com.synetec.handscanner.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks over ConnectivityManager.
 */
public class ConnectivityUtil {

	/**
	 * True when there is an active network that is connected or connecting.
	 */
	public static boolean isOnline(Context context) {
		// A null context counts as offline.
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online, so a request may still fail.
		return info != null && info.isConnectedOrConnecting();
	}
}
