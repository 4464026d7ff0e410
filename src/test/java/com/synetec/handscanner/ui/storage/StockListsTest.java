/*
 * Checks three paged stock lists against a stub server shared by the class: stock checks,
 * warehouse moves and stock-out orders. Each list is built, and its first page is awaited as a
 * posted request after the refresh delay. Its rows are then rendered through the adapter, followed
 * by a keyword search and a tap that must open the right detail screen. Each list has a pull
 * header at position 0, so the first data row is tapped at position 1.
 */
package com.synetec.handscanner.ui.storage;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.GetStockCheckInfoList;
import com.synetec.handscanner.model.GetStockMoveInfoList;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The stock lists of the ERP tiles: stock checks, warehouse moves, stock-out orders (old ERP methods, paged XListViews). */
@RunWith(RobolectricTestRunner.class)
public class StockListsTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /** Lets the list's 2 s refresh delay pass, then waits for the post to the old ERP method and its answer. */
    static ErpServer.Request refreshed(final String name) {
        TestKit.idleFor(2100);
        return awaitPost(name);
    }

    /**
     * Also used by OutboundOrderScreensTest. Renders every adapter position, header and footer
     * included, with a fresh view each (null convertView), and joins their visible texts one line
     * per position. Null views add nothing.
     */
    static String rows(Activity a, int list) {
        ListView lv = (ListView) a.findViewById(list);
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            View v = ad.getView(i, null, lv);
            if (v != null) sb.append(TestKit.visibleTexts(v, false)).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void stockCheckListShowsTheChecksSearchesAndOpensOne() throws IOException {
        Screens.storeUser();
        // These methods answer with lowercase state and a table list rather than State and Items,
        // and every value here is a string.
        TestKit.fixture("GetStockCheckInfoList", "{\"state\":1,\"table\":[{\"id\":\"31\",\"docno\":\"PD0031\",\"whname\":\"一号仓\","
                + "\"tlqty\":\"12\",\"state\":\"0\",\"statename\":\"未盘点\",\"dates\":\"2026-12-01\"},"
                + "{\"id\":\"32\",\"docno\":\"PD0032\",\"whname\":\"二号仓\",\"tlqty\":\"4\",\"state\":\"1\",\"statename\":\"盘点中\"}]}");
        InventoryListActivity a = Robolectric.buildActivity(InventoryListActivity.class).setup().get();
        // The first load posts pageIndex 1, so paging counts from 1.
        assertEquals("1", refreshed("GetStockCheckInfoList").fields.get("pageIndex"));
        String shown = rows(a, R.id.lv_inventory_list);
        assertTrue(shown, shown.contains("PD0031") && shown.contains("一号仓") && shown.contains("PD0032"));

        // Cleared so that the refreshed call below returns the search request and not the first
        // page.
        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.et_key)).setText("PD0032");
        a.findViewById(R.id.iv_search).performClick();
        // On these lists the search text goes out as the keywords field.
        assertEquals("PD0032", refreshed("GetStockCheckInfoList").fields.get("keywords"));

        ((ListView) a.findViewById(R.id.lv_inventory_list)).performItemClick(null, 2, 0);
        // Position 2 is the second check under the pull header. The detail screen gets the whole
        // row as a serializable extra, checked here by its docno.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InventoryInfosActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PD0032", ((GetStockCheckInfoList) next.getSerializableExtra("GetStockCheckInfoList")).docno);
    }

    @Test
    public void stockCheckListIgnoresATapOnThePullHeader() throws IOException {
        Screens.storeUser();
        // A single check, so position 0 below can only be the pull header.
        TestKit.fixture("GetStockCheckInfoList", "{\"state\":1,\"table\":[{\"id\":\"31\",\"docno\":\"PD0031\",\"whname\":\"一号仓\"}]}");
        InventoryListActivity a = Robolectric.buildActivity(InventoryListActivity.class).setup().get();
        refreshed("GetStockCheckInfoList");
        ((ListView) a.findViewById(R.id.lv_inventory_list)).performItemClick(null, 0, 0);
        // A tap on the pull header must not start any screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void stockCheckListFailureShowsTheServersText() throws IOException {
        Screens.storeUser();
        // On failure these methods put the error text in table instead of a list, and that text
        // becomes the toast.
        TestKit.fixture("GetStockCheckInfoList", "{\"state\":0,\"table\":\"令牌无效\"}");
        Robolectric.buildActivity(InventoryListActivity.class).setup();
        refreshed("GetStockCheckInfoList");
        assertEquals("令牌无效", TestKit.toastText());
    }

    @Test
    public void moveListShowsTheMovesAndOpensOne() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetStockMoveInfoList", "{\"state\":1,\"table\":[{\"id\":\"51\",\"docno\":\"YC0051\",\"whinname\":\"二号仓\","
                + "\"whoutname\":\"一号仓\",\"tlamt\":\"9\",\"state\":\"0\",\"statename\":\"新建\"}]}");
        MoveWareousActivity a = Robolectric.buildActivity(MoveWareousActivity.class).setup().get();
        refreshed("GetStockMoveInfoList");
        String shown = rows(a, R.id.lv_warehouse_list);
        assertTrue(shown, shown.contains("YC0051") && shown.contains("二号仓") && shown.contains("一号仓"));
        ((ListView) a.findViewById(R.id.lv_warehouse_list)).performItemClick(null, 1, 0);
        // Position 1 is the single move, and the detail gets the whole row as a serializable
        // extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MoveWareousDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("YC0051", ((GetStockMoveInfoList) next.getSerializableExtra("GetStockMoveInfoList")).docno);
    }

    @Test
    public void stockOutListShowsTheOrdersSearchesAndOpensOne() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetStockOutInfoList", "{\"state\":1,\"table\":[{\"id\":\"61\",\"docno\":\"CK0061\",\"whname\":\"一号仓\","
                + "\"refbillcode\":\"XS0099\",\"delivername\":\"送货\",\"state\":\"0\",\"dates\":\"12/01/2026 10:00:00\"}]}");
        WarousListActivity a = Robolectric.buildActivity(WarousListActivity.class).setup().get();
        refreshed("GetStockOutInfoList");
        String shown = rows(a, R.id.lv_warehouse_list);
        assertTrue(shown, shown.contains("CK0061") && shown.contains("XS0099") && shown.contains("一号仓"));

        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.et_key)).setText("CK0061");
        a.findViewById(R.id.iv_search).performClick();
        assertEquals("CK0061", refreshed("GetStockOutInfoList").fields.get("keywords"));
        ((ListView) a.findViewById(R.id.lv_warehouse_list)).performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WarousDetailActivity.class.getName(), next.getComponent().getClassName());
        // The stock-out detail gets only the row's id, as the string extra mid, not the whole row.
        assertEquals("61", next.getStringExtra("mid"));
    }
}
