/*
 * Adds no behaviour over ScrollView. Its three constructors forward to the matching ScrollView
 * constructors, so it can be inflated from XML or built in code.
 */
package com.synetec.handscanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView；内嵌地图等自己处理手势的控件时，由其触摸监听调用
 * requestDisallowInterceptTouchEvent(true/false) 暂停、恢复滚动拦截
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
