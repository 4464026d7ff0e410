/*
 * Drives four storage screens through Robolectric against the server that TestKit starts once for
 * the class and stops after it: shelf maintenance by barcode, the stock list with its keyword
 * search, a stock item's detail with its shelf change, and the product detail screen. Each test
 * stores a user first and registers a JSON reply per action name with TestKit.fixture. It then
 * builds the activity, types into fields and clicks views. Finally it checks what the screen
 * posted, read back through Screens.awaitPost, and what it listed, showed or toasted. ONE_ITEM is
 * the single stock row shared by the shelf and stock-list tests.
 */
package com.synetec.handscanner.ui.storage;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.GetStockInfoList;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Shelf maintenance by barcode, stock management (search, detail) and a stock item's shelf. */
@RunWith(RobolectricTestRunner.class)
public class ShelfAndStockTest {

    /**
     * Runs once before all tests, because every test here waits on posts sent to the same server.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * One stock row: P-100 in warehouse id 5 on shelf A-01 with quantity 8. Its whid is what the
     * shelf save later sends as warehourseId.
     */
    private static final String ONE_ITEM = "{\"state\":1,\"table\":[{\"prodcode\":\"P-100\",\"prodname\":\"机油滤清器\","
            + "\"spec\":\"W712\",\"whname\":\"一号仓\",\"whid\":\"5\",\"stkid\":\"A-01\",\"fqty\":\"8\",\"prodid\":\"900\"}]}";

    @Test
    public void shelfScreenLooksUpTheBarcodeAndSavesTheTypedShelf() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetStockInfoListByBarcode", ONE_ITEM);
        TestKit.fixture("UpdateStkId", ErpServer.EMPTY_SUCCESS);
        ShelfActivity a = Robolectric.buildActivity(ShelfActivity.class).setup().get();
        // Searching while the barcode field is still empty sends no lookup and only toasts the
        // prompt to enter a barcode.
        a.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入条形码", TestKit.toastText());

        ((EditText) a.findViewById(R.id.et_barcode)).setText("6901234567890001");
        a.findViewById(R.id.iv_search).performClick();
        // The typed code has 16 digits, but only its first 13, 6901234567890, are posted as
        // barcode, so the screen cuts the input to 13 characters before the lookup.
        assertEquals("6901234567890", Screens.awaitPost("GetStockInfoListByBarcode").fields.get("barcode"));
        // Reuses the rows helper of StockListsTest to gather the text of lv_shelf, which the
        // reply's single row fills.
        String shown = StockListsTest.rows(a, R.id.lv_shelf);
        assertTrue(shown, shown.contains("P-100") && shown.contains("机油滤清器"));

