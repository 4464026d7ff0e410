package com.synetec.handscanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * The platform VideoView that also keeps its media controller, so a caller can show or hide the
 * playback controls itself (toggleMediaControlsVisiblity).
 */
public class VideoView extends android.widget.VideoView {

    private MediaController mMediaController;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMediaController(MediaController controller) {
        super.setMediaController(controller);
        // A reference is kept here so toggleMediaControlsVisiblity can reach the controller.
        // Passing null clears it.
        mMediaController = controller;
    }

    /** Shows the controls when hidden, hides them when shown. */
    public void toggleMediaControlsVisiblity() {
        // With no controller set, the toggle does nothing.
        if (mMediaController == null) {
            return;
        }
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
    }
}
