package com.synetec.handscannerupdate.wheelview;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter {
	/**
	 * 獲取當前適配器中 item 的數量
	 * @return the items count
	 */
	int getItemsCount();

	/**
	 * 根據位置獲取 item
	 * 
	 * @param position
	 *            the item position
	 * @return the wheel item text
	 * 
	 *         獲取wheel的item文本
	 */
	String getItem(int position);

	/**
	 * 獲取 item 的最大長度
	 * @return the maximum length of item texts
	 */
	int getMaximumLength();
}
