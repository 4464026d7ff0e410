package com.synetec.handscanner.zhy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.synetec.handscanner.manage.ui.ImageDispose01Activity;
import com.synetec.handscanner.manage.ui.photographupdate.ImageDispose01UpdateActivity;

/**
 * The crop frame of CaiJian01Activity: clips the picture that ImageDispose01Activity or
 * ImageDispose01UpdateActivity handed over in its imageUrl.
 */
public class ClipImageLayout01 extends ClipImageLayout {

    public ClipImageLayout01(Context context) {
        super(context);
    }

    public ClipImageLayout01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the superclass constructor before this object's fields are set, so it may read
     * only static state. The update screen's address wins whenever it is non-null.
     */
    @Override
    protected String imageUrl() {
        return ImageDispose01UpdateActivity.imageUrl != null ? ImageDispose01UpdateActivity.imageUrl : ImageDispose01Activity.imageUrl;
    }
}
