/*
 * Relays two global broadcast actions into in-app local broadcasts, mapping the grant action and
 * the cancel action each to its own suffixed local action. Other actions are ignored.
 */
package com.synetec.handscanner.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/** 
 * @Description:权限广播，转发为本地广播
 */
public class JurisdictionBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		if (intent.getAction().equals("cn.broadcast.jurisdictionbroadcast")) {
			// The forwarded intent is built from the action alone, so no extras from the received
			// intent are carried over.
			localBroadcastManager.sendBroadcast(new Intent("cn.broadcast.jurisdictionbroadcast2"));
		} else if (intent.getAction().equals("cn.broadcast.jurisdictionbroadcast.cancle")) {
			localBroadcastManager.sendBroadcast(new Intent("cn.broadcast.jurisdictionbroadcast.cancle2"));
		}
	}

}
