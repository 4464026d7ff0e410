package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.synetec.handscanner.util.StringUtil;

/**
 * Packing screen opened from the packing lists (DaBaoFrament, request code 199). It is the packing
 * screen of DaBaoProceedActivity, kept reachable through activity so that DaBaoPrintActivity, when
 * opened from here (tag 1), can close it together with itself.
 */
public class DaBaoProceedUpdateActivity extends DaBaoProceedActivity {

    /** The open instance, or null when none is open. */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept so DaBaoPrintActivity can close this screen. It is cleared in onDestroy.
        activity = this;
        // Per-order packing (type 2) passes the scanned order number; the pending list is then
        // limited to that order. Merged packing passes it empty.
        searchKey = StringUtil.parseEmpty(getIntent().getStringExtra("searchKeyTempSS"));
        super.onCreate(savedInstanceState);
    }

    /** The print screen started from here is told with tag 1 that this screen opened it. */
    @Override
    public void startActivity(Intent intent) {
        // Only explicit intents for DaBaoPrintActivity are tagged. Implicit intents and other
        // screens pass through unchanged.
        if (intent.getComponent() != null
                && DaBaoPrintActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent.putExtra("tag", 1);
        }
        super.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Clear only if the field still points at this instance. A newer instance may already have
        // replaced it.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
