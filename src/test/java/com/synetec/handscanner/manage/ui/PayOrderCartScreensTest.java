/*
 * Robolectric tests for the two order-detail activities, PayOrderDetailCartActivity and
 * PayOrderDetailCartActivity2, run against one stub ERP server per class. Each test first
 * registers canned JSON answers with TestKit.fixture, because the activity asks for the order
 * detail while it is being built. It then builds the activity, waits with Screens.await for the
 * request it expects, and checks both that request's parameters and what the screen shows. Before
 * each test the server is cleared and a user is stored, and Screens.afterEach runs after every
 * test.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static com.synetec.handscanner.manage.ui.ShopServiceScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.SerializableMap;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** An order's detail (both versions): header, parts, the buttons the server allows, closing a quote, logistics. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderCartScreensTest {

    /**
     * A single "body" item with one part line, P-200 with quantity 2. It is spliced after other
     * items inside ok(...), so it is an item object rather than a whole answer. It carries both
     * drowingno and drawingno with the same value, so a screen finds a drawing number under either
     * key.
     */
    static final String BODY = "{\"Key\":\"body\",\"Value\":[{\"id\":\"1\",\"prodcode\":\"P-200\",\"name\":\"机油滤清器\",\"prodname\":\"机油滤清器\","
            + "\"drowingno\":\"DW-9\",\"drawingno\":\"DW-9\",\"qty\":\"2\"}]}";

    @BeforeClass
    public static void up() throws IOException {
        // One stub server serves every test in the class and is stopped only in down.
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void user() throws IOException {
        TestKit.server().clear();
        // The stored user is there before any activity is built, so screens that read the current
        // user find one.
        Screens.storeUser();
        // BaseActivity's payment / delivery type lists are read without a null check
        TestKit.fixture("GetPayTypeList", ok("{\"Key\":\"table\",\"Value\":[{\"id\":\"1\",\"name\":\"月结\"}]}"));
        TestKit.fixture("GetDeliverTypeList", ok("{\"Key\":\"table\",\"Value\":[{\"id\":\"2\",\"name\":\"包邮\"}]}"));
    }

    @After
    public void quiet() {
        // afterEach is the shared teardown statically imported from Screens.
        afterEach();
    }

    /**
     * Builds the Intent PayOrderDetailCartActivity reads: an int "type" extra, and a
     * SerializableMap under "serializableMap" with order id 501, document number, doctype SQ,
     * customer id and customer name. Tests pass type 1, except the quote-closing test, which
     * passes 0.
     */
    static Intent order(int type) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", "501");
        m.put("docno", "SQ-1001");
        m.put("doctype", "SQ");
        m.put("customerid", "31");
        m.put("name", "东风修理厂");
        // The map travels wrapped through setMap; the activity reads the order's id and doctype
        // back from it, as the request checks at 87 and 88 show.
        SerializableMap s = new SerializableMap();
        s.setMap(m);
        return new Intent().putExtra("type", type).putExtra("serializableMap", s);
    }

    @Test
    public void orderDetailShowsTheOrderAndOnlyTheAllowedButtons() throws IOException {
        // btnarray's Value is itself a JSON string, so its quotes are escaped twice. It lists only
        // btnviewlogistics and btnorderclose, so those two buttons must be visible and btn_sign
        // gone. main carries the header fields and BODY supplies the part line.
        TestKit.fixture("OrderManageAction.GetOrderDetail", ok("{\"Key\":\"orderstate\",\"Value\":\"等待买家付款\"},"
                + "{\"Key\":\"state_name\",\"Value\":\"待付款\"},"
                + "{\"Key\":\"btnarray\",\"Value\":\"[{\\\"BtnCode\\\":\\\"btnviewlogistics\\\"},{\\\"BtnCode\\\":\\\"btnorderclose\\\"}]\"},"
                + "{\"Key\":\"main\",\"Value\":[{\"deliveryaddr\":\"广州市天河区\",\"logisticsnum\":\"SF123456\",\"logisticsname\":\"顺丰速运\","
                + "\"details\":\"1\",\"tlamt\":\"50\",\"autamt\":\"1234.5\"}]}," + BODY));
        PayOrderDetailCartActivity a = Robolectric.buildActivity(PayOrderDetailCartActivity.class, order(1)).setup().get();
        // await returns the recorded request, whose id and doctype come from the map built in
        // order().
        ErpServer.Request r = Screens.await("OrderManageAction.GetOrderDetail");
        assertEquals("501", r.param("id"));
        assertEquals("SQ", r.param("doctype"));
        assertEquals("等待买家付款", text(a, R.id.tv_order_status));
        assertEquals("待付款", text(a, R.id.tv_status));
        assertEquals("广州市天河区", text(a, R.id.tv_delivery_address));
        assertEquals("顺丰速运", text(a, R.id.tv_logistics_company));
        // autamt "1234.5" is shown with two decimals as "1234.50".
        assertEquals("1234.50", text(a, R.id.tv_real_total_money));
        // rows, from ShopServiceScreensTest, joins the visible text of every adapter row, so a
        // contains check finds the part code wherever it sits.
        String parts = rows((ListView) a.findViewById(R.id.lv_accessory));
        assertTrue(parts, parts.contains("P-200"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_view_logistics).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_close_oreder).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_sign).getVisibility());

        // started returns the intent the click launched; it must target ViewLogisticsActivity and
        // carry the order id as its "id" extra.
        a.findViewById(R.id.btn_view_logistics).performClick();
        assertEquals("501", started(a, ViewLogisticsActivity.class).getStringExtra("id"));
    }

    @Test
    public void closingAQuoteSendsItAndLeaves() throws IOException {
        // Only btnorderclose is allowed, and main holds just autamt.
        TestKit.fixture("OrderManageAction.GetOrderDetail", ok("{\"Key\":\"btnarray\",\"Value\":\"[{\\\"BtnCode\\\":\\\"btnorderclose\\\"}]\"},"
                + "{\"Key\":\"main\",\"Value\":[{\"autamt\":\"10\"}]}," + BODY));
        // A State 1 answer whose Message must come back as the toast. Success also sets the
        // app-wide "refresh" entry in AppContext and finishes the activity.
        TestKit.fixture("OrderManageAction.TurnOverQuotes", "{\"State\":1,\"Message\":\"询价单已关闭\",\"Items\":[]}");
        PayOrderDetailCartActivity a = Robolectric.buildActivity(PayOrderDetailCartActivity.class, order(0)).setup().get();
        Screens.await("OrderManageAction.GetOrderDetail");
        a.findViewById(R.id.btn_close_oreder).performClick();
        ErpServer.Request r = Screens.await("OrderManageAction.TurnOverQuotes");
        assertEquals("501", r.param("id"));
        assertEquals("询价单已关闭", TestKit.toastText());
        assertEquals("refresh", AppContext.getInstance().get("refresh"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void orderDetailFailureShowsTheServersMessage() throws IOException {
        // State 0 with empty Items; the only result checked is that the server's Message is
        // toasted.
        TestKit.fixture("OrderManageAction.GetOrderDetail", "{\"State\":0,\"Message\":\"订单不存在\",\"Items\":[]}");
        Robolectric.buildActivity(PayOrderDetailCartActivity.class, order(1)).setup().get();
        Screens.await("OrderManageAction.GetOrderDetail");
        assertEquals("订单不存在", TestKit.toastText());
    }

    @Test
    public void newOrderDetailShowsTheHeaderAndParts() throws IOException {
        // state_code replaces the first screen's orderstate and state_name, and main holds the
        // header fields this screen shows.
        TestKit.fixture("OrderManageAction.GetOrderDetail", ok("{\"Key\":\"state_code\",\"Value\":\"un_pay\"},"
                + "{\"Key\":\"main\",\"Value\":[{\"docno\":\"SQ-1001\",\"custname\":\"东风修理厂\",\"receiver\":\"李四\","
                + "\"autamt\":\"280\",\"payname\":\"月结\",\"delivername\":\"包邮\",\"deliveryaddr\":\"广州市天河区\"}]}," + BODY));
        // PayOrderDetailCartActivity2 takes doctype and id as plain string extras instead of a
        // SerializableMap.
        PayOrderDetailCartActivity2 a = Robolectric.buildActivity(PayOrderDetailCartActivity2.class,
                new Intent().putExtra("doctype", "SQ").putExtra("id", "501")).setup().get();
        ErpServer.Request r = Screens.await("OrderManageAction.GetOrderDetail");
        assertEquals("501", r.param("id"));
        assertEquals("东风修理厂", text(a, R.id.tv_title));
        // The order number is shown behind a fixed label, while autamt "280" is shown as sent,
        // with no added decimals.
        assertEquals("订单号: SQ-1001", text(a, R.id.tv_order_no));
        assertEquals("李四", text(a, R.id.tv_user_name));
        assertEquals("280", text(a, R.id.tv_total_money));
        assertEquals("月结", text(a, R.id.tv_pay));
        String parts = rows((ListView) a.findViewById(R.id.lv_accessory));
        assertTrue(parts, parts.contains("P-200"));
    }

    @Test
    public void newOrderDetailListsAPartThatHasNoName() throws IOException {
        // The only body line has id, prodcode and qty, with no name, prodname or drawing number;
        // the list must still build and show P-200.
        TestKit.fixture("OrderManageAction.GetOrderDetail", ok("{\"Key\":\"main\",\"Value\":[{\"docno\":\"SQ-1001\",\"autamt\":\"280\"}]},"
                + "{\"Key\":\"body\",\"Value\":[{\"id\":\"1\",\"prodcode\":\"P-200\",\"qty\":\"2\"}]}"));
        PayOrderDetailCartActivity2 a = Robolectric.buildActivity(PayOrderDetailCartActivity2.class,
                new Intent().putExtra("doctype", "SQ").putExtra("id", "501")).setup().get();
        Screens.await("OrderManageAction.GetOrderDetail");
        String parts = rows((ListView) a.findViewById(R.id.lv_accessory));
        assertTrue(parts, parts.contains("P-200"));
    }

    @Test
    public void editingALineWithCentsSendsTheLineTotal() throws IOException {
        TestKit.fixture("OrderManageAction.GetOrderDetail", ok("{\"Key\":\"main\",\"Value\":[{\"autamt\":\"10\"}]}," + BODY));
        Map<String, Object> line = new HashMap<>();
        line.put("id", "7");
        line.put("prodid", "41");

        PayOrderDetailCartActivity a = Robolectric.buildActivity(PayOrderDetailCartActivity.class, order(1)).setup().get();
        Screens.await("OrderManageAction.GetOrderDetail");
        // editSaleOrderDetial(line, qty, price) is called directly with quantity "3" and price
        // "12.5". The UpdateQuoteDetailQty request's orprice must be the line total, 3 × 12.5 =
        // 37.5. It is compared as a double within 0.001, so "37.5" and "37.50" both pass.
        a.editSaleOrderDetial(line, "3", "12.5");
        assertEquals(37.5, Double.parseDouble(Screens.await("OrderManageAction.UpdateQuoteDetailQty").param("orprice")), 0.001);

        // The server is cleared before the second activity, so the awaits that follow match that
        // activity's requests. The GetOrderDetail fixture set earlier still answers it.
        TestKit.server().clear();
        PayOrderDetailCartActivity2 b = Robolectric.buildActivity(PayOrderDetailCartActivity2.class,
                new Intent().putExtra("doctype", "SQ").putExtra("id", "501")).setup().get();
        Screens.await("OrderManageAction.GetOrderDetail");
        b.editSaleOrderDetial(line, "3", "12.5");
        assertEquals(37.5, Double.parseDouble(Screens.await("OrderManageAction.UpdateQuoteDetailQty").param("orprice")), 0.001);
    }

    @Test
    public void deletingALineOfAnOrderThatIsNeitherSoNorSqSendsTheSalesOrderDelete() throws IOException {
        // Two body lines, ids 1 and 2. btnarray allows only btnaddproduct. The doctype passed
        // below is "SS", which is neither SO nor SQ, so deleting a line must go to
        // DeleteSaleOrderDetial.
        TestKit.fixture("OrderManageAction.GetOrderDetail", ok("{\"Key\":\"btnarray\",\"Value\":\"[{\\\"BtnCode\\\":\\\"btnaddproduct\\\"}]\"},"
                + "{\"Key\":\"main\",\"Value\":[{\"autamt\":\"10\"}]},"
                + "{\"Key\":\"body\",\"Value\":[{\"id\":\"1\",\"prodcode\":\"P-200\",\"qty\":\"2\"},{\"id\":\"2\",\"prodcode\":\"P-300\",\"qty\":\"1\"}]}"));
        PayOrderDetailCartActivity2 a = Robolectric.buildActivity(PayOrderDetailCartActivity2.class,
                new Intent().putExtra("doctype", "SS").putExtra("id", "501")).setup().get();
        Screens.await("OrderManageAction.GetOrderDetail");
        ListView lv = a.findViewById(R.id.lv_accessory);
        // getView(1) builds the row for the line with id 2 (P-300). Its delete icon opens a
        // confirmation dialog, and the next line presses that dialog's positive button.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_delete_sales).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete request names the line by its id 2 and the order by mid 501.
        ErpServer.Request r = Screens.await("DeleteSaleOrderDetial");
        assertEquals("2", r.param("id"));
        assertEquals("501", r.param("mid"));
    }
}
