/*
 * A ListView that asks to be as tall as all of its rows, so that every row is laid out.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollViewWithListView  extends ListView {
	public ScrollViewWithListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       // MAX_VALUE shifted right by 2 fits the size bits of a MeasureSpec. With AT_MOST, the list
       // takes only its content height.
       int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
       super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
