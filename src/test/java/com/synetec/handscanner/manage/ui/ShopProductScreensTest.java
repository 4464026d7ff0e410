/*
 * Checks the shop product screens against the stub server: the add and edit form, batch shelf
 * management, and the list of cars a product fits. Each test registers canned replies and builds
 * the activity with the extras that choose its mode. It then drives the views, awaits the request
 * the screen sends, and checks its parameters and the toast that follows. The server runs once for
 * the whole class, and each test first clears it and stores a user. The private set() helper fills
 * a form EditText by id.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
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

import java.io.IOException;

/** Shop products: adding a new one, editing one, putting several on or off the shelf, the cars a product fits. */
@RunWith(RobolectricTestRunner.class)
public class ShopProductScreensTest {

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

    @Test
    public void newProductRefusesMissingFieldsThenSendsTheForm() throws IOException {
        // Fields are filled one step at a time so each tap on tv_finish shows the next
        // missing-field toast: drawing number, name, stock, then code. The price is set together
        // with the name, so it is never refused in this run.
        TestKit.fixture("ProductsAction.ProductAdd", "{\"State\":1,\"Message\":\"添加成功\",\"Items\":[]}");
        AddShopProduceActivity a = Robolectric.buildActivity(AddShopProduceActivity.class).setup().get();
        a.findViewById(R.id.tv_finish).performClick();
        assertEquals("图号不能为空", TestKit.toastText());
        set(a, R.id.et_drawno, "15208-65F0C");
        a.findViewById(R.id.tv_finish).performClick();
        assertEquals("名称不能为空", TestKit.toastText());
        set(a, R.id.et_name, "机油滤清器");
        set(a, R.id.et_price, "25");
        a.findViewById(R.id.tv_finish).performClick();
        assertEquals("库存不能为空", TestKit.toastText());
        set(a, R.id.et_inventory, "8");
        a.findViewById(R.id.tv_finish).performClick();
        assertEquals("编码不能为空", TestKit.toastText());
        // The looper is settled before the assertNull, so a request still queued would already
        // have been recorded. None of the four refused taps may reach ProductAdd.
        TestKit.idleUntilQuiet(200, 1000);
        assertNull(TestKit.server().lastRequest("ProductsAction.ProductAdd"));

        set(a, R.id.et_code, "JL-01");
        a.findViewById(R.id.tv_finish).performClick();
        ErpServer.Request r = Screens.await("ProductsAction.ProductAdd");
        assertEquals("15208-65F0C", r.param("drawingno"));
        assertEquals("机油滤清器", r.param("name"));
        assertEquals("25", r.param("retailprice"));
        assertEquals("8", r.param("stocknum"));
        assertEquals("JL-01", r.param("code"));
    }

