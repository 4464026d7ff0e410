/*
 * Draws a toggle as a rounded track with a white knob, painted entirely in onDraw since the
 * default button drawable and background are removed; CompoundButton keeps the checked state and
 * flips it on each click.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换，开为蓝色轨道、滑块在右，关为灰色、滑块在左
 */
public class SwitchButton extends CompoundButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 50 by 28 dp; resolveSize lets an exact parent size win and caps the size at an
        // at-most limit.
        int w = resolveSize(LayoutParamentUtils.dip2px(getContext(), 50), widthMeasureSpec);
        int h = resolveSize(LayoutParamentUtils.dip2px(getContext(), 28), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A radius of half the inner height gives round ends; for an inner 100 by 56 px box, r is
        // 28 and the knob centre is at left plus 28 when off or left plus 72 when on.
        float r = h / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(isChecked() ? 0xFF2B7CE9 : 0xFFDDDDDD);
        mRect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        float inset = LayoutParamentUtils.dip2px(getContext(), 2);
        float cx = isChecked() ? left + w - r : left + r;
        mPaint.setColor(0xFFFFFFFF);
        // The knob is inset 2dp from the track on every side by shrinking its radius.
        canvas.drawCircle(cx, top + r, r - inset, mPaint);
    }
}
