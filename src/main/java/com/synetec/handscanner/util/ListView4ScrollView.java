/*
 * Measures a ListView to the full height of all its rows, so that a scrolling parent does the
 * scrolling instead of the list.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可放在 ScrollView 中的 ListView：按全部子项的高度展开，不自己滚动
 */
public class ListView4ScrollView extends ListView {

    public ListView4ScrollView(Context context) {
        super(context);
    }

    public ListView4ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView4ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size that fits a measure spec's size bits is Integer.MAX_VALUE >> 2, and
        // AT_MOST with it lets ListView add up all its rows rather than stopping at the parent's
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
