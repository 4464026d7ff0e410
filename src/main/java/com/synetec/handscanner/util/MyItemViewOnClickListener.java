/*
 * Click callback for a view inside a RecyclerView row, given the view, the position and the row's
 * holder.
 */
package com.synetec.handscanner.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 行内控件的点击回调
 */
public interface MyItemViewOnClickListener {
    void onViewOnClick(View v, int position, RecyclerView.ViewHolder holder);
}
