/*
 * Draws a grey full ring and a colored arc over it whose sweep is progress/max of 360 degrees;
 * setProgress schedules the redraw.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（0–100），灰色底环上画进度弧，从 12 点方向顺时针
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int roundColor = 0xFFE5E5E5;
    private int roundProgressColor = 0xFF2B7CE9;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float roundWidth = LayoutParamentUtils.dip2px(getContext(), 5);
        // Subtracting half the stroke keeps the stroke inside the view: a 100 px square with a 10
        // px stroke gives radius 45.
        float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStrokeWidth(roundWidth);
        mPaint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(roundProgressColor);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Start -90 is the top; progress 25 of 100 sweeps 90 degrees, a quarter turn clockwise.
        canvas.drawArc(mOval, -90, 360f * progress / max, false, mPaint);
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** 设置进度（0–100），可在任意线程调用 */
    public synchronized void setProgress(int progress) {
        // Values below 0 or above max are clamped, so 130 becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        // postInvalidate queues the redraw on the UI thread, so callers on a worker thread never
        // touch the view directly; synchronized pairs this write with getProgress.
        postInvalidate();
    }
}
