/*
 * A GridView that measures itself to the full height of all its rows instead of a bounded,
 * scrolling height.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**全部展开的gridView
 *
 *
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyGridView(Context context)
    {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. AT_MOST with it lets
        // GridView report the summed height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
