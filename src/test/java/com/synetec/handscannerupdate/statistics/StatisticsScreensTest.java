/*
 * Robolectric tests that drive the statistics report screens against a scripted server. Each test
 * registers a reply per server action with TestKit.fixture, then opens a screen. It waits for the
 * request that screen sends and checks the parameters, then reads back what the screen shows
 * through shown and assertShows. Static pag fields on several activities persist between tests in
 * one process, so each test that depends on one sets it first. When a test expects a second
 * request, it clears the server log first so the next await matches only the request that follows.
 */
package com.synetec.handscannerupdate.statistics;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.first.UpdateMainActivity;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/** The report screens of the statistics tab: each asks its report for the stored user and lists the answer's rows. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsScreensTest {

    @Before
    public void setUp() throws Exception {
        freshStart(); // a fresh LocalBroadcastManager and stand-in, a stored user
    }

    /**
     * JUnit runs this after every test, including failed ones, so each test starts from what setUp
     * gives it.
     */
    @After
    public void tearDown() {
        afterEach();
    }

    /**
     * Builds one keyed table entry of a reply, for example table("dt", "{...}") gives
     * {"Key":"dt","Value":[{...}]}. With no rows the value is an empty JSON array, which lets
     * tests send a table that is present but empty.
     */
    static String table(String key, String... rows) {
        return "{\"Key\":\"" + key + "\",\"Value\":[" + String.join(",", rows) + "]}";
    }

    /**
     * Builds one keyed scalar entry, for example field("totalCustomer", "2") gives
     * {"Key":"totalCustomer","Value":"2"}. Unlike table, the value is quoted as a string rather
     * than wrapped in an array.
     */
    static String field(String key, String value) {
        return "{\"Key\":\"" + key + "\",\"Value\":\"" + value + "\"}";
    }

    /** The screen's texts plus the texts of every row its visible lists hold (drawn or not). */
    static String shown(Activity a) {
        // The screen's own texts come first, then the row texts gathered by rows, each on a new
        // line, so a plain contains check finds either.
        StringBuilder sb = new StringBuilder(TestKit.screenText(a));
        // The walk starts at the decor view so that lists in any part of the window are included.
        rows(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void rows(View v, StringBuilder sb) {
        // A hidden view ends the walk for its whole subtree, so rows of a list that is not VISIBLE
        // never reach the result.
        if (v.getVisibility() != View.VISIBLE) return;
        // A list without an adapter is not expanded here. It holds no children that count, so it
        // adds nothing.
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
            AbsListView lv = (AbsListView) v;
            // Every adapter position is read, not only the children laid out on screen, so rows
            // scrolled out of view still count.
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                // Passing null as the convert view makes the adapter build a fresh row for each
                // position, so no recycled view leaves stale texts.
                View row = lv.getAdapter().getView(i, null, lv);
                if (row != null) sb.append('\n').append(String.join("\n", TestKit.visibleTexts(row, false)));
            }
        } else if (v instanceof ViewGroup) {
            // Non-list groups are searched child by child, so lists nested at any depth are found.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    static void assertShows(Activity a, String... texts) {
        String screen = shown(a);
        // The failure message carries the whole gathered screen, so a missing text can be compared
        // with what was actually there.
        for (String t : texts) assertTrue(t + " not in:\n" + screen, screen.contains(t));
    }

    @Test
    public void salesReportListsCustomersOfToday() throws IOException {
        // pag is static and would otherwise keep whatever value an earlier test left in it.
        XiaoShouActivity.pag = 0;
        TestKit.fixture("ReportsAction.SalesReport", ok(
                table("dtSummary", "{\"tlpz\":\"3\",\"tlamt\":\"560.00\",\"tlml\":\"120.00\",\"mlamt\":\"0.25\"}"),
                table("table", "{\"customername\":\"东风修理厂\",\"tlamt\":\"500.00\",\"mlamt\":\"100\",\"mlamtper\":\"0.2\"}",
                        "{\"customername\":\"顺达汽修\",\"tlamt\":\"60.00\",\"mlamt\":\"20\",\"mlamtper\":\"0.3\"}")));
        XiaoShouActivity a = open(XiaoShouActivity.class, null);
        ErpServer.Request r = Screens.await("ReportsAction.SalesReport");
        // The first load asks for the current period, grouped per customer, before the user
        // touches any tab or picker.
        assertEquals("now", r.param("dateType"));
        assertEquals("CustomerSummary", r.param("type"));
        // rentid has to match the value of the user stored by setUp, which shows the request is
        // built from that stored user.
        assertEquals("12", r.param("rentid"));
        // 25% is the summary's mlamt 0.25 shown as a percentage (0.25 × 100 = 25), and 560.00 is
        // the summary tlamt shown unchanged.
        assertShows(a, "销售报表", "东风修理厂", "顺达汽修", "560.00", "25%");
    }

    @Test
    public void purchaseReportListsSuppliers() throws IOException {
        CaiGouActivity.pag = 0;
        TestKit.fixture("ReportsAction.GetPurchaseReport", ok(
                table("dtSummary", "{\"tlpz\":\"4\",\"tlorder\":\"2\",\"tlamt\":\"880.00\"}"),
                table("table", "{\"name\":\"玉柴配件公司\",\"tlamt\":\"880.00\",\"tlorder\":\"2\",\"tlpz\":\"4\"}")));
        CaiGouActivity a = open(CaiGouActivity.class, null);
        ErpServer.Request r = Screens.await("ReportsAction.GetPurchaseReport");
        // The purchase screen also starts on the current period, but groups per supplier.
        assertEquals("now", r.param("dateType"));
        assertEquals("SupplierSummary", r.param("type"));
        assertShows(a, "玉柴配件公司", "880.00");
    }

    @Test
    public void stocktakingReportShowsTotalsAndProducts() throws IOException {
        PanDianActivity.pag = 0;
        TestKit.fixture("ReportsAction.GetInventoryReport", ok(
                table("dtInventory", "{\"tlpz\":\"2\",\"tlqty\":\"15\",\"tlamt\":\"300.00\"}"),
                table("dtOverage", "{\"tlpz\":\"1\",\"tlqty\":\"5\",\"tlamt\":\"50.00\"}"),
                table("dtLoss", "{\"tlpz\":\"1\",\"tlqty\":\"-2\",\"tlamt\":\"-20.00\"}"),
                table("table", "{\"prodcode\":\"JL-01\",\"prodname\":\"机油滤清器\",\"cdates\":\"2026-12-14\",\"docno\":\"PD001\","
                        + "\"auditname\":\"李四\",\"qty\":\"5\",\"amt\":\"50\",\"paperqty\":\"10\",\"realqty\":\"15\"}")));
        PanDianActivity a = open(PanDianActivity.class, null);
        ErpServer.Request r = Screens.await("ReportsAction.GetInventoryReport");
        assertEquals("CommoditySummary", r.param("type"));
        assertEquals("now", r.param("dateType"));
        // The three totals tables feed the labelled 品种, 数量 and 金额 lines. The product row joins
        // code and name with two spaces and shows the paper count 10 next to the real count 15.
        assertShows(a, "品种：2", "数量：15", "金额：300.00", "JL-01  机油滤清器", "盘盈", "盘前：10", "实盘：15");
    }

    @Test
    public void stocktakingRowWithAnEmptyQuantityDoesNotCrash() throws IOException {
        PanDianActivity.pag = 0;
        // qty and amt arrive empty. Any number parsing of them must cope, and the row must still
        // render with its code, name and paper count.
        TestKit.fixture("ReportsAction.GetInventoryReport", ok(table("dtInventory"), table("dtOverage"), table("dtLoss"),
                table("table", "{\"prodcode\":\"JL-01\",\"prodname\":\"机油滤清器\",\"qty\":\"\",\"amt\":\"\",\"paperqty\":\"10\",\"realqty\":\"10\"}")));
        PanDianActivity a = open(PanDianActivity.class, null);
        Screens.await("ReportsAction.GetInventoryReport");
        assertShows(a, "JL-01  机油滤清器", "盘前：10");
    }

    @Test
    public void stocktakingSearchReachesTheShownListAfterRecreation() throws IOException {
        PanDianActivity.pag = 0;
        TestKit.fixture("ReportsAction.GetInventoryReport", ok(table("dtInventory"), table("dtOverage"), table("dtLoss"), table("table")));
        // setup runs the activity through create, start and resume, so the first report request
        // goes out as it would on a device.
        ActivityController<PanDianActivity> c = Robolectric.buildActivity(PanDianActivity.class).setup();
        Screens.await("ReportsAction.GetInventoryReport");
        // recreate destroys this instance and builds a new one. The search result below must reach
        // the list of the new instance.
        PanDianActivity a = c.recreate().get();
        // Lets the recreated screen finish its own startup requests, so clearing the log next
        // leaves only the search request to be awaited.
        TestKit.idleUntilQuiet(300, 5000);
        TestKit.server().clear();
        DynamicControlModle name = new DynamicControlModle();
        name.setName("prodname");
        name.setCtrlType("1");
        ArrayList<DynamicControlModle> controls = new ArrayList<>();
        controls.add(name);
        SaveSearchModel picked = new SaveSearchModel();
        picked.pag = "prodname";
        picked.nameStr = "机油";
        HashMap<Integer, SaveSearchModel> values = new HashMap<>();
        values.put(0, picked);
        // The result goes straight to the recreated instance with the control list and the picked
        // values keyed by position 0. The picked nameStr must appear under the control's name.
        a.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("dynamicModles", controls).putExtra("mapModle", values));
        // The request that follows carries the typed text under prodname, so the search reached
        // the rebuilt screen's report.
        assertEquals("机油", Screens.await("ReportsAction.GetInventoryReport").param("prodname"));
    }

    @Test
    public void slowSellersListSuppliers() throws IOException {
        TestKit.fixture("ReportsAction.GetSalesAnalysis", ok(
                table("dtSummary", "{\"tlpz\":\"7\",\"fqty\":\"30\",\"famt\":\"999.00\"}"),
                table("table", "{\"supplyname\":\"潍柴供应商\",\"tlpz\":\"7\",\"fqty\":\"30\",\"famt\":\"999.00\"}")));
        ZhiXiaoActivity a = open(ZhiXiaoActivity.class, null);
        ErpServer.Request r = Screens.await("ReportsAction.GetSalesAnalysis");
        assertEquals("SupplierSummary", r.param("type"));
        // The request asks for suppliers, like the purchase screen, but its period comes from the
        // initially selected tab instead of now.
        assertEquals("MoreThanThreeMonth", r.param("dateType")); // it opens on the 90-day tab
        assertShows(a, "潍柴供应商", "品种：7", "数量：30", "金额：999.00");
    }

    @Test
    public void slowSellersKeepTheirRowsAndAskAgainForALaterPageThatFailed() throws IOException {
        TestKit.fixture("ReportsAction.GetSalesAnalysis", ok(
                table("dtSummary", "{\"tlpz\":\"7\",\"fqty\":\"30\",\"famt\":\"999.00\"}"),
                table("table", "{\"supplyname\":\"潍柴供应商\",\"tlpz\":\"7\",\"fqty\":\"30\",\"famt\":\"999.00\"}")));
        ZhiXiaoActivity a = open(ZhiXiaoActivity.class, null);
        Screens.await("ReportsAction.GetSalesAnalysis");
        // framents is the activity's list of tab fragments. Index 2 is the page whose first load
        // was awaited above.
        ZhiXiaoFragment page = (ZhiXiaoFragment) a.framents.get(2);
        // Only the replies after this point fail, so the first page's rows are already on screen.
        TestKit.fixture("ReportsAction.GetSalesAnalysis", failed("查询失败"));
        page.onLoadMore();
        // awaitNth waits for the second request of this action, the failed load-more.
        awaitNth("ReportsAction.GetSalesAnalysis", 2);
        // A failed later page must leave the rows of the first page in place.
        assertShows(a, "潍柴供应商");
        page.onLoadMore();
        ErpServer.Request r = awaitNth("ReportsAction.GetSalesAnalysis", 3);
        // The retry asks for page 2 again, so the failed attempt did not move the page counter
        // forward.
        assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
    }

    @Test
    public void slowSellersSearchAfterLoadMoreStartsAgainAtPageOne() throws IOException {
        TestKit.fixture("ReportsAction.GetSalesAnalysis", ok(
                table("dtSummary", "{\"tlpz\":\"7\",\"fqty\":\"30\",\"famt\":\"999.00\"}"),
                table("table", "{\"supplyname\":\"潍柴供应商\",\"tlpz\":\"7\",\"fqty\":\"30\",\"famt\":\"999.00\"}")));
        ZhiXiaoActivity a = open(ZhiXiaoActivity.class, null);
        Screens.await("ReportsAction.GetSalesAnalysis");
        ((ZhiXiaoFragment) a.framents.get(2)).onLoadMore();
        // After this, the page counter has advanced past 1, which makes the reset after a search
        // observable.
        awaitNth("ReportsAction.GetSalesAnalysis", 2);

        a.findViewById(R.id.rl_search).performClick();
        // The started intent is kept so that receiveResult can answer the same request the screen
        // made.
        Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
        DynamicControlModle control = new DynamicControlModle();
        control.setName("prodname");
        control.setCtrlType("1");
        ArrayList<DynamicControlModle> controls = new ArrayList<>();
        controls.add(control);
        SaveSearchModel typed = new SaveSearchModel();
        typed.pag = "prodname";
        typed.nameStr = "机油";
        HashMap<Integer, SaveSearchModel> picked = new HashMap<>();
        picked.put(0, typed);
        // A new reply is registered before the result is delivered, so the search request gets the
        // single-row answer for the other supplier.
        TestKit.fixture("ReportsAction.GetSalesAnalysis", ok(
                table("dtSummary", "{\"tlpz\":\"1\",\"fqty\":\"2\",\"famt\":\"20.00\"}"),
                table("table", "{\"supplyname\":\"康明斯供应商\",\"tlpz\":\"1\",\"fqty\":\"2\",\"famt\":\"20.00\"}")));
        // receiveResult routes the result to the screen using the request code of the captured
        // intent, as if the search screen had finished.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("dynamicModles", controls).putExtra("mapModle", picked));
        ErpServer.Request r = awaitNth("ReportsAction.GetSalesAnalysis", 3);
        assertEquals("机油", r.param("prodname"));
        // The search starts over at page 1 even though load-more had moved on to page 2.
        assertTrue(r.data, r.data.contains("\"PageIndex\":1"));
        assertShows(a, "康明斯供应商");
        // The old supplier is gone, so the search replaced the list instead of appending to it.
        assertTrue(shown(a), !shown(a).contains("潍柴供应商"));
    }

    @Test
    public void deliveryReportListsCustomers() throws IOException {
        PeiSongActivity.pag = 0;
        TestKit.fixture("ReportsAction.GetDistributionReport", ok(
                table("dtSummary", "{\"tlbillnum\":\"3\",\"tlcustomer\":\"2\",\"tlfreight\":\"1\",\"tlfy\":\"45.00\"}"),
                table("table", "{\"customername\":\"东风修理厂\",\"tlfreightamt\":\"45.00\",\"billcount\":\"3\",\"freightnum\":\"1\",\"tlbehalfamt\":\"0\"}")));
        PeiSongActivity a = open(PeiSongActivity.class, null);
        ErpServer.Request r = Screens.await("ReportsAction.GetDistributionReport");
        // The delivery report, like sales, starts on the current period grouped per customer.
        assertEquals("now", r.param("dateType"));
        assertEquals("CustomerSummary", r.param("type"));
        assertShows(a, "物流报表", "东风修理厂", "45.00");
    }

    @Test
    public void deliveryReportAppliesASearchThatReturnsToARecreatedScreen() throws IOException {
        PeiSongActivity.pag = 0;
        TestKit.fixture("ReportsAction.GetDistributionReport", ok(table("dtSummary"), table("table")));
        ActivityController<PeiSongActivity> before = Robolectric.buildActivity(PeiSongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeiSongActivity.class)).setup();
        Screens.await("ReportsAction.GetDistributionReport");
        // The screen is recreated (e.g. rotated) while the search screen is in front.
        Bundle saved = new Bundle();
        // The old instance is taken down step by step so its state ends up in saved, as when the
        // system recreates a screen that is in the background.
        before.pause().saveInstanceState(saved).stop().destroy();
        // Clearing the log means the await below can only match a request made by the new
        // instance.
        TestKit.server().clear();
        // The new instance is created from saved but not resumed yet, because Android delivers an
        // activity result before onResume.
        ActivityController<PeiSongActivity> after = Robolectric.buildActivity(PeiSongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeiSongActivity.class))
                .create(saved).start().restoreInstanceState(saved).postCreate(saved);
        DynamicControlModle customer = new DynamicControlModle();
        customer.setName("customername");
        customer.setCtrlType("1");
        ArrayList<DynamicControlModle> controls = new ArrayList<>();
        controls.add(customer);
        SaveSearchModel typed = new SaveSearchModel();
        typed.pag = "customername";
        typed.nameStr = "东风修理厂";
        HashMap<Integer, SaveSearchModel> picked = new HashMap<>();
        picked.put(0, typed);
        // The result arrives between restore and resume, which is the order a recreated screen
        // sees after returning from the search screen.
        after.get().onActivityResult(3, Activity.RESULT_OK,
                new Intent().putExtra("dynamicModles", controls).putExtra("mapModle", picked));
        after.resume().visible();
        // The request after resume carries the picked customer, so the restored screen kept the
        // search through the lifecycle.
        assertEquals("东风修理厂", Screens.await("ReportsAction.GetDistributionReport").param("customername"));
    }

    @Test
    public void salesReportKeepsItsRowsWhenALaterPageFails() throws IOException {
        XiaoShouActivity.pag = 0;
        TestKit.fixture("ReportsAction.SalesReport", ok(table("dtSummary"),
                table("table", "{\"customername\":\"东风修理厂\",\"tlamt\":\"500.00\",\"mlamt\":\"100\",\"mlamtper\":\"0.2\"}")));
        XiaoShouActivity a = open(XiaoShouActivity.class, null);
        Screens.await("ReportsAction.SalesReport");
        TestKit.fixture("ReportsAction.SalesReport", failed("查询失败"));
        ((XiaoShouFragment) a.framents.get(0)).onLoadMore();
        awaitNth("ReportsAction.SalesReport", 2);
        assertShows(a, "东风修理厂");
        ((XiaoShouFragment) a.framents.get(0)).onLoadMore();
        ErpServer.Request r = awaitNth("ReportsAction.SalesReport", 3);
        // The retry asks for page 2 again, so a failed page is repeated instead of skipped.
        assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
    }

    @Test
    public void deliveryReportLaterPageWithoutTableDoesNotCrash() throws IOException {
        PeiSongActivity.pag = 0;
        TestKit.fixture("ReportsAction.GetDistributionReport", ok(table("dtSummary"),
                table("table", "{\"customername\":\"东风修理厂\",\"tlfreightamt\":\"45.00\",\"billcount\":\"3\",\"freightnum\":\"1\",\"tlbehalfamt\":\"0\"}")));
        PeiSongActivity a = open(PeiSongActivity.class, null);
        Screens.await("ReportsAction.GetDistributionReport");
        // The second page reply has a summary but no "table" entry at all, not even an empty one.
        TestKit.fixture("ReportsAction.GetDistributionReport", ok(table("dtSummary")));
        ((PeiSongFragment) a.framents.get(0)).onLoadMore();
        awaitNth("ReportsAction.GetDistributionReport", 2);
        // The rows of the first page survive a later reply that lacks its row table.
        assertShows(a, "东风修理厂");
    }

    @Test
    public void accountSummaryListsAccounts() throws IOException {
        TestKit.fixture("ReportsAction.GetAccountSummary", ok(
                table("dtSummary", "{\"tlbeginamt\":\"100\",\"tlinamt\":\"50\",\"tloutamt\":\"30\",\"tlendamt\":\"120\"}"),
                table("table", "{\"name\":\"现金账户\",\"fkname\":\"现金\",\"beginamt\":\"100\",\"inamt\":\"50\",\"outamt\":\"30\",\"endamt\":\"120\",\"accountid\":\"9\"}")));
        JieYuFormsActivity a = open(JieYuFormsActivity.class, null);
        ErpServer.Request r = Screens.await("ReportsAction.GetAccountSummary");
        // The account summary sends a fixed begin date instead of a period name like the other
        // reports.
        assertEquals("2009-01-01", r.param("beginDate"));
        assertShows(a, "账户汇总", "现金账户", "120");
    }

    @Test
    public void accountSummaryListsAccountsWhenItsTotalsAreEmpty() throws IOException {
        // The totals table is present but empty, and the row omits most amounts. The list must
        // still be built from the rows alone.
        TestKit.fixture("ReportsAction.GetAccountSummary", ok(table("dtSummary"),
                table("table", "{\"name\":\"现金账户\",\"fkname\":\"现金\",\"endamt\":\"120\",\"accountid\":\"9\"}")));
        JieYuFormsActivity a = open(JieYuFormsActivity.class, null);
        Screens.await("ReportsAction.GetAccountSummary");
        assertShows(a, "现金账户", "120");
    }

    @Test
    public void accountFlowAsksForTheAccountItWasOpenedFor() throws IOException {
        TestKit.fixture("ReportsAction.GetAccountFlow", ok(
                table("dtSummary", "{\"beginamt\":\"100\",\"inamt\":\"50\",\"outamt\":\"30\",\"endamt\":\"120\"}"),
                table("table", "{\"accounttype\":\"现金账户\",\"cdates\":\"2026-12-14\",\"curbalanceamt\":\"120\",\"famt\":\"50\","
                        + "\"typename\":\"销售收款\",\"name\":\"王五\",\"refbillcode\":\"XS001\"}")));
        Intent i = new Intent();
        // zhangId is the extra the flow screen reads its account from. The next assertion expects
        // it to reach the server as accountid.
        i.putExtra("zhangId", "9");
        i.putExtra("yingHangType", "现金");
        AccountLiuShuiActivity a = open(AccountLiuShuiActivity.class, i);
        ErpServer.Request r = Screens.await("ReportsAction.GetAccountFlow");
        assertEquals("9", r.param("accountid"));
        // The balance line is built from curbalanceamt with its 余额 label. The type and bill code
        // come straight from the row.
        assertShows(a, "现金", "销售收款", "王五", "XS001", "余额：120");
    }

    @Test
    public void accountFlowAsksAgainForALaterPageThatFailed() throws IOException {
        TestKit.fixture("ReportsAction.GetAccountFlow", ok(
                table("dtSummary", "{\"beginamt\":\"100\",\"inamt\":\"50\",\"outamt\":\"30\",\"endamt\":\"120\"}"),
                table("table", "{\"accounttype\":\"现金账户\",\"cdates\":\"2026-12-14\",\"curbalanceamt\":\"120\",\"famt\":\"50\","
                        + "\"typename\":\"销售收款\",\"name\":\"王五\",\"refbillcode\":\"XS001\"}")));
        AccountLiuShuiActivity a = open(AccountLiuShuiActivity.class, new Intent().putExtra("zhangId", "9"));
        Screens.await("ReportsAction.GetAccountFlow");
        TestKit.fixture("ReportsAction.GetAccountFlow", failed("查询失败"));
        // On this screen onLoadMore sits on the activity itself rather than on a fragment.
        a.onLoadMore();
        awaitNth("ReportsAction.GetAccountFlow", 2);
        a.onLoadMore();
        ErpServer.Request r = awaitNth("ReportsAction.GetAccountFlow", 3);
        // Here too the failed page 2 is asked for again instead of moving on to page 3.
        assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
    }

    @Test
    public void customerReconciliationListsBalancesAndSearches() throws IOException {
        KeDuiZhangActivity.pag = 0;
        // This reply mixes scalar fields for the totals with one row table. Each field value is a
        // plain string.
        TestKit.fixture("ReportsAction.GetAllCustomerBill", ok(
                field("totalReceivable", "700"), field("totalCustomer", "2"), field("totalArrears", "1"),
                table("table", "{\"customerid\":\"31\",\"name\":\"东风修理厂\",\"balanceamt\":\"700.00\"}")));
        Intent i = new Intent();
        // pag "1" chooses the customer variant of the screen, which asks GetAllCustomerBill. In
        // reportRowsOpenTheirDetails, "2" leads to the supplier action.
        i.putExtra("pag", "1");
        KeDuiZhangActivity a = open(KeDuiZhangActivity.class, i);
        ErpServer.Request r = Screens.await("ReportsAction.GetAllCustomerBill");
        // The customer variant sends an empty type.
        assertEquals("", r.param("type"));
        assertShows(a, "客户对账", "东风修理厂", "700.00");
    }

    @Test
    public void businessOverviewShowsBalanceAndSales() throws IOException {
        TestKit.fixture("ProductAction.GetManagement", ok(
                table("dtManage", "{\"accountamt\":\"8888\",\"dates\":\"2026-12-13 18:00:00\",\"receivableamt\":\"300\",\"payableamt\":\"200\","
                        + "\"classqty\":\"42\",\"saleamt\":\"1234\",\"firstsaleamt\":\"1000\",\"sevensaleamt\":\"7000\","
                        + "\"fourteensaleamt\":\"6000\",\"thirtysaleamt\":\"30000\",\"sixtysaleamt\":\"25000\"}"),
                table("dtManageDetail", "{\"incomeamt\":\"500\",\"payamt\":\"100\"}")));
        JingYingActivity a = open(JingYingActivity.class, null);
        Screens.await("ProductAction.GetManagement");
        // The receivable and payable amounts are shown with a ￥ prefix, the product count with its
        // 品种 label, and the balance and sales figures plain.
        assertShows(a, "经营状况", "8888", "￥300", "￥200", "品种：42", "1234");
    }

    @Test
    public void customerBillDetailsListTheCustomersBills() throws IOException {
        DuiZhangInfoActivity.pag = 0;
        TestKit.fixture("ReportsAction.GetCustomerBillDetails", ok(
                table("dtTotal", "{\"tlamt\":\"150.5\",\"paidamt\":\"100\"}"),
                table("table", "{\"name\":\"销售单\",\"billcode\":\"XS0009\",\"dates\":\"2026-12-01\",\"paymentname\":\"现金\","
                        + "\"creatername\":\"张三\",\"amt\":\"150.5\",\"paidamt\":\"100\"}")));
        Intent i = new Intent();
        i.putExtra("pag", "1");
        // keId and keName choose whose bills are requested. The name is also shown on screen.
        i.putExtra("keId", "31");
        i.putExtra("keName", "东风修理厂");
        DuiZhangInfoActivity a = open(DuiZhangInfoActivity.class, i);
        ErpServer.Request r = Screens.await("ReportsAction.GetCustomerBillDetails");
        assertEquals("", r.param("type"));
        // 50.5 is the outstanding amount, the total 150.5 minus the paid 100.
        assertShows(a, "东风修理厂", "XS0009", "总额：150.5", "50.5");
    }

    @Test
    public void supplierBillDetailsKeepTheirRowsWhenALaterPageFails() throws IOException {
        DuiZhangInfoActivity.pag = 0;
        TestKit.fixture("ReportsAction.GetSupplierBillDetail", ok(
                table("dtTotal", "{\"tlamt\":\"150.5\",\"paidamt\":\"100\"}"),
                table("table", "{\"name\":\"采购单\",\"billcode\":\"CG0009\",\"dates\":\"2026-12-01\",\"paymentname\":\"现金\","
                        + "\"creatername\":\"张三\",\"amt\":\"150.5\",\"paidamt\":\"100\"}")));
        Intent i = new Intent();
        // pag "2" switches the details screen to the supplier action GetSupplierBillDetail.
        i.putExtra("pag", "2");
        i.putExtra("keId", "41");
        i.putExtra("keName", "玉柴配件公司");
        DuiZhangInfoActivity a = open(DuiZhangInfoActivity.class, i);
        Screens.await("ReportsAction.GetSupplierBillDetail");
        assertShows(a, "CG0009");
        TestKit.fixture("ReportsAction.GetSupplierBillDetail", failed("查询失败"));
        ((DuiZhangInfoFragment) a.framents.get(0)).onLoadMore();
        awaitNth("ReportsAction.GetSupplierBillDetail", 2);
        assertShows(a, "CG0009");
        ((DuiZhangInfoFragment) a.framents.get(0)).onLoadMore();
        ErpServer.Request r = awaitNth("ReportsAction.GetSupplierBillDetail", 3);
        // Bill details keep the same rule: after a failed page 2 the next load-more asks for page
        // 2 again.
        assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
    }

    @Test
    public void billDocumentAsksByTypeAndShowsItsCustomer() throws IOException {
        TestKit.fixture("ReportsAction.GetOrderInfoById", ok(
                table("first", "{\"statename\":\"已审核\",\"docno\":\"YS0001\",\"tdates\":\"2026-12-02\","
                        + "\"customername\":\"东风修理厂\",\"amt\":\"300.00\"}"),
                table("second", "{}")));
        Intent i = new Intent();
        // tag is an int extra here, not a string. The value 1 yields the AP order type and the
        // 预收款单 title asserted below.
        i.putExtra("tag", 1);
        i.putExtra("mid", "77");
        i.putExtra("creatername", "张三");
        ReconciliationDocnoInfoActivity a = open(ReconciliationDocnoInfoActivity.class, i);
        ErpServer.Request r = Screens.await("ReportsAction.GetOrderInfoById");
        assertEquals("AP", r.param("orderType"));
        assertEquals("77", r.param("mid"));
        assertShows(a, "预收款单", "YS0001", "已审核", "东风修理厂", "应收总额：", "300.00");
    }

    @Test
    public void repairOrderShowsItsHeaderAndPayment() throws IOException {
        TestKit.fixture("SerRepair.GetSerRepairInfoById", ok(
                table("header", "{\"docno\":\"WX0005\",\"platenumber\":\"桂A12345\",\"customername\":\"李四\","
                        + "\"mobileno\":\"13900000000\",\"dates\":\"2026-12-03\",\"receiveamt\":\"260\"}"),
                table("detail"), table("gathering", "{\"docno\":\"SK0005\",\"amt\":\"260\"}")));
        Intent i = new Intent();
        i.putExtra(RepairOrderActivity.REPAIR_ID_KEY, "55");
        RepairOrderActivity a = open(RepairOrderActivity.class, i);
        // REPAIR_ID_KEY carries the id that is sent as repairid.
        assertEquals("55", Screens.await("SerRepair.GetSerRepairInfoById").param("repairid"));
        // Name and mobile number are joined by one space. The gathering table supplies the payment
        // document number, and the received amount gets a ￥ prefix.
        assertShows(a, "WX0005", "桂A12345", "李四 13900000000", "SK0005", "￥260");
    }

    @Test
    public void productStatisticsRanksSuppliersOfToday() throws IOException {
        TestKit.fixture("ReportsAction.VendorsRankReport", ok(
                table("dt", "{\"name\":\"玉柴配件公司\",\"sjcgl\":\"5000\",\"balanceamt\":\"1200\"}")));
        ProductStatisticsActivity a = open(ProductStatisticsActivity.class, null);
        ErpServer.Request r = Screens.await("ReportsAction.VendorsRankReport");
        // Equal start and end dates make the default range a single day.
        assertEquals(r.param("startDate"), r.param("endDate"));
        assertShows(a, "按供应商排名", "玉柴配件公司", "实际采购额：5000", "应付金额：1200");
    }

    @Test
    public void failedReportShowsTheServersMessageAndNoRows() throws IOException {
        XiaoShouActivity.pag = 0;
        // A failed reply carries the message that the screen must show.
        TestKit.fixture("ReportsAction.SalesReport", failed("账套已过期"));
        XiaoShouActivity a = open(XiaoShouActivity.class, null);
        Screens.await("ReportsAction.SalesReport");
        assertEquals("账套已过期", TestKit.toastText());
        // With no rows, the list shows its empty text instead of stale or partial data.
        assertTrue(shown(a).contains("暂无数据"));
    }

    @Test
    public void statisticsTabShowsTodaysSalesAndOpensReports() throws IOException {
        TestKit.fixture("AppImageAction.GetAppImgInfo", ok(table("table")));
        TestKit.fixture("ReportsAction.StatisticsSales", ok(
                table("table", "{\"billnum\":\"2.00\",\"tlamt\":\"560.00\",\"tlendamt\":\"9999.00\"}")));
        TestKit.fixture("UserRoleAction.GetAppUserRolePopedom", ok(field("ispopedomcdoe", "1")));
        UpdateMainActivity main = open(UpdateMainActivity.class, null);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        Screens.await("ReportsAction.StatisticsSales");
        // billnum "2.00" is shown as a whole count, 2单, while the amount keeps its two decimals.
        assertShows(main, "今日销售2单，金额560.00");

        main.findViewById(R.id.jieYu).performClick();
        // Clicking the balance first asks the server about the permission code held in the
        // popedom_code_liulan string resource.
        assertEquals(Screens.await("UserRoleAction.GetAppUserRolePopedom").param("popedomcdoe"),
                main.getString(R.string.popedom_code_liulan));
        // With permission granted ("1"), the balance shown is tlendamt from the earlier
        // StatisticsSales reply.
        assertEquals("9999.00", ((TextView) main.findViewById(R.id.jieYuMoney)).getText().toString());

        main.findViewById(R.id.linear05).performClick();
        // linear05 opens the sales report screen.
        assertEquals(XiaoShouActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void balanceStaysHiddenWithoutThePermission() throws IOException {
        TestKit.fixture("AppImageAction.GetAppImgInfo", ok(table("table")));
        TestKit.fixture("UserRoleAction.GetAppUserRolePopedom", ok(field("ispopedomcdoe", "0")));
        UpdateMainActivity main = open(UpdateMainActivity.class, null);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The tab's startup requests must settle before the click, so that the awaited request is
        // the permission check.
        TestKit.idleUntilQuiet(300, 5000);
        main.findViewById(R.id.jieYu).performClick();
        Screens.await("UserRoleAction.GetAppUserRolePopedom");
        assertEquals("没有权限", TestKit.toastText());
        // With the permission refused ("0"), a toast appears and the balance view stays GONE, not
        // merely empty.
        assertEquals(View.GONE, main.findViewById(R.id.jieYuMoney).getVisibility());
    }

    @Test
    public void customerReconciliationSearchSendsTheTypedKey() throws IOException {
        KeDuiZhangActivity.pag = 0;
        TestKit.fixture("ReportsAction.GetAllCustomerBill", ok(table("table")));
        Intent i = new Intent();
        i.putExtra("pag", "1");
        KeDuiZhangActivity a = open(KeDuiZhangActivity.class, i);
        Screens.await("ReportsAction.GetAllCustomerBill");
        TestKit.server().clear();
        EditText search = a.findViewById(R.id.editext);
        // The field is clicked and filled before Enter, so the search runs on the text as typed.
        search.performClick();
        search.setText("东风");
        // Only an ACTION_DOWN Enter is sent. That is enough to start the search with the field's
        // current text.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("东风", Screens.await("ReportsAction.GetAllCustomerBill").param("searchKey"));
        // The empty reply from the earlier fixture applies again, so the list ends on its empty
        // text.
        assertTrue(shown(a).contains("暂无数据"));
    }

    @Test
    public void salesGroupingPickerAsksForTheChosenSummary() throws IOException {
        XiaoShouActivity.pag = 0;
        TestKit.fixture("ReportsAction.SalesReport", ok(table("dtSummary"), table("table")));
        XiaoShouActivity a = open(XiaoShouActivity.class, null);
        Screens.await("ReportsAction.SalesReport");
        TestKit.server().clear();
        a.findViewById(R.id.lr_zhangHu).performClick();
        // menuWindow3 is the popup opened by the click above. Its list holds the grouping choices
        // as plain strings.
        ListView options = a.menuWindow3.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // The option is picked by its label rather than by index, so the test does not depend
            // on the order of the choices.
            if ("按单据汇总".equals(options.getAdapter().getItem(i))) options.performItemClick(null, i, i);
        }
        assertEquals("BillAggregate", Screens.await("ReportsAction.SalesReport").param("type"));
        // The choice changes both the request type, BillAggregate, and the label shown on the
        // picker.
        assertEquals("按单据汇总", ((TextView) a.findViewById(R.id.tv_zhangHu)).getText().toString());
    }

    @Test
    public void productStatisticsFiltersByThePickedSupplier() throws IOException {
        TestKit.fixture("ReportsAction.VendorsRankReport", ok(table("dt")));
        ProductStatisticsActivity a = open(ProductStatisticsActivity.class, null);
        Screens.await("ReportsAction.VendorsRankReport");
        assertTrue(shown(a).contains("暂无数据"));
        a.findViewById(R.id.rl_search).performClick();
        Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
        // The product statistics screen opens the search screen with pag "15_1".
        assertEquals("15_1", search.getStringExtra("pag"));

        SaveSearchModel supplier = new SaveSearchModel();
        supplier.keyStr = "9";
        supplier.nameStr = "玉柴配件公司";
        supplier.pag = "supply";
        HashMap<Integer, SaveSearchModel> picked = new HashMap<>();
        picked.put(0, supplier);
        TestKit.server().clear();
        // This screen reads its result from a single "map" extra instead of the control list and
        // value map the report screens use.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("map", picked));
        // The picked entry's keyStr, not its nameStr, is sent as vendorId.
        assertEquals("9", Screens.await("ReportsAction.VendorsRankReport").param("vendorId"));
    }

    @Test
    public void reportRowsOpenTheirDetails() throws IOException {
        TestKit.fixture("ReportsAction.GetAccountSummary", ok(table("dtSummary",
                "{\"tlbeginamt\":\"0\",\"tlinamt\":\"0\",\"tloutamt\":\"0\",\"tlendamt\":\"0\"}"),
                table("table", "{\"name\":\"工行账户\",\"fkname\":\"银行\",\"accountid\":\"9\"}")));
        JieYuFormsActivity accounts = open(JieYuFormsActivity.class, null);
        Screens.await("ReportsAction.GetAccountSummary");
        ((ListView) accounts.findViewById(R.id.xListview)).performItemClick(null, 2, 2);
        Intent flow = shadowOf(accounts).getNextStartedActivity();
        assertEquals(AccountLiuShuiActivity.class.getName(), flow.getComponent().getClassName());
        // The row's accountid is passed on as zhangId, the extra the flow screen reads.
        assertEquals("9", flow.getStringExtra("zhangId"));

        KeDuiZhangActivity.pag = 0;
        TestKit.fixture("ReportsAction.GetSupplierBill", ok(table("table",
                "{\"customerid\":\"41\",\"name\":\"玉柴配件公司\",\"balanceamt\":\"300.00\"}")));
        KeDuiZhangActivity suppliers = open(KeDuiZhangActivity.class, new Intent().putExtra("pag", "2"));
        Screens.await("ReportsAction.GetSupplierBill");
        assertShows(suppliers, "玉柴配件公司", "300.00");
        ((ListView) suppliers.findViewById(R.id.xlistView)).performItemClick(null, 2, 2);
        Intent bills = shadowOf(suppliers).getNextStartedActivity();
        assertEquals(DuiZhangInfoActivity.class.getName(), bills.getComponent().getClassName());
        // The supplier list passes its own pag and the row's customerid on as keId, so the details
        // screen asks for that supplier's bills.
        assertEquals("2", bills.getStringExtra("pag"));
        assertEquals("41", bills.getStringExtra("keId"));
    }

    /** Clicks the first visible view under root whose text is text. */
    static boolean clickText(View root, String text) {
        // Hidden subtrees are skipped, so text in an invisible tab or panel is never clicked.
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // A text view that is not clickable hands the click to its parent, which covers tabs
            // whose listener sits on the container. A text view without a View parent is clicked
            // itself.
            View target = root.isClickable() || !(root.getParent() instanceof View) ? root : (View) root.getParent();
            // performClick returns true only when a click listener ran, so callers can assert that
            // the click was handled.
            return target.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search stops at the first match in depth-first child order.
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        // No matching visible text below root gives false and clicks nothing.
        return false;
    }

    @Test
    public void salesReportTabsAskForTheirPeriod() throws IOException {
        XiaoShouActivity.pag = 0;
        TestKit.fixture("ReportsAction.SalesReport", ok(table("dtSummary"), table("table")));
        XiaoShouActivity a = open(XiaoShouActivity.class, null);
        Screens.await("ReportsAction.SalesReport");
        TestKit.server().clear();
        // The tab strip is searched by label, and the clearing above means the awaited request is
        // the one this tab sends.
        assertTrue(clickText(a.findViewById(R.id.tabs), "本周"));
        // Each tab label maps to its own dateType: 本周 to thisweek, and 本月 to thismonth below.
        assertEquals("thisweek", Screens.await("ReportsAction.SalesReport").param("dateType"));
        TestKit.server().clear();
        assertTrue(clickText(a.findViewById(R.id.tabs), "本月"));
        assertEquals("thismonth", Screens.await("ReportsAction.SalesReport").param("dateType"));
    }
}
