/* Stand-in for the Baidu map SDK (not served): initialisation only remembers the application context; there is no map engine to load. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    static Context getContext() {
        return appContext;
    }
}
