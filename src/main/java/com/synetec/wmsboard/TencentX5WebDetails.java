/*
 * Keeps one static list of MoreBoardModle items that all callers share, replaced by setBean and
 * read through getBean.
 */
package com.synetec.wmsboard;

import com.synetec.wmsboard.modle.MoreBoardModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存数据
 */

public class TencentX5WebDetails {

	public static List<MoreBoardModle> mList;
	

	public static List<MoreBoardModle> getBean() {
		// Lazily creating an empty list means getBean never returns null, even after
		// setBean(null).
		if (mList == null) {
			mList = new ArrayList<MoreBoardModle>();
		}
		return mList;
	}

	public static void setBean(List<MoreBoardModle> mList) {
		TencentX5WebDetails.mList = mList;
	}
}
