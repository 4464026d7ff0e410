/*
 * Clips the image's drawing to a rounded rectangle the size of the view before ImageView draws it.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（圆角半径 6dp）
 */
public class RoundCornerImageView extends ImageView {

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from LayoutParamentUtils.dip2px for 6, and it is recomputed with the
        // path on each draw, so size changes are followed.
        float radius = LayoutParamentUtils.dip2px(getContext(), 6);
        mClip.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Save and restoreToCount confine the clip to this image's own drawing, so later drawing
        // on the canvas is not cut.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
