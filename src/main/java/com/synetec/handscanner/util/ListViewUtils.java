/*
 * Works out the height of one ListView row, divider included, by measuring a fresh view for the
 * first adapter item.
 */
package com.synetec.handscanner.util;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 尺寸工具
 */
public class ListViewUtils {

    /**
     * 一行的高度（按第一项测量，含分隔线），没有数据时为 0
     */
    public static int getListViewItemHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }
        // A null convertView makes the adapter build a new row view; only row 0 is measured, so
        // this assumes all rows share its height.
        View item = adapter.getView(0, null, listView);
        // UNSPECIFIED in both directions gives the row its natural height, with no width or height
        // limit from the list.
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight() + listView.getDividerHeight();
    }
}
