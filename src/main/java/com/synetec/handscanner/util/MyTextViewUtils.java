/*
 * A TextView that paints its background color itself, as a circle or pill, before drawing centered
 * white text.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形文字：背景色画成圆（宽于高时为两端半圆），文字居中。用作没有头像图片时的名字头像、数量角标
 */
public class MyTextViewUtils extends TextView {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBgColor = Color.GRAY;
    private final RectF mRect = new RectF();

    public MyTextViewUtils(Context context) {
        this(context, null);
    }

    public MyTextViewUtils(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextViewUtils(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    /**
     * Stores the color without calling super, so the view gets no normal background and the color
     * is only painted in onDraw.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBgColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBgPaint.setColor(mBgColor);
        // a circle when square; a pill when the text (e.g. a count) makes it wider
        float r = Math.min(getWidth(), getHeight()) / 2f;
        // The rectangle field is reused on every draw, so onDraw allocates nothing. At 60×40 the
        // radius is 20, which gives a pill; when the view is square it gives a circle.
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, r, r, mBgPaint);
        // The shape is drawn before super.onDraw so the text lands on top.
        super.onDraw(canvas);
    }
}
