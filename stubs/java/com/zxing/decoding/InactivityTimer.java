/* Small replacement for the zxing sample's InactivityTimer (com.zxing.decoding, not served):
 * finishes the scanning activity after five minutes without activity. */
package com.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

    public static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shutdown;
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (!shutdown) {
                activity.finish();
            }
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /** Something happened: the five minutes start again. */
    public void onActivity() {
        handler.removeCallbacks(finishTask);
        if (!shutdown) {
            handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
        }
    }

    public void shutdown() {
        shutdown = true;
        handler.removeCallbacks(finishTask);
    }
}
