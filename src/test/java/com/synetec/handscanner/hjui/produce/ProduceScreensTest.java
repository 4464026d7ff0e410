/*
 * Robolectric tests drive the purchase screens against a local ERP stub server that is started
 * once for the whole class. Each test stores a user and registers canned JSON answers by action
 * name through TestKit.fixture, always before the step that triggers the request. It then builds
 * an activity, clicks or types, waits for the request to reach the stub, and checks its parameters
 * along with the toasts, list rows and next started activity. Registering a fixture again changes
 * the answer for later requests. awaitNth waits for a given count of requests for one action, so a
 * test can check a reload or retry after the first call.
 */
package com.synetec.handscanner.hjui.produce;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.AppContext;
import com.synetec.handscannerupdate.basis.SupplyActivity;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** Purchase screens (hjui/produce): purchase menu, vendor lists, purchase receipt, urgent parts. */
@RunWith(RobolectricTestRunner.class)
public class ProduceScreensTest {

    /**
     * One server is shared by every test in the class, so recorded requests carry over between
     * tests unless a test clears them.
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
    public void beep() {
        // Gives every data source a media info, so screens that set up a MediaPlayer do not fail
        // in the shadow for lack of one.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Registers one-row answers for the payment, delivery and store lists that the order screens
     * request. Tests call it before building those screens.
     */
    static void payAndDeliveryTypes() throws IOException {
        TestKit.fixture("GetPayTypeList", table("table", "{\"id\":\"2\",\"name\":\"现金\"}"));
        TestKit.fixture("GetDeliverTypeList", table("table", "{\"id\":\"4\",\"name\":\"自提\"}"));
        TestKit.fixture("GetStoresList", table("table", "{\"id\":\"3\",\"name\":\"总仓\"}"));
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue. Each call
     * therefore consumes one start, and null means nothing was started since the previous check.
     */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * These screens show fixed rows without asking the server, so no fixture is registered.
     */
    @Test
    public void placeholderSupplierScreensShowTheirRowsAndOpenEachOther() {
        AddChainSupplierActivity chain = Robolectric.buildActivity(AddChainSupplierActivity.class).setup().get();
        assertEquals("添加联盟商", text(chain, R.id.tv_title));
        ListView lv = chain.findViewById(R.id.lv_list);
        assertEquals(3, count(lv));
        // Tapping the first row opens a confirm dialog; its OK button must close it again.
        lv.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_ok).performClick();
        assertTrue(!d.isShowing());

        AddSupplyActivity add = Robolectric.buildActivity(AddSupplyActivity.class).setup().get();
        assertEquals("保存", text(add, R.id.tv_change_content));
        // Tapping the name field of the add screen starts the fast-import list instead of editing
        // in place.
        add.findViewById(R.id.et_customname).performClick();
        assertEquals(FastImportSupplierActivity.class.getName(), next(add));

        FastImportSupplierActivity fast = Robolectric.buildActivity(FastImportSupplierActivity.class).setup().get();
        assertEquals("快速导入供应商", text(fast, R.id.tv_title));
        assertEquals(4, count(fast.findViewById(R.id.lv_list)));
    }

    @Test
    public void addMyProducerSearchesByNameAndRefusesAnEmptyName() throws IOException {
        Screens.storeUser();
        HjAddMyProducerActivity a = Robolectric.buildActivity(HjAddMyProducerActivity.class).setup().get();
        // With an empty key the screen shows the prompt toast and sends no search at all.
        a.findViewById(R.id.bn_search).performClick();
        assertEquals("请输入供应商名称", TestKit.toastText());
        assertNull(TestKit.server().lastRequest("GetCompaniesWhitEq"));

        TestKit.fixture("GetCompaniesWhitEq", table("table",
                "{\"companyname\":\"华东汽配\",\"telephone\":\"021-555\",\"address\":\"上海路1号\",\"state\":\"1\",\"companyid\":\"31\"}"));
        ((EditText) a.findViewById(R.id.et_key)).setText("华东");
        a.findViewById(R.id.bn_search).performClick();
        // await blocks until the stub has received the action and returns that request; the search
        // key is the typed text.
        assertEquals("华东", Screens.await("GetCompaniesWhitEq").param("key"));
        String shown = rows(a.findViewById(R.id.lv_supplier));
        assertTrue(shown, shown.contains("华东汽配") && shown.contains("021-555") && shown.contains("上海路1号"));
    }

