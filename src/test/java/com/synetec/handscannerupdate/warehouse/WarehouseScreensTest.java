/*
 * Robolectric tests that drive the warehouse screens against a stub ERP server. Each test
 * registers a canned answer per action name with TestKit.fixture, opens an activity or fragment,
 * and waits for the matching request with Screens.await. Later calls of the same action are
 * reached with awaitNth and a 1-based index. The test then checks the request parameters and what
 * the screen shows: list rows, texts, toasts, dialogs, or the intent it started. The stub server
 * is shared by the whole class: it is started once before the first test and stopped after the
 * last, while per-test setup and teardown go through the shared Screens helpers.
 */
package com.synetec.handscannerupdate.warehouse;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Warehouse screens (handscannerupdate/warehouse): purchase in/return lists, stock checks, alliance in, stock reports, editors. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseScreensTest {

    /**
     * Class-level hook, so every test reuses one stub server instead of starting its own; an
     * IOException from starting it fails the class before any test runs.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    /**
     * Pairs with up(); runs once after the last test so the shared server is not left running.
     */
    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Each test first runs the shared per-test setup, which the Screens helpers used below (start,
     * await, rows, enter) expect to have happened.
     */
    @Before
    public void before() {
        beforeEach();
    }

    /**
     * Mirrors before(), running the shared per-test teardown after each test, including failed
     * ones.
     */
    @After
    public void after() {
        afterEach();
    }

    /** Types a keyword into the search box and presses the keyboard's search key. */
    // ---- purchase in (采购入库) ----

    @Test
    public void purchaseListShowsDocumentsAndSearchesTheKeyword() throws IOException {
        // The answer holds two documents in different states under the dtPurPurchase key, so one
        // rendered list can be checked for both document numbers and both supplier names.
        TestKit.fixture("PurPurchaseAction.GetPurPurchases", table("dtPurPurchase",
                "{\"id\":\"21\",\"docno\":\"CG-21\",\"vendorname\":\"博世供应\",\"tlamt\":\"120\",\"statename\":\"待审核\",\"state\":0,\"empname\":\"李四\"},"
                        + "{\"id\":\"22\",\"docno\":\"CG-22\",\"vendorname\":\"马牌供应\",\"tlamt\":\"80\",\"statename\":\"已入库\",\"state\":1,\"empname\":\"王五\"}"));
        // Opening the screen is enough to send the first list request; nothing is typed or clicked
        // before the await below.
        WareHouseProduceActivity a = start(WareHouseProduceActivity.class);
        ErpServer.Request first = Screens.await("PurPurchaseAction.GetPurPurchases");
        // The opening load is pinned to docState -1, and the tab click further down must change it
        // to 3, so the two requests can be told apart.
        assertEquals("-1", first.param("docState"));
        ListView lv = a.findViewById(R.id.lv_list);
        // rows gathers the list's shown text into one string, which is also passed as the
        // assertion message so a failure prints what was on screen.
        String shown = rows(lv);
        assertTrue(shown, shown.contains("CG-21") && shown.contains("博世供应") && shown.contains("马牌供应"));

        enter(a, R.id.et_search, "BP-001");
        // Index 2 because the opening load was call 1; the keyword typed above must reach the
        // server unchanged as the keyword parameter.
        assertEquals("BP-001", awaitNth("PurPurchaseAction.GetPurPurchases", 2).param("keyword"));
        // Switching to this tab reloads the list as call 3; the check covers only docState, not
        // whether the keyword is kept.
        a.findViewById(R.id.tv_alread_shen).performClick();
        assertEquals("3", awaitNth("PurPurchaseAction.GetPurPurchases", 3).param("docState"));
    }

    @Test
    public void purchaseRowsOpenByState() throws IOException {
        // The first document carries vendorid as "9.0", but the editor intent must carry "9", so
        // the screen drops the trailing ".0" before passing it on.
        TestKit.fixture("PurPurchaseAction.GetPurPurchases", table("dtPurPurchase",
                "{\"id\":\"21\",\"docno\":\"CG-21\",\"vendorid\":\"9.0\",\"state\":0},{\"id\":\"22\",\"docno\":\"CG-22\",\"state\":1}"));
        WareHouseProduceActivity a = start(WareHouseProduceActivity.class);
        Screens.await("PurPurchaseAction.GetPurPurchases");
        ListView lv = a.findViewById(R.id.lv_list);
        // Position 1, not 0, selects CG-21, so the test expects one list item ahead of the first
        // document; a state-0 row opens the editor.
        lv.performItemClick(null, 1, 0);
        // started returns the intent the activity launched for the given class, so its extras can
        // be read.
        Intent edit = started(a, WarehouseEditAdddActivity.class);
        assertEquals("21", edit.getStringExtra("mid"));
        assertEquals("9", edit.getStringExtra("vendorid"));
        // Position 2 is CG-22 with state 1, which opens the read-only document screen with
        // pagetype 2 instead of the editor.
        lv.performItemClick(null, 2, 0);
        Intent view = started(a, ProduceReturnStorageActivity.class);
        assertEquals("22", view.getStringExtra("mid"));
        assertEquals(2, view.getIntExtra("pagetype", 0));
    }

    @Test
    public void purchaseListFailureShowsTheServerMessageAndEmptyList() throws IOException {
        // failed builds an error answer carrying the given message; the screen must toast that
        // text verbatim and leave the list with no rows.
        TestKit.fixture("PurPurchaseAction.GetPurPurchases", failed("无权查看采购单"));
        WareHouseProduceActivity a = start(WareHouseProduceActivity.class);
        Screens.await("PurPurchaseAction.GetPurPurchases");
        assertEquals("无权查看采购单", TestKit.toastText());
        assertEquals(0, count(a.findViewById(R.id.lv_list)));
    }

    @Test
    public void purchaseFilterWithNoCriteriaReloadsTheListAndClosesTheWaitDialog() throws IOException {
        // One document is enough here: the test only checks that a filter result reloads the list
        // and ends the wait dialog.
        TestKit.fixture("PurPurchaseAction.GetPurPurchases", table("dtPurPurchase",
                "{\"id\":\"21\",\"docno\":\"CG-21\",\"vendorname\":\"博世供应\",\"state\":0}"));
        WareHouseProduceActivity a = start(WareHouseProduceActivity.class);
        Screens.await("PurPurchaseAction.GetPurPurchases");
        // Counting the calls made so far lets the wait below target exactly the reload caused by
        // the filter result.
        int before = countOf("PurPurchaseAction.GetPurPurchases");
        a.findViewById(R.id.rl_search).performClick();
        Intent search = started(a, com.synetec.handscannerupdate.first.AllStatisticsSearchActivity.class);
        // The filter screen returns RESULT_OK with an empty criteria map. That is the "no
        // criteria" case, and it must still trigger a reload.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("map", new java.util.HashMap<Integer, com.synetec.handscannerupdate.warehouse.model.SaveSearchModel>()));
        awaitNth("PurPurchaseAction.GetPurPurchases", before + 1);
        // The latest dialog is the wait dialog shown for the reload; it must be dismissed once the
        // answer arrives, even with no criteria.
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- purchase return (采购退货) ----

    @Test
    public void purchaseReturnListShowsDocumentsAndSwitchesTab() throws IOException {
        // The return list reads the state text from stateName, not statename as in the purchase
        // list; its amount "55" must show as "￥55.00", with a currency sign and two decimals.
        TestKit.fixture("PurReturnAction.GetPurReturns", table("dtPurReturn",
                "{\"id\":\"31\",\"docno\":\"CT-31\",\"vendorname\":\"博世供应\",\"tlamt\":\"55\",\"empname\":\"李四\",\"stateName\":\"进行中\"}"));
        WareHouseProduceReturnActivity a = start(WareHouseProduceReturnActivity.class);
        // Like the purchase list, the first return request carries docState -1. Here the tab
        // switch comes before the search, so the tab is call 2 and the search is call 3.
        assertEquals("-1", Screens.await("PurReturnAction.GetPurReturns").param("docState"));
        String shown = rows(a.findViewById(R.id.lv_list));
        assertTrue(shown, shown.contains("CT-31") && shown.contains("博世供应") && shown.contains("￥55.00"));
        a.findViewById(R.id.tv_alread_shen).performClick();
        assertEquals("3", awaitNth("PurReturnAction.GetPurReturns", 2).param("docState"));
        enter(a, R.id.et_search, "CT-3");
        assertEquals("CT-3", awaitNth("PurReturnAction.GetPurReturns", 3).param("keyword"));
    }

    // ---- stock checks (盘点清单) ----

    @Test
    public void stockCheckListShowsChecksPerStateTab() throws IOException {
        // detailName and storeName are joined with one space into "3项 总仓"; the opening request
        // carries checkState 0.
        TestKit.fixture("StockCheckAction.GetStkChecks", table("dtStkCheck",
                "{\"id\":\"41\",\"docNo\":\"PD-41\",\"checkername\":\"赵六\",\"tlpaperqty\":\"12.0\",\"storeName\":\"总仓\",\"detailName\":\"3项\"}"));
        InvenToryListActivity a = start(InvenToryListActivity.class);
        assertEquals("0", Screens.await("StockCheckAction.GetStkChecks").param("checkState"));
        String shown = rows(a.findViewById(R.id.lv_list));
        assertTrue(shown, shown.contains("PD-41") && shown.contains("赵六") && shown.contains("3项 总仓"));
        // The tv_yipan tab reloads as call 2 with checkState 2; the later search is call 3 and
        // carries the keyword.
        a.findViewById(R.id.tv_yipan).performClick();
        assertEquals("2", awaitNth("StockCheckAction.GetStkChecks", 2).param("checkState"));
        enter(a, R.id.et_search, "PD-4");
        assertEquals("PD-4", awaitNth("StockCheckAction.GetStkChecks", 3).param("keyword"));
    }

    @Test
    public void stockCheckListFailureShowsTheServerMessage() throws IOException {
        // Same failure path as the purchase list: the server message is toasted and the list stays
        // empty.
        TestKit.fixture("StockCheckAction.GetStkChecks", failed("盘点单查询失败"));
        InvenToryListActivity a = start(InvenToryListActivity.class);
        Screens.await("StockCheckAction.GetStkChecks");
        assertEquals("盘点单查询失败", TestKit.toastText());
        assertEquals(0, count(a.findViewById(R.id.lv_list)));
    }

    // ---- alliance in (联盟入库) ----

    @Test
    public void allianceInListShowsSalesAndSearches() throws IOException {
        // The alliance list reads rows from the data key; details "2" and qty "5" must render as
        // "2项5件".
        TestKit.fixture("LeagueAction.GetLeagueSales", table("data",
                "{\"doc_id\":\"8\",\"docno\":\"LM-8\",\"company_name\":\"联盟汽配\",\"amt\":\"300.0\",\"details\":\"2\",\"qty\":\"5\",\"is_pick_up\":\"0\"}"));
        ChainStorageActivity a = start(ChainStorageActivity.class);
        ErpServer.Request r = Screens.await("LeagueAction.GetLeagueSales");
        // 88 comes from neither the fixture nor an intent; the test pins the xid value the screen
        // sends on its first load.
        assertEquals("88", r.param("xid"));
        String shown = rows(a.findViewById(R.id.lv_list));
        assertTrue(shown, shown.contains("LM-8") && shown.contains("联盟汽配") && shown.contains("2项5件"));
        enter(a, R.id.et_search, "LM-8");
        // This screen sends the search text as main_search, not keyword as the other lists do.
        assertEquals("LM-8", awaitNth("LeagueAction.GetLeagueSales", 2).param("main_search"));
    }

    // ---- stock reports: inventory query, stock flow, early warning ----

    static final String PART = "\"defaultimage\":\"\",\"code\":\"BP-001\",\"name\":\"刹车片\",\"drawingno\":\"04465-33450\","
            + "\"fitcarname\":\"卡罗拉\",\"addressname\":\"日本\",\"spec\":\"前\",\"featurecodes\":\"\",\"brandname\":\"丰田\"";

    @Test
    public void inventoryQueryShowsTotalsAndRowsAndOpensTheStockFlow() throws IOException {
        // The inventory answer has two keyed tables: dtInventory holds the totals and table holds
        // the rows, with the shared PART fields giving code, name and the other part texts.
        TestKit.fixture("ReportsAction.GetInventoryBrowsing", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"dtInventory\",\"Value\":[{\"varieties\":\"7.0\",\"tlfqty\":\"42.0\",\"tlfamt\":\"1000\",\"whidwarning\":\"2.0\"}]},"
                + "{\"Key\":\"table\",\"Value\":[{" + PART + ",\"prodid\":\"101\",\"whid\":\"5\",\"whname\":\"总仓\",\"fqty\":\"12.0\",\"enablesell\":\"10.0\",\"stkid\":\"A-01-02\",\"vendorid\":\"0\"}]}]}");
        InventoryQueryListActivity a = start(InventoryQueryListActivity.class);
        Screens.await("ReportsAction.GetInventoryBrowsing");
        // Totals lose their trailing ".0": varieties "7.0" shows as "7" and tlfqty "42.0" shows as
        // "42".
        assertEquals("7", ((TextView) a.findViewById(R.id.tv_kinds)).getText().toString());
        assertEquals("42", ((TextView) a.findViewById(R.id.tv_num)).getText().toString());
        ListView lv = a.findViewById(R.id.lv_list);
        String shown = rows(lv);
        // The row shows code and name joined by two spaces, plus the shelf from stkid and the
        // warehouse name.
        assertTrue(shown, shown.contains("BP-001  刹车片") && shown.contains("A-01-02") && shown.contains("总仓"));

        enter(a, R.id.et_search, "04465");
        // A fragment of the drawing number is sent as the keyword on call 2; the test does not
        // check which rows match it.
        assertEquals("04465", awaitNth("ReportsAction.GetInventoryBrowsing", 2).param("keyword"));
        // Position 1 is the only part row; the stock-flow intent takes prodId from prodid, cangId
        // from whid, and code from code.
        lv.performItemClick(null, 1, 0);
        Intent flow = started(a, StockFlowActivity.class);
        assertEquals("101", flow.getStringExtra("prodId"));
        assertEquals("5", flow.getStringExtra("cangId"));
        assertEquals("BP-001", flow.getStringExtra("code"));
    }

    @Test
    public void inventoryQueryLoadMoreFailureStopsTheFooterSoItCanBeTappedAgain() throws IOException {
        // Ten rows are built: prodid runs from 100 to 109 and stkid from A-00 to A-09, and only
        // rows after the first get a leading comma, so the JSON array stays valid.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{" + PART + ",\"prodid\":\"").append(100 + i)
                    .append("\",\"whid\":\"5\",\"whname\":\"总仓\",\"fqty\":\"1.0\",\"stkid\":\"A-0").append(i).append("\",\"vendorid\":\"0\"}");
        }
        TestKit.fixture("ReportsAction.GetInventoryBrowsing", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"dtInventory\",\"Value\":[{\"varieties\":\"10\",\"tlfqty\":\"10\",\"tlfamt\":\"100\",\"whidwarning\":\"0\"}]},"
                + "{\"Key\":\"table\",\"Value\":[" + rows + "]}]}");
        InventoryQueryListActivity a = start(InventoryQueryListActivity.class);
        Screens.await("ReportsAction.GetInventoryBrowsing");
        ListView lv = a.findViewById(R.id.lv_list);
        // The test relies on ten rows making the list add its load-more footer as the last adapter
        // item, and builds that view so it can be clicked directly.
        android.view.View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        // The fixture is swapped only after the first page has loaded, so the opening load
        // succeeded and only the next-page request gets the failure.
        TestKit.fixture("ReportsAction.GetInventoryBrowsing", failed("库存查询超时"));
        footer.performClick();
        // The footer asks for page 2; the whole request body is searched, because the page index
        // travels inside the posted data rather than as a named parameter.
        assertTrue(awaitNth("ReportsAction.GetInventoryBrowsing", 2).data.contains("\"PageIndex\":2"));
        assertEquals("库存查询超时", TestKit.toastText());
        // After the failure the footer must show "查看更多" again, meaning it is no longer in its
        // loading state and can be tapped again.
        assertTrue(TestKit.visibleTexts(footer, false).toString(), TestKit.visibleTexts(footer, false).contains("查看更多"));
        footer.performClick();
        // Tapping again must still ask for page 2: a failed load must not advance the page index,
        // or page 2 would be skipped.
        ErpServer.Request again = awaitNth("ReportsAction.GetInventoryBrowsing", 3);
        assertTrue(again.data, again.data.contains("\"PageIndex\":2"));
    }

    @Test
    public void stockFlowShowsThePartAndItsMovements() throws IOException {
        // The head table reuses PART for the part header; the single movement has fqty "-2.0" and
        // endfqty "10", which must show as "发生数：-2" and "结存数：10".
        TestKit.fixture("ReportsAction.GetStockFlow", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"dtHead\",\"Value\":[{" + PART + "}]},"
                + "{\"Key\":\"table\",\"Value\":[{\"fqty\":\"-2.0\",\"endfqty\":\"10\",\"endfamt\":\"250\",\"name\":\"销售出库\",\"billcode\":\"XS-9\",\"billdate\":\"2026-12-01\"}]}]}");
        // The screen gets its warehouse and part from the intent: cangId becomes the whid
        // parameter and code is sent as code.
        Intent in = new Intent().putExtra("cangId", "5").putExtra("cangName", "总仓").putExtra("code", "BP-001")
                .putExtra("prodId", "101").putExtra("prodName", "刹车片");
        StockFlowActivity a = start(StockFlowActivity.class, in);
        ErpServer.Request r = Screens.await("ReportsAction.GetStockFlow");
        assertEquals("5", r.param("whid"));
        assertEquals("BP-001", r.param("code"));
        // The header joins code and name with two spaces; the warehouse label shows the cangName
        // extra.
        assertEquals("BP-001  刹车片", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("总仓", ((TextView) a.findViewById(R.id.tv_warehouse)).getText().toString());
        String shown = rows(a.findViewById(R.id.lv_list));
        assertTrue(shown, shown.contains("XS-9") && shown.contains("销售出库") && shown.contains("发生数：-2") && shown.contains("结存数：10"));
    }

    @Test
    public void stockFlowSendsAPickedDateOverASavedSearchDate() throws IOException {
        // A dynamic control named Date with ctrlType "4" is paired with a saved search whose pag
        // is also "Date", so the saved start and end dates belong to that control.
        com.synetec.handscannerupdate.mymodle.DynamicControlModle date = new com.synetec.handscannerupdate.mymodle.DynamicControlModle();
        date.setName("Date");
        date.setCtrlType("4");
        java.util.ArrayList<com.synetec.handscannerupdate.mymodle.DynamicControlModle> controls = new java.util.ArrayList<>();
        controls.add(date);
        com.synetec.handscannerupdate.warehouse.model.SaveSearchModel saved = new com.synetec.handscannerupdate.warehouse.model.SaveSearchModel();
        saved.pag = "Date";
        saved.startimeStr = "2026-11-01";
        saved.endtimeStr = "2026-11-30";
        java.util.HashMap<Integer, com.synetec.handscannerupdate.warehouse.model.SaveSearchModel> map = new java.util.HashMap<>();
        map.put(0, saved);
        // tag "1" together with the controls, the saved map and the begin/end extras puts the
        // screen into saved-search mode; its first request must carry the saved start date.
        StockFlowActivity a = start(StockFlowActivity.class, new Intent().putExtra("tag", "1").putExtra("dynamicModles", controls)
                .putExtra("mapModle", map).putExtra("begin_Date", "2026-11-01").putExtra("end_Date", "2026-11-30")
                .putExtra("cangId", "5").putExtra("code", "BP-001"));
        assertEquals("2026-11-01", Screens.await("ReportsAction.GetStockFlow").param("begin_Date"));
        // Clicking tv_timeState and then calling SaveData directly stands in for picking a date in
        // the picker. The new start must replace the saved one on the next request, while the
        // saved end date stays.
        a.findViewById(R.id.tv_timeState).performClick();
        a.SaveData("2026-11-15");
        ErpServer.Request r = awaitNth("ReportsAction.GetStockFlow", 2);
        assertEquals("2026-11-15", r.param("begin_Date"));
        assertEquals("2026-11-30", r.param("end_Date"));
    }

    @Test
    public void stockWarningShowsSummaryAndRowsAndSearches() throws IOException {
        // dtSummary total "3.0" and lowerlimitqty "2.0" must show as "3" and "2". The row gives
        // lowerlimit "5" and stock "1.0", expected as "下限：5" and "库存：1".
        TestKit.fixture("ReportsAction.GetStockWarning", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"dtSummary\",\"Value\":[{\"total\":\"3.0\",\"lowerlimitqty\":\"2.0\",\"upperlimitqty\":\"1.0\"}]},"
                + "{\"Key\":\"table\",\"Value\":[{" + PART + ",\"fqty\":\"1.0\",\"enabelqty\":\"1.0\",\"upperlimit\":\"20\",\"lowerlimit\":\"5\",\"upperlimitqty\":\"0\",\"lowerlimitqty\":\"4.0\"}]}]}");
        StockEarlyWarnActivity a = start(StockEarlyWarnActivity.class);
        Screens.await("ReportsAction.GetStockWarning");
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_kinds)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_xiaxian_num)).getText().toString());
        String shown = rows(a.findViewById(R.id.lv_list));
        assertTrue(shown, shown.contains("BP-001  刹车片") && shown.contains("下限：5") && shown.contains("库存：1"));
        enter(a, R.id.et_search, "刹车");
        // Like the inventory query, the warning list sends the search text as keyword on call 2.
        assertEquals("刹车", awaitNth("ReportsAction.GetStockWarning", 2).param("keyword"));
    }

    @Test
    public void stockReportFailuresShowTheServerMessage() throws IOException {
        // Two screens are checked in sequence. Each toast is read right after its own screen's
        // request, so the second check sees the warning screen's message and not the inventory
        // one.
        TestKit.fixture("ReportsAction.GetInventoryBrowsing", failed("库存查询超时"));
        start(InventoryQueryListActivity.class);
        Screens.await("ReportsAction.GetInventoryBrowsing");
        assertEquals("库存查询超时", TestKit.toastText());
        TestKit.fixture("ReportsAction.GetStockWarning", failed("预警查询失败"));
        start(StockEarlyWarnActivity.class);
        Screens.await("ReportsAction.GetStockWarning");
        assertEquals("预警查询失败", TestKit.toastText());
    }

    /**
     * Builds the sale the detail screen receives as a serializable extra; doc_id 8 is what the
     * detail and pick-up requests must send as sal_id and sale_id.
     */
    static Intent allianceSale() {
        com.synetec.handscannerupdate.warehouse.model.GetLeagueSales sale = new com.synetec.handscannerupdate.warehouse.model.GetLeagueSales();
        sale.doc_id = "8";
        sale.docno = "LM-8";
        sale.rentid = "61";
        sale.chainid = "62";
        sale.xpartsid = "63";
        sale.amt = "300.50";
        return new Intent().putExtra("getLeagueSales", sale);
    }

    @Test
    public void allianceSaleDetailShowsLinesAndExtractsIntoTheDefaultStore() throws IOException {
        // Three canned answers drive the screen: the sale lines, the stores with a default store
        // id 4 and its name, and a successful pick-up whose message names the created purchase.
        TestKit.fixture("LeagueAction.GetLeagueSaleDetails", table("dtSalSaleDetials",
                "{\"prodcode\":\"BP-001\",\"prodname\":\"刹车片\",\"price\":\"60.0\",\"qty\":\"5.0\"}"));
        TestKit.fixture("LeagueAction.GetPurchaseStores", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"default_in_store\",\"Value\":\"4\"},"
                + "{\"Key\":\"default_in_store_name\",\"Value\":\"北仓\"},{\"Key\":\"data\",\"Value\":[{\"id\":\"4\",\"name\":\"北仓\"}]}]}");
        TestKit.fixture("LeagueAction.PickUpToPurchase", "{\"State\":1,\"Message\":\"已生成采购单CG-90\",\"Items\":["
                + "{\"Key\":\"purchase_id\",\"Value\":\"90\"},{\"Key\":\"supplier_id\",\"Value\":\"63\"}]}");
        ChainStorageOrderDeatilActivity a = start(ChainStorageOrderDeatilActivity.class, allianceSale());
        // The line request uses the sale's doc_id as sal_id; the store request is awaited
        // separately because the default store label depends on it.
        assertEquals("8", Screens.await("LeagueAction.GetLeagueSaleDetails").param("sal_id"));
        Screens.await("LeagueAction.GetPurchaseStores");
        assertEquals("单号：LM-8", text(a, R.id.tv_no));
        // With no store chosen by hand, the warehouse label shows default_in_store_name from the
        // store answer.
        assertEquals("北仓", text(a, R.id.tv_warehouse));
        String shown = rows(a.findViewById(R.id.lv_list));
        assertTrue(shown, shown.contains("BP-001 刹车片") && shown.contains("60"));

        // Extracting sends the default store 4 as store_id and ignore_repickup "0", since this is
        // a first attempt.
        a.findViewById(R.id.tv_storage).performClick();
        ErpServer.Request pick = Screens.await("LeagueAction.PickUpToPurchase");
        assertEquals("4", pick.param("store_id"));
        assertEquals("8", pick.param("sale_id"));
        assertEquals("0", pick.param("ignore_repickup"));
        // The success message is shown in a dialog rather than a toast, and the activity sets
        // RESULT_OK for its caller.
        assertTrue(TestKit.dialogText(), TestKit.dialogText().contains("已生成采购单CG-90"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void extractingAnExtractedSaleAsksAndRetriesWithCover() throws IOException {
        // An empty row string gives a table with no lines; the store answer has only the default
        // id, which is all the extract call needs.
        TestKit.fixture("LeagueAction.GetLeagueSaleDetails", table("dtSalSaleDetials", ""));
        TestKit.fixture("LeagueAction.GetPurchaseStores", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"default_in_store\",\"Value\":\"4\"}]}");
        TestKit.fixture("LeagueAction.PickUpToPurchase", failed("重复提取"));
        ChainStorageOrderDeatilActivity a = start(ChainStorageOrderDeatilActivity.class, allianceSale());
        Screens.await("LeagueAction.GetPurchaseStores");
        a.findViewById(R.id.tv_storage).performClick();
        Screens.await("LeagueAction.PickUpToPurchase");
        // On this failure the dialog shows the screen's own question text, not the server message
        // "重复提取".
        assertTrue(TestKit.dialogText(), TestKit.dialogText().contains("该销售单已经提取入库单了"));
        // Confirming the question repeats the extract as call 2, with ignore_repickup "1".
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("1", awaitNth("LeagueAction.PickUpToPurchase", 2).param("ignore_repickup"));
    }

    @Test
    public void allianceSupplierDetailShowsItsOrderCounts() throws IOException {
        // Three count keys map to three labels: isNotSendCount to tv_peiHuo, isWaitRecive to
        // tv_shouHuo, and completere to tv_wanCheng.
        TestKit.fixture("OrderManageAction.OnlineOrderCount", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"isNotSendCount\",\"Value\":\"4\"},"
                + "{\"Key\":\"isWaitRecive\",\"Value\":\"2\"},{\"Key\":\"completere\",\"Value\":\"9\"}]}");
        Intent in = new Intent().putExtra("gongId", "63").putExtra("gongName", "联盟汽配").putExtra("keName", "孙七")
                .putExtra("kePhone", "13900000000").putExtra("balanceamt", "150").putExtra("gong_id", "17");
        ChainStorageDeatilActivity a = start(ChainStorageDeatilActivity.class, in);
        ErpServer.Request r = Screens.await("OrderManageAction.OnlineOrderCount");
        // The count request takes vendorxpartsid from the gongId extra and uses the fixed calltype
        // "vender".
        assertEquals("63", r.param("vendorxpartsid"));
        assertEquals("vender", r.param("calltype"));
        assertEquals("联盟汽配", text(a, R.id.title));
        // Contact name and phone are joined by two spaces in one label.
        assertEquals("孙七  13900000000", text(a, R.id.tv_name_tel));
        assertEquals("4", text(a, R.id.tv_peiHuo));
        assertEquals("2", text(a, R.id.tv_shouHuo));
        assertEquals("9", text(a, R.id.tv_wanCheng));
        a.findViewById(R.id.ly_receive).performClick();
        // The receive row opens the statement screen with keId taken from gong_id (17), not from
        // gongId (63).
        assertEquals("17", started(a, com.synetec.handscannerupdate.statistics.DuiZhangInfoActivity.class).getStringExtra("keId"));
    }

    @Test
    public void dateFilterScreensOpenTheDatePickerAndTheOrderSearchOpensAllianceIn() {
        // No fixtures are set: these three search screens send no request here. The test checks
        // their titles, that a date field opens a popup window, and their buttons.
        ChainSupplyOrderSearchActivity c = start(ChainSupplyOrderSearchActivity.class);
        assertEquals("联盟供应商订单搜索", text(c, R.id.title));
        c.findViewById(R.id.tv_timeStart).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        c.findViewById(R.id.tv_search).performClick();
        // The search button of the supplier order search starts the alliance-in list.
        started(c, ChainStorageActivity.class);

        InvenToryListSearchActivity i = start(InvenToryListSearchActivity.class);
        assertEquals("盘点单查询", text(i, R.id.title));
        i.findViewById(R.id.tv_timeEnd).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        WareHouseZouyeSearchActivity z = start(WareHouseZouyeSearchActivity.class);
        assertEquals("仓库作业查询", text(z, R.id.title));
        // The back row finishes the warehouse-job search screen.
        z.findViewById(R.id.rl_back).performClick();
        assertTrue(z.isFinishing());
    }

    // ---- read-only purchase documents (ProduceReturnStorageActivity) ----

    @Test
    public void purchaseDocumentShowsHeadAndLinesAndTurnsIntoAReturn() throws IOException {
        // The head table uses camel-case keys such as vendorName and docNo, while the detail rows
        // supply code, name, quantity, price, store and shelf.
        TestKit.fixture("PurPurchaseAction.GetPurPurchaseDetail", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"dtPurPurchase\",\"Value\":[{\"vendorName\":\"博世供应\",\"statename\":\"已入库\",\"docNo\":\"CG-22\",\"dates\":\"2026-12-01\",\"tlamt\":\"240\"}]},"
                + "{\"Key\":\"dtPurPurchaseDetials\",\"Value\":[{\"prodCode\":\"BP-001\",\"prodName\":\"刹车片\",\"qty\":\"4\",\"price\":\"60\",\"storeName\":\"总仓\",\"stkid\":\"A-01\"}]}]}");
        TestKit.fixture("PurPurchaseAction.ConvertToPurReturn", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        // pagetype 2 selects the purchase document: its detail action is called with the mid
        // extra, and the title reads 采购入库单.
        ProduceReturnStorageActivity a = start(ProduceReturnStorageActivity.class, new Intent().putExtra("mid", "22").putExtra("pagetype", 2));
        assertEquals("22", Screens.await("PurPurchaseAction.GetPurPurchaseDetail").param("mid"));
        assertEquals("采购入库单", text(a, R.id.title));
        assertEquals("博世供应", text(a, R.id.name));
        assertEquals("CG-22", text(a, R.id.danHao));
        // The total shows as "应付总额:" plus tlamt, and each line shows "数量：  4" with two spaces and
        // the shelf as "货架：A-01".
        assertEquals("应付总额:240", text(a, R.id.tv_allMoney));
        String shown = TestKit.screenText(a);
        assertTrue(shown, shown.contains("BP-001 刹车片") && shown.contains("数量：  4") && shown.contains("货架：A-01"));

        // Turning the document into a return sends both mid and docno, and the screen finishes
        // after a successful answer even though that answer has no items.
        a.findViewById(R.id.tv_tuiHuo).performClick();
        ErpServer.Request r = Screens.await("PurPurchaseAction.ConvertToPurReturn");
        assertEquals("22", r.param("mid"));
        assertEquals("CG-22", r.param("docno"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void purchaseReturnDocumentFailureShowsTheServerMessage() throws IOException {
        TestKit.fixture("PurReturnAction.GetPurReturnDetail", failed("单据不存在"));
        // pagetype 1 selects the return document instead; the title 采购退货单 is set even when the
        // detail load fails.
        ProduceReturnStorageActivity a = start(ProduceReturnStorageActivity.class, new Intent().putExtra("mid", "31").putExtra("pagetype", 1));
        assertEquals("31", Screens.await("PurReturnAction.GetPurReturnDetail").param("mid"));
        assertEquals("采购退货单", text(a, R.id.title));
        assertEquals("单据不存在", TestKit.toastText());
    }

    // ---- stock in/out scanner (GodownActivity) ----

    static Intent outBill() {
        // Direction "out", document CK-5, id 5 and booIsSao true; the line request's mid comes
        // from the mid extra.
        return new Intent().putExtra("isChuOrRu", "out").putExtra("danHao", "CK-5").putExtra("mid", "5")
                .putExtra("cangName", "总仓").putExtra("gongName", "修理厂甲").putExtra("booIsSao", true);
    }

    /**
     * BP-001 needs 2 and has 0 picked, while OF-002 needs 1 and already has 1. Only BP-001 is
     * pending, which gives 全部[2] and 待处理[1].
     */
    static final String OUT_LINES = table("table",
            "{\"id\":\"51\",\"prodid\":\"101\",\"prodcode\":\"BP-001\",\"prodname\":\"刹车片\",\"barcode\":\"6901234567890\",\"qty\":\"2\",\"pickqtytemp\":\"0\",\"stkid\":\"A-01\",\"whid\":\"5\"},"
                    + "{\"id\":\"52\",\"prodid\":\"102\",\"prodcode\":\"OF-002\",\"prodname\":\"机油滤清器\",\"barcode\":\"6909999999999\",\"qty\":\"1\",\"pickqtytemp\":\"1\",\"stkid\":\"B-02\",\"whid\":\"5\"}");

    @Test
    public void stockOutScanCountsPiecesAndConfirmsTheFinishedBill() throws IOException {
        TestKit.fixture("StockOutAction.GetStockOutDetailInfoList", OUT_LINES);
        TestKit.fixture("StockOutAction.GetBoxCodeList", table("data", ""));
        TestKit.fixture("StockOutAction.ScanConfirmStockOut", "{\"State\":1,\"Message\":\"出仓成功\",\"Items\":[]}");
        GodownActivity a = start(GodownActivity.class, outBill());
        // Opening the scanner loads the lines first and then the box codes; both are awaited
        // before the labels are read.
        assertEquals("5", Screens.await("StockOutAction.GetStockOutDetailInfoList").param("mid"));
        Screens.await("StockOutAction.GetBoxCodeList");
        assertEquals("出仓", text(a, R.id.tv_isChuOrRu));
        assertEquals("CK-5", text(a, R.id.tv_danHao));
        assertEquals("全部[2]", text(a, R.id.tv_all));
        assertEquals("待处理[1]", text(a, R.id.tv_daiJianHuo));

        // The first scan of BP-001's barcode matches a line: the status shows 正确, the picked count
        // shows 1 and the part name is shown.
        enter(a, R.id.et_editText, "6901234567890");
        assertEquals("正确", text(a, R.id.tv_okOrErr));
        assertEquals("1", text(a, R.id.tv_daJianNums));
        assertEquals("刹车片", text(a, R.id.tv_peiName));
        // The second scan brings BP-001 to 2 of 2, so nothing is pending and the screen asks to
        // confirm the stock-out.
        enter(a, R.id.et_editText, "6901234567890");
        assertEquals("待处理[0]", text(a, R.id.tv_daiJianHuo));
        assertTrue(TestKit.dialogText(), TestKit.dialogText().contains("确定出仓"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The confirm request carries the document id and number, plus every line serialized into
        // the table parameter, including OF-002, which was complete from the start.
        ErpServer.Request r = Screens.await("StockOutAction.ScanConfirmStockOut");
        assertEquals("5", r.param("id"));
        assertEquals("CK-5", r.param("docno"));
        String lines = r.param("table");
        assertTrue(lines, lines.contains("BP-001") && lines.contains("OF-002"));
        assertEquals("出仓成功", TestKit.toastText());
        // After the server's success message the scanner closes.
        assertTrue(a.isFinishing());
    }

    @Test
    public void stockOutScanOfAnUnknownCodeChangesNothingAndAFailedLoadShowsTheMessage() throws IOException {
        TestKit.fixture("StockOutAction.GetStockOutDetailInfoList", OUT_LINES);
        TestKit.fixture("StockOutAction.GetBoxCodeList", table("data", ""));
        GodownActivity a = start(GodownActivity.class, outBill());
        Screens.await("StockOutAction.GetBoxCodeList");
        // A barcode that matches no line leaves the pending count at 1 and raises no confirm
        // question.
        enter(a, R.id.et_editText, "0000000000000");
        assertEquals("待处理[1]", text(a, R.id.tv_daiJianHuo));
        assertTrue(TestKit.dialogText(), !TestKit.dialogText().contains("确定出仓"));

        TestKit.fixture("StockOutAction.GetStockOutDetailInfoList", failed("单据已被锁定"));
        // A second scanner with document CK-7 makes its own line request as call 2; the failed
        // answer is shown as a toast.
        start(GodownActivity.class, outBill().putExtra("danHao", "CK-7"));
        awaitNth("StockOutAction.GetStockOutDetailInfoList", 2);
        assertEquals("单据已被锁定", TestKit.toastText());
    }

    @Test
    public void loadingSavedDataDoesNotAddTheServerBoxCodesAgain() throws IOException {
        // Saved progress for the bill is written to preferences before the screen opens. Its one
        // line already holds box BX-1 with qty 1, which is the same box the server list returns
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferencesHelper", Context.MODE_PRIVATE).edit()
                .putString("7CK-5", "[{\"id\":\"51\",\"prodid\":\"101\",\"prodcode\":\"BP-001\",\"prodname\":\"刹车片\",\"barcode\":\"6901234567890\","
                        + "\"qty\":\"2\",\"pickqtytemp\":\"1\",\"stkid\":\"A-01\",\"whid\":\"5\","
                        + "\"codeInfos\":[{\"box_code\":\"BX-1\",\"qty\":\"1\",\"out_detail_id\":\"51\",\"code_type\":\"0\",\"security_code\":\"\"}]}]").commit();
        TestKit.fixture("StockOutAction.GetBoxCodeList", table("data",
                "{\"box_code\":\"BX-1\",\"qty\":\"1\",\"out_detail_id\":\"51\",\"code_type\":\"0\"}"));
        GodownActivity a = start(GodownActivity.class, outBill());
        // Saved data makes the screen ask whether to load it; the test answers with cancel_button.
        assertTrue(TestKit.dialogText(), TestKit.dialogText().contains("是否加载"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        Screens.await("StockOutAction.GetBoxCodeList");
        // idle lets the box list answer be applied before the screen text is read.
        TestKit.idle();
        String shown = TestKit.screenText(a);
        // The box must be counted once: merging the server list into the restored line must not
        // add BX-1 a second time, which would show 含(2箱).
        assertTrue(shown, shown.contains("含(1箱)") && !shown.contains("含(2箱)"));
    }

    // ---- warehouse jobs (WareHouseOperationsActivity with its WareHouseOperationFragment tabs) ----

    @Test
    public void warehouseJobsShowCountsAndRowsSearchAndOpenTheScanner() throws IOException {
        // The head answer gives one count per state key (all, undone, processing, completed); the
        // labels put two spaces before the bracketed count, as in "未处理  [3]".
        TestKit.fixture("StockInAction.GetStockOutAndInHead", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"all\",\"Value\":\"9\"},"
                + "{\"Key\":\"undone\",\"Value\":\"3\"},{\"Key\":\"processing\",\"Value\":\"2\"},{\"Key\":\"completed\",\"Value\":\"4\"}]}");
        TestKit.fixture("StockInAction.GetStockOutAndInList", table("table",
                "{\"id\":\"80\",\"docno\":\"CK-80\",\"reftype\":0,\"empid\":\"7\",\"empname\":\"张三\",\"whname\":\"总仓\",\"details\":\"2\",\"qty\":\"6\",\"companyname\":\"修理厂甲\"}"));
        WareHouseOperationsActivity a = start(WareHouseOperationsActivity.class);
        // The head request carries outin "0"; the list itself is not requested until the search
        // below.
        assertEquals("0", Screens.await("StockInAction.GetStockOutAndInHead").param("outin"));
        String shown = TestKit.screenText(a);
        assertTrue(shown, shown.contains("未处理  [3]") && shown.contains("已完成  [4]"));

        // The tab list loads when a search reaches the visible tab (the pending one).
        enter(a, R.id.et_search, "CK-8");
        ErpServer.Request list = Screens.await("StockInAction.GetStockOutAndInList");
        // The list request sends the search text as keywords (plural) and repeats outin "0".
        assertEquals("CK-8", list.param("keywords"));
        assertEquals("0", list.param("outin"));
        // The test reads the rows from the fragment at index 1 of the activity's framents list.
        WareHouseOperationFragment tab = (WareHouseOperationFragment) a.framents.get(1);
        ListView lv = tab.getView().findViewById(R.id.lv_list);
        String rowsShown = rows(lv);
        // reftype 0 shows as 出仓, and details plus qty render as "2项6件".
        assertTrue(rowsShown, rowsShown.contains("CK-80") && rowsShown.contains("2项6件") && rowsShown.contains("出仓"));

        // Opening the row starts the scanner in "out" mode for CK-80, with booIsSao set.
        lv.performItemClick(null, 1, 0);
        Intent scan = started(a, GodownActivity.class);
        assertEquals("out", scan.getStringExtra("isChuOrRu"));
        assertEquals("CK-80", scan.getStringExtra("danHao"));
        assertTrue(scan.getBooleanExtra("booIsSao", false));
    }

    @Test
    public void warehouseJobsTimerStillRefreshesTheShownTabAfterRecreation() throws IOException {
        // ok() gives an empty success for the head; only the list answer matters for the timer
        // check.
        TestKit.fixture("StockInAction.GetStockOutAndInHead", ok());
        TestKit.fixture("StockInAction.GetStockOutAndInList", table("table",
                "{\"id\":\"80\",\"docno\":\"CK-80\",\"reftype\":0,\"empname\":\"张三\",\"whname\":\"总仓\",\"details\":\"2\",\"qty\":\"6\"}"));
        org.robolectric.android.controller.ActivityController<WareHouseOperationsActivity> c = Robolectric.buildActivity(
                WareHouseOperationsActivity.class, new Intent(RuntimeEnvironment.getApplication(), WareHouseOperationsActivity.class)).setup();
        Screens.await("StockInAction.GetStockOutAndInHead");
        c.recreate();
        // idleUntilQuiet lets the recreated instance finish its start-up requests, so the count
        // taken next does not include them.
        TestKit.idleUntilQuiet(300, 8000);
        WareHouseOperationsActivity a = c.get();
        int before = countOf("StockInAction.GetStockOutAndInList");
        // A message is posted directly to the new instance's timeHandler, which must issue one
        // more list request. The fragment at index pag must be attached to the recreated activity,
        // not left over from the destroyed one.
        a.timeHandler.sendEmptyMessage(1);
        awaitNth("StockInAction.GetStockOutAndInList", before + 1);
        assertTrue(((WareHouseOperationFragment) a.framents.get(a.pag)).isAdded());
    }

    // ---- warehouse home tab (WarehouseFragment) ----

    static WarehouseFragment home() {
        // The fragment is hosted by a bare FragmentActivity; commitNow attaches it at once, so
        // getView is ready when home returns.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        WarehouseFragment f = new WarehouseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    @Test
    public void warehouseHomeOpensItsScreensForASystemUser() {
        // Unlike the next test, no user is changed here, and each tile must open its screen
        // without any permission request.
        WarehouseFragment f = home();
        Activity host = f.getActivity();
        assertTrue(TestKit.screenText(host).contains("仓库"));
        f.getView().findViewById(R.id.rl_warehouse_produce).performClick();
        started(host, WareHouseProduceActivity.class);
        f.getView().findViewById(R.id.rl_warehouse_inventory).performClick();
        started(host, InvenToryListActivity.class);
        f.getView().findViewById(R.id.rl_stock_early_warning).performClick();
        started(host, StockEarlyWarnActivity.class);
        f.getView().findViewById(R.id.rl_exchange_pack_task).performClick();
        started(host, com.synetec.handscannerupdate.warehouse.activity.ExchangePackTaskActivity.class);
    }

    @Test
    public void warehouseHomeAsksForTheRightAndShowsARefusal() throws IOException {
        // The stored user is changed to issystem "0" before the fragment is created, so the
        // inventory query tile has to ask the server for permission.
        com.synetec.handscanner.model.User u = Screens.storeUser();
        u.issystem = "0";
        com.synetec.handscanner.db.DataUtil.addUser(RuntimeEnvironment.getApplication(), u);
        TestKit.fixture("PopedomAction.AppPopedomCheck", failed("没有库存查询权限"));
        WarehouseFragment f = home();
        f.getView().findViewById(R.id.rl_inventory_query).performClick();
        ErpServer.Request r = Screens.await("PopedomAction.AppPopedomCheck");
        // The permission request sends the module code from the ware_cha_module_code string
        // resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ware_cha_module_code), r.param("module_code"));
        assertEquals("没有库存查询权限", TestKit.toastText());
        // After a refusal the message is toasted and no screen is started.
        assertEquals(null, shadowOf(f.getActivity()).getNextStartedActivity());
    }

    // ---- stock check detail (NewPanInfoActivity) and a new stock check (AddInventoryActivity) ----

    static Intent stockCheck(int state) {
        // The sheet passed to the stock-check screens carries only id 41 and number PD-41, plus
        // the given state.
        com.synetec.handscanner.model.HjInventoryInformationList sheet = new com.synetec.handscanner.model.HjInventoryInformationList();
        sheet.id = "41";
        sheet.docno = "PD-41";
        return new Intent().putExtra("HjInventoryInformationList", sheet).putExtra("state", state);
    }

    @Test
    public void stockCheckDetailCountsAScannedPart() throws IOException {
        // Two uncounted lines with barcodes; BP-001 needs 1 and OF-002 needs 5.
        TestKit.fixture("StockCheckAction.GetStkCheckDetail", table("dtStkCheckDetials",
                "{\"id\":\"1\",\"mid\":\"41\",\"prodid\":\"101\",\"prodcode\":\"BP-001\",\"prodname\":\"刹车片\",\"barcode\":\"6901234567890\",\"paperqty\":\"1\",\"mrealqty\":\"0\",\"checkstate\":\"0\",\"storename\":\"总仓\",\"stkid\":\"A-01\"},"
                        + "{\"id\":\"2\",\"mid\":\"41\",\"prodid\":\"102\",\"prodcode\":\"OF-002\",\"prodname\":\"机油滤清器\",\"barcode\":\"6909999999999\",\"paperqty\":\"5\",\"mrealqty\":\"0\",\"checkstate\":\"0\",\"storename\":\"总仓\",\"stkid\":\"B-02\"}"));
        NewPanInfoActivity a = start(NewPanInfoActivity.class, stockCheck(1));
        assertEquals("41", Screens.await("StockCheckAction.GetStkCheckDetail").param("mid"));
        // The title wraps the sheet number as 盘点清单[PD-41], and each row shows warehouse and shelf
        // as "仓库:总仓  货架:A-01".
        assertEquals("盘点清单[PD-41]", text(a, R.id.title));
        assertEquals("全部[2]", text(a, R.id.tv_pan_All));
        String shown = rows(a.findViewById(R.id.lv_listView));
        assertTrue(shown, shown.contains("BP-001  刹车片") && shown.contains("仓库:总仓  货架:A-01"));
        // The tab labels hold more than the number, so only containment is checked; both lines
        // start as uncounted.
        assertTrue(text(a, R.id.tv_weiPan), text(a, R.id.tv_weiPan).contains("2"));

        // Scanning BP-001 moves one line from the uncounted tab to the counted tab, which gives 1
        // and 1.
        enter(a, R.id.et_editText, "6901234567890");
        assertTrue(text(a, R.id.tv_yiPan), text(a, R.id.tv_yiPan).contains("1"));
        assertTrue(text(a, R.id.tv_weiPan), text(a, R.id.tv_weiPan).contains("1"));
        // A barcode matching no line only toasts 未搜索到数据.
        enter(a, R.id.et_editText, "0000000000000");
        assertEquals("未搜索到数据", TestKit.toastText());
    }

    @Test
    public void newStockCheckPicksAStoreScansAPartAndShowsTheCount() throws IOException {
        // Three answers drive a new check: the store list, the scan that returns mid "42.0", and
        // the detail with one item of one piece.
        TestKit.fixture("StockCheckAction.GetAvailableStrores", table("dtStore", "{\"id\":\"5\",\"name\":\"总仓\"}"));
        TestKit.fixture("StockCheckAction.ScanProductForOrder", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"mid\",\"Value\":\"42.0\"}]}");
        TestKit.fixture("StockCheckAction.GetStkCheckDetail", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"dtStkCheck\",\"Value\":[{\"checkdetails\":\"1\",\"tlrealqty\":\"1\"}]},"
                + "{\"Key\":\"dtStkCheckDetials\",\"Value\":[{\"id\":7,\"prodCode\":\"BP-001\",\"prodName\":\"刹车片\",\"realqty\":\"1\",\"paperqty\":\"3\",\"storename\":\"总仓\"}]}]}");
        AddInventoryActivity a = start(AddInventoryActivity.class);
        // Pressing tv_shenghe before any part is added is refused with a toast.
        a.findViewById(R.id.tv_shenghe).performClick();
        assertEquals("还没有配件", TestKit.toastText());

        // The latest dialog at this point is the store dialog the screen shows on opening; its
        // tv_key opens the store list, which is a second dialog.
        android.app.Dialog storeDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        storeDialog.findViewById(R.id.tv_key).performClick();
        Screens.await("StockCheckAction.GetAvailableStrores");
        ListView stores = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        stores.performItemClick(null, 0, 0);
        // Confirming with tv_ok on the first dialog, after picking row 0, puts the store name on
        // tv_warehouse.
        storeDialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("总仓", text(a, R.id.tv_warehouse));

        enter(a, R.id.editText, "6901234567890");
        // The scan sends the picked store's id as storeId together with the barcode.
        ErpServer.Request scan = Screens.await("StockCheckAction.ScanProductForOrder");
        assertEquals("5", scan.param("storeId"));
        assertEquals("6901234567890", scan.param("barCode"));
        // The scan answer's mid "42.0" is sent as "42" on the detail request; checkdetails and
        // tlrealqty give "实盘：1项1件", and each row joins code and name with an underscore.
        assertEquals("42", Screens.await("StockCheckAction.GetStkCheckDetail").param("mid"));
        assertEquals("实盘：1项1件", text(a, R.id.tv_shipan));
        String shown = rows(a.findViewById(R.id.lv_list));
        assertTrue(shown, shown.contains("BP-001_刹车片") && shown.contains("总仓"));
    }

    @Test
    public void newStockCheckSurvivesACountEditAnswerThatIsNoJson() throws IOException {
        // The answer is plain text rather than JSON, so parsing it must fail without crashing the
        // screen.
        TestKit.fixture("StockCheckAction.EditStkCheckDetail", "Service Unavailable");
        AddInventoryActivity a = start(AddInventoryActivity.class);
        // altercount is called directly with detail id 7 and a new count of 3, which must be sent
        // as realQty.
        a.altercount(7, "3");
        assertEquals("3", Screens.await("StockCheckAction.EditStkCheckDetail").param("realQty"));
        // The unparsable answer is reported with the server_error string resource.
        assertEquals(a.getString(R.string.server_error), TestKit.toastText());
    }

    // ---- shelf tidy-up (StorageDullActivity) ----

    @Test
    public void shelfTidyUpNeedsAStoreThenTakesShelfAndPart() throws IOException {
        TestKit.fixture("StkMoveAction.GetAvailableStrores", table("dtStore", "{\"id\":\"5\",\"name\":\"总仓\"}"));
        TestKit.fixture("StkMoveAction.ScanProductByCode", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"code\",\"Value\":\"BP-001\"},"
                + "{\"Key\":\"name\",\"Value\":\"刹车片\"},{\"Key\":\"stkid\",\"Value\":\"A-01\"}]}");
        StorageDullActivity a = start(StorageDullActivity.class);
        // The screen opens with a start dialog; its tv_ok is refused with a toast until a store is
        // chosen, and the dialog stays open.
        android.app.Dialog start = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        start.findViewById(R.id.tv_ok).performClick();
        assertEquals("请先指定目标仓库", TestKit.toastText());
        assertTrue(start.isShowing());

        start.findViewById(R.id.tv_cangKu).performClick();
        Screens.await("StkMoveAction.GetAvailableStrores");
        ListView stores = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Picking row 0 of the store list dialog and then confirming the start dialog closes it
        // and shows "仓库：总仓".
        stores.performItemClick(null, 0, 0);
        start.findViewById(R.id.tv_ok).performClick();
        assertTrue(!start.isShowing());
        assertEquals("仓库：总仓", text(a, R.id.tv_cang));

        // The first entry is treated as a shelf and only updates the shelf label; no request is
        // awaited for it.
        enter(a, R.id.et_editText, "A-01");
        assertEquals("货架：A-01", text(a, R.id.tv_huoJia));
        // The next entry is a part barcode. It is sent with the chosen store as targetStoreId and
        // the shelf in targetStkid, and the answer's name appears in the list.
        enter(a, R.id.et_editText, "6901234567890");
        ErpServer.Request r = Screens.await("StkMoveAction.ScanProductByCode");
        assertEquals("6901234567890", r.param("barCode"));
        assertEquals("5", r.param("targetStoreId"));
        assertTrue(r.param("targetStkid"), r.param("targetStkid").contains("A-01"));
        String shown = rows(a.findViewById(R.id.listView));
        assertTrue(shown, shown.contains("刹车片"));

        // The fixture is swapped before the second scan, so the first scan's success answer is not
        // affected; the second call's failure is toasted.
        TestKit.fixture("StkMoveAction.ScanProductByCode", failed("配件不存在"));
        enter(a, R.id.et_editText, "0000000000000");
        awaitNth("StkMoveAction.ScanProductByCode", 2);
        assertEquals("配件不存在", TestKit.toastText());
    }

    @Test
    public void shelfTidyUpSendsTheBareShelfIdOfAScannedPart() throws IOException {
        TestKit.fixture("StkMoveAction.GetAvailableStrores", table("dtStore", "{\"id\":\"5\",\"name\":\"总仓\"}"));
        StorageDullActivity a = start(StorageDullActivity.class);
        android.app.Dialog start = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        start.findViewById(R.id.tv_cangKu).performClick();
        Screens.await("StkMoveAction.GetAvailableStrores");
        ((ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        start.findViewById(R.id.tv_ok).performClick();
        enter(a, R.id.et_editText, "A-01");
        enter(a, R.id.et_editText, "6901234567890");
        // Unlike the previous test's containment check, this pins targetStkid to exactly the shelf
        // text entered.
        assertEquals("A-01", Screens.await("StkMoveAction.ScanProductByCode").param("targetStkid"));
    }

    // ---- document editor (WarehouseEditAdddActivity) ----

    static final String PURCHASE_DETAIL = "{\"State\":1,\"Message\":\"\",\"Items\":["
            + "{\"Key\":\"dtPurPurchase\",\"Value\":[{\"id\":\"21\",\"vendorName\":\"博世供应\",\"docNo\":\"CG-21\",\"paymentName\":\"月结\",\"deliverName\":\"送货\",\"tlamt\":\"240\",\"details\":\"1\",\"btnname\":\"btnAudit,btnDelete\"}]},"
            + "{\"Key\":\"dtPurPurchaseDetials\",\"Value\":[{\"id\":\"211\",\"prodCode\":\"BP-001\",\"prodName\":\"刹车片\",\"qty\":\"4\",\"price\":\"60\",\"storeName\":\"总仓\"}]}]}";

    @Test
    public void purchaseEditorShowsTheDocumentAndAddsAScannedPart() throws IOException {
        // type 1 with mid 21 opens a purchase in the editor. The vendor lookup gets an empty
        // table, and the scan answer carries only a message.
        TestKit.fixture("PurPurchaseAction.GetPurPurchaseDetail", PURCHASE_DETAIL);
        TestKit.fixture("CustomerAction.GetVendorInfo", table("dtVendor", ""));
        TestKit.fixture("PurPurchaseAction.ScanProductForOrder", "{\"State\":1,\"Message\":\"已添加\",\"Items\":[]}");
        WarehouseEditAdddActivity a = start(WarehouseEditAdddActivity.class,
                new Intent().putExtra("type", 1).putExtra("mid", "21").putExtra("vendorid", "9"));
        assertEquals("21", Screens.await("PurPurchaseAction.GetPurPurchaseDetail").param("mid"));
        assertEquals("博世供应", text(a, R.id.dianName));
        // The head line reads "单号： " followed by docNo, payment and delivery, joined by commas. A
        // btnname list containing btnAudit gives the action button the text 审核.
        assertEquals("单号： CG-21,月结,送货", text(a, R.id.danHaoinfo));
        assertEquals("审核", text(a, R.id.tv_click));
        String shown = rows(a.findViewById(R.id.xListView));
        assertTrue(shown, shown.contains("刹车片") && shown.contains("总仓"));

        // Counting detail loads so far lets the waits below target the reload after the scan and
        // the one for printing.
        int before = countOf("PurPurchaseAction.GetPurPurchaseDetail");
        enter(a, R.id.editText, "6901234567890");
        // The scan sends the barcode and the document's mid; after the toast the editor reloads
        // the document.
        ErpServer.Request scan = Screens.await("PurPurchaseAction.ScanProductForOrder");
        assertEquals("6901234567890", scan.param("barCode"));
        assertEquals("21", scan.param("mid"));
        assertEquals("已添加", TestKit.toastText());
        awaitNth("PurPurchaseAction.GetPurPurchaseDetail", before + 1);

        a.findViewById(R.id.tv_print).performClick(); // the labels are the document's lines
        // Printing loads the document once more, and then starts a screen whose data extra is the
        // list of parts from the document lines.
        awaitNth("PurPurchaseAction.GetPurPurchaseDetail", before + 2);
        // idleUntil keeps running the looper for up to 5000 ms until a started activity is
        // waiting, because the print screen is launched only after the reload answer.
        TestKit.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        java.util.List<?> parts = (java.util.List<?>) shadowOf(a).getNextStartedActivity().getSerializableExtra("data");
        assertEquals("BP-001 刹车片", ((com.synetec.handscanner.model.Produce) parts.get(0)).prodcode + " " + ((com.synetec.handscanner.model.Produce) parts.get(0)).prodname);
    }

    @Test
    public void purchaseEditorShowsTheRefusalOfAScan() throws IOException {
        TestKit.fixture("PurPurchaseAction.GetPurPurchaseDetail", PURCHASE_DETAIL);
        TestKit.fixture("CustomerAction.GetVendorInfo", table("dtVendor", ""));
        // A refused scan only toasts the server message; no reload is awaited.
        TestKit.fixture("PurPurchaseAction.ScanProductForOrder", failed("该配件已停用"));
        WarehouseEditAdddActivity a = start(WarehouseEditAdddActivity.class,
                new Intent().putExtra("type", 1).putExtra("mid", "21").putExtra("vendorid", "9"));
        Screens.await("PurPurchaseAction.GetPurPurchaseDetail");
        enter(a, R.id.editText, "0000000000000");
        Screens.await("PurPurchaseAction.ScanProductForOrder");
        assertEquals("该配件已停用", TestKit.toastText());
    }

    @Test
    public void purchaseEditorStorePickerSurvivesAnAnswerThatIsNoJsonAndStopsWaiting() throws IOException {
        TestKit.fixture("PurPurchaseAction.GetPurPurchaseDetail", PURCHASE_DETAIL);
        TestKit.fixture("CustomerAction.GetVendorInfo", table("dtVendor", ""));
        TestKit.fixture("PurPurchaseAction.GetAvailableStrores", "Service Unavailable");
        // The shared wareDtProducts entry is cleared before the editor starts, so the store picker
        // cannot pick up products left there by an earlier test.
        com.synetec.handscanner.AppContext.getInstance().put("wareDtProducts", null);
        WarehouseEditAdddActivity a = start(WarehouseEditAdddActivity.class,
                new Intent().putExtra("type", 1).putExtra("mid", "21").putExtra("vendorid", "9"));
        Screens.await("PurPurchaseAction.GetPurPurchaseDetail");
        // Opening the store picker requests stores. Its plain-text answer must give the
        // server_error toast and end the wait dialog instead of leaving it showing.
        a.findViewById(R.id.cangSelece).performClick();
        Screens.await("PurPurchaseAction.GetAvailableStrores");
        assertEquals(a.getString(R.string.server_error), TestKit.toastText());
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- document head editor (ProduceEditHead) ----

    static Intent purchaseHead() {
        com.synetec.handscannerupdate.warehouse.model.DtPurPurchase d = new com.synetec.handscannerupdate.warehouse.model.DtPurPurchase();
        // The id is given as "21.0", and the save request must send it as "21"; totalfreightamt
        // pre-fills the freight field.
        d.id = "21.0";
        d.docNo = "CG-21";
        d.vendorId = "9";
        d.vendorName = "博世供应";
        d.paymentName = "月结";
        d.deliverName = "送货";
        d.totalfreightamt = "10";
        return new Intent().putExtra("type", 1).putExtra("dtPurPurchase", d);
    }

    @Test
    public void purchaseHeadEditorSavesTheEditedFields() throws IOException {
        TestKit.fixture("PurPurchaseAction.SavePurchaseMaster", "{\"State\":1,\"Message\":\"保存成功\",\"Items\":[]}");
        ProduceEditHead a = start(ProduceEditHead.class, purchaseHead());
        assertEquals("CG-21", text(a, R.id.tv_danhao));
        assertEquals("博世供应", text(a, R.id.tv_supply));
        assertEquals("月结", text(a, R.id.tv_pay));
        assertEquals("10", text(a, R.id.et_total_freight_amt));
        ((EditText) a.findViewById(R.id.et_total_freight_amt)).setText("15");
        ((EditText) a.findViewById(R.id.et_Remark)).setText("请加急");
        // Saving sends id, vendorid, freight and remarks. On success it toasts, sets RESULT_OK and
        // finishes.
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("PurPurchaseAction.SavePurchaseMaster");
        assertEquals("21", r.param("id"));
        assertEquals("9", r.param("vendorid"));
        assertEquals("15", r.param("totalfreightamt"));
        assertEquals("请加急", r.param("remarks"));
        assertEquals("保存成功", TestKit.toastText());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void purchaseHeadEditorStaysOpenWhenSavingFails() throws IOException {
        TestKit.fixture("PurPurchaseAction.SavePurchaseMaster", failed("单据已审核，不能修改"));
        ProduceEditHead a = start(ProduceEditHead.class, purchaseHead());
        // Saving the unedited head fails here; the message is toasted and the editor stays open so
        // the user can retry.
        a.findViewById(R.id.title_sure).performClick();
        Screens.await("PurPurchaseAction.SavePurchaseMaster");
        assertEquals("单据已审核，不能修改", TestKit.toastText());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void saleReturnHeadEditorKeepsEachPickerListWhenTwoAreAskedAtOnce() throws IOException {
        // The priority answer is built with the key-less table overload, while the department
        // answer uses dtDepartment.
        TestKit.fixture("StockInAction.GetPriorityLevel", table("{\"id\":\"2\",\"name\":\"加急\"}"));
        TestKit.fixture("CommonAction.GetDepartments", table("dtDepartment", "{\"departmentid\":\"4.0\",\"departmentname\":\"销售部\"}"));
        // type 2 with an empty sale-return head selects the sale-return variant of the head
        // editor.
        ProduceEditHead a = start(ProduceEditHead.class, new Intent().putExtra("type", 2)
                .putExtra("salereturn", new com.synetec.handscannerupdate.mymodle.DtSaleReturn()));
        a.findViewById(R.id.tv_priority_level).performClick();
        TestKit.idle();
        // the priority answer waits on the main looper while the department list is asked for
        long end = System.currentTimeMillis() + 5000;
        // The loop ends as soon as the main looper has queued work, or after 5 seconds. An
        // interruption fails the test instead of being swallowed.
        while (shadowOf(android.os.Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        a.findViewById(R.id.tv_department).performClick();
        Screens.await("CommonAction.GetDepartments");
        // Picking row 0 of the department popup must set 销售部, proving the department list was not
        // replaced by the priority answer that arrived while it was pending.
        pickInPopup(0);
        assertEquals("销售部", text(a, R.id.tv_department));
    }

    // ---- part lists to add lines (ProduceSearchActivity, ProduceSearchActivity2) ----

    static com.synetec.handscanner.mymodel.ZiYouPeiSAG criteria() {
        // Code prefix, name and store id here are what the part searches must send as productCode,
        // productName and storeId.
        com.synetec.handscanner.mymodel.ZiYouPeiSAG z = new com.synetec.handscanner.mymodel.ZiYouPeiSAG();
        z.setBianMa("BP");
        z.setPeiName("刹车片");
        z.setCangId("5");
        return z;
    }

    @Test
    public void purchasePartListSearchesWithTheCriteriaAndShowsTheParts() throws IOException {
        TestKit.fixture("PurPurchaseAction.GetPurPurchaseProducts", table("dtProducts",
                "{\"prodid\":\"101\",\"code\":\"BP-001\",\"name\":\"刹车片\",\"fqty\":\"12\",\"storeName\":\"总仓\",\"stkid\":\"A-01\",\"whid\":\"5\",\"lastpurprice\":\"55\"}"));
        // pag_in 2 with an empty mid makes the part list query purchase parts; rows show
        // "BP-001_刹车片", the last purchase price and the shelf.
        ProduceSearchActivity a = start(ProduceSearchActivity.class,
                new Intent().putExtra("ziYouPeiSAG", criteria()).putExtra("pag_in", 2).putExtra("mid", ""));
        ErpServer.Request r = Screens.await("PurPurchaseAction.GetPurPurchaseProducts");
        assertEquals("BP", r.param("productCode"));
        assertEquals("刹车片", r.param("productName"));
        assertEquals("5", r.param("storeId"));
        assertEquals("配件列表", text(a, R.id.title));
        String shown = rows(a.findViewById(R.id.lv_list));
        assertTrue(shown, shown.contains("BP-001_刹车片") && shown.contains("上次进价:55") && shown.contains("货架:A-01"));
    }

    @Test
    public void stockCheckPartListShowsPartsAndAnEmptyAnswerShowsNone() throws IOException {
        TestKit.fixture("StockCheckAction.GetStkCheckProducts", table("dtProducts",
                "{\"prodid\":\"101\",\"code\":\"BP-001\",\"name\":\"刹车片\",\"fqty\":\"12\",\"storeName\":\"总仓\",\"stkid\":\"A-01\",\"whid\":\"5\"}"));
        // pag_in 3 makes the part list query stock-check parts; rows show warehouse and stock as
        // "仓库：总仓" and "库存：12".
        ProduceSearchActivity2 a = start(ProduceSearchActivity2.class,
                new Intent().putExtra("ziYouPeiSAG", criteria()).putExtra("pag_in", 3).putExtra("mid", ""));
        assertEquals("刹车片", Screens.await("StockCheckAction.GetStkCheckProducts").param("productName"));
        String shown = rows(a.findViewById(R.id.lv_list));
        assertTrue(shown, shown.contains("BP-001_刹车片") && shown.contains("仓库：总仓") && shown.contains("库存：12"));

        TestKit.fixture("StockCheckAction.GetStkCheckProducts", table("dtProducts", ""));
        // The other part list class uses the same action for pag_in 3, as call 2; an empty answer
        // leaves it with no rows.
        ProduceSearchActivity b = start(ProduceSearchActivity.class,
                new Intent().putExtra("ziYouPeiSAG", criteria()).putExtra("pag_in", 3).putExtra("mid", ""));
        awaitNth("StockCheckAction.GetStkCheckProducts", 2);
        assertEquals(0, count(b.findViewById(R.id.lv_list)));
    }

    @Test
    public void leavingAnOpenStockCheckWaitsForTheAuditAnswer() throws IOException {
        TestKit.fixture("StockCheckAction.GetStkCheck", table("dtStkCheck", "{\"id\":\"31\",\"state\":\"1\"}"));
        TestKit.fixture("StockCheckAction.AuditStkCheck", "{\"State\":1,\"Message\":\"审核成功\",\"Items\":[]}");
        // A non-empty mid makes both part lists load that stock check first; the same intent is
        // reused for both screens.
        Intent in = new Intent().putExtra("ziYouPeiSAG", criteria()).putExtra("pag_in", 3).putExtra("mid", "31");
        ProduceSearchActivity2 a = start(ProduceSearchActivity2.class, in);
        Screens.await("StockCheckAction.GetStkCheck");
        // With the check loaded, going back asks a question instead of finishing.
        a.onBackPressed();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(!a.isFinishing() && ask.isShowing());
        // tv_cancel closes the screen at once; no audit is awaited for it.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());

        ProduceSearchActivity b = start(ProduceSearchActivity.class, in);
        awaitNth("StockCheckAction.GetStkCheck", 2);
        // The back row on the second list also asks first; the screen keeps running until the
        // question is answered.
        b.findViewById(R.id.rl_back).performClick();
        assertTrue(!b.isFinishing());
        // tv_confirm sends the audit for check 31, and the screen is finishing only once that
        // answer has been handled.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("31", Screens.await("StockCheckAction.AuditStkCheck").param("id"));
        assertTrue(b.isFinishing());
    }
}