        // Confirming before a shelf number is typed is refused with a toast.
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入货架号码", TestKit.toastText());
        // Clears the server's records before the save, so the UpdateStkId wait below matches this
        // click.
        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.et_shelf_no)).setText("B-07");
        a.findViewById(R.id.btn_confirm).performClick();
        ErpServer.Request save = Screens.awaitPost("UpdateStkId");
        assertEquals("B-07", save.fields.get("stkId"));
        // The warehouse id comes from the looked-up row's whid, not from anything typed.
        assertEquals("5", save.fields.get("warehourseId"));
        assertEquals("货架维护成功", TestKit.toastText());
    }

    @Test
    public void stockManagementListsTheStockSearchesAndOpensAnItem() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetStoreInfoList", "{\"state\":1,\"table\":[{\"id\":\"5\",\"name\":\"一号仓\"}]}");
        TestKit.fixture("GetStockInfoList", ONE_ITEM);
        InventoryManageActivity a = Robolectric.buildActivity(InventoryManageActivity.class).setup().get();
        // Lets 2100 ms of looper time pass before waiting for the list post, both on the first
        // load and again after the search.
        TestKit.idleFor(2100);
        Screens.awaitPost("GetStockInfoList");
        assertTrue(StockListsTest.rows(a, R.id.lv_inventory_manage).contains("机油滤清器"));

        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.et_key)).setText("机油");
        a.findViewById(R.id.iv_search).performClick();
        TestKit.idleFor(2100);
        assertEquals("机油", Screens.awaitPost("GetStockInfoList").fields.get("keywords"));
        ((ListView) a.findViewById(R.id.lv_inventory_manage)).performItemClick(null, 1, 0);
        // Takes the intent the click started and checks that it carries the clicked row as a
        // serializable extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InventoryDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P-100", ((GetStockInfoList) next.getSerializableExtra("getStockInfoList")).prodcode);
    }

    /**
     * Builds a detail screen already set up with a P-100 stock row passed as the getStockInfoList
     * extra. Its barcode is what the shelf save posts.
     */
    private static InventoryDetailsActivity item() {
        GetStockInfoList s = new GetStockInfoList();
        s.prodcode = "P-100";
        s.prodname = "机油滤清器";
        s.whname = "一号仓";
        s.whid = "5";
        s.stkid = "A-01";
        s.fqty = "8";
        s.prodid = "900";
        s.barcode = "6901234567890";
        return Robolectric.buildActivity(InventoryDetailsActivity.class, new Intent().putExtra("getStockInfoList", s)).setup().get();
    }

    @Test
    public void stockItemShowsItsDataAndSavesANewShelf() throws IOException {
        Screens.storeUser();
        TestKit.fixture("UpdateStkId", ErpServer.EMPTY_SUCCESS);
        InventoryDetailsActivity a = item();
        String screen = TestKit.screenText(a);
        assertTrue(screen, screen.contains("P-100") && screen.contains("机油滤清器") && screen.contains("一号仓"));
        ((EditText) a.findViewById(R.id.et_shevles_no)).setText("");
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("货架号码不能为空", TestKit.toastText());

        ((EditText) a.findViewById(R.id.et_shevles_no)).setText("C-02");
        a.findViewById(R.id.btn_confirm).performClick();
        ErpServer.Request save = Screens.awaitPost("UpdateStkId");
        assertEquals("C-02", save.fields.get("stkId"));
        assertEquals("6901234567890", save.fields.get("barcode"));
        assertEquals("-1", save.fields.get("vendorid"));
        assertEquals("货架维护成功", TestKit.toastText());
        // A successful save returns RESULT_OK with update set to 1 to the caller and closes the
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("update"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shelfOfAnotherAreaAsksForTheMoveQuantity() throws IOException {
        Screens.storeUser();
        // A reply with State 0 and isMove 1 is the area-mismatch case. The screen toasts it, shows
        // the move-quantity layout and stays open instead of finishing.
        TestKit.fixture("UpdateStkId", "{\"State\":0,\"Message\":\"\",\"table\":{\"isMove\":\"1\"}}");
        InventoryDetailsActivity a = item();
        ((EditText) a.findViewById(R.id.et_shevles_no)).setText("D-09");
        a.findViewById(R.id.btn_confirm).performClick();
        Screens.awaitPost("UpdateStkId");
        assertEquals("选中仓区与货架所属仓区不一致", TestKit.toastText());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_move_warehouse).getVisibility());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void goodsDetailShowsTheProductAndItsImageCount() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetProductlInfoById", "{\"state\":1,\"table\":{\"code\":\"P-100\",\"name\":\"机油滤清器\","
                + "\"spec\":\"W712\",\"unitname\":\"个\",\"companyname\":\"博世\"}}");
        TestKit.fixture("GetProductImages", "{\"state\":1,\"table\":[{\"url\":\"http://img.example/p1.jpg\"},"
                + "{\"url\":\"http://img.example/p2.jpg\"}]}");
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("mid", "900").putExtra("whiname", "一号仓")).setup().get();
        // Both the product info request and the image request use the mid extra, 900, as id and as
        // prodId.
        assertEquals("900", Screens.awaitPost("GetProductlInfoById").fields.get("id"));
        assertEquals("900", Screens.awaitPost("GetProductImages").fields.get("prodId"));
        assertEquals("P-100", text(a, R.id.tv_no));
        assertEquals("机油滤清器", text(a, R.id.tv_name));
        assertEquals("博世", text(a, R.id.tv_supply));
        assertEquals("一号仓", text(a, R.id.tv_warehouse));
        // Two image URLs give a pager of two pages and hide the no-picture view.
        assertEquals(View.GONE, a.findViewById(R.id.iv_no_picture).getVisibility());
        assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPage)).getAdapter().getCount());
    }
}
