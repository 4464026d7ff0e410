/*
 * Receives broadcasts and performs no action, since onReceive has an empty body.
 */
package com.synetec.handscanner.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
    }
}
