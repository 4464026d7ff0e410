/* Stand-in for the Umeng share SDK (not served): its log helper, writing to android.util.Log. */
package com.umeng.socialize.utils;

public class Log {

    private static final String TAG = "umengsocial";

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
