/*
 * Saves WuLiuSearch rows with the current time attached and reads back the ten most recent ones.
 */
package com.synetec.handscanner.db;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

public class WuLiuSearchDao extends BaseDao<WuLiuSearch, String> {

    public WuLiuSearchDao(Context context) {
        super(context, WuLiuSearch.class);
    }

    @Override
    public void insertOrUpdate(WuLiuSearch t) {
        // Each save overwrites whatever time the caller set, so getAllList ranks rows by when they
        // were last saved.
        t.setTime(System.currentTimeMillis());
        super.insertOrUpdate(t);
    }

    public List<WuLiuSearch> getAllList() {
        List<WuLiuSearch> list = null;
        try {
            // Sorted by time, newest first, and capped at 10 rows. If the query throws, the method
            // returns null, not an empty list.
            list = getDao().queryBuilder().orderBy("time", false).limit(10L).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
