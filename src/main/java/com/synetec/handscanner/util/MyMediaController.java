package com.synetec.handscanner.util;

import android.content.Context;
import android.widget.MediaController;

/**
 * Playback controls for the call-record voice player (ContactRecordDetail). They stay on screen
 * until hidden, instead of the platform's three-second timeout.
 */
public class MyMediaController extends MediaController {

    public MyMediaController(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // A timeout of 0 keeps the controls shown until hide() is called.
        super.show(0);
    }
}
