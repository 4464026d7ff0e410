/*
 * Robolectric tests drive the sales-order screens against a stub ERP server that is started once
 * for the class. Each test registers canned JSON replies with TestKit.fixture, keyed by action
 * name. It then builds an activity with the extras or shared-preference values the previous screen
 * would leave. Next it blocks in Screens.await until that action's request arrives, and checks the
 * request parameters together with what the screen shows, toasts or starts next. The per-test
 * setup registers the customer, order-list and order-detail replies that the order-screen tests
 * read. Helpers build the header-editor intent, the preference state, the parts search object, and
 * a by-text view finder for dialogs.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.market.MarkActivity;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** Sales orders: continuing one (header, lines, audit), editing its header, the manual-add search form and the parts it finds. */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderScreensTest {

    /**
     * One server serves every test in the class, so each test must reset it rather than start its
     * own.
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
        // Robolectric's media player shadow needs media info for a data source; this provider
        // answers every source with a default info, so screens that play a sound do not fail on an
        // unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // Drops requests left by earlier tests on the shared server, so lastRequest and await only
        // see this test's traffic.
        TestKit.server().clear();
        // The screens read the logged-in user stored here for the ids they send.
        Screens.storeUser();
        TestKit.fixture("CustomerAction.GetCustomerInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtCustomer\",\"Value\":[]}]}");
        // An empty order list (recordCount 0) is enough; open() only waits for this request and
        // asserts nothing about it.
        TestKit.fixture("SalesOrderAction.GetSaleOrders", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"recordCount\",\"Value\":\"0\"},"
                + "{\"Key\":\"table\",\"Value\":[]}]}");
        // One header row and one detail line feed openOrderShowsItsHeaderAndLines: docno,
        // paymentname and delivername become the header line, detailRecordCount "1" becomes the
        // line count, and autamt "120" becomes the total.
        TestKit.fixture("SalesOrderAction.GetSaleOrderDetail", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"detailRecordCount\",\"Value\":\"1\"},"
                + "{\"Key\":\"dtSalOrder\",\"Value\":[{\"docno\":\"XS20260301\",\"customername\":\"东风修理厂\",\"paymentid\":\"5\",\"paymentname\":\"月结\","
                + "\"deliverid\":\"2\",\"delivername\":\"送货\",\"logisticsid\":\"0\",\"logisticsname\":\"\",\"decamt\":\"0\",\"autamt\":\"120\"}]},"
                + "{\"Key\":\"dtSalOrderDetials\",\"Value\":[{\"id\":\"1\",\"prodid\":\"900\",\"prodcode\":\"JL-01\",\"prodname\":\"机油滤清器\","
                + "\"qty\":\"2\",\"price\":\"60.00\",\"storename\":\"主仓\",\"whid\":\"1\",\"isexigence\":\"0\",\"ispushtovendor\":\"0\","
                + "\"drowingno\":\"15208-65F0C\",\"fitcar\":\"日产\",\"prodarea\":\"日本\",\"spec\":\"标准\"}]}]}");
    }

    @Test
    public void openOrderShowsItsHeaderAndLines() {
        MarketCatFoundActivity a = open();
        // mid comes from the danId extra "5001" and customerId from the keId extra "301", both set
        // in open().
        assertEquals("5001", TestKit.server().lastRequest("SalesOrderAction.GetSaleOrderDetail").param("mid"));
        assertEquals("301", TestKit.server().lastRequest("CustomerAction.GetCustomerInfo").param("customerId"));
        // The header line joins docno, paymentname and delivername with two spaces each.
        assertEquals("XS20260301  月结  送货", ((TextView) a.findViewById(R.id.danHaoinfo)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.numsround)).getText().toString());
        // autamt "120" is shown as a decimal with the currency sign, giving "￥120.0".
        assertEquals("￥120.0", ((TextView) a.findViewById(R.id.jiage)).getText().toString());
        String rows = CatalogScreensTest.rows((ListView) a.findViewById(R.id.xListView));
        // The joined row text is the assertion message, so a failure shows what the list actually
        // held.
        assertTrue(rows, rows.contains("JL-01  机油滤清器") && rows.contains("60") && rows.contains("主仓"));
    }

    @Test
    public void auditingAfterConfirmationSendsTheOrderAndGoesToTheOrderList() throws IOException {
        // An empty success reply is all the audit step reads.
        TestKit.fixture("AuditDocno", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        MarketCatFoundActivity a = open();
        a.findViewById(R.id.shenHe).performClick();
        // Runs pending main-thread work so the confirmation dialog exists before it is fetched.
        TestKit.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TestKit.dialogText(), TestKit.dialogText().contains("是否需要审核当前单据?"));
        // Confirming by the button text works without knowing the dialog's layout ids.
        click(confirm.getWindow().getDecorView(), "确定");
        // The audit request combines the header's docno with the order id from the danId extra,
        // and fixes billType to "SO".
        ErpServer.Request r = Screens.await("AuditDocno");
        assertEquals("XS20260301", r.param("docno"));
        assertEquals("5001", r.param("id"));
        assertEquals("SO", r.param("billType"));
        assertEquals("审核成功！", TestKit.toastText());
        // After the success toast the screen opens the order list and finishes itself.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MarkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void partsSearchSendsTheFiltersAndListsMatchingParts() throws IOException {
        // The parts list takes the order and customer from shared preferences, not from its
        // intent, so they must be stored before the activity is built.
        orderState();
        TestKit.fixture("SalesOrderAction.GetSaleOrderProducts", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtProducts\",\"Value\":["
                + "{\"prodid\":\"900\",\"code\":\"JL-01\",\"name\":\"机油滤清器\",\"drawingno\":\"15208-65F0C\",\"storename\":\"主仓\","
                + "\"cansale\":\"8.0\",\"defaultimage\":\"\",\"fitcarname\":\"日产\",\"addressname\":\"日本\",\"spec\":\"标准\","
                + "\"fqty\":\"10\",\"onlineqty\":\"0\",\"purnotdepot\":\"0\",\"usedforsell\":\"2\",\"saleprice\":\"60\",\"lastsaleprice\":\"58\"}]}]}");
        // The search travels as a serializable extra under "ziYouPeiSAG", the same key the
        // manual-add screen uses.
        MarketCatLieBiaoActivity a = Robolectric.buildActivity(MarketCatLieBiaoActivity.class,
                new Intent().putExtra("ziYouPeiSAG", search("15208"))).setup().get();
        ErpServer.Request r = Screens.await("SalesOrderAction.GetSaleOrderProducts");
        // drawingNo comes from the search's tuHao, customerId from its keId, and isZeroQty from
        // its isGuoLv "1".
        assertEquals("15208", r.param("drawingNo"));
        assertEquals("301", r.param("customerId"));
        assertEquals("1", r.param("isZeroQty"));
        String rows = CatalogScreensTest.rows((ListView) a.findViewById(R.id.listView));
        // Each row joins code and name, and store and drawing number, with two spaces.
        assertTrue(rows, rows.contains("JL-01  机油滤清器") && rows.contains("主仓  15208-65F0C"));
    }

    @Test
    public void partsSearchWithNoMatchSaysSo() throws IOException {
        orderState();
        // An empty dtProducts table is the no-match case.
        TestKit.fixture("SalesOrderAction.GetSaleOrderProducts", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtProducts\",\"Value\":[]}]}");
        Robolectric.buildActivity(MarketCatLieBiaoActivity.class, new Intent().putExtra("ziYouPeiSAG", search("XX"))).setup();
        Screens.await("SalesOrderAction.GetSaleOrderProducts");
        assertEquals("查找不到相关产品信息!", TestKit.toastText());
    }

    @Test
    public void manualAddBuildsThePartsSearchFromTheForm() throws IOException {
        // outZeroFilter "1" ticks the zero-stock checkbox on the manual-add screen; the other two
        // parameters are supplied only so the reply is complete.
        TestKit.fixture("CommonAction.GetSysParameters", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"outZeroFilter\",\"Value\":\"1\"},"
                + "{\"Key\":\"inZeroFilter\",\"Value\":\"0\"},{\"Key\":\"searchDefaultInput\",\"Value\":\"Txtcode\"}]}");
        MarketCatShouGongActivity a = Robolectric.buildActivity(MarketCatShouGongActivity.class,
                new Intent().putExtra("danId", "5001").putExtra("pag", "1").putExtra("keId", "301")).setup().get();
        // The checkbox state is set from this reply, so the test waits for it before asserting on
        // the box.
        Screens.await("CommonAction.GetSysParameters");
        ((android.widget.EditText) a.findViewById(R.id.edit01)).setText("JL-01");
        ((android.widget.EditText) a.findViewById(R.id.edit02)).setText("15208");
        ((android.widget.EditText) a.findViewById(R.id.edit05)).setText("标准");
        // The system parameter outZeroFilter=1 ticks the zero-stock filter.
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.check)).isChecked());
        // The search is built from the form: edit01 becomes bianMa, edit02 tuHao, edit05 guiGe,
        // the ticked box isGuoLv "1", and keId comes from the extras.
        a.findViewById(R.id.serch).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MarketCatLieBiaoActivity.class.getName(), next.getComponent().getClassName());
        com.synetec.handscanner.mymodel.ZiYouPeiSAG sag =
                (com.synetec.handscanner.mymodel.ZiYouPeiSAG) next.getSerializableExtra("ziYouPeiSAG");
        assertEquals("JL-01", sag.getBianMa());
        assertEquals("15208", sag.getTuHao());
        assertEquals("标准", sag.getGuiGe());
        assertEquals("1", sag.getIsGuoLv());
        assertEquals("301", sag.getKeId());
    }

    @Test
    public void editingTheOrderHeaderSavesTheFormAndFailureShowsTheMessage() throws IOException {
        TestKit.fixture("SaveSalesOrderMaster", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        // The header editor shows what headerIntent passes: docno, customer, payment name and
        // delivery name.
        MarketCatBianJiActivity a = Robolectric.buildActivity(MarketCatBianJiActivity.class, headerIntent()).setup().get();
        String text = TestKit.screenText(a);
        assertTrue(text, text.contains("XS20260301") && text.contains("东风修理厂") && text.contains("月结") && text.contains("送货"));
        ((android.widget.EditText) a.findViewById(R.id.editzerang)).setText("5");
        ((android.widget.EditText) a.findViewById(R.id.editbeizhu)).setText("下午送");
        ((android.widget.EditText) a.findViewById(R.id.shouhuorenName)).setText("王经理");
        ((android.widget.EditText) a.findViewById(R.id.adressName)).setText("长安街1号");
        // The saved form sends mid from danId, customerId from keId, paymentid from the jieId
        // extra "5", and decamt from the typed discount "5", along with the remark, receiver and
        // address fields.
        a.findViewById(R.id.baoCun).performClick();
        ErpServer.Request r = Screens.await("SaveSalesOrderMaster");
        assertEquals("5001", r.param("mid"));
        assertEquals("301", r.param("customerId"));
        assertEquals("5", r.param("paymentid"));
        assertEquals("5", r.param("decamt"));
        assertEquals("下午送", r.param("remarks"));
        assertEquals("王经理", r.param("receiver"));
        assertEquals("长安街1号", r.param("deliveryaddr"));
        assertEquals("保存成功", TestKit.toastText());
        // On success the editor returns keId in its result intent.
        assertEquals("301", shadowOf(a).getResultIntent().getStringExtra("keId"));

        // Re-registering the action replaces the success reply with a State 0 failure whose
        // Message is expected as the toast.
        TestKit.fixture("SaveSalesOrderMaster", "{\"State\":0,\"Message\":\"单据已审核，不能修改\",\"Items\":[]}");
        MarketCatBianJiActivity b = Robolectric.buildActivity(MarketCatBianJiActivity.class, headerIntent()).setup().get();
        // Clearing after b is built makes await match b's save, not the earlier save from a.
        TestKit.server().clear();
        b.findViewById(R.id.baoCun).performClick();
        Screens.await("SaveSalesOrderMaster");
        assertEquals("单据已审核，不能修改", TestKit.toastText());
    }

    @Test
    public void relatedAlliancePartsForADrawingNumberAndTheirStockAndPrice() throws IOException {
        // One related product; prodid is a JSON number here and is later sent back as prodId "77".
        TestKit.fixture("ProductsAction.SearchRelateProductsByDrawingno", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtProduct\",\"Value\":["
                + "{\"prodid\":77,\"xpartsid\":12,\"myprodvendorid\":\"3\",\"companyname\":\"联盟汽配城\",\"name\":\"机油滤清器\",\"unit\":\"个\","
                + "\"isrelate\":\"0\",\"defaultimage\":\"\"}]}]}");
        TestKit.fixture("ProductsAction.GetRelateProductInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"stkQty\",\"Value\":\"5\"},"
                + "{\"Key\":\"realStkQty\",\"Value\":\"5\"},{\"Key\":\"salePrice\",\"Value\":\"66\"},{\"Key\":\"realSalePrice\",\"Value\":\"66\"}]}");
        MarketCatLieBiaoMengActivity a = Robolectric.buildActivity(MarketCatLieBiaoMengActivity.class,
                new Intent().putExtra("tuHao", "15208-65F0C").putExtra("keId", "301")).setup().get();
        ErpServer.Request r = Screens.await("ProductsAction.SearchRelateProductsByDrawingno");
        assertEquals("15208-65F0C", r.param("drawingno"));
        assertEquals("301", r.param("customerId"));
        // The header shows the drawing number from the tuHao extra after a "图号：" label.
        assertTrue(TestKit.screenText(a).contains("图号：15208-65F0C"));
        ListView lv = a.findViewById(R.id.listView);
        String rows = CatalogScreensTest.rows(lv);
        assertTrue(rows, rows.contains("联盟汽配城") && rows.contains("机油滤清器") && rows.contains("查询库存与价格"));

        // A row view is built straight from the adapter at position 1, the position of the one
        // fetched product; the same view is then clicked and re-read, so its texts must update in
        // place.
        android.view.View row = lv.getAdapter().getView(1, null, lv);
        row.findViewById(R.id.chaxun).performClick();
        assertEquals("77", Screens.await("ProductsAction.GetRelateProductInfo").param("prodId"));
        // After the lookup, the button text becomes the stkQty "5", and the money field shows
        // salePrice "66" after "￥ ".
        assertEquals("库存：5", ((TextView) row.findViewById(R.id.chaxun)).getText().toString());
        assertEquals("￥ 66", ((TextView) row.findViewById(R.id.money)).getText().toString());
    }

    /** The extras the order screen passes to its header editor. */
    private static Intent headerIntent() {
        // The values match the order-detail fixture: jieId "5" with the monthly payment name,
        // songId "2" with the delivery name, and an empty logistics name with wuLiuId "0".
        return new Intent().putExtra("danId", "5001").putExtra("danHao", "XS20260301").putExtra("keName", "东风修理厂")
                .putExtra("keId", "301").putExtra("jieState", "月结").putExtra("jieId", "5").putExtra("songState", "送货")
                .putExtra("songId", "2").putExtra("wuLiuName", "").putExtra("wuLiuId", "0").putExtra("zeRangMoney", "0");
    }

    /** What the order screen leaves in the shared preferences for the parts list: the order, its totals and its picked lines. */
    private static void orderState() {
        // The preferences are opened on the application context, so the values are visible to the
        // parts list built afterwards; "selectPeiInfos" holds an empty JSON array, meaning no
        // picked lines.
        com.synetec.handscanner.util.SharedPreferencesHelper sp =
                new com.synetec.handscanner.util.SharedPreferencesHelper(org.robolectric.RuntimeEnvironment.getApplication());
        sp.putString("danId", "5001");
        sp.putString("keId", "301");
        sp.putString("numsRound", "0");
        sp.putString("selectPeiInfos", "[]");
    }

    /** The search the manual-add screen builds from its fields. */
    private static com.synetec.handscanner.mymodel.ZiYouPeiSAG search(String drawingNo) {
        // Every filter is empty except isGuoLv "1", the drawing number and keId "301", and these
        // become the request parameters checked in
        // partsSearchSendsTheFiltersAndListsMatchingParts.
        com.synetec.handscanner.mymodel.ZiYouPeiSAG sag = new com.synetec.handscanner.mymodel.ZiYouPeiSAG();
        sag.setIsGuoLv("1");
        sag.setBianMa("");
        sag.setTuHao(drawingNo);
        sag.setPeiName("");
        sag.setGuiGe("");
        sag.setCanDiName("");
        sag.setCangId("");
        sag.setGongId("");
        sag.setCheName("");
        sag.setCheId("");
        sag.setKeId("301");
        return sag;
    }

    private static MarketCatFoundActivity open() {
        MarketCatFoundActivity a = Robolectric.buildActivity(MarketCatFoundActivity.class,
                new Intent().putExtra("danId", "5001").putExtra("keId", "301")).setup().get();
        // Both startup requests are awaited, so callers see the header and lines already loaded.
        Screens.await("SalesOrderAction.GetSaleOrderDetail");
        Screens.await("SalesOrderAction.GetSaleOrders");
        return a;
    }

    /** Clicks the visible view under root whose text is exactly text. */
    private static void click(View root, String text) {
        View v = find(root, text);
        // The failure message lists the visible texts under root, so a renamed button is easy to
        // spot.
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + TestKit.visibleTexts(root, false));
        v.performClick();
    }

    private static View find(View v, String text) {
        // Depth-first search that skips hidden subtrees and returns the first TextView whose whole
        // text equals the given text; it returns null when none matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void partsListOpensWhenNoPartsHaveBeenPickedYet() throws IOException {
        // Same state as orderState() but without "selectPeiInfos", to check that the list opens
        // when that key was never written.
        com.synetec.handscanner.util.SharedPreferencesHelper sp =
                new com.synetec.handscanner.util.SharedPreferencesHelper(org.robolectric.RuntimeEnvironment.getApplication());
        sp.putString("danId", "5001");
        sp.putString("keId", "301");
        sp.putString("numsRound", "0");
        TestKit.fixture("SalesOrderAction.GetSaleOrderProducts", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtProducts\",\"Value\":["
                + "{\"prodid\":\"900\",\"code\":\"JL-01\",\"name\":\"机油滤清器\",\"drawingno\":\"15208-65F0C\",\"storename\":\"主仓\","
                + "\"cansale\":\"8.0\",\"defaultimage\":\"\",\"fitcarname\":\"日产\",\"addressname\":\"日本\",\"spec\":\"标准\","
                + "\"fqty\":\"10\",\"onlineqty\":\"0\",\"purnotdepot\":\"0\",\"usedforsell\":\"2\",\"saleprice\":\"60\",\"lastsaleprice\":\"58\"}]}]}");
        MarketCatLieBiaoActivity a = Robolectric.buildActivity(MarketCatLieBiaoActivity.class,
                new Intent().putExtra("ziYouPeiSAG", search("15208"))).setup().get();
        Screens.await("SalesOrderAction.GetSaleOrderProducts");
        String rows = CatalogScreensTest.rows((ListView) a.findViewById(R.id.listView));
        assertTrue(rows, rows.contains("JL-01  机油滤清器"));
    }

    @Test
    public void aFailedCheckOfATappedPartStopsWaiting() throws IOException {
        com.synetec.handscanner.util.SharedPreferencesHelper sp =
                new com.synetec.handscanner.util.SharedPreferencesHelper(org.robolectric.RuntimeEnvironment.getApplication());
        sp.putString("danId", "5001");
        sp.putString("keId", "301");
        sp.putString("numsRound", "0");
        TestKit.fixture("SalesOrderAction.GetSaleOrderProducts", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtProducts\",\"Value\":["
                + "{\"prodid\":\"900\",\"code\":\"JL-01\",\"name\":\"机油滤清器\",\"drawingno\":\"15208-65F0C\",\"storename\":\"主仓\",\"whid\":\"1\","
                + "\"cansale\":\"8.0\",\"defaultimage\":\"\",\"fitcarname\":\"日产\",\"addressname\":\"日本\",\"spec\":\"标准\","
                + "\"fqty\":\"10\",\"onlineqty\":\"0\",\"purnotdepot\":\"0\",\"usedforsell\":\"2\",\"saleprice\":\"60\",\"lastsaleprice\":\"58\"}]}]}");
        // The per-product lookup fails with State 0, which is the failure path under test.
        TestKit.fixture("SalesOrderAction.GetSalOrderDetailByProd", "{\"State\":0,\"Message\":\"服务器拒绝\",\"Items\":[]}");
        MarketCatLieBiaoActivity a = Robolectric.buildActivity(MarketCatLieBiaoActivity.class,
                new Intent().putExtra("ziYouPeiSAG", search("15208"))).setup().get();
        Screens.await("SalesOrderAction.GetSaleOrderProducts");
        ((ListView) a.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        assertEquals("900", Screens.await("SalesOrderAction.GetSalOrderDetailByProd").param("prodId"));
        // The loading dialog must be dismissed after the failed lookup, not left spinning.
        assertFalse(a.loadDialog.isShowing());
    }
}
