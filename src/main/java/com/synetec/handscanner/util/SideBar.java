/*
 * Letter index drawn as 27 equal rows, A–Z plus #. A touch picks the row under the finger, tells
 * the listener and shows the letter in the given TextView, once per change of row. Lifting the
 * finger clears the highlight and hides that TextView.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：触摸某个字母时回调该字母，并在浮动的 TextView 上显示它。
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted row, -1 when none.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 触摸时显示当前字母的浮动文字 */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division, so leftover pixels collect at the bottom; for example, 540 px gives
        // rows of 20 px.
        int singleHeight = height / LETTERS.length;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of row i: row 0 at 20 and row 1 at 40 for 20 px
            // rows.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // reset clears every setting, which is why color, typeface, antialiasing and size are
            // set again on each pass.
            paint.reset();
        }
    }

    /**
     * Handles touch in dispatchTouchEvent and always returns true, so the bar takes every event of
     * a gesture itself.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int oldChoose = choose;
        // Row under the finger: y 100 on a 540 px bar gives 100/540×27 = 5, letter F; rows outside
        // 0–26 from dragging past the ends are ignored below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(Color.parseColor("#22000000"));
            // The listener fires only when the row changes, not on every move within a row.
            if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(LETTERS[c]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                choose = c;
                invalidate();
            }
        }
        return true;
    }
}
