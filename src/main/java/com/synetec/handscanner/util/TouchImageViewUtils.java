/*
 * Adds a user zoom and pan, held in mUserMatrix, on top of the ImageView's own image matrix, and
 * draws highlight rectangles given in picture coordinates over the result. The same combined
 * matrix, built by getDrawMatrix, both draws the highlights and, inverted, maps a touch point back
 * to picture coordinates, so the two always agree. Touch events feed the pinch detector, which
 * scales within 1..MAX_SCALE, and finger moves, which pan only while zoomed in.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可双指缩放、单指拖动的图片。缩放、平移叠加在 ImageView 自身的 scaleType 之上，
 * recover() 还原。setPoint 给出图上要高亮的区域（图片自身坐标），getOriginPoint 把
 * 屏幕上的点换算回图片坐标（配件分解图点选热点用）。
 */
public class TouchImageViewUtils extends ImageView {

    /**
     * Largest user zoom; the smallest is 1, the picture as the scale type shows it.
     */
    private static final float MAX_SCALE = 5f;

    private final Matrix mUserMatrix = new Matrix();
    private final Matrix mTmp = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;
    private int mActivePointers;
    private final List<RectF> mPoints = new ArrayList<RectF>();
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchImageViewUtils(Context context) {
        this(context, null);
    }

    public TouchImageViewUtils(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageViewUtils(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setColor(0x66FF0000);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getUserScale();
                float factor = detector.getScaleFactor();
                float target = current * factor;
                // The factor is cut back so the result stays inside 1..MAX_SCALE. Example: at 4x a
                // pinch factor of 1.5 would give 6, so the factor becomes 5/4 and the zoom ends at
                // 5x.
                if (target < 1f) factor = 1f / current;
                if (target > MAX_SCALE) factor = MAX_SCALE / current;
                mUserMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    private float getUserScale() {
        float[] v = new float[9];
        mUserMatrix.getValues(v);
        // Only uniform scaling is applied to the user matrix, so its x scale is the zoom.
        return v[Matrix.MSCALE_X];
    }

    /**
     * 位图（jpg）分解图：高亮区域以正片叠底方式画上，底图线条仍可见
     */
    public void setJpgXfermode() {
        mPointPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        mPointPaint.setColor(0xFFFF6060);
        invalidate();
    }

    /** 设置高亮区域（图片坐标），null 时清除 */
    public void setPoint(List<RectF> points) {
        mPoints.clear();
        if (points != null) {
            mPoints.addAll(points);
        }
        invalidate();
    }

    /** 屏幕（控件内）坐标换算为图片坐标 */
    public float[] getOriginPoint(float[] point) {
        Matrix all = new Matrix();
        getDrawMatrix(all);
        Matrix inverse = new Matrix();
        // Maps the point through the inverse of image matrix, padding and user matrix. Example:
        // with an identity image matrix, no padding and a 2x zoom about the top-left corner, touch
        // (200, 100) maps to (100, 50).
        all.invert(inverse);
        float[] out = new float[]{point[0], point[1]};
        inverse.mapPoints(out);
        return out;
    }

    /** 还原缩放、平移 */
    public void recover() {
        mUserMatrix.reset();
        invalidate();
    }

    private void getDrawMatrix(Matrix out) {
        out.reset();
        Matrix image = getImageMatrix();
        if (image != null) {
            out.set(image);
        }
        // Padding comes before the user matrix, matching onDraw, where the canvas takes
        // mUserMatrix before ImageView draws the picture inside the padding.
        out.postTranslate(getPaddingLeft(), getPaddingTop());
        out.postConcat(mUserMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // The picture is drawn under the user matrix; restoring afterwards keeps the highlights'
        // transform separate.
        canvas.concat(mUserMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (!mPoints.isEmpty() && getDrawable() != null) {
            getDrawMatrix(mTmp);
            int layer = canvas.save();
            // Highlight rectangles are in picture coordinates, so they are drawn under the full
            // matrix and follow zoom and pan.
            canvas.concat(mTmp);
            for (RectF r : mPoints) {
                if (r != null) {
                    canvas.drawRect(r, mPointPaint);
                }
            }
            canvas.restoreToCount(layer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        int pointers = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < pointers; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // The centroid of all fingers; when the finger count changes the last position resets to
        // it, so adding or lifting a finger does not make the picture jump.
        x /= pointers;
        y /= pointers;
        if (pointers != mActivePointers) {
            mLastX = x;
            mLastY = y;
            mActivePointers = pointers;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Panning works only above 1x and not during a pinch; the last position is still
                // updated so the next move starts from here.
                if (!mScaleDetector.isInProgress() && getUserScale() > 1f) {
                    mUserMatrix.postTranslate(x - mLastX, y - mLastY);
                    invalidate();
                }
                mLastX = x;
                mLastY = y;
                // While zoomed, the parent may not take over the touch, so a drag pans the picture
                // instead of scrolling a surrounding view.
                if (getUserScale() > 1f && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointers = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Every event is consumed, the first down included, so that move events keep arriving.
        return true;
    }
}
