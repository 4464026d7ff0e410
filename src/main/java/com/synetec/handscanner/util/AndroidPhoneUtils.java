package com.synetec.handscanner.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Facts about the phone the app runs on.
 */
public class AndroidPhoneUtils {

	/**
	 * The device's IMEI when the system hands it out, else the Android id, else "".
	 * Reading the IMEI needs READ_PHONE_STATE; without it (or on newer systems that refuse it)
	 * the Android id is used.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			deviceId = null;
		}
		if (StringUtil.isEmpty(deviceId)) {
			try {
				deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				deviceId = null;
			}
		}
		// This never returns null. It gives "" when neither id can be read.
		return deviceId == null ? "" : deviceId;
	}
}