    @Test
    public void editingLoadsTheProductAndSendsTheChangedPrice() throws IOException {
        TestKit.fixture("ProductsAction.GetProductInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"900\",\"name\":\"机油滤清器\",\"code\":\"JL-01\",\"drawingno\":\"15208-65F0C\",\"retailprice\":\"25\","
                + "\"typename\":\"滤清器\",\"remark\":\"原厂\"}]}]}");
        TestKit.fixture("ProductsAction.ProductEdit", "{\"State\":1,\"Message\":\"修改成功\",\"Items\":[]}");
        // An id extra switches the form to edit mode: it loads the product with pid 900 and fills
        // the fields from the reply.
        AddShopProduceActivity a = Robolectric.buildActivity(AddShopProduceActivity.class,
                new Intent().putExtra("id", "900").putExtra("stocknum", "8")).setup().get();
        assertEquals("900", Screens.await("ProductsAction.GetProductInfo").param("pid"));
        assertEquals("机油滤清器", ((EditText) a.findViewById(R.id.et_name)).getText().toString());
        // typename 滤清器 only has to appear somewhere on the screen, not in a particular view.
        assertTrue(TestKit.screenText(a).contains("滤清器"));
        set(a, R.id.et_price, "27.5");
        set(a, R.id.et_inventory, "8");
        a.findViewById(R.id.tv_finish).performClick();
        ErpServer.Request r = Screens.await("ProductsAction.ProductEdit");
        assertEquals("900", r.param("pid"));
        assertEquals("27.5", r.param("retailprice"));
        // drawingno was never retyped, so the value sent is the one loaded from GetProductInfo.
        assertEquals("15208-65F0C", r.param("drawingno"));
        assertEquals("修改成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void batchManagementTakesTheTickedGoodsOffTheShelf() throws IOException {
        TestKit.fixture("ProductsAction.GetProductList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"900\",\"name\":\"机油滤清器\",\"drawingno\":\"15208-65F0C\",\"retailprice\":\"25\",\"stocknum\":\"8\"},"
                + "{\"id\":\"901\",\"name\":\"空气滤清器\",\"drawingno\":\"16546-AA\",\"retailprice\":\"30\",\"stocknum\":\"2\"}]}]}");
        TestKit.fixture("ProductsAction.ProductsIsOnline", "{\"State\":1,\"Message\":\"已下架\",\"Items\":[]}");
        // type 2 lists released goods, isrelease "1", so they can be taken off the shelf.
        BatchManagementActivity a = Robolectric.buildActivity(BatchManagementActivity.class, new Intent().putExtra("type", 2)).setup().get();
        TestKit.idleFor(2100);
        assertEquals("1", Screens.await("ProductsAction.GetProductList").param("isrelease"));
        ListView lv = a.findViewById(R.id.lv_batch);
        String rows = CatalogScreensTest.rows(lv);
        // The stock is shown as 库存：2, built from the second product's stocknum.
        assertTrue(rows, rows.contains("机油滤清器") && rows.contains("16546-AA") && rows.contains("库存：2"));

        // Taking goods off the shelf with nothing ticked only shows a toast.
        a.findViewById(R.id.tv_Off_shelf).performClick();
        assertEquals("您还没选中配件", TestKit.toastText());
        // Position 2 is the second product (901), so one row precedes the data. Ticking its
        // rl_ckeck makes the off-shelf call send only that id, with isshow "0".
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.rl_ckeck).performClick();
        a.findViewById(R.id.tv_Off_shelf).performClick();
        ErpServer.Request r = Screens.await("ProductsAction.ProductsIsOnline");
        assertEquals("901", r.param("ids"));
        assertEquals("0", r.param("isshow"));
        assertEquals("已下架", TestKit.toastText());
    }

    @Test
    public void productsFittingCarsListAndOneIsRemoved() throws IOException {
        TestKit.fixture("ProductsAction.ProFitcarsList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"c-1\",\"name\":\"日产 轩逸 2016\"},{\"id\":\"c-2\",\"name\":\"日产 骐达 2015\"}]}]}");
        TestKit.fixture("ProductsAction.ProFitcarsDelete", "{\"State\":1,\"Message\":\"已删除\",\"Items\":[]}");
        com.synetec.handscanner.model.ProduceInfo info = new com.synetec.handscanner.model.ProduceInfo();
        info.id = "900";
        // type 1 with a ProduceInfo of id 900 loads that product's fitting cars by prodid.
        ApplicableModelsActivity a = Robolectric.buildActivity(ApplicableModelsActivity.class,
                new Intent().putExtra("type", 1).putExtra("produceInfo", info)).setup().get();
        TestKit.idleFor(2100);
        assertEquals("900", Screens.await("ProductsAction.ProFitcarsList").param("prodid"));
        ListView lv = a.findViewById(R.id.lv_application_car);
        String rows = CatalogScreensTest.rows(lv);
        assertTrue(rows, rows.contains("日产 轩逸 2016") && rows.contains("日产 骐达 2015"));

        // Deleting the car at position 2, the second one (c-2), sends its id, its name and the
        // product id together.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.rl_delete).performClick();
        ErpServer.Request r = Screens.await("ProductsAction.ProFitcarsDelete");
        assertEquals("c-2", r.param("carid"));
        assertEquals("日产 骐达 2015", r.param("carname"));
        assertEquals("900", r.param("prodid"));
        assertEquals("已删除", TestKit.toastText());
    }

    private static void set(AddShopProduceActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
