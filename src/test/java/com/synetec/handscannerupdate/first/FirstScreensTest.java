/*
 * Drives the home tab, stock-move list and document screens, favourite functions, search forms and
 * quick move under Robolectric. Each test registers server replies with TestKit.fixture and opens
 * a screen with open. It then waits on the matching request with Screens.await or awaitNth and
 * checks that request's parameters, along with toasts, dialogs, started intents and shown text.
 * The helpers shown, rowsOf and assertShows gather text from the screen and from every adapter
 * row, and confirm presses the latest dialog's confirm button. table builds the key/value JSON
 * blocks that ok and failed wrap into replies.
 */
package com.synetec.handscannerupdate.first;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscannerupdate.first.model.MoveStoreListModle;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

/** The home tab, stock move lists and details, the favourite functions and the search screens. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreensTest {

    @Before
    public void setUp() throws Exception {
        freshStart(); // a fresh LocalBroadcastManager and stand-in, a stored user
    }

    @After
    public void tearDown() {
        afterEach();
    }

    /**
     * Builds one named block of a reply: table("dtMove", "{a}", "{b}") gives
     * {"Key":"dtMove","Value":[{a},{b}]}. With no rows, String.join yields an empty string, so the
     * block becomes {"Key":"dtMove","Value":[]}, which the unknown-part test uses as an empty
     * result. Rows go in verbatim, so each must already be a JSON object string.
     */
    static String table(String key, String... rows) {
        return "{\"Key\":\"" + key + "\",\"Value\":[" + String.join(",", rows) + "]}";
    }

    /** The screen's texts plus the texts of every row its visible lists hold. */
    static String shown(Activity a) {
        // screenText alone would miss list rows, so the window's view tree is walked after it and
        // each row's text is appended on its own line.
        StringBuilder sb = new StringBuilder(TestKit.screenText(a));
        rowsOf(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Walks depth first and prunes any view that isn't VISIBLE together with all its children. A
     * list with an adapter is read through getView for every position from 0 to getCount()-1, so
     * rows scrolled off screen are included. The list's own child views are not walked, which
     * keeps a row from being counted twice. A list without an adapter falls through to the
     * ViewGroup branch.
     */
    private static void rowsOf(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
            AbsListView lv = (AbsListView) v;
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                sb.append('\n').append(String.join("\n", TestKit.visibleTexts(lv.getAdapter().getView(i, null, lv), false)));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rowsOf(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /**
     * Matches by substring against the combined text, so a value such as 2项7件 passes when it sits
     * inside a longer line; the failure message carries the whole gathered text.
     */
    static void assertShows(Activity a, String... texts) {
        String screen = shown(a);
        for (String t : texts) assertTrue(t + " not in:\n" + screen, screen.contains(t));
    }

    /** Presses the confirm button of the SweetAlert dialog on screen. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails early if no dialog was shown or the latest one was dismissed, instead of clicking
        // a view of a hidden dialog.
        assertTrue(d != null && d.isShowing());
        d.findViewById(R.id.confirm_button).performClick();
        // Idling lets the work started by the confirm button run before the caller checks requests
        // or views.
        TestKit.idle();
    }

    /**
     * Banner reply with one image and an empty linkurl, shared by the home tests that do not
     * expect the banner to open anything.
     */
    private static final String BANNERS = ok(table("table",
            "{\"id\":\"1\",\"imageurl\":\"http://img.example/b1.png\",\"linkurl\":\"\"}"));

    /**
     * Opening the home screen sends both the banner and desk-module requests; both are awaited
     * before the entries and the pager adapter are checked.
     */
    @Test
    public void homeShowsDeskEntriesAndBannersAndLooksUpAScannedPart() throws IOException {
        TestKit.fixture("AppImageAction.GetAppImgInfo", BANNERS);
        TestKit.fixture("ProductAction.ScanBarCode", ok(table("table", "{\"id\":\"4001\",\"prodname\":\"刹车片\"}")));
        UpdateMainActivity main = open(UpdateMainActivity.class, null);
        Screens.await("AppImageAction.GetAppImgInfo");
        Screens.await("ModuleAction.GetMyDeskModules");
        assertShows(main, "工单", "快速入门");
        assertNotNull(((ViewPager) main.findViewById(R.id.pager)).getAdapter());

        // The scan button starts a screen for result; that intent is read from the shadow and
        // answered with RESULT_OK, a productId and an originalCode.
        main.findViewById(R.id.saoma).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.putExtra("productId", "BP-2201");
        result.putExtra("originalCode", "http://qr.example/?pcd=BP-2201");
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
        // The productId, not the originalCode, is sent as code, with isQpyunBarcode 1. The id 4001
        // from the reply then reaches the started screen, with isFirstIn true.
        ErpServer.Request r = Screens.await("ProductAction.ScanBarCode");
        assertEquals("BP-2201", r.param("code"));
        assertEquals("1", r.param("isQpyunBarcode"));
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals("4001", details.getStringExtra("id"));
        assertTrue(details.getBooleanExtra("isFirstIn", false));
    }

    /**
     * An empty table (Value []) is a scan with no match: a toast reports it and a dialog quotes
     * the scanned code ZZ-1.
     */
    @Test
    public void homeScanOfAnUnknownPartOffersToAddIt() throws IOException {
        TestKit.fixture("AppImageAction.GetAppImgInfo", BANNERS);
        TestKit.fixture("ProductAction.ScanBarCode", ok(table("table")));
        UpdateMainActivity main = open(UpdateMainActivity.class, null);
        // Waits for the opening requests to settle before scanning.
        TestKit.idleUntilQuiet(300, 5000);
        main.findViewById(R.id.saoma).performClick();
        Intent result = new Intent();
        result.putExtra("productId", "ZZ-1");
        result.putExtra("originalCode", "http://qr.example/?pcd=ZZ-1");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        Screens.await("ProductAction.ScanBarCode");
        assertEquals("没有搜索到任何的配件信息哦!", TestKit.toastText());
        assertTrue(TestKit.dialogText().contains("内容ZZ-1未能有效识别"));
    }

    /**
     * The list opens unfiltered with flag -1, and tapping the waiting-for-audit tab asks again
     * with flag -2. The row text 2项7件 comes from details 2 and tlqty 7.
     */
    @Test
    public void moveListFiltersByStateAndOpensADocument() throws IOException {
        TestKit.fixture("StkMoveAction.GetMoveListInFo", ok(table("dtMove",
                "{\"id\":\"5\",\"docno\":\"YC0001\",\"state\":\"0\",\"stateName\":\"待审核\",\"whOutName\":\"主仓\","
                        + "\"whInName\":\"二仓\",\"empname\":\"张三\",\"dates\":\"2026-12-14\",\"details\":\"2\",\"tlqty\":\"7\"}")));
        MoveStoreListActivity a = open(MoveStoreListActivity.class, null);
        assertEquals("-1", Screens.await("StkMoveAction.GetMoveListInFo").param("flag"));
        assertShows(a, "YC0001", "2项7件", "待审核", "张三");

        // Clearing first means the await below is matched by the request the tab click sends, not
        // by the one from opening.
        TestKit.server().clear();
        a.findViewById(R.id.tv_waitAudit).performClick();
        assertEquals("-2", Screens.await("StkMoveAction.GetMoveListInFo").param("flag"));

        AbsListView list = a.findViewById(R.id.xLv);
        // Position 1, not 0, reaches the only document row, so the list holds one view ahead of
        // its rows; the tapped row's model is passed whole as a Serializable extra.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MoveStoreListDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("YC0001", ((MoveStoreListModle) next.getSerializableExtra("moveStoreListModle")).docno);
    }

    /**
     * The document arrives only as the moveStoreListModle extra. Its id 5 is sent as mid to load
     * the lines, and the header texts come from the model's docno and warehouse names.
     */
    @Test
    public void moveDocumentListsItsProductsAndIsAudited() throws IOException {
        TestKit.fixture("StkMoveAction.GetMoveDetailInFo", ok(table("dtMoveDetail",
                "{\"id\":\"51\",\"code\":\"JL-01\",\"prodname\":\"机油滤清器\",\"qty\":\"3\",\"outwhname\":\"主仓\","
                        + "\"inwhname\":\"二仓\",\"outstkid\":\"A-01\",\"instkid\":\"B-02\",\"state\":\"0\"}")));
        TestKit.fixture("StkMoveAction.AuditMoveInfo", ok());
        MoveStoreListModle m = new MoveStoreListModle();
        m.id = "5";
        m.docno = "YC0001";
        m.stateName = "待审核";
        m.whOutName = "主仓";
        m.whInName = "二仓";
        Intent i = new Intent();
        i.putExtra("moveStoreListModle", m);
        MoveStoreListDetailActivity a = open(MoveStoreListDetailActivity.class, i);
        assertEquals("5", Screens.await("StkMoveAction.GetMoveDetailInFo").param("mid"));
        assertShows(a, "单号：YC0001", "移出：主仓", "共1种商品", "JL-01  机油滤清器", "A-01", "B-02");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_audit).getVisibility());

        // The reply for the reload after auditing has state 1, and tv_audit must then be gone.
        TestKit.fixture("StkMoveAction.GetMoveDetailInFo", ok(table("dtMoveDetail",
                "{\"id\":\"51\",\"code\":\"JL-01\",\"prodname\":\"机油滤清器\",\"qty\":\"3\",\"state\":\"1\"}")));
        TestKit.server().clear();
        a.findViewById(R.id.tv_audit).performClick();
        // Auditing asks for confirmation first. Once confirm presses it, AuditMoveInfo is sent
        // with mid 5, the lines are reloaded and RESULT_OK is set.
        confirm();
        assertEquals("5", Screens.await("StkMoveAction.AuditMoveInfo").param("mid"));
        Screens.await("StkMoveAction.GetMoveDetailInFo");
        assertEquals(View.GONE, a.findViewById(R.id.tv_audit).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /**
     * failed carries a message that the screen shows as a toast, while the empty list shows 暂无数据.
     */
    @Test
    public void moveListFailureShowsTheMessage() throws IOException {
        TestKit.fixture("StkMoveAction.GetMoveListInFo", failed("没有移仓权限"));
        MoveStoreListActivity a = open(MoveStoreListActivity.class, null);
        Screens.await("StkMoveAction.GetMoveListInFo");
        assertEquals("没有移仓权限", TestKit.toastText());
        assertShows(a, "暂无数据");
    }

    /**
     * The first page returns ten rows, after which every reply fails.
     */
    @Test
    public void moveListAsksForTheSamePageAgainAfterALoadMoreFails() throws IOException {
        String[] rows = new String[10];
        for (int i = 0; i < rows.length; i++) rows[i] = "{\"id\":\"" + (i + 1) + "\",\"docno\":\"YC000" + i + "\",\"state\":\"0\"}";
        TestKit.fixture("StkMoveAction.GetMoveListInFo", ok(table("dtMove", rows)));
        MoveStoreListActivity a = open(MoveStoreListActivity.class, null);
        Screens.await("StkMoveAction.GetMoveListInFo");
        // The first load-more sends PageIndex 2 and fails; the second must send PageIndex 2 again,
        // so a failed page is not counted as loaded.
        TestKit.fixture("StkMoveAction.GetMoveListInFo", failed("网络错误"));
        a.onLoadMore();
        // awaitNth counts requests for one action: the 2nd is the first load-more and the 3rd is
        // the retry.
        assertTrue(awaitNth("StkMoveAction.GetMoveListInFo", 2).data.contains("\"PageIndex\":2"));
        a.onLoadMore();
        ErpServer.Request again = awaitNth("StkMoveAction.GetMoveListInFo", 3);
        assertTrue(again.data, again.data.contains("\"PageIndex\":2"));
    }

    /**
     * Rows carry setted 0 or 1. Tapping m7 (setted 0) adds it as a favourite, and tapping the same
     * row again sends the removal for m7.
     */
    @Test
    public void allFunctionsToggleAFavourite() throws IOException {
        TestKit.fixture("ModuleAction.GetDeskModuleList", ok(table("data",
                "{\"id\":\"m7\",\"name\":\"销售开单\",\"setted\":0}", "{\"id\":\"m8\",\"name\":\"采购入库\",\"setted\":1}")));
        TestKit.fixture("ModuleAction.AddToFavorite", ok());
        TestKit.fixture("ModuleAction.RemoveFavorite", ok());
        AllFunditionActivity a = open(AllFunditionActivity.class, null);
        Screens.await("ModuleAction.GetDeskModuleList");
        assertShows(a, "更多功能", "销售开单", "采购入库");
        AbsListView lv = a.findViewById(R.id.lv_list);
        lv.performItemClick(null, 0, 0);
        assertEquals("m7", Screens.await("ModuleAction.AddToFavorite").param("module_id"));
        lv.performItemClick(null, 0, 0);
        assertEquals("m7", Screens.await("ModuleAction.RemoveFavorite").param("module_id"));
    }

    /**
     * Typing 东 sends it as keyword together with the data_source extra given to the screen.
     */
    @Test
    public void customerSuggestionsArePickedAndRememberedAsHistory() throws IOException {
        TestKit.fixture("ReportsAction.GetSuggestData", ok(table("data",
                "{\"customerid\":\"31\",\"myname\":\"东风修理厂\"}", "{\"customerid\":\"32\",\"myname\":\"东方汽修\"}")));
        Intent i = new Intent();
        i.putExtra("data_source", "customer");
        AllSearchHistoryActivity a = open(AllSearchHistoryActivity.class, i);
        ((EditText) a.findViewById(R.id.searchEdit)).setText("东");
        ErpServer.Request r = Screens.await("ReportsAction.GetSuggestData");
        assertEquals("东", r.param("keyword"));
        assertEquals("customer", r.param("data_source"));
        assertShows(a, "搜索结果", "东风修理厂", "东方汽修");

        ((AbsListView) a.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // Picking row 0 finishes the screen and returns the customer as historyModle, with id
        // taken from customerid and name from myname.
        assertTrue(a.isFinishing());
        LiShiSearchHistoryModle picked = (LiShiSearchHistoryModle) shadowOf(a).getResultIntent().getSerializableExtra("historyModle");
        assertEquals("31", picked.getId());
        assertEquals("东风修理厂", picked.getName());

        // A new screen for the same data_source lists the earlier pick under 搜索历史, so picks
        // outlive the finished screen.
        AllSearchHistoryActivity again = open(AllSearchHistoryActivity.class, new Intent().putExtra("data_source", "customer"));
        assertShows(again, "搜索历史", "东风修理厂");
    }

    /**
     * The single ctlData row, with CtrlType 0, is drawn as a row whose input is
     * et_style_text_context and whose label is its DisplayText.
     */
    @Test
    public void dynamicSearchShowsTheServersFieldsAndReturnsTheTypedValues() throws IOException {
        TestKit.fixture("ReportsAction.GetCustomerBillCtlModel", ok(table("ctlData",
                "{\"Name\":\"docno\",\"DisplayText\":\"单据号\",\"PlaceholderText\":\"请输入单据号\",\"CtrlType\":\"0\",\"SuggestModel\":\"\"}")));
        AllSearchDynamicActivity a = open(AllSearchDynamicActivity.class, new Intent().putExtra("pag", "1"));
        Screens.await("ReportsAction.GetCustomerBillCtlModel");
        assertShows(a, "查询", "单据号");

        AbsListView lv = a.findViewById(R.id.listView);
        View row = lv.getAdapter().getView(0, null, lv);
        ((EditText) row.findViewById(R.id.et_style_text_context)).setText("XS0009");
        row.findViewById(R.id.tv_ok).performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        // mapModle is a Map read with get(0), which autoboxes to Integer 0 and yields the first
        // field; its nameStr holds the typed XS0009.
        Map<?, ?> values = (Map<?, ?>) result.getSerializableExtra("mapModle");
        assertEquals("XS0009", ((SaveSearchModel) values.get(0)).nameStr);
    }

    /**
     * pag 8 gives the purchase-entry form: the supplier and date fields show, lr_shenHe is visible
     * and lr_xiaoShouYuan is gone. Cancel finishes the screen.
     */
    @Test
    public void searchFormShowsTheFieldsOfItsDocumentKind() {
        AllSearchActivity a = open(AllSearchActivity.class, new Intent().putExtra("pag", "8"));
        assertShows(a, "采购入库搜索", "供应商", "开单日期");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lr_shenHe).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lr_xiaoShouYuan).getVisibility());
        a.findViewById(R.id.cancle).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * pag 15_1 gives the supplier query; tapping a row's picker opens AllSearchHistoryActivity for
     * result with data_source supplier.
     */
    @Test
    public void statisticsSearchReturnsThePickedSupplier() {
        AllStatisticsSearchActivity a = open(AllStatisticsSearchActivity.class, new Intent().putExtra("pag", "15_1"));
        assertShows(a, "查询供应商", "供应商名称");
        AbsListView lv = a.findViewById(R.id.listView);
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.rl_style_text_imgChang).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AllSearchHistoryActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("supplier", pick.getStringExtra("data_source"));

        LiShiSearchHistoryModle supplier = new LiShiSearchHistoryModle();
        supplier.setId("9");
        supplier.setName("玉柴配件公司");
        // The returned historyModle fills the row, which getView rebuilds to show the new name. On
        // tv_ok, entry 0 of the result map carries the picked id 9 as keyStr and supply as pag.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("historyModle", supplier));
        row = lv.getAdapter().getView(0, null, lv);
        assertTrue(TestKit.visibleTexts(row, false).contains("玉柴配件公司"));
        row.findViewById(R.id.tv_ok).performClick();
        assertTrue(a.isFinishing());
        SaveSearchModel chosen = (SaveSearchModel) ((Map<?, ?>) shadowOf(a).getResultIntent().getSerializableExtra("map")).get(0);
        assertEquals("9", chosen.keyStr);
        assertEquals("supply", chosen.pag);
    }

    /**
     * Opens quick move, presses the scan-to-add button and answers the started scan with the given
     * code as productId; the caller awaits the barcode lookup this triggers.
     */
    private static QuickMoveStoreListActivity quickMoveAfterScanning(String code) {
        QuickMoveStoreListActivity a = open(QuickMoveStoreListActivity.class, null);
        a.findViewById(R.id.img_saoMaTianJia).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("productId", code));
        return a;
    }

    /**
     * Reply with two blocks, the product and its stores: the first store has cansale 5, the second
     * 0.
     */
    private static final String SCANNED = ok(
            table("dtprod", "{\"id\":\"4001\",\"code\":\"JL-01\",\"name\":\"机油滤清器\"}"),
            table("dtStore", "{\"storename\":\"主仓\",\"whid\":\"1\",\"stkid\":\"A-01\",\"cansale\":\"5\"}",
                    "{\"storename\":\"三仓\",\"whid\":\"3\",\"stkid\":\"C-01\",\"cansale\":\"0\"}"));

    @Test
    public void quickMoveOfAScannedPartCreatesAMoveDocument() throws IOException {
        // The target warehouse is stored before opening, so the dialog shows 二仓 and the insert
        // sends inwhid 2.
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        prefs.putString("QUICKMOVESTOREWHIDNAME7", "二仓");
        prefs.putString("QUICKMOVESTOREWHIDID7", "2");
        TestKit.fixture("StkMoveAction.GetProductByBarcode", SCANNED);
        TestKit.fixture("StkMoveAction.InsertMoveByTransferSilo", ok(
                "{\"Key\":\"mid\",\"Value\":\"66\"}", "{\"Key\":\"docno\",\"Value\":\"YC0066\"}"));
        QuickMoveStoreListActivity a = quickMoveAfterScanning("JL-01");
        assertEquals("JL-01", Screens.await("StkMoveAction.GetProductByBarcode").param("keyword"));
        Dialog d = ShadowDialog.getLatestDialog();
        String dialog = TestKit.dialogText();
        assertTrue(dialog, dialog.contains("JL-01 机油滤清器") && dialog.contains("二仓"));
        AbsListView stores = d.findViewById(R.id.lv_scan);
        assertEquals(1, stores.getAdapter().getCount()); // only stores with stock to sell

        ((EditText) d.findViewById(R.id.et_skid)).setText("B-02");
        d.findViewById(R.id.tv_allMove).performClick();
        ErpServer.Request r = Screens.await("StkMoveAction.InsertMoveByTransferSilo");
        assertEquals("2", r.param("inwhid"));
        String lines = r.param("table");
        assertTrue(lines, lines.contains("A-01") && lines.contains("B-02") && lines.contains("4001"));
        // The docno YC0066 from the insert reply reaches the opened document screen inside its
        // model.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MoveStoreListDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("YC0066", ((MoveStoreListModle) next.getSerializableExtra("moveStoreListModle")).docno);
    }

    /**
     * No target warehouse is stored, so tv_allMove stops at a toast and InsertMoveByTransferSilo
     * is never requested.
     */
    @Test
    public void quickMoveNeedsATargetStore() throws IOException {
        TestKit.fixture("StkMoveAction.GetProductByBarcode", SCANNED);
        quickMoveAfterScanning("JL-01");
        Screens.await("StkMoveAction.GetProductByBarcode");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_allMove).performClick();
        TestKit.idleUntilQuiet(200, 2000);
        assertEquals("移入仓不能为空哦！", TestKit.toastText());
        assertEquals(null, TestKit.server().lastRequest("StkMoveAction.InsertMoveByTransferSilo"));
    }

    /**
     * The work-order entry fetches its link, sending companyid, and opens it in WebViewActivity
     * with title 工单 and the URL as the http extra.
     */
    @Test
    public void sideMenuOpensWorkOrdersAndLogsOut() throws IOException {
        TestKit.fixture("AppImageAction.GetAppImgInfo", ok(table("table")));
        TestKit.fixture("SystemAction.GetKfWorkOrderUrl", ok("{\"Key\":\"toUrl\",\"Value\":\"https://help.service.example/t/1\"}"));
        UpdateMainActivity main = open(UpdateMainActivity.class, null);
        TestKit.idleUntilQuiet(300, 5000);
        main.findViewById(R.id.ly_workOrder).performClick();
        ErpServer.Request r = Screens.await("SystemAction.GetKfWorkOrderUrl");
        assertEquals("88", r.param("companyid"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("工单", web.getStringExtra("title"));
        assertEquals("https://help.service.example/t/1", web.getStringExtra("http"));

        // Exit starts the login screen, finishes the home screen and removes the stored user, so
        // findCurrentUser returns null.
        main.findViewById(R.id.bn_exit).performClick();
        assertEquals(HjLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(null, DataUtil.findCurrentUser(main));
    }

    /**
     * Unlike BANNERS, this banner has a linkurl, and tapping it opens the shop screen with that
     * link as weidianurl.
     */
    @Test
    public void bannerWithALinkOpensTheShop() throws IOException {
        TestKit.fixture("AppImageAction.GetAppImgInfo", ok(table("table",
                "{\"id\":\"1\",\"imageurl\":\"http://img.example/b1.png\",\"linkurl\":\"http://shop.example/w/1\"}")));
        UpdateMainActivity main = open(UpdateMainActivity.class, null);
        Screens.await("AppImageAction.GetAppImgInfo");
        main.findViewById(R.id.img_fragment_banner).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(HjWeiShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://shop.example/w/1", shop.getStringExtra("weidianurl"));
    }

    @Test
    public void captureOptionsPopupOpensTheCameraForResult() {
        // The activity is built directly rather than through open, and the popup is created and
        // shown over it by hand.
        AllSearchDynamicActivity a = Robolectric.buildActivity(AllSearchDynamicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllSearchDynamicActivity.class).putExtra("pag", "1")).setup().get();
        AllXiaLaDynamicPopupWindow popup = new AllXiaLaDynamicPopupWindow(a, "");
        popup.showAtLocation(a.getWindow().getDecorView(), 0, 0, 0);
        AbsListView options = popup.getContentView().findViewById(R.id.listView);
        assertEquals(3, options.getAdapter().getCount());
        assertEquals("相机拍照", options.getAdapter().getItem(0));
        // Tapping option 1 leaves the popup open. Tapping option 0 starts PhotographActivity for
        // result with request code 18 and dismisses the popup.
        options.performItemClick(null, 1, 1);
        assertTrue(popup.isShowing());
        options.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhotographActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(18, camera.requestCode);
        assertTrue(!popup.isShowing());
    }

    @Test
    public void bottomTabsSwitchBetweenTheFiveSections() throws IOException {
        TestKit.fixture("AppImageAction.GetAppImgInfo", ok(table("table")));
        UpdateMainActivity main = open(UpdateMainActivity.class, null);
        TestKit.idleUntilQuiet(300, 5000);
        // Five tabs; index 3 is labelled 统计, and selecting it makes 统计 the current tab tag and
        // shows the report entries.
        TabWidget tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        assertEquals(5, tabs.getTabCount());
        // visibleTexts returns a list whose toString is [统计], so the tab shows exactly that one
        // text.
        assertEquals("[统计]", TestKit.visibleTexts(tabs.getChildTabViewAt(3), false).toString());
        tabs.getChildTabViewAt(3).performClick();
        TestKit.idleUntilQuiet(300, 5000);
        assertEquals("统计", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertShows(main, "客户对账", "销售报表", "盘点报表");
    }
}
