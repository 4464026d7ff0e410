/*
 * Clips ImageView drawing to a circle in the middle of the view.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）
 */
public class RoundImageView extends ImageView {

    private final Path mClip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // The radius is half the shorter side, so a non-square view shows a centered circle:
        // 120×80 gives radius 40 around (60, 40).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // The clip is undone after drawing, so it does not carry over to later drawing.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
