/*
 * Keeps one process-wide helper that lets the screen in front receive hardware scan results and
 * fetch the company's shop sub-domain. getInstance builds the helper once, on the application
 * context, but records every caller as the current screen, so getSld's request runs on whichever
 * screen asked last. Each register call first releases its own slot's receiver, then registers a
 * new receiver on the application context, filtered on every action in SCAN_ACTIONS. The receiver
 * reads the code from the extra that matches the action, cleans it and hands it to the callback.
 * The two slots never touch each other, so a screen must release the slot it used.
 */
package com.synetec.handscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.CommonBase;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;

/**
 * Shared services of the screens:
 * - the hardware scanner: a screen registers for scan results while it is in front
 *   (registerScandBroadCast / registerScandBroadCast_first, two independent slots, each released
 *   by its unRegister method). The handheld scanners send each decoded code as a broadcast; the
 *   callback gets (code, barcode type, code as sent): the code trimmed of blanks and line ends,
 *   the type when the scanner names it ("" otherwise) and the text as it came.
 * - the shop sub-domain of the user's company (getSld), kept in AppContext as "sldStr".
 */
public class Common {

	/** Scanner broadcast actions and, for each, the extra holding the code. */
	private static final String[][] SCAN_ACTIONS = {
			{ "android.intent.action.SCANRESULT", "value" }, // iData
			{ "android.intent.ACTION_DECODE_DATA", "barcode_string" }, // Urovo
			{ "nlscan.action.SCANNER_RESULT", "SCAN_BARCODE1" }, // Newland
			{ "com.android.server.scannerservice.broadcast", "scannerdata" }, // Seuic
			{ "com.scanner.broadcast", "data" }, // generic
	};
	/** Extras that may name the barcode type. */
	private static final String[] TYPE_EXTRAS = { "barcodeType", "SCAN_BARCODE_TYPE", "type" };

	/**
	 * Created once by getInstance and never cleared, so the same receivers and screen reference
	 * live for the whole process.
	 */
	private static Common instance;
	private Context context;
	/** The screen that last asked for the instance; requests run on it. */
	private Context screen;
	private ScanReceiver scanReceiver;
	private ScanReceiver scanReceiverFirst;

	private Common(Context context) {
		// Receivers are registered on the application context rather than on the screen, so they
		// keep delivering after the screen is gone until the matching unRegister call removes
		// them.
		this.context = context.getApplicationContext();
	}

	public static synchronized Common getInstance(Context context) {
		if (instance == null) {
			instance = new Common(context);
		}
		// Overwritten on every call, including calls that find the instance already built.
		instance.screen = context;
		return instance;
	}

	/** Sends each scan to callback until unRegisterScanBroadCast2; a new call replaces the old. */
	public void registerScandBroadCast(ResultCallback2 callback) {
		// Releasing first keeps at most one receiver in this slot; without it a second register
		// call would leave the earlier receiver delivering scans as well.
		unRegisterScanBroadCast2();
		scanReceiver = register(callback);
	}

	public void unRegisterScanBroadCast2() {
		unregister(scanReceiver);
		scanReceiver = null;
	}

	/** As registerScandBroadCast, in a slot of its own released by unRegisterScanBroadCast2_first. */
	public void registerScandBroadCast_first(ResultCallback2 callback) {
		unRegisterScanBroadCast2_first();
		scanReceiverFirst = register(callback);
	}

	public void unRegisterScanBroadCast2_first() {
		unregister(scanReceiverFirst);
		scanReceiverFirst = null;
	}

	private ScanReceiver register(ResultCallback2 callback) {
		ScanReceiver receiver = new ScanReceiver(callback);
		IntentFilter filter = new IntentFilter();
		// One filter accepts every action in SCAN_ACTIONS, so the same receiver serves whichever
		// scanner model is present.
		for (String[] action : SCAN_ACTIONS) {
			filter.addAction(action[0]);
		}
		// From API 33 a receiver registered at runtime must say whether other apps may reach it;
		// the exported flag lets the scanner's broadcasts in.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// the scanner service is another app
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		return receiver;
	}

	private void unregister(ScanReceiver receiver) {
		if (receiver == null) {
			return;
		}
		// Unregistering a receiver the context no longer holds throws IllegalArgumentException; it
		// is caught so that releasing twice does nothing.
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// not registered any more
		}
	}

	private static class ScanReceiver extends BroadcastReceiver {
		private final ResultCallback2 callback;

		ScanReceiver(ResultCallback2 callback) {
			this.callback = callback;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras == null || callback == null) {
				return;
			}
			String raw = null;
			// The action decides which extra is read, and the first matching row wins; a broadcast
			// whose action matches but lacks that extra is ignored.
			for (String[] action : SCAN_ACTIONS) {
				if (action[0].equals(intent.getAction()) && extras.get(action[1]) != null) {
					raw = String.valueOf(extras.get(action[1]));
					break;
				}
			}
			if (raw == null) {
				return;
			}
			String type = "";
			// The first type extra present wins, in TYPE_EXTRAS order; values that are not strings
			// are turned into text with String.valueOf.
			for (String key : TYPE_EXTRAS) {
				if (extras.get(key) != null) {
					type = String.valueOf(extras.get(key));
					break;
				}
			}
			// Example: raw " 6901234\r\n" becomes "6901234"; a code made only of blanks and line
			// ends is dropped without calling back.
			String code = raw.replace("\r", "").replace("\n", "").trim();
			if (code.length() == 0) {
				return;
			}
			callback.sucess(code, type, raw);
		}
	}

	/**
	 * Asks for the shop sub-domain of the user's company; on success it is stored as "sldStr" in
	 * AppContext and callback (if any) gets (sld, cashregisterip, cashregisterport).
	 */
	public void getSld(User user, final ResultCallback2 callback) {
		if (user == null) {
			return;
		}
		// The result arrives later on the anonymous callback below; a null user makes the whole
		// call a no-op, with no callback either.
		CommonBase.getSld(screen, user.xpartscompanyid, user, new BaseActivity.BaseResult() {
			@Override
			public void sucess(Object msg) {
				ReturnValue returnValue = GsonUtil.getPerson(String.valueOf(msg), ReturnValue.class);
				// A reply that does not parse leaves the stored sub-domain unchanged and the
				// callback uncalled; the failure branch also does nothing.
				if (returnValue == null) {
					return;
				}
				// The stored value is replaced even when the field is missing, with whatever
				// StringUtil.parseEmpty returns for it.
				String sld = StringUtil.parseEmpty(returnValue.getDataFieldValue("sld"));
				AppContext.getInstance().put("sldStr", sld);
				if (callback != null) {
					callback.sucess(sld, StringUtil.parseEmpty(returnValue.getDataFieldValue("cashregisterip")),
							StringUtil.parseEmpty(returnValue.getDataFieldValue("cashregisterport")));
				}
			}

			@Override
			public void failue() {
			}
		});
	}
}
