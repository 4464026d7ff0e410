package com.synetec.handscanner.zhy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.synetec.handscanner.manage.ui.ImageDispose02Activity;

/**
 * The crop frame of CaiJian02Activity: clips the picture ImageDispose02Activity handed over in its
 * imageUrl.
 */
public class ClipImageLayout02 extends ClipImageLayout {

    public ClipImageLayout02(Context context) {
        super(context);
    }

    public ClipImageLayout02(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the superclass constructor, so it may read only static state. The field must be
     * set before this layout is inflated.
     */
    @Override
    protected String imageUrl() {
        return ImageDispose02Activity.imageUrl;
    }
}
