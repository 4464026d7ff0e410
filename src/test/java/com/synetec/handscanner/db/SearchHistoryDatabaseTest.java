/*
 * Checks the local stores behind the search-history lists and the user table. Three history DAOs
 * are expected to keep one row per name, newest first, capped at ten, and each is cleared
 * independently. The SQLite helper's upgrade is expected to leave the user table empty. Each
 * history test calls deleteAll before writing so rows from earlier tests cannot change the counts,
 * and it sleeps between saves because the ordering follows save time. The user-table test writes
 * through a raw SQLiteDatabase, reads the row back, then calls onUpgrade directly.
 */
package com.synetec.handscanner.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Search histories (ORMLite, DatabaseHelper) and the user table of SQLiteHelper. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDatabaseTest {

    /**
     * Without the pause, two saves could land in the same millisecond and tie, and the
     * newest-first order the assertions rely on would not be fixed.
     */
    private static void tick() throws InterruptedException {
        Thread.sleep(3); // each save stamps System.currentTimeMillis()
    }

    /**
     * The id is built from the name (name 客户3 gives id-客户3), so an assertion can tell that a
     * re-saved row carries the id of its own entry.
     */
    private static KeHuSearch customer(String name, String songHuo) {
        KeHuSearch k = new KeHuSearch();
        k.setKehuName(name);
        k.setKeId("id-" + name);
        k.setSongHuoState(songHuo);
        return k;
    }

    @Test
    public void customerHistoryIsNewestFirstOneRowPerNameAtMostTen() throws InterruptedException {
        Context c = RuntimeEnvironment.getApplication();
        KeHuSearchDao dao = new KeHuSearchDao(c);
        dao.deleteAll();
        // Eleven saves against a cap of ten, so the first name should be gone and 客户2 through 客户11
        // remain, with 客户11 newest.
        for (int i = 1; i <= 11; i++) {
            dao.insertOrUpdate(customer("客户" + i, "自提"));
            tick();
        }
        dao.insertOrUpdate(customer("客户3", "送货")); // saved again: moves to the top, choices replaced
        // A second DAO instance does the read, so the list has to come from storage both instances
        // share rather than from anything the first instance holds.
        List<KeHuSearch> list = new KeHuSearchDao(c).getAllList();
        // Trace after the re-save: 客户3 moves to the top, then 客户11, 10, 9, 8, 7, 6, 5, 4 and
        // finally 客户2 at index 9, which makes ten rows with 客户1 absent.
        assertEquals(10, list.size());
        assertEquals("客户3", list.get(0).getKehuName());
        assertEquals("送货", list.get(0).getSongHuoState());
        assertEquals("id-客户3", list.get(0).getKeId());
        assertEquals("客户11", list.get(1).getKehuName());
        assertEquals("客户2", list.get(9).getKehuName());
        for (KeHuSearch k : list) assertFalse("客户1".equals(k.getKehuName()));
    }

    @Test
    public void warehouseAndLogisticsHistoriesAreKeptApartAndCleared() throws InterruptedException {
        Context c = RuntimeEnvironment.getApplication();
        ChangKuSearchDao cang = new ChangKuSearchDao(c);
        WuLiuSearchDao wuliu = new WuLiuSearchDao(c);
        // Both stores are emptied first. The later deleteAll on the warehouse DAO must leave the
        // logistics row in place, which shows that the two histories are stored apart.
        cang.deleteAll();
        wuliu.deleteAll();
        ChangKuSearch a = new ChangKuSearch();
        a.setCangName("一号仓");
        a.setCangId("1");
        cang.insertOrUpdate(a);
        tick();
        ChangKuSearch b = new ChangKuSearch();
        b.setCangName("二号仓");
        b.setCangId("2");
        cang.insertOrUpdate(b);
        WuLiuSearch w = new WuLiuSearch();
        w.setWuLiuName("顺丰");
        wuliu.insertOrUpdate(w);

        List<ChangKuSearch> cangs = cang.getAllList();
        assertEquals(2, cangs.size());
        // The second warehouse was saved last, so it is first. The tick between the two warehouse
        // saves keeps their times distinct.
        assertEquals("二号仓", cangs.get(0).getCangName());
        assertEquals("1", cangs.get(1).getCangId());
        assertEquals("顺丰", wuliu.getAllList().get(0).getWuLiuName());

        cang.deleteAll();
        assertTrue(cang.getAllList().isEmpty());
        assertEquals(1, wuliu.getAllList().size());
    }

    @Test
    public void userTableIsCreatedAndRebuiltOnUpgrade() {
        SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("userid", "7");
        v.put("username", "张三");
        v.put("logintoken", "lt");
        db.insert(SQLiteHelper.CAR_USER, null, v);
        Cursor cur = db.query(SQLiteHelper.CAR_USER, new String[]{"id", "username", "logintoken"}, "userid=?",
                new String[]{"7"}, null, null, null);
        assertTrue(cur.moveToFirst());
        // Expecting id 1 assumes that the table is empty when the test starts and that id is
        // assigned automatically on insert.
        assertEquals(1, cur.getInt(0));
        assertEquals("张三", cur.getString(1));
        assertEquals("lt", cur.getString(2));
        cur.close();

        // The version numbers are passed by hand. The test relies only on the upgrade recreating
        // the user table, so the query that follows finds the table with zero rows instead of
        // failing.
        helper.onUpgrade(db, 13, 14);
        Cursor after = db.query(SQLiteHelper.CAR_USER, null, null, null, null, null, null);
        assertEquals(0, after.getCount());
        after.close();
        helper.close();
    }
}
