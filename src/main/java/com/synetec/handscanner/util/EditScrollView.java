/*
 * ScrollView that decides at intercept time whether to take over a touch gesture, so horizontal
 * drags reach child views such as input fields. A nested gesture listener checks each scroll step
 * and sets a shared canScroll flag, which ACTION_UP resets.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 有输入框的ScrollView
 */
public class EditScrollView extends ScrollView {

    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;
    /**
     * Latched: once a step is mainly horizontal it stays false for the rest of the gesture,
     * because onScroll re-evaluates only while it is true. Example: step dx 10, dy 3 sets false,
     * and a later step dx 1, dy 20 keeps it false until ACTION_UP.
     */
    private boolean canScroll = true;

    public EditScrollView(Context context,AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    /**
     * Because of the &&, the gesture detector receives an event only when ScrollView itself would
     * intercept it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Resetting on ACTION_UP lets the next gesture be judged afresh.
        if(ev.getAction() == MotionEvent.ACTION_UP){
            canScroll = true;
        }
        // Intercept only while the gesture scrolls mainly vertically
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(canScroll){
                if(Math.abs(distanceY) >= Math.abs(distanceX)){
                    canScroll = true;
                }else{
                    canScroll = false;
                }
            }
            return canScroll;
        }
    }
}
