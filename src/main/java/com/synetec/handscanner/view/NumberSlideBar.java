/*
 * A vertical index bar that draws 27 labels, A–Z and #, in equal-height slots and maps the
 * finger's y position to a slot. Down and move update the chosen slot and notify with touch=true.
 * Up or cancel notify once with touch=false and the last slot, then clear the choice. The touched
 * flag and the choose index are written in onTouchEvent and read by onDraw for the grey overlay
 * and the blue highlight.
 */
package com.synetec.handscanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条（A–Z、#）：手指按下、滑动时回调所在字母，抬起时以 touch=false 再回调一次
 */
public class NumberSlideBar extends View {

    /** 字母变化的回调 */
    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean touch, String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchLetterChangeListenner listenner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touched = false;
    /**
     * The value -1 means no letter is chosen, so onDraw highlights none and the release callback
     * is skipped.
     */
    private int choose = -1;

    public NumberSlideBar(Context context) {
        this(context, null);
    }

    public NumberSlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberSlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
        this.listenner = listenner;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touched) {
            canvas.drawColor(0x22000000);
        }
        int height = getHeight();
        int width = getWidth();
        float singleHeight = (float) height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFF2B7CE9 : 0xFF666666);
            // y is the text baseline: the slot middle plus a third of the text size, which lowers
            // the glyphs so they sit roughly centred in the slot.
            float y = singleHeight * i + singleHeight / 2 + paint.getTextSize() / 3;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with a height of 540 and y = 100, 100/540*27 truncates to 5, giving "F".
        // Dragging above or below the view gives an out-of-range index, which is clamped to 0 or
        // 26.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index < 0) index = 0;
        if (index >= LETTERS.length) index = LETTERS.length - 1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touched = true;
                // During a move, the callback fires only when the finger enters a new slot. A down
                // always fires, even for the same slot.
                if (index != choose || event.getAction() == MotionEvent.ACTION_DOWN) {
                    choose = index;
                    if (listenner != null) {
                        listenner.onTouchLetterChange(true, LETTERS[index]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = false;
                // The choose >= 0 check skips the callback when no letter was chosen, for example
                // an up with no preceding down on this view.
                if (listenner != null && choose >= 0) {
                    listenner.onTouchLetterChange(false, LETTERS[choose]);
                }
                choose = -1;
                invalidate();
                break;
        }
        // Returning true for every event keeps the whole gesture coming to this view after the
        // down.
        return true;
    }
}
