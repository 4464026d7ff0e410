package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形文字头像：背景色画成圆，文字居中（没有头像图片时显示名字的后两个字）
 */
public class MyTextViewUtils extends TextView {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBgColor = Color.GRAY;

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

    @Override
    public void setBackgroundColor(int color) {
        mBgColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBgPaint.setColor(mBgColor);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mBgPaint);
        super.onDraw(canvas);
    }
}
