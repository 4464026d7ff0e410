/*
 * Covers the screen that adds parts to an order and the screen that lists parts for a sales
 * return, both fed from one PARTS fixture by the stub server. The add-parts test loads the list
 * for a customer, refuses a part with nothing sellable, and refuses a zero quantity in the dialog
 * before any request is sent. It then checks the add request's fields. The return screen picks its
 * title and its list action from the intent: return by sale by default, return by stock when
 * stockreturn is given. Every screen test lets 2100 ms of looper time pass before awaiting its
 * first load.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static com.synetec.handscanner.manage.ui.ShopServiceScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Adding parts to an order, and picking parts for a sales return (by sale or by stock). */
@RunWith(RobolectricTestRunner.class)
public class AccessoryScreensTest {

    /**
     * Two part rows shared by all tests. The first has 5 sellable at price 25; the second has 0
     * sellable, which the add-parts screen refuses with a toast.
     */
    static final String PARTS = ok("{\"Key\":\"table\",\"Value\":["
            + "{\"prodid\":\"41\",\"code\":\"P-200\",\"name\":\"机油滤清器\",\"cansale\":\"5\",\"price\":\"25\",\"whid\":\"3\",\"vendorid\":\"0\",\"fprice\":\"20\",\"qty\":\"2\"},"
            + "{\"prodid\":\"42\",\"code\":\"P-201\",\"name\":\"空气滤清器\",\"cansale\":\"0\",\"price\":\"18\",\"whid\":\"3\",\"vendorid\":\"0\",\"qty\":\"1\"}]}");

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
        TestKit.server().clear();
        Screens.storeUser();
    }

    @After
    public void quiet() {
        afterEach();
    }

    @Test
    public void addPartsListsTheSellablePartsAndAddsOneWithQuantityAndPrice() throws IOException {
        TestKit.fixture("GetSaleOrderProductList", PARTS);
        PayAddAccessories a = Robolectric.buildActivity(PayAddAccessories.class, new Intent().putExtra("customeridStr", "31")
                .putExtra("mIdStr", "501").putExtra("doctype", "SQ").putExtra("paymentidStr", "1").putExtra("deliveridStr", "2")).setup().get();
        // Looper time is advanced 2100 ms before the first load is awaited, and every screen test
        // in this file does the same.
        TestKit.idleFor(2100);
        assertEquals("31", Screens.await("GetSaleOrderProductList").param("customerid"));
        ListView lv = a.findViewById(R.id.lv_accessories);
        assertTrue(rows(lv), rows(lv).contains("P-200") && rows(lv).contains("空气滤清器"));

        // Position 2 maps to the second part and position 1 to the first, so row 0 is not a part.
        // Clicking the part with 0 sellable only shows a toast.
        lv.performItemClick(null, 2, 2);
        assertEquals("当前选择的可出库为0", TestKit.toastText());
        lv.performItemClick(null, 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog opens with the part's price, 25, already filled in.
        assertEquals("25", ((EditText) d.findViewById(R.id.et_accessories_price)).getText().toString());
        ((EditText) d.findViewById(R.id.et_accessories_count)).setText("");
        d.findViewById(R.id.bn_ok).performClick();
        assertEquals("数量必须大于0", TestKit.toastText());
        // The emptied quantity is refused on the device, which is confirmed by no add request
        // having reached the stub.
        assertNull(TestKit.server().lastRequest("AddSaleOrderDetial"));

        ((EditText) d.findViewById(R.id.et_accessories_count)).setText("2");
        d.findViewById(R.id.bn_ok).performClick();
        ErpServer.Request r = Screens.await("AddSaleOrderDetial");
        assertEquals("501", r.param("mid"));
        assertEquals("41", r.param("prodid"));
        assertEquals("31", r.param("customerid"));
        // The request carries the order id from mIdStr, the part id and the customer. qty and
        // price are checked with startsWith, so forms such as 2 or 2.0 both pass.
        assertTrue(r.param("qty"), r.param("qty").startsWith("2"));
        assertTrue(r.param("price"), r.param("price").startsWith("25"));
    }

    @Test
    public void addPartsFailureShowsTheServersMessage() throws IOException {
        TestKit.fixture("GetSaleOrderProductList", "{\"State\":0,\"Message\":\"仓库无货\",\"Items\":[]}");
        Robolectric.buildActivity(PayAddAccessories.class, new Intent().putExtra("customeridStr", "31")).setup().get();
        TestKit.idleFor(2100);
        Screens.await("GetSaleOrderProductList");
        // Only customeridStr is given here. A State 0 answer shows its message as a toast.
        assertEquals("仓库无货", TestKit.toastText());
    }

    @Test
    public void returnBySaleListsTheCustomersSoldParts() throws IOException {
        TestKit.fixture("GetSalesList", PARTS);
        PaySalesReturnTypeActivity a = Robolectric.buildActivity(PaySalesReturnTypeActivity.class, new Intent()
                .putExtra("customIdStr", "31").putExtra("salesReceiptId", "601").putExtra("docnoStr", "XT-1")).setup().get();
        // Without stockreturn, the screen uses the return-by-sale title and loads GetSalesList.
        // The next test passes stockreturn 1 and expects the stock title and
        // GetBalanceProductList.
        assertEquals("按销售退货", text(a, R.id.tv_title));
        TestKit.idleFor(2100);
        assertEquals("31", Screens.await("GetSalesList").param("customerid"));
        ListView lv = a.findViewById(R.id.lv_sales_return);
        assertTrue(rows(lv), rows(lv).contains("P-200") && rows(lv).contains("机油滤清器"));
    }

    @Test
    public void returnByStockListsTheStock() throws IOException {
        TestKit.fixture("GetBalanceProductList", PARTS);
        PaySalesReturnTypeActivity a = Robolectric.buildActivity(PaySalesReturnTypeActivity.class, new Intent()
                .putExtra("customIdStr", "31").putExtra("stockreturn", "1")).setup().get();
        assertEquals("按库存退货", text(a, R.id.tv_title));
        TestKit.idleFor(2100);
        assertEquals("31", Screens.await("GetBalanceProductList").param("customerid"));
        ListView lv = a.findViewById(R.id.lv_sales_return);
        // The same PARTS fixture feeds both lists. This check picks the other part's code and
        // name, so between the two tests both rows are shown to appear.
        assertTrue(rows(lv), rows(lv).contains("P-201") && rows(lv).contains("空气滤清器"));
    }
}
