package com.synetec.handscannerupdate.wheelviewadap;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * adapter 接口，結合 wheelView 使用，
 * 用來獲取每個 item 里面的 view 。
 */
public interface WheelViewAdapter {
	/**
	 * 獲取 adapter 中 item 的 view
	 * 
	 * @param index
	 *            the item index
	 * @param cachedView
	 *            the old view for reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return item view
	 */
	View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * adapter 中 item 數量
	 * 
	 * @return the items count
	 */
	int getItemsCount();

	/**
	 * 獲取空的 view
	 * 
	 * @return the empty item view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册数据集观察者
	 * 
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the observer
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 解除注册数据集观察者
	 * 
	 * Unregister an observer that is called when changes happen to the data
	 * used by this adapter.
	 * 
	 * @param observer
	 *            the observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
