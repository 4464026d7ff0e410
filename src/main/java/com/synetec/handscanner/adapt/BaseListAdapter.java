/*
 * Base adapter for list views that keeps a context and a data list, and lets subclass rows show or
 * block a swipe-out delete button. A subclass calls setSwipeLayoutOntouch or setForbidSwipeOntouch
 * for each row it builds in getView. The shared swipeLayoutInstance field remembers the swipe row
 * touched first, and the next touch on a swipe row clears it and redraws the list.
 */
package com.synetec.handscanner.adapt;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synetec.handscanner.util.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	public Context mContext;
	public List<T> dataList = new ArrayList<>();
	public int index = 0;
	private SwipeLayout swipeLayoutInstance;

	public BaseListAdapter(Context context, List<T> list) {
		super();
		this.mContext = context;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 可滑出删除按钮的item的ontouch事件，itemView为swipeLayout中滑动的view
	protected void setSwipeLayoutOntouch(final SwipeLayout swipeLayout,
			View itemView) {
		// 改变删除按钮显示状态
		swipeLayout.close();
		swipeLayout.setSwipeEnabled(true);
		itemView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The first touch on a shown swipe row records it. The next touch on any swipe row
				// clears the record and redraws the list, and rows set up through these methods
				// close their layouts again. Returning false lets the touch go on to the swipe
				// layout.
				if (swipeLayoutInstance != null) {
					swipeLayoutInstance = null;
					notifyDataSetChanged();
				} else if (swipeLayout.isShown()) {
					swipeLayoutInstance = swipeLayout;
				}
				return false;
			}
		});
	}

	// 不允许滑出删除按钮
	protected void setForbidSwipeOntouch(SwipeLayout swipeLayout) {
		// 改变删除按钮显示状态
		swipeLayout.close();
		swipeLayout.setSwipeEnabled(false);
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
