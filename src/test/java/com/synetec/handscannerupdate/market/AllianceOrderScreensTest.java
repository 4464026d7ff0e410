/*
 * Tests two alliance order list screens with helpers from Market, such as start, rows and
 * awaitNth, after a user is stored and settled before each test. ORDERS is one reply carrying a
 * single order row plus five counters, used for the tabbed LianMengOrderActivity2. Those tests
 * follow the request parameters as the screen searches and moves between tabs, check that each tab
 * keeps its own search text, and check for an empty list after a failed reply. The last test
 * covers the older three-tab LianMengOrderActivity.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Alliance orders: the tabbed order list with its to-ship fragment, and the older three-tab list. */
@RunWith(RobolectricTestRunner.class)
public class AllianceOrderScreensTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void user() {
        Screens.storeUser();
        settle();
    }

    /**
     * The counters feed the tab badges; isNotCheckCount 5.0 and isNotSendCount 3 are the ones
     * asserted.
     */
    static final String ORDERS = items(
            item("table", "[{\"id\":\"81\",\"docno\":\"WS-81\",\"dates\":\"2026-12-01\",\"name\":\"顺达修理厂\",\"autamt\":\"99\",\"doctype\":\"1\"}]"),
            item("isNotCheckCount", "\"5.0\""), item("isNotPaidCount", "\"4\""), item("isNotSendCount", "\"3\""),
            item("salReturnCount", "\"2\""), item("isWaitRecive", "\"1\""));

    @Test
    public void orderTabsShowToShipOrdersWithCountsAndSearchByKeyword() throws IOException {
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", ORDERS);
        LianMengOrderActivity2 a = start(LianMengOrderActivity2.class);
        ErpServer.Request r = Screens.await("OrderManageAction.GetUnconfirmedOrderList");
        // The first load is for the to-ship tab, sent with paid 1 and is_league 1.
        assertEquals("1", r.param("paid"));
        assertEquals("1", r.param("is_league"));
        assertEquals("联盟订单", text(a, R.id.tv_title));
        // The 5.0 counter is shown as 5, so the badge drops the decimal part.
        assertEquals("5", text(a, R.id.tv_confirm_num));
        assertEquals("3", text(a, R.id.tv_to_be_send));
        ListView lv = a.findViewById(R.id.lv_carrien_out);
        assertTrue(rows(lv), rows(lv).contains("WS-81") && rows(lv).contains("顺达修理厂"));

        EditText key = a.findViewById(R.id.et_search);
        key.setText("WS-81");
        // The keyboard search action sends the second request of the same action, this time with
        // keywords.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("WS-81", awaitNth("OrderManageAction.GetUnconfirmedOrderList", 2).param("keywords"));
        a.findViewById(R.id.ly_confirm).performClick();
        // Switching to the confirm tab sends a third request with ischeck 0 and paid 0.
        ErpServer.Request confirm = awaitNth("OrderManageAction.GetUnconfirmedOrderList", 3);
        assertEquals("0", confirm.param("ischeck"));
        assertEquals("0", confirm.param("paid"));
    }

    @Test
    public void eachOrderTabKeepsItsOwnSearchText() throws IOException {
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", ORDERS);
        LianMengOrderActivity2 a = start(LianMengOrderActivity2.class);
        Screens.await("OrderManageAction.GetUnconfirmedOrderList");
        EditText key = a.findViewById(R.id.et_search);
        key.setText("WS-81");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestKit.idleUntilQuiet(300, 5000);
        // Another tab starts with an empty search field. Going back to rl_continue restores WS-81,
        // so each tab keeps its own text.
        a.findViewById(R.id.tv_finish).performClick();
        TestKit.idleUntilQuiet(300, 5000);
        assertEquals("", key.getText().toString());
        a.findViewById(R.id.rl_continue).performClick();
        assertEquals("WS-81", key.getText().toString());
    }

    @Test
    public void aFailedOrderLoadLeavesTheListEmpty() throws IOException {
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", FAILED);
        LianMengOrderActivity2 a = start(LianMengOrderActivity2.class);
        Screens.await("OrderManageAction.GetUnconfirmedOrderList");
        assertEquals(0, count((ListView) a.findViewById(R.id.lv_carrien_out)));
    }

    @Test
    public void olderOrderListHasThreeTabsAndItsRowsOpenTheOrder() {
        // pag is static, so it is reset before the start; a value left by another test would
        // otherwise carry over.
        LianMengOrderActivity.pag = 0;
        LianMengOrderActivity a = start(LianMengOrderActivity.class);
        assertEquals("网上订单列表", text(a, R.id.title));
        ViewPager vp = a.findViewById(R.id.pager2);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals("已发货", vp.getAdapter().getPageTitle(1));
        TestKit.idle();
        ListView lv = a.findViewById(R.id.xListView);
        assertNotNull(lv.getAdapter());
        assertEquals(50, count(lv));
        lv.performItemClick(null, 1, 1);
        assertEquals("3", started(a, MarkInfoActivity.class).getStringExtra("pag"));
    }
}
