/*
 * Robolectric tests of the report screens: the report menu's rights checks, list screens that send
 * their first query after a delay, totals rows, taps that open detail screens with the row in
 * extras, failed answers shown as toasts, and load-more retries. The open helper starts a list
 * screen and waits until its first query has been answered. The test server is shared by the whole
 * class, so waits compare request counts from before the action instead of fixed numbers.
 */
package com.synetec.handscanner.hjui.report;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Report screens (hjui/report): the report menu, payables, receivables, sales rank, purchase and sales queries. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Builds a successful answer with the rows under the given key and a "totaltable" holding the
     * totals, e.g. answer("table", "{\"docno\":\"XS-3\"}", "{\"ttlamt\":\"70\"}").
     */
    static String answer(String table, String rows, String totals) {
        return "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"" + table + "\",\"Value\":[" + rows + "]},"
                + "{\"Key\":\"totaltable\",\"Value\":[" + totals + "]}]}";
    }

    /** Starts the list screen as the report menu does, lets its delayed first refresh run and waits for the answer. */
    static <T extends Activity> T open(Class<T> cls, Intent in, String action) {
        // The count is taken first, so only a request made after this screen starts satisfies the
        // wait below. Earlier tests' requests for the same action do not.
        int before = countOf(action);
        // A null intent builds the screen without extras, as the report menu starts the top-level
        // lists.
        T a = (in == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, in)).setup().get();
        TestKit.idleFor(2100);
        // Fails with the action's name if no new request appears within 8000 ms, then waits for
        // the answer to be handled before returning.
        assertTrue("no request " + action, TestKit.idleUntil(() -> countOf(action) > before, 8000));
        TestKit.idleUntilQuiet(300, 8000);
        TestKit.idle();
        return a;
    }

    /**
     * Calendar.MONTH starts at 0, hence the +1. The result has no zero padding, so year Y with
     * MONTH 2 gives "Y-3-1", which is the begindate the list screens are expected to send.
     */
    static String monthStart() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-1";
    }

    @Test
    public void reportMenuOpensOnlyTheReportsTheStoredRightsAllow() {
        Screens.storeUser();
        RuntimeEnvironment.getApplication().getSharedPreferences("qpypopedomtable", Context.MODE_PRIVATE).edit()
                .putString("qpyreportpopedomdtstr", "[{\"reportname\":\"销售出库查询\"},{\"reportname\":\"客户销售排行\"}]")
                .putString("qpypopedomtablestr", "[{\"modulename\":\"应付账款\"}]").commit();
        HjReportIndexActivity a = Robolectric.buildActivity(HjReportIndexActivity.class).setup().get();
        assertEquals("报表", text(a, R.id.tv_title));
        a.findViewById(R.id.layout_selling_out).performClick();
        started(a, HjSellOutActivity.class);
        a.findViewById(R.id.layout_customer_sales_ranking).performClick();
        started(a, HjCustomerSalesRankActivity.class);
        a.findViewById(R.id.layout_pay_detail).performClick();
        started(a, HjAccountsPayActivity.class);
        a.findViewById(R.id.layout_receive_detail).performClick();
        assertEquals("您没有这权限", TestKit.toastText());
        a.findViewById(R.id.layout_purchase_summary).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void payablesListTheVendorsAndOpenTheTappedVendorsDetail() throws IOException {
        Screens.storeUser();
        TestKit.fixture("RePortPayAbleSearch", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"vendorid\":\"5\",\"customername\":\"华东汽配\",\"dates\":\"2026-12-01\",\"beginamt\":\"100\",\"endamt\":\"80\"}]}]}");
        HjAccountsPayActivity a = open(HjAccountsPayActivity.class, null, "RePortPayAbleSearch");
        assertEquals(monthStart(), TestKit.server().lastRequest("RePortPayAbleSearch").param("begindate"));
        ListView lv = a.findViewById(R.id.lv_accounts_pay);
        assertTrue(rows(lv), rows(lv).contains("华东汽配"));
        lv.performItemClick(null, 1, 1);
        Intent detail = started(a, HjAccountsPayDetailActivity.class);
        assertEquals("5", detail.getStringExtra("customerid"));

        TestKit.fixture("RePortPayAbleSearchSerchById", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"docno\":\"CG-7\",\"dates\":\"2026-12-03\",\"famt\":\"30\",\"ga_amt\":\"20\"}]}]}");
        HjAccountsPayDetailActivity d = open(HjAccountsPayDetailActivity.class, detail, "RePortPayAbleSearchSerchById");
        ErpServer.Request r = TestKit.server().lastRequest("RePortPayAbleSearchSerchById");
        assertEquals("5", r.param("vendorid"));
        String shown = rows(d.findViewById(R.id.lv_accounts_detail_receivable));
        assertTrue(shown, shown.contains("CG-7") && shown.contains("30"));
    }

    @Test
    public void receivablesListTheCustomersAndOpenTheTappedCustomersDetail() throws IOException {
        Screens.storeUser();
        TestKit.fixture("RePortReceiveDetailList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"customerid\":\"21\",\"code\":\"KH-21\",\"customername\":\"李四修理厂\",\"endamt\":\"500\"}]}]}");
        HjAccountsReceivableActivity a = open(HjAccountsReceivableActivity.class, null, "RePortReceiveDetailList");
        ListView lv = a.findViewById(R.id.lv_accounts_receivable);
        assertTrue(rows(lv), rows(lv).contains("KH-21") && rows(lv).contains("李四修理厂"));
        lv.performItemClick(null, 1, 1);
        Intent detail = started(a, HjAccountsReceivableDetailActivity.class);
        assertEquals("21", detail.getStringExtra("customerid"));

        // The detail screen gets a State 0 answer. It must still have sent the customerid from the
        // extra, then show the Message and no rows.
        TestKit.fixture("RePortReceiveDetailSearchById", "{\"State\":0,\"Message\":\"没有明细\",\"Items\":[]}");
        HjAccountsReceivableDetailActivity d = open(HjAccountsReceivableDetailActivity.class, detail, "RePortReceiveDetailSearchById");
        assertEquals("21", TestKit.server().lastRequest("RePortReceiveDetailSearchById").param("customerid"));
        assertEquals("没有明细", TestKit.toastText());
        assertEquals("", rows(d.findViewById(R.id.lv_accounts_detail_receivable)));
    }

    @Test
    public void customerSalesRankShowsRowsAndTotalsAndTheDetailChartsTheTappedCustomer() throws IOException {
        Screens.storeUser();
        TestKit.fixture("ReportCustRankSearch", answer("table",
                "{\"customerid\":\"21\",\"customername\":\"李四修理厂\",\"autamt\":\"1200\",\"tlfamt\":\"900\",\"cnt\":\"3\",\"kinds\":\"2\"}",
                "{\"tcnt\":\"3\",\"tamt\":\"1200\",\"tcost\":\"900\",\"tprofit\":\"300\"}"));
        HjCustomerSalesRankActivity a = open(HjCustomerSalesRankActivity.class, null, "ReportCustRankSearch");
        ListView lv = a.findViewById(R.id.lv_custom_sales_rank);
        assertTrue(rows(lv), rows(lv).contains("李四修理厂") && rows(lv).contains("￥1200"));
        assertEquals("3", text(a, R.id.tv_total_number_bill));
        assertEquals("300", text(a, R.id.tv_gross_profit));
        lv.performItemClick(null, 1, 1);
        Intent detail = started(a, HjCustomerSalesRankDetailActivity.class);

        TestKit.fixture("ReportCustRankLink", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"dates\":\"2026-11\",\"amt\":\"800\",\"famt\":\"200\"},{\"dates\":\"2026-12\",\"amt\":\"1200\",\"famt\":\"300\"}]}]}");
        HjCustomerSalesRankDetailActivity d = Robolectric.buildActivity(HjCustomerSalesRankDetailActivity.class, detail).setup().get();
        assertEquals("21", Screens.await("ReportCustRankLink").param("customerid"));
        assertTrue(TestKit.screenText(d).contains("李四修理厂"));
        View chart = d.findViewById(R.id.ly_line);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertTrue(((android.view.ViewGroup) chart).getChildCount() > 0);
    }

    @Test
    public void purchaseSummaryShowsTheVendorsAndTheTotals() throws IOException {
        Screens.storeUser();
        TestKit.fixture("ReportPurSum", answer("table",
                "{\"name\":\"华东汽配\",\"cntpur\":\"4\",\"cntrtn\":\"1\",\"purqty\":\"40\",\"puramt\":\"4000\"}",
                "{\"tcntpur\":\"4\",\"tcntrtn\":\"1\",\"tpurqty\":\"40\"}"));
        HjProduceSummaryActivity a = open(HjProduceSummaryActivity.class, null, "ReportPurSum");
        String shown = rows(a.findViewById(R.id.lv_produce));
        assertTrue(shown, shown.contains("华东汽配") && shown.contains("4000"));
        // tpurqty "40" is shown with two decimals as "40.00".
        assertEquals("40.00", text(a, R.id.tv_total_number_storage));
    }

    @Test
    public void purchaseStorageListsReceiptsAndTheDetailShowsTheTappedOne() throws IOException {
        Screens.storeUser();
        TestKit.fixture("ReportPurSettle", answer("table",
                "{\"docno\":\"CG-9\",\"customername\":\"华东汽配\",\"auditdate\":\"2026-12-05\",\"tlamt\":\"650\",\"paidamt\":\"600\","
                        + "\"famt\":\"50\",\"paymentname\":\"现金\",\"intypename\":\"采购入库\"}", "{\"tlamt\":\"650\"}"));
        HjReportPurchaseStorageActivity a = open(HjReportPurchaseStorageActivity.class, null, "ReportPurSettle");
        ListView lv = a.findViewById(R.id.lv_purchase);
        assertTrue(rows(lv), rows(lv).contains("CG-9") && rows(lv).contains("华东汽配"));
        lv.performItemClick(null, 1, 1);
        Intent detail = started(a, HjReportPurchaseDetailActivity.class);

        // No fixture or wait is needed here. The detail screen shows the tapped receipt from the
        // intent alone, together with its title.
        HjReportPurchaseDetailActivity d = Robolectric.buildActivity(HjReportPurchaseDetailActivity.class, detail).setup().get();
        String screen = TestKit.screenText(d);
        assertTrue(screen, screen.contains("采购入库查询明细") && screen.contains("CG-9") && screen.contains("现金") && screen.contains("650"));
    }

    @Test
    public void salesOutDetailsListLinesAndOpenTheTappedBill() throws IOException {
        Screens.storeUser();
        TestKit.fixture("ReportSaleDetailList", answer("table",
                "{\"docno\":\"XS-3\",\"customername\":\"李四修理厂\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"orprice\":\"35\",\"tloamt\":\"70\"}",
                "{\"ttlamt\":\"70\"}"));
        HjSalesLibraryDetailsActivity a = open(HjSalesLibraryDetailsActivity.class, null, "ReportSaleDetailList");
        ListView lv = a.findViewById(R.id.lv_sales_detail);
        assertTrue(rows(lv), rows(lv).contains("XS-3") && rows(lv).contains("刹车片"));
        lv.performItemClick(null, 1, 1);
        Intent bill = started(a, HjSalesLibraryDetailActivity.class);
        // The tapped row travels as a SerializableMap under "currentMap", and its "docno"
        // identifies the bill.
        assertEquals("XS-3", ((SerializableMap) bill.getSerializableExtra("currentMap")).getMap().get("docno"));
    }

    @Test
    public void sellOutListsBillsOpensTheTappedOneAndShowsAFailedAnswer() throws IOException {
        Screens.storeUser();
        TestKit.fixture("RePortNOReceiveAbleList", answer("table",
                "{\"docno\":\"XS-4\",\"customername\":\"王五车行\",\"auditdate\":\"2026-12-06\",\"areaname\":\"城东\",\"tlamt\":\"260\",\"unpaidamt\":\"60\"}",
                "{\"tlamt\":\"260\"}"));
        HjSellOutActivity a = open(HjSellOutActivity.class, null, "RePortNOReceiveAbleList");
        assertEquals(monthStart(), TestKit.server().lastRequest("RePortNOReceiveAbleList").param("begindate"));
        ListView lv = a.findViewById(R.id.lv_sell_out);
        assertTrue(rows(lv), rows(lv).contains("XS-4") && rows(lv).contains("王五车行") && rows(lv).contains("城东"));
        lv.performItemClick(null, 1, 1);
        Intent bill = started(a, HjSellOutDetailActivity.class);
        Map<String, Object> row = new HashMap<>(((SerializableMap) bill.getSerializableExtra("currentMap")).getMap());
        assertEquals("XS-4", row.get("docno"));

        // The second screen reuses open, so it waits for its own request. The failure Message then
        // appears as a toast and the list is empty.
        TestKit.fixture("RePortNOReceiveAbleList", "{\"State\":0,\"Message\":\"查询失败\",\"Items\":[]}");
        HjSellOutActivity b = open(HjSellOutActivity.class, null, "RePortNOReceiveAbleList");
        assertEquals("查询失败", TestKit.toastText());
        assertEquals("", rows(b.findViewById(R.id.lv_sell_out)));
    }

    @Test
    public void payablesLoadMoreAsksAgainForAPageThatFailedOrCameBackEmpty() throws IOException {
        Screens.storeUser();
        StringBuilder vendors = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            vendors.append(i > 1 ? "," : "").append("{\"vendorid\":\"").append(i).append("\",\"customername\":\"供应商").append(i).append("\"}");
        }
        TestKit.fixture("RePortPayAbleSearch", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[" + vendors + "]}]}");
        HjAccountsPayActivity a = open(HjAccountsPayActivity.class, null, "RePortPayAbleSearch");
        TestKit.fixture("RePortPayAbleSearch", "{\"State\":0,\"Message\":\"查询失败\",\"Items\":[]}");
        String[] answers = {"{\"State\":1,\"Message\":\"\",\"Items\":[]}", null, null};
        for (String next : answers) {
            int before = countOf("RePortPayAbleSearch");
            a.onLoadMore();
            // Lets the delayed query run before waiting for request before + 1, so each round
            // checks its own request.
            TestKit.idleFor(2100);
            ErpServer.Request r = awaitNth("RePortPayAbleSearch", before + 1);
            assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
            if (next != null) {
                TestKit.fixture("RePortPayAbleSearch", next);
            }
        }
        assertTrue(rows(a.findViewById(R.id.lv_accounts_pay)).contains("供应商10"));
    }
}
