/*
 * Exercises the sales screens against a stub server that is started once for the class: the return
 * and cart histories, a return's detail, the new-return and return-by-sale screens, the sales
 * cart, the add-parts list and the market cart. Each test stores the user itself and registers the
 * JSON answers it needs. It then builds the screen, awaits the request to check its parameters,
 * and checks the rendered text, the toasts and the next started intent. Two helpers render list
 * rows on demand, and typeLists supplies the settlement and delivery type answers that several
 * screens request.
 */
package com.synetec.handscanner.ui;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** Sales: the document histories, a sales return's detail, the return screens and the sales cart. */
@RunWith(RobolectricTestRunner.class)
public class SalesScreensTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Robolectric's media player shadow throws for a data source it has no media info for, so
     * every source gets an empty info and any sound the screens play cannot fail a test.
     */
    @Before
    public void sound() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Builds the view for one adapter position with no recycled view, so a click on it reaches the
     * listener that the adapter attached.
     */
    static View row(Activity a, int list, int position) {
        ListView lv = (ListView) a.findViewById(list);
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Unlike the shop test's helper, each row appends the string form of its whole text collection
     * rather than each text, so checks on the result only look for substrings.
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
    public void returnHistoryListsTheReturnsAndOpensOne() throws IOException {
        Screens.storeUser();
        // The single return has id 81. The list is expected to put it at adapter position 1 and to
        // show strtlamt with a currency sign.
        TestKit.fixture("GetSaleReturnList", table("{\"id\":81,\"docno\":\"XT0081\",\"customername\":\"张记汽修\","
                + "\"statename\":\"新增\",\"strtlamt\":\"120.00\",\"dates\":\"2026-12-01\"}"));
        HjSalesHistoryActivity a = Robolectric.buildActivity(HjSalesHistoryActivity.class).setup().get();
        // The list request is sent only after delayed work, so the scheduler is advanced 2.1
        // seconds first.
        TestKit.idleFor(2100);
        Screens.await("GetSaleReturnList");
        assertTrue(TestKit.screenText(a).contains("销售退货历史"));
        String shown = rows(a, R.id.lv_sales_history);
        assertTrue(shown, shown.contains("XT0081") && shown.contains("张记汽修") && shown.contains("￥120.00"));

        row(a, R.id.lv_sales_history, 1).findViewById(R.id.rl_content).performClick();
        // The numeric id 81 from the answer is passed on as the string extra "81".
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HjSalesReturnHistoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("81", next.getStringExtra("id"));
    }

    @Test
    public void cartHistoryAsksForTheUsersOrdersAndShowsAFailure() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetSaleOrderList", "{\"State\":0,\"Message\":\"无销售单权限\",\"Items\":[]}");
        // The salecartstr extra switches the screen from returns to sales-cart orders and changes
        // its title.
        HjSalesHistoryActivity a = Robolectric.buildActivity(HjSalesHistoryActivity.class,
                new Intent().putExtra("salecartstr", "salecart")).setup().get();
        TestKit.idleFor(2100);
        ErpServer.Request r = Screens.await("GetSaleOrderList");
        // The order request must carry creater 7, and the Message of the State 0 answer must show
        // as a toast.
        assertEquals("7", r.param("creater"));
        assertTrue(TestKit.screenText(a).contains("销售手推车历史"));
        assertEquals("无销售单权限", TestKit.toastText());
    }

    /** Answers for the settlement and delivery type lists the sales screens read. */
    static void typeLists() throws IOException {
        TestKit.fixture("GetPayTypeList", table("{\"id\":1,\"name\":\"现金\",\"flag\":1}"));
        TestKit.fixture("GetDeliverTypeList", table("{\"id\":2,\"name\":\"自提\"}"));
    }

    @Test
    public void returnDetailShowsTheDocumentAndLocksAnAuditedOne() throws IOException {
        Screens.storeUser();
        typeLists();
        // A state of 1 in the table must make the screen show the audited label, hide the options
        // layout and disable the customer picker.
        TestKit.fixture("GetSaleReturnDetial", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[{\"docno\":\"XT0081\","
                + "\"state\":1,\"custname\":\"张记汽修\",\"tlamt\":\"120.00\",\"details\":\"1\"}]},{\"Key\":\"dtDetial\",\"Value\":["
                + "{\"prodcode\":\"P-100\",\"name\":\"机油滤清器\",\"qty\":\"2\"}]}]}");
        HjSalesReturnHistoryDetailActivity a = Robolectric.buildActivity(HjSalesReturnHistoryDetailActivity.class,
                new Intent().putExtra("id", "81")).setup().get();
        // The id from the intent is sent as mid.
        assertEquals("81", Screens.await("GetSaleReturnDetial").param("mid"));
        String screen = TestKit.screenText(a);
        assertTrue(screen, screen.contains("XT0081") && screen.contains("张记汽修") && screen.contains("审核"));
        String shown = rows(a, R.id.lv_sales_return);
        assertTrue(shown, shown.contains("P-100") && shown.contains("机油滤清器"));
        assertEquals(View.GONE, a.findViewById(R.id.ly_option).getVisibility());
        assertFalse(a.findViewById(R.id.tv_custom).isEnabled());
    }

    @Test
    public void newReturnNeedsACustomerBeforeChoosingTheReturnKind() throws IOException {
        Screens.storeUser();
        typeLists();
        // No customer is chosen on this new return, so the return-kind buttons must be refused.
        HjSalesReturnActivity a = Robolectric.buildActivity(HjSalesReturnActivity.class).setup().get();
        Screens.await("GetDeliverTypeList");
        assertEquals(View.GONE, a.findViewById(R.id.ly_option).getVisibility());
        // Both return kinds, by stock and by sale, give the same empty-customer toast and start
        // nothing.
        a.findViewById(R.id.tv_stock_return).performClick();
        assertEquals("客户不能为空", TestKit.toastText());
        a.findViewById(R.id.tv_sales_return).performClick();
        assertEquals("客户不能为空", TestKit.toastText());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // The options row opens the history screen, which lists returns when it has no extras.
        a.findViewById(R.id.rl_option).performClick();
        assertEquals(HjSalesHistoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returnBySaleListsTheCustomersSalesAndAddsAReturnLine() throws IOException {
        Screens.storeUser();
        // The sale line carries prodid 900, docno XS0099 and whid 5, and these become the return
        // line's prodid and refdocno below.
        TestKit.fixture("GetSalesList", table("{\"prodid\":900,\"code\":\"P-100\",\"docno\":\"XS0099\","
                + "\"did\":\"5001\",\"whid\":5}"));
        TestKit.fixture("BindsReturnReasonItme", table("{\"id\":3,\"name\":\"质量问题\"}"));
        TestKit.fixture("GetStoresList", table("{\"id\":5,\"name\":\"一号仓\"}"));
        TestKit.fixture("AddSalesReturnDetial", "{\"State\":1,\"Message\":\"添加成功\",\"Items\":[{\"Key\":\"mid\",\"Value\":\"81\"},"
                + "{\"Key\":\"docno\",\"Value\":\"XT0081\"}]}");
        // customIdStr picks the customer, and resultType 1 becomes the returntype sent with each
        // line. salesReceiptId is left empty.
        Intent in = new Intent().putExtra("customIdStr", "15").putExtra("salesReceiptId", "").putExtra("resultType", "1")
                .putExtra("settleType", "2").putExtra("remark", "破损");
        HjSalesReturnTypeActivity a = Robolectric.buildActivity(HjSalesReturnTypeActivity.class, in).setup().get();
        TestKit.idleFor(2100);
        assertEquals("15", Screens.await("GetSalesList").param("customerid"));
        assertTrue(TestKit.screenText(a).contains("按销售退货"));
        String shown = rows(a, R.id.lv_sales_return);
        assertTrue(shown, shown.contains("P-100") && shown.contains("XS0099"));

        ((ListView) a.findViewById(R.id.lv_sales_return)).performItemClick(null, 1, 0);
        // The click on position 1 with id 0 picked the only sale line. The line dialog is read
        // once the store list request has been answered.
        Screens.await("GetStoresList");
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog checks the count before the price: an empty count is refused first, then a
        // price of 0.
        d.findViewById(R.id.bn_ok).performClick();
        assertEquals("数量不能为空", TestKit.toastText());
        ((android.widget.EditText) d.findViewById(R.id.et_return_goods_count)).setText("2");
        ((android.widget.EditText) d.findViewById(R.id.et_return_goods_price)).setText("0");
        d.findViewById(R.id.bn_ok).performClick();
        assertEquals("价格必须大于0", TestKit.toastText());
        ((android.widget.EditText) d.findViewById(R.id.et_return_goods_price)).setText("30");
        d.findViewById(R.id.bn_ok).performClick();
        ErpServer.Request add = Screens.await("AddSalesReturnDetial");
        // The typed count 2 is sent negated and as a double, -2.0, while the price goes as typed,
        // 30.
        assertEquals("-2.0", add.param("qty"));
        assertEquals("30", add.param("price"));
        assertEquals("900", add.param("prodid"));
        assertEquals("XS0099", add.param("refdocno"));
        assertEquals("1", add.param("returntype"));
        assertEquals("15", add.param("customerid"));
        assertEquals("添加成功", TestKit.toastText());
    }

    @Test
    public void newCartTakesTheDefaultCustomerAndPassesItToTheParts() throws IOException {
        Screens.storeUser();
        typeLists();
        // The default customer has id 15.
        TestKit.fixture("CommonAction.GetDefaultCustomer", table("{\"id\":15,\"name\":\"张记汽修\"}"));
        HjSalesCartActivity a = Robolectric.buildActivity(HjSalesCartActivity.class).setup().get();
        Screens.await("CommonAction.GetDefaultCustomer");
        assertTrue(TestKit.screenText(a).contains("张记汽修"));
        // Adding parts hands the default customer's id on as customeridStr.
        a.findViewById(R.id.ly_add_produce).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HjAddAccessories.class.getName(), next.getComponent().getClassName());
        assertEquals("15", next.getStringExtra("customeridStr"));
    }

    @Test
    public void shortageRegistrationSendsThePartsIds() throws IOException {
        Screens.storeUser();
        // Two parts are returned, and adapter position 1 is expected to hold the first one, prodid
        // 302 in warehouse 3.
        TestKit.fixture("GetSaleOrderProductList", table("{\"prodid\":302,\"code\":\"P-302\",\"name\":\"刹车片\",\"price\":25,\"whid\":3},"
                + "{\"prodid\":303,\"code\":\"P-303\",\"name\":\"雨刮片\",\"price\":18,\"whid\":3}"));
        HjAddAccessories a = Robolectric.buildActivity(HjAddAccessories.class, new Intent().putExtra("customeridStr", "15")).setup().get();
        TestKit.idleFor(2100);
        Screens.await("GetSaleOrderProductList");
        row(a, R.id.lv_accessories, 1).findViewById(R.id.tv_out_stock_registration_indicate).performClick();
        // The shortage dialog's custom view is a single EditText that takes the quantity.
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(d).getView()).setText("3");
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // No fixture answers this action, so only the request's product, warehouse and typed
        // quantity are checked.
        ErpServer.Request r = Screens.await("SalesOrderAction.SetProductRequire");
        assertEquals("302", r.param("prodId"));
        assertEquals("3", r.param("whid"));
        assertEquals("3", r.param("qty"));
    }

    @Test
    public void savedCartShowsItsLinesAndSavesTheHeader() throws IOException {
        Screens.storeUser();
        typeLists();
        // A state of "0" must be shown with the new-document label, and the total tlamt is 60.00.
        TestKit.fixture("GetSaleOrderDetial", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[{\"docno\":\"XS0101\","
                + "\"state\":\"0\",\"customername\":\"张记汽修\",\"customerid\":15,\"tlamt\":\"60.00\",\"autamt\":\"60.00\"}]},"
                + "{\"Key\":\"dtDetial\",\"Value\":[{\"prodcode\":\"P-100\",\"prodname\":\"机油滤清器\",\"qty\":\"2\"}]}]}");
        TestKit.fixture("SaveSalesOrderMaster", ErpServer.EMPTY_SUCCESS);
        HjSalesCartActivity a = Robolectric.buildActivity(HjSalesCartActivity.class,
                new Intent().putExtra("id", "101").putExtra("salecarhistory", "history")).setup().get();
        assertEquals("101", Screens.await("GetSaleOrderDetial").param("mid"));
        String screen = TestKit.screenText(a);
        assertTrue(screen, screen.contains("XS0101") && screen.contains("张记汽修") && screen.contains("新增"));
        assertTrue(rows(a, R.id.lv_accessory).contains("P-100"));

        ((android.widget.EditText) a.findViewById(R.id.et_discount_amount)).setText("80");
        // A discount of 80 exceeds the total of 60, so it must be refused before any save.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("折让金额不能大于总金额", TestKit.toastText());
        ((android.widget.EditText) a.findViewById(R.id.et_discount_amount)).setText("5");
        // Clearing first makes the awaited save the one sent by the accepted click.
        TestKit.server().clear();
        a.findViewById(R.id.btn_save).performClick();
        ErpServer.Request save = Screens.await("SaveSalesOrderMaster");
        assertEquals("15", save.param("customerid"));
        assertEquals("5", save.param("decamt"));
        assertEquals("保存成功", TestKit.toastText());
    }

    @Test
    public void marketCartTakesTheDefaultCustomerAndOpensANewCart() throws IOException {
        Screens.storeUser();
        // The saved-cart list answers with no records, so only the header row matters here.
        TestKit.fixture("SalesOrderAction.GetSaleOrders", ok("{\"Key\":\"recordCount\",\"Value\":\"0\"}", "{\"Key\":\"table\",\"Value\":[]}"));
        TestKit.fixture("CustomerAction.GetDefaultCustomer", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtCustomer\",\"Value\":["
                + "{\"id\":15,\"name\":\"张记汽修\",\"paymentname\":\"现金\",\"paymentid\":\"1\",\"delivername\":\"自提\",\"deliverid\":\"2\"}]}]}");
        MarketCatActivity a = Robolectric.buildActivity(MarketCatActivity.class, new Intent().putExtra("myBarCode", "6901")).setup().get();
        Screens.await("CustomerAction.GetDefaultCustomer");
        // Adapter position 0 is the header row, holding the customer, settlement and delivery
        // fields.
        View head = row(a, R.id.listView, 0);
        String shown = TestKit.visibleTexts(head, false).toString();
        assertTrue(shown, shown.contains("张记汽修") && shown.contains("现金") && shown.contains("自提"));

        // A local broadcast on this action with isJie 1 sets the settlement choice, here id 3. The
        // idle call lets it be delivered before the text is read.
        android.support.v4.content.LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("jason.broadcast.JS")
                .putExtra("isJie", "1").putExtra("jieId", "3").putExtra("jieName", "月结").putExtra("flag", "1"));
        TestKit.idle();
        assertEquals("月结", ((android.widget.TextView) head.findViewById(R.id.jiesuan)).getText().toString());
        // The new-cart intent takes keId 15 from the default customer and jieId 3 from the
        // broadcast rather than the customer's paymentid 1. It takes songId 2 from deliverid and
        // the barcode from the launch intent.
        head.findViewById(R.id.establishCat).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.synetec.handscanner.manage.ui.MarketCatFoundActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("15", next.getStringExtra("keId"));
        assertEquals("3", next.getStringExtra("jieId"));
        assertEquals("2", next.getStringExtra("songId"));
        assertEquals("6901", next.getStringExtra("myBarCode"));
    }

    @Test
    public void marketCartWithoutADefaultCustomerRefusesANewCart() throws IOException {
        Screens.storeUser();
        TestKit.fixture("SalesOrderAction.GetSaleOrders", ok("{\"Key\":\"recordCount\",\"Value\":\"0\"}", "{\"Key\":\"table\",\"Value\":[]}"));
        // A State 0 answer leaves the header without a customer, so creating a cart must be
        // refused and start nothing.
        TestKit.fixture("CustomerAction.GetDefaultCustomer", "{\"State\":0,\"Message\":\"未设置默认客户\",\"Items\":[]}");
        MarketCatActivity a = Robolectric.buildActivity(MarketCatActivity.class).setup().get();
        Screens.await("CustomerAction.GetDefaultCustomer");
        assertEquals("未设置默认客户", TestKit.toastText());
        row(a, R.id.listView, 0).findViewById(R.id.establishCat).performClick();
        assertEquals("客户、结算方式、送货方式不能为空", TestKit.toastText());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void marketCartListsTheSavedCartsOnOpening() throws IOException {
        Screens.storeUser();
        TestKit.fixture("CustomerAction.GetDefaultCustomer", "{\"State\":0,\"Message\":\"未设置默认客户\",\"Items\":[]}");
        // A recordCount of 1 drives the record-count text shown in the list.
        TestKit.fixture("SalesOrderAction.GetSaleOrders", ok("{\"Key\":\"recordCount\",\"Value\":\"1\"}", "{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"5\",\"docno\":\"XS0005\",\"customername\":\"张记汽修\",\"autamt\":\"120.00\",\"paymentname\":\"现金\","
                + "\"delivername\":\"自提\",\"logisticsname\":\"\",\"details\":\"2\",\"detailcount\":\"3\",\"customerid\":\"15\"}]}"));
        MarketCatActivity a = Robolectric.buildActivity(MarketCatActivity.class).setup().get();
        // The request body must ask for the first page, PageIndex 1.
        assertTrue(Screens.await("SalesOrderAction.GetSaleOrders").data.contains("\"PageIndex\":1"));
        String shown = rows(a, R.id.listView);
        assertTrue(shown, shown.contains("共1条记录") && shown.contains("XS0005") && shown.contains("张记汽修"));
    }

    @Test
    public void savedCartWithADiscountAboveHalfTheTotalSavesAgain() throws IOException {
        Screens.storeUser();
        typeLists();
        // Here decamt 60 is more than half of tlamt 100 but not more than the total, so saving it
        // again must be allowed and must send decamt 60.
        TestKit.fixture("GetSaleOrderDetial", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[{\"docno\":\"XS0102\","
                + "\"state\":\"0\",\"customername\":\"张记汽修\",\"customerid\":15,\"tlamt\":\"100.00\",\"autamt\":\"40.00\",\"decamt\":\"60\"}]},"
                + "{\"Key\":\"dtDetial\",\"Value\":[{\"prodcode\":\"P-100\",\"prodname\":\"机油滤清器\",\"qty\":\"2\"}]}]}");
        TestKit.fixture("SaveSalesOrderMaster", ErpServer.EMPTY_SUCCESS);
        HjSalesCartActivity a = Robolectric.buildActivity(HjSalesCartActivity.class,
                new Intent().putExtra("id", "102").putExtra("salecarhistory", "history")).setup().get();
        Screens.await("GetSaleOrderDetial");
        ((android.widget.EditText) a.findViewById(R.id.et_discount_amount)).setText("60");
        // Clearing ensures that the awaited save comes from this click.
        TestKit.server().clear();
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("60", Screens.await("SaveSalesOrderMaster").param("decamt"));
        assertEquals("保存成功", TestKit.toastText());
    }
}
