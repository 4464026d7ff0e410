package com.synetec.handscanner.util;

import android.content.Context;
import android.app.Service;
import android.os.Vibrator;

/**
 * 手机振动
 */
public class VibratorUtil {

    /**
     * @param activity   调用的 Activity
     * @param milliseconds 振动时长（毫秒）
     */
    public static void Vibrate(final Context activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // getSystemService can return null; nothing vibrates then.
        if (vib != null) {
            vib.vibrate(milliseconds);
        }
    }

    /**
     * @param activity 调用的 Activity
     * @param pattern  停止、振动交替的时长（毫秒）
     * @param isRepeat 是否反复振动
     */
    public static void Vibrate(final Context activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (vib != null) {
            // Repeat index 1 restarts the pattern from its second entry, so the leading pause
            // plays only once. -1 plays the pattern once.
            vib.vibrate(pattern, isRepeat ? 1 : -1);
        }
    }
}
