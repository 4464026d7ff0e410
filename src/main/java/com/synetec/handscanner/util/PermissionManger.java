package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checkPermission tells the listener of each permission held and asks for
 * the rest; the activity hands the answer to onRequestPermissionsResult, which tells the
 * listener of those granted.
 */
public class PermissionManger {

	public static final int REQUEST_CODE = 0x0521;

	/** Told of each permission that is held or has been granted. */
	public interface HasPermissionListener {
		void onHasPermission(String permissonName);
	}

	private static PermissionManger instance;
	private Activity activity;
	private HasPermissionListener listener;

	private PermissionManger(Activity activity) {
		this.activity = activity;
	}

	/**
	 * There is one shared instance. Each call points it at the caller's activity, so the latest
	 * caller's activity is the one held.
	 */
	public static synchronized PermissionManger getInstance(Activity activity) {
		if (instance == null) {
			instance = new PermissionManger(activity);
		} else {
			instance.activity = activity;
		}
		return instance;
	}

	/**
	 * Calls listener.onHasPermission for each of permissions held, and asks the user for the
	 * others. reason is the text behind the request (not shown when empty).
	 */
	public static void checkPermission(Activity activity, String reason, String[] permissions,
			HasPermissionListener listener) {
		PermissionManger manager = getInstance(activity);
		// The listener is replaced on every check. A result that arrives for an earlier request is
		// reported to the latest listener.
		manager.listener = listener;
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
				if (listener != null) {
					listener.onHasPermission(permission);
				}
			} else {
				missing.add(permission);
			}
		}
		// When everything is already held, nothing is requested, and the listener has already been
		// told of each permission.
		if (!missing.isEmpty()) {
			if (reason != null && reason.length() > 0) {
				ToastUtil.showToast(activity, reason);
			}
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
		}
	}

	/**
	 * The activity must forward its onRequestPermissionsResult here. Only REQUEST_CODE results are
	 * handled, and denied permissions get no callback. The loop stops at the shorter of the two
	 * arrays.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				listener.onHasPermission(permissions[i]);
			}
		}
	}
}
