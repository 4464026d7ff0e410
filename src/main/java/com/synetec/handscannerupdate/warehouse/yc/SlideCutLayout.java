package com.synetec.handscannerupdate.warehouse.yc;

import android.content.Context;
import android.util.AttributeSet;

import com.synetec.handscanner.util.SlideCutListView;

/**
 * 预采出入仓的滑动删除列表: the same row-sliding list as SlideCutListView (its RemoveListener and
 * RemoveDirection are the ones used here).
 */
public class SlideCutLayout extends SlideCutListView {

    /**
     * Only passes through to SlideCutListView. The three constructors cover creation from code,
     * XML inflation and inflation with a style.
     */
    public SlideCutLayout(Context context) {
        super(context);
    }

    public SlideCutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideCutLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
