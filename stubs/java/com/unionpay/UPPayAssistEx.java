/* Stand-in for UnionPay's UPPayAssistEx (not served): there is no UnionPay plugin to install here;
 * the install request is counted (for tests) and answers false. */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    private static int installRequests;

    public static boolean installUPPayPlugin(Context context) {
        synchronized (UPPayAssistEx.class) {
            installRequests++;
        }
        return false;
    }

    /** Test hook: how many times the plugin install was asked for. */
    public static synchronized int getInstallRequestsForTest() {
        return installRequests;
    }
}
