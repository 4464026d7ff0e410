/*
 * Robolectric tests for the order-management tabs (to send, finished, closed), each run inside the
 * orders screen that hosts them and talking to a local stub ERP server. Every test queues canned
 * JSON replies with TestKit.fixture, builds the screen through orders(), and then checks two
 * things: the parameters of the request the screen sent (via Screens.await) and what the lists and
 * counters show. The server starts once per class and is cleared before each test, so recorded
 * requests from one test never satisfy another test's checks. The rows helper turns a ListView's
 * adapter output into one searchable string.
 */
package com.synetec.handscanner.manage.fragment;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.manage.ui.PayOrderDetailCartActivity2;
import com.synetec.handscanner.manage.ui.SalesReturnDetail;
import com.synetec.handscannerupdate.market.OnelineOrderActivity;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The order-management tabs (to send, finished, closed) inside the orders screen that hosts them. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentsTest {

    /**
     * Starting the stub once per class keeps one server for all three tests; the per-test clear in
     * user() is what isolates them.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void user() throws IOException {
        // Clearing is needed because lastRequest and await read recorded requests, and a request
        // left over from an earlier test would pass a check it should fail.
        TestKit.server().clear();
        Screens.storeUser();
        // The orders screen loads the unconfirmed list as soon as it opens, so every test gets an
        // empty but valid reply here; a test that cares about this tab re-queues a richer one.
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
    }

    @Test
    public void ordersToSendShowCountsAndRowsAndTheReturnsTabAsksForRefunds() throws IOException {
        // The counts differ on purpose (check 2, paid 3, send 4, return 1), so each counter view
        // can be matched to exactly one key: tv_to_be_send must show 4 and tv_to_be_pay must show
        // 3.
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"isNotCheckCount\",\"Value\":\"2\"},{\"Key\":\"isNotPaidCount\",\"Value\":\"3\"},"
                + "{\"Key\":\"isNotSendCount\",\"Value\":\"4\"},{\"Key\":\"salReturnCount\",\"Value\":\"1\"},"
                + "{\"Key\":\"table\",\"Value\":[{\"id\":\"701\",\"doctype\":\"SS\",\"docno\":\"XS20260301\",\"name\":\"东风修理厂\",\"autamt\":\"120\"}]}]}");
        TestKit.fixture("SalRefundAction.GetRefundList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
        FragmentActivity host = orders();
        ErpServer.Request r = Screens.await("OrderManageAction.GetUnconfirmedOrderList");
        // The to-send tab's first load must ask for paid, checked, not-yet-sent orders: paid=1,
        // ischeck=1, state=0.
        assertEquals("1", r.param("paid"));
        assertEquals("1", r.param("ischeck"));
        assertEquals("0", r.param("state"));
        assertEquals("4", text(host, R.id.tv_to_be_send));
        assertEquals("3", text(host, R.id.tv_to_be_pay));
        ListView lv = host.findViewById(R.id.lv_carrien_out);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("XS20260301") && rows.contains("东风修理厂"));
        // Position 1 is the fixture's only order, so the list holds one entry before the data
        // rows; the click must start the paid-order detail with that order's id.
        lv.performItemClick(null, 1, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PayOrderDetailCartActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("701", next.getStringExtra("id"));

        host.findViewById(R.id.ly_tv_to_be_return).performClick();
        // Switching to the returns tab must query refunds in both states 0 and 1, passed as the
        // single value "0,1".
        assertEquals("0,1", Screens.await("SalRefundAction.GetRefundList").param("state"));
    }

    @Test
    public void finishedOrdersListSalesAndTheReturnsTabNeedsErp() throws IOException {
        TestKit.fixture("OrderManageAction.FinishOrderList", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"salCount\",\"Value\":\"12.0\"},{\"Key\":\"salReturnCount\",\"Value\":\"2\"},"
                + "{\"Key\":\"table\",\"Value\":[{\"id\":\"702\",\"doctype\":\"SS\",\"docno\":\"XS20260302\",\"customername\":\"长城汽修\",\"autamt\":\"80\"}]}]}");
        FragmentActivity host = orders();
        host.findViewById(R.id.tv_finish).performClick();
        // Advancing the clock a little over two seconds lets any work posted with a delay after
        // the tab switch run before the request is awaited.
        TestKit.idleFor(2100);
        assertEquals("SS", Screens.await("OrderManageAction.FinishOrderList").param("doctype"));
        // The count arrives as "12.0" and must be shown as the whole number "12".
        assertEquals("12", text(host, R.id.tv_finish_send));
        assertEquals("2", text(host, R.id.tv_finish_return));
        ListView lv = host.findViewById(R.id.lv_finish);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("XS20260302") && rows.contains("长城汽修"));

        // Clearing here makes the assertNull below prove that the returns tab sent no sales-list
        // request after the switch, not merely that none was sent at all.
        TestKit.server().clear();
        host.findViewById(R.id.ly_finish_return).performClick();
        TestKit.idleFor(2100);
        // Waiting until the looper stays quiet gives a late request the chance to appear before
        // the server is checked for one.
        TestKit.idleUntilQuiet(200, 1000);
        assertNull(TestKit.server().lastRequest("OrderManageAction.FinishOrderList"));
        // The sales row must be gone from the shared finished list once the returns tab is active,
        // even though no new reply was queued.
        assertTrue(!rows(lv).contains("XS20260302"));

        // a pull to refresh on the returns tab asks for returns, not for sales
        Fragment orders = host.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f instanceof PayFinishFragment) ((PayFinishFragment) f).onRefresh();
        }
        TestKit.idleFor(2100);
        // Sales use doctype SS and returns use RR, so RR here shows the refresh kept the returns
        // selection.
        assertEquals("RR", Screens.await("OrderManageAction.FinishOrderList").param("doctype"));
    }

    @Test
    public void closedOrdersOpenReturnsInTheirOwnDetail() throws IOException {
        TestKit.fixture("OrderManageAction.GetCloseOrderList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"703\",\"doctype\":\"RR\",\"docno\":\"TH20260303\",\"name\":\"东风修理厂\",\"tlamt\":\"50\"}]}]}");
        FragmentActivity host = orders();
        ((EditText) host.findViewById(R.id.et_search)).setText("TH2026");
        host.findViewById(R.id.tv_close).performClick();
        TestKit.idleFor(2100);
        assertEquals("TH2026", Screens.await("OrderManageAction.GetCloseOrderList").param("keywords"));
        ListView lv = host.findViewById(R.id.lv_close);
        assertTrue(rows(lv).contains("TH20260303"));
        lv.performItemClick(null, 1, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        // A closed order of doctype RR must open the sales-return detail rather than the pay-order
        // detail used for sales.
        assertEquals(SalesReturnDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("703", next.getStringExtra("id"));
    }

    /** The orders screen as the main screen opens it: OnelineOrderActivity type 3 holding PayOrderManageFragment2. */
    private static FragmentActivity orders() {
        // The extra type 3 selects the orders screen; setup() runs create, start and resume, and
        // the idle afterwards drains the tasks they post.
        FragmentActivity a = Robolectric.buildActivity(OnelineOrderActivity.class, new Intent().putExtra("type", 3)).setup().get();
        TestKit.idle();
        return a;
    }

    /**
     * A fresh view is built for each adapter position and its visible texts are joined one per
     * line; an empty adapter gives an empty string.
     */
    static String rows(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, lv);
            for (String s : TestKit.visibleTexts(row, false)) sb.append(s).append('\n');
        }
        return sb.toString();
    }
}
