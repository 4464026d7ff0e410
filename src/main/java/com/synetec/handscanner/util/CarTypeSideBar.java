package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型索引条: the index beside the car-model list. Its entries (initials, or names at deeper
 * levels) are set with setA_Z; touching one reports it to the listener.
 */
public class CarTypeSideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private List<String> letters = new ArrayList<String>();
    private int choose = -1;
    private final Paint paint = new Paint();

    public CarTypeSideBar(Context context) {
        super(context);
    }

    public CarTypeSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarTypeSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setA_Z(List<String> letters) {
        this.letters = letters == null ? new ArrayList<String>() : letters;
        choose = -1;
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        int width = getWidth();
        float singleHeight = getHeight() / (float) letters.size();
        float textSize = Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; i < letters.size(); i++) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setTextSize(textSize);
            String s = letters.get(i);
            float xPos = width / 2f - paint.measureText(s) / 2f;
            float yPos = singleHeight * i + singleHeight / 2f + textSize / 2f;
            canvas.drawText(s, xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        int action = event.getAction();
        int c = (int) (event.getY() / getHeight() * letters.size());
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
        } else {
            setBackgroundColor(Color.parseColor("#22000000"));
            if (choose != c && c >= 0 && c < letters.size()) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(c));
                }
                choose = c;
                invalidate();
            }
        }
        return true;
    }
}