    @Test
    public void produceIndexOpensOnlyTheModulesTheStoredRightsAllow() throws IOException {
        Screens.storeUser();
        // The rights list is stored as JSON in shared preferences. Only the purchase-receipt
        // module is granted here, so the procurement-platform entry must be refused.
        RuntimeEnvironment.getApplication().getSharedPreferences("qpypopedomtable", Context.MODE_PRIVATE).edit()
                .putString("qpypopedomtablestr", "[{\"modulename\":\"采购入库\"}]").commit();
        HjProduceIndexActivity a = Robolectric.buildActivity(HjProduceIndexActivity.class).setup().get();
        a.findViewById(R.id.lv_produce).performClick();
        assertEquals(HjProductActivity.class.getName(), next(a));
        a.findViewById(R.id.ly_procurement_platform).performClick();
        assertEquals("您没有这权限", TestKit.toastText());
        // No activity may start for the refused entry, and the earlier start was already consumed
        // by next.
        assertNull(next(a));
        a.findViewById(R.id.ly_produce).performClick();
        assertEquals(SupplyActivity.class.getName(), next(a));

        // The urgent-treatment entry asks the server for a mobile right first. A State 1 answer
        // lets the screen open.
        TestKit.fixture("ChainAction.CheckMobileRight", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        a.findViewById(R.id.ly_urgent_treatment).performClick();
        assertEquals("MOBILE9901", Screens.await("ChainAction.CheckMobileRight").param("authority"));
        assertEquals(UrgentTreatmentActivity.class.getName(), next(a));
    }

    @Test
    public void producePlaterListsVendorsAndOpensTheShopOfATappedOne() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetVentorRelationInfo", table("table",
                "{\"companyname\":\"南方配件\",\"telephone\":\"0755-1\",\"weidianurl\":\"x\",\"secondleveldomain\":\"nanfang\"}"));
        HjProducePlaterActivity a = Robolectric.buildActivity(HjProducePlaterActivity.class).setup().get();
        ErpServer.Request r = Screens.await("GetVentorRelationInfo");
        // The first load filters on state "1" with an empty company name.
        assertEquals("1", r.param("state"));
        assertEquals("", r.param("companyname"));
        ListView lv = a.findViewById(R.id.lv_produce);
        assertTrue(rows(lv).contains("南方配件"));
        lv.performItemClick(null, 0, 0);
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(HjWeiShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop intent carries the vendor's second-level domain, and its address is built from
        // that domain rather than copied from the weidianurl field.
        assertEquals("nanfang", shop.getStringExtra("secondleveldomain"));
        assertTrue(shop.getStringExtra("weidianurl").startsWith("https://nanfang."));

        TestKit.fixture("GetVentorRelationInfo", table("table", ""));
        // The request count is taken before typing, so awaitNth waits for the search that typing
        // alone triggers and not for the initial load.
        int before = countOf("GetVentorRelationInfo");
        ((EditText) a.findViewById(R.id.et_search)).setText("无此");
        assertEquals("无此", awaitNth("GetVentorRelationInfo", before + 1).param("companyname"));
        // The empty table in the new fixture makes the screen show its no-data view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_msg_tvId).getVisibility());
    }

    @Test
    public void supplierShopShenHeSendsTheRequestForTheVendorAndShowsFailures() throws IOException {
        Screens.storeUser();
        // The flag is cleared first, so the later check proves this screen set it.
        AppContext.getInstance().put("qpyshenherefresh", "");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HjSupplierShopShenHeActivity.class).putExtra("companyidstr", "31");
        HjSupplierShopShenHeActivity a = Robolectric.buildActivity(HjSupplierShopShenHeActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("请通过");
        a.findViewById(R.id.rl_option).performClick();
        ErpServer.Request r = Screens.await("insercustomerrelationinfo");
        assertEquals("31", r.param("VendorXparts"));
        // The customer side of the request is not in the intent; only the vendor id "31" is passed
        // in.
        assertEquals("88", r.param("CustomerXparts"));
        assertEquals("请通过", r.param("mgs"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_three).getVisibility());
        assertEquals("refresh", AppContext.getInstance().get("qpyshenherefresh"));

        // An answer with state -3 must produce the no-alliance-service toast and the failure
        // layout.
        TestKit.fixture("insercustomerrelationinfo", "{\"state\":-3,\"Message\":\"\",\"Items\":[]}");
        HjSupplierShopShenHeActivity b = Robolectric.buildActivity(HjSupplierShopShenHeActivity.class, in).setup().get();
        b.findViewById(R.id.rl_option).performClick();
        // The second request is awaited because the first activity's request already counted as
        // one.
        awaitNth("insercustomerrelationinfo", 2);
        assertEquals("供应商没有提供联盟服务", TestKit.toastText());
        assertEquals(View.VISIBLE, b.findViewById(R.id.layout_three_failure).getVisibility());
    }

    @Test
    public void purchaseReceiptShowsTheSavedOrderAndItsLines() throws IOException {
        Screens.storeUser();
        // The answer holds two keyed tables: "table" for the order header and "dtDetial" for its
        // lines.
        TestKit.fixture("GetPurchaseDetial", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"table\",\"Value\":[{\"docno\":\"CG-001\",\"statename\":\"未审核\",\"dates\":\"2026-12-01\","
                + "\"vendorid\":\"5.0\",\"supplyname\":\"华东汽配\",\"remarks\":\"急用\"}]},"
                + "{\"Key\":\"dtDetial\",\"Value\":[{\"id\":\"9\",\"prodcode\":\"P-100\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"price\":\"35\",\"totalmoney\":\"70\"}]}]}");
        payAndDeliveryTypes();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HjProductActivity.class).putExtra("id", "77");
        HjProductActivity a = Robolectric.buildActivity(HjProductActivity.class, in).setup().get();
        // The intent's "id" extra is sent as the "mid" parameter.
        assertEquals("77", Screens.await("GetPurchaseDetial").param("mid"));
        String screen = TestKit.screenText(a);
        assertTrue(screen, screen.contains("CG-001") && screen.contains("未审核") && screen.contains("华东汽配"));
        String lines = rows(a.findViewById(R.id.lv_accessory));
        assertTrue(lines, lines.contains("P-100") && lines.contains("刹车片"));
    }

    @Test
    public void addProduceListsPartsAndAddsTheTappedOneWithQuantityAndPrice() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetPurchaseProductList", table("table",
                "{\"prodid\":\"41\",\"code\":\"P-200\",\"name\":\"机油滤清器\",\"drawingno\":\"DR-7\",\"whid\":\"3\"}"));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HjAddProduceActivity.class)
                .putExtra("vendorid", "5").putExtra("docno", "CG-001").putExtra("mIdStr", "77");
        payAndDeliveryTypes();
        HjAddProduceActivity a = Robolectric.buildActivity(HjAddProduceActivity.class, in).setup().get();
        // Lets delayed work run before waiting for the parts request.
        TestKit.idleFor(2000);
        Screens.await("GetPurchaseProductList");
        ListView lv = a.findViewById(R.id.lv_produce);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("P-200") && shown.contains("机油滤清器") && shown.contains("DR-7"));

        // Position 1 selects the single fixture row in this list.
        lv.performItemClick(null, 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        // Validation runs in order: an empty quantity is refused first, then a price that is not
        // above 0. Only then is the line sent.
        d.findViewById(R.id.bn_ok).performClick();
        assertEquals("数量不能为空", TestKit.toastText());
        ((EditText) d.findViewById(R.id.et_enter_library_count)).setText("3");
        ((EditText) d.findViewById(R.id.et_enter_library_price)).setText("0");
        d.findViewById(R.id.bn_ok).performClick();
        assertEquals("价格必须大于0", TestKit.toastText());
        ((EditText) d.findViewById(R.id.et_enter_library_price)).setText("12.5");
        d.findViewById(R.id.bn_ok).performClick();
        // prodid comes from the tapped row, qty and price from the dialog, and mid, billcode and
        // vendorid from the intent extras.
        ErpServer.Request r = Screens.await("AddPurchaseDetial");
        assertEquals("41", r.param("prodid"));
        assertEquals("3", r.param("qty"));
        assertEquals("12.5", r.param("price"));
        assertEquals("77", r.param("mid"));
        assertEquals("CG-001", r.param("billcode"));
        assertEquals("5", r.param("vendorid"));
    }

    @Test
    public void urgentListShowsRowsOpensTheDetailAndShowsAFailedAnswer() throws IOException {
        Screens.storeUser();
        TestKit.fixture("PurchaseAction.GetExigenceList", table("ExigenceTable",
                "{\"id\":\"15\",\"docNo\":\"JJ-15\",\"dates\":\"2026-12-02\",\"refBillCode\":\"XS-9\",\"prodName\":\"雨刮\",\"stateName\":\"待处理\",\"state\":1}"));
        UrgentTreatmentActivity a = Robolectric.buildActivity(UrgentTreatmentActivity.class).setup().get();
        Screens.await("PurchaseAction.GetExigenceList");
        ListView lv = a.findViewById(R.id.lv_urgent_treatment);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("JJ-15") && shown.contains("XS-9") && shown.contains("雨刮") && shown.contains("待处理"));
        // Position 1 again selects the single fixture row; its id and numeric state are passed to
        // the detail screen.
        lv.performItemClick(null, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(UrgenttreatmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("15", detail.getStringExtra("docId"));
        assertEquals(1, detail.getIntExtra("state", -1));

        // A State 0 answer shows its Message as a toast and leaves the list empty.
        TestKit.fixture("PurchaseAction.GetExigenceList", "{\"State\":0,\"Message\":\"查询失败\",\"Items\":[]}");
        UrgentTreatmentActivity b = Robolectric.buildActivity(UrgentTreatmentActivity.class).setup().get();
        awaitNth("PurchaseAction.GetExigenceList", 2);
        assertEquals("查询失败", TestKit.toastText());
        assertEquals(0, count(b.findViewById(R.id.lv_urgent_treatment)));
    }

    @Test
    public void urgentDetailShowsThePartAndSavesTheTypedPrice() throws IOException {
        Screens.storeUser();
        TestKit.fixture("PurchaseAction.GetExigenceDetail", table("ExigenceDetail",
                "{\"docNo\":\"JJ-15\",\"customerName\":\"李四修理厂\",\"prodCode\":\"P-300\",\"prodName\":\"雨刮\",\"vendorId\":5,"
                        + "\"vendorname\":\"华东汽配\",\"qty\":2,\"price\":\"20\",\"purPrice\":\"15\",\"prodid\":41}"));
        payAndDeliveryTypes();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), UrgenttreatmentDetailActivity.class)
                .putExtra("docId", "15").putExtra("state", 1);
        UrgenttreatmentDetailActivity a = Robolectric.buildActivity(UrgenttreatmentDetailActivity.class, in).setup().get();
        assertEquals("15", Screens.await("PurchaseAction.GetExigenceDetail").param("docId"));
        assertEquals("JJ-15", text(a, R.id.tv_bill_no));
        assertEquals("李四修理厂", text(a, R.id.tv_custom_name));
        assertEquals("华东汽配", text(a, R.id.tv_supply));

        ((EditText) a.findViewById(R.id.et_purchase_price)).setText("");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("进价不能为空", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_purchase_price)).setText("18");
        a.findViewById(R.id.tv_save).performClick();
        ErpServer.Request r = Screens.await("PurchaseAction.UpdateExigenceDetail");
        assertEquals("18", r.param("purPrice"));
        // vendorId comes from the loaded detail (5), not from the intent.
        assertEquals("5", r.param("vendorId"));
        assertEquals("保存成功", TestKit.toastText());
    }

    @Test
    public void purchaseReceiptDropsTheOnlyLineOnceItIsDeleted() throws IOException {
        // Clearing the server makes the count start at zero, so awaitNth 2 means the second header
        // load of this test.
        TestKit.server().clear();
        Screens.storeUser();
        String master = "{\"Key\":\"table\",\"Value\":[{\"docno\":\"CG-001\",\"statename\":\"未审核\",\"vendorid\":\"5.0\"}]}";
        TestKit.fixture("GetPurchaseDetial", ok(master,
                "{\"Key\":\"dtDetial\",\"Value\":[{\"id\":\"9\",\"prodcode\":\"P-100\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"price\":\"35\",\"totalmoney\":\"70\"}]}"));
        payAndDeliveryTypes();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HjProductActivity.class).putExtra("id", "77");
        HjProductActivity a = Robolectric.buildActivity(HjProductActivity.class, in).setup().get();
        Screens.await("GetPurchaseDetial");
        assertEquals(1, count(a.findViewById(R.id.lv_accessory)));

        TestKit.fixture("DeletePurchaseDetial", "{\"State\":1,\"Message\":\"删除成功\",\"Items\":[]}");
        // The header answer without lines is registered before the delete, so the reload that
        // follows the delete sees an empty list.
        TestKit.fixture("GetPurchaseDetial", ok(master, "{\"Key\":\"dtDetial\",\"Value\":[]}"));
        // Calls the delete method directly, bypassing any tap on the list.
        a.deletePurchaseDetial(9);
        assertEquals("9", Screens.await("DeletePurchaseDetial").param("id"));
        awaitNth("GetPurchaseDetial", 2);
        assertEquals(0, count(a.findViewById(R.id.lv_accessory)));
        afterEach();
    }

    @Test
    public void purchaseReceiptKeepsTheIdTheServerGaveANewOrder() throws IOException {
        TestKit.server().clear();
        Screens.storeUser();
        payAndDeliveryTypes();
        TestKit.fixture("GetVendorsList", table("table", "{\"myname\":\"华东汽配\",\"customerid\":5}"));
        // The save answer returns the new order's mid and document number.
        TestKit.fixture("SavePurchaseMaster", ok("{\"Key\":\"mid\",\"Value\":\"88\"}", "{\"Key\":\"docno\",\"Value\":\"CG-088\"}"));
        HjProductActivity a = Robolectric.buildActivity(HjProductActivity.class).setup().get();
        a.findViewById(R.id.tv_supplier).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_custom)).setText("华东");
        Screens.await("GetVendorsList");
        ((ListView) d.findViewById(R.id.lv_search_list)).performItemClick(null, 0, 0);
        a.findViewById(R.id.btn_save).performClick();
        Screens.await("SavePurchaseMaster");
        a.findViewById(R.id.btn_save).performClick();
        // The second save must carry id 88, which proves the id returned by the first save was
        // kept. The audit then sends both the id and the document number.
        assertEquals("88", awaitNth("SavePurchaseMaster", 2).param("id"));
        a.findViewById(R.id.btn_shenhe).performClick();
        ErpServer.Request r = Screens.await("AuditDocno");
        assertEquals("88", r.param("id"));
        assertEquals("CG-088", r.param("docno"));
        afterEach();
    }

    @Test
    public void urgentListAsksAgainForALaterPageThatFailed() throws IOException {
        TestKit.server().clear();
        Screens.storeUser();
        TestKit.fixture("PurchaseAction.GetExigenceList", table("ExigenceTable",
                "{\"id\":\"15\",\"docNo\":\"JJ-15\",\"prodName\":\"雨刮\",\"state\":1}"));
        UrgentTreatmentActivity a = Robolectric.buildActivity(UrgentTreatmentActivity.class).setup().get();
        Screens.await("PurchaseAction.GetExigenceList");

        // The second page is made to fail before onLoadMore is called.
        TestKit.fixture("PurchaseAction.GetExigenceList", failed("查询失败"));
        a.onLoadMore();
        ErpServer.Request r = awaitNth("PurchaseAction.GetExigenceList", 2);
        assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
        TestKit.fixture("PurchaseAction.GetExigenceList", table("ExigenceTable",
                "{\"id\":\"16\",\"docNo\":\"JJ-16\",\"prodName\":\"火花塞\",\"state\":1}"));
        a.onLoadMore();
        r = awaitNth("PurchaseAction.GetExigenceList", 3);
        // After the failure, the next onLoadMore asks for page 2 again rather than page 3. The
        // rows from both the first and the retried page are shown.
        assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
        String shown = rows(a.findViewById(R.id.lv_urgent_treatment));
        assertTrue(shown, shown.contains("JJ-15") && shown.contains("JJ-16"));
        afterEach();
    }
}
