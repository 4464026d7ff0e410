/*
 * Click callback for a RecyclerView row, given the view and its adapter position.
 */
package com.synetec.handscanner.util;

import android.view.View;

/**
 * RecyclerView 行的点击回调
 */
public interface MyItemOnClickListener {
    void onItemOnClick(View view, int position);
}
