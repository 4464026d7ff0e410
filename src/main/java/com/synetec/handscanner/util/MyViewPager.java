/*
 * A ViewPager that never turns a page by swiping; pages change only through setCurrentItem, whose
 * one-argument form here always jumps without the scroll animation.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的 ViewPager，只由标签点击切换页面（切换不带滑动动画）
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both touch methods return false, so the pager never intercepts, drags or consumes a touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
