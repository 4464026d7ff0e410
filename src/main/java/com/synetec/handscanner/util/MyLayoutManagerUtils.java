/*
 * Each layout pass places every item in a row, wrapping when the next one would pass the right
 * padding edge. The verticalOffset field is shared by layout and scrolling, and totalHeight is the
 * content height last laid out. Scrolling shifts the attached children by that offset and clamps
 * it to the content.
 */
package com.synetec.handscanner.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 流式布局: lays the RecyclerView's items out left to right, wrapping to a new line when a row is
 * full (search-history tags). Scrolls vertically when the lines overflow.
 */
public class MyLayoutManagerUtils extends RecyclerView.LayoutManager {
    private int verticalOffset;
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All children are detached and scrapped so that each pass rebuilds the whole layout from
        // position 0.
        detachAndScrapAttachedViews(recycler);
        // No work is done in pre-layout, and an empty adapter resets totalHeight so scrolling has
        // range 0.
        if (getItemCount() == 0 || state.isPreLayout()) {
            totalHeight = 0;
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        // Every item is attached and measured, not only the visible ones, so the cost grows with
        // the item count.
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // Wraps only when the row already holds an item, so an item wider than the row still
            // gets a line of its own. With 300 px of space and items 120 px wide, the third goes
            // to x 240, which ends at 360 > 300, so it starts a new line.
            if (left + w > getPaddingLeft() + width && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Subtracting verticalOffset keeps the current scroll position across relayouts.
            layoutDecorated(child, left, top - verticalOffset, left + w, top + h - verticalOffset);
            left += w;
            lineHeight = Math.max(lineHeight, h);
        }
        totalHeight = top + lineHeight + getPaddingBottom();
        // When content has shrunk below the current scroll, pull back. With offset 200,
        // totalHeight 500 and height 400, max is 100, so back is 100 and children move down 100.
        if (verticalOffset > Math.max(0, totalHeight - getHeight())) {
            int back = verticalOffset - Math.max(0, totalHeight - getHeight());
            verticalOffset -= back;
            offsetChildrenVertical(back);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, totalHeight - getHeight());
        // Clamps dy to the range 0..max. With offset 50 and dy −80, travel is −50; the returned
        // travel tells RecyclerView how much was used.
        int travel = dy;
        if (verticalOffset + dy < 0) {
            travel = -verticalOffset;
        } else if (verticalOffset + dy > max) {
            travel = max - verticalOffset;
        }
        verticalOffset += travel;
        offsetChildrenVertical(-travel);
        return travel;
    }
}
