/*
 * Saves GongSearch entries with the current time and lists the ten most recently saved, newest
 * first.
 */
package com.synetec.handscanner.db;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

public class GongSearchDao extends BaseDao<GongSearch,String> {

	public GongSearchDao(Context context) {
		super(context, GongSearch.class);
	}

	@Override
	public void insertOrUpdate(GongSearch user) {
		// The stamp is set before saving so that getAllList, which sorts on this column, sees this
		// save as the latest.
		user.setTime(System.currentTimeMillis());
		super.insertOrUpdate(user);
	}

	public List<GongSearch> getAllList() {
		List<GongSearch> list = null;
		try {
			list = getDao().queryBuilder().orderBy("time", false).limit(10L)
					.query();
		} catch (SQLException e) {
			// A failed query is only printed, and the method then returns null.
			e.printStackTrace();
		}
		return list;
	}
}
