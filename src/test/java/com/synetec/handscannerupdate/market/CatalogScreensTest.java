/*
 * Tests four market screens and one fragment, each with a stored user and the Market helpers.
 * MarketInfoActivity loads a sale and its lines when started with markid only, or a delivery's
 * sales when sdid is given. ProdSelectMyActivity asks for a car's categories and for its
 * maintenance parts. CompanyPropagandaActivity loads the company's promotion images and refuses to
 * save with no image picked. LogisticsTracking is checked to attach without creating a view.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.CarModel;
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

/** A sale's lines for a delivery, the car's part categories, the company's promotion images and the empty tracking tab. */
@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest {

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
        Screens.storeUser();
        settle();
    }

    /**
     * One sale line, shared by the sale test, with quantity 2 and drawing number OE-1.
     */
    static final String LINES = table("dtSalSaleDetials",
            "{\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"fitcar\":\"宝来\",\"drowingno\":\"OE-1\",\"prodarea\":\"上海\",\"qty\":\"2\"}");

    @Test
    public void saleWithoutDeliveryShowsItsCustomerAmountAndLines() throws IOException {
        TestKit.fixture("SalSaleAction.GetSalSale", table("dtSalSale", "{\"customername\":\"顺达修理厂\",\"autamt\":\"99\",\"paymentname\":\"月结\"}"));
        TestKit.fixture("SalSaleAction.GetSalSaleDetail", LINES);
        MarketInfoActivity a = start(MarketInfoActivity.class, new Intent().putExtra("markid", "71").putExtra("markDocno", "XS-71"));
        // Without sdid, both the sale header and its lines are requested with the markid 71 as
        // mid.
        assertEquals("71", Screens.await("SalSaleAction.GetSalSale").param("mid"));
        assertEquals("71", Screens.await("SalSaleAction.GetSalSaleDetail").param("mid"));
        assertEquals("销售单", text(a, R.id.title));
        assertEquals("顺达修理厂", text(a, R.id.tv_name));
        assertEquals("99", text(a, R.id.tv_money));
        assertEquals("月结", text(a, R.id.tv_accountType));
        String shown = rows((ListView) a.findViewById(R.id.xLv));
        // Lines are shown with labels; for example, qty 2 appears as 数量: 2 and drowingno OE-1 as
        // 图号: OE-1.
        assertTrue(shown, shown.contains("P-1") && shown.contains("刹车片") && shown.contains("数量: 2") && shown.contains("图号: OE-1"));
    }

    @Test
    public void saleOfADeliveryListsTheDeliverysSalesAndAFailureShowsTheMessage() throws IOException {
        TestKit.fixture("SalDeliveryAction.GetSalDeliveryDetail", FAILED);
        // With sdid present, the screen asks for the delivery detail, using sdid 90 as mid,
        // instead of the sale.
        MarketInfoActivity a = start(MarketInfoActivity.class, new Intent().putExtra("sdid", "90").putExtra("markid", "71"));
        assertEquals("90", Screens.await("SalDeliveryAction.GetSalDeliveryDetail").param("mid"));
        assertEquals("服务器拒绝", TestKit.toastText());
        // After the failed delivery reply, no sale-detail request follows and the hLv list stays
        // empty.
        assertEquals(0, requests("SalSaleAction.GetSalSaleDetail"));
        assertEquals(0, ((AdapterView<?>) a.findViewById(R.id.hLv)).getAdapter().getCount());
    }

    @Test
    public void partCategoriesAskForTheCarsMaintenancePartsAndListThem() throws IOException {
        // The first reply has IsJYEPCData 0, and after it the category list is requested at least
        // twice.
        TestKit.fixture("EPCSearchAction.GetCategoryForSerRepair", items(item("IsJYEPCData", "\"0\"")));
        TestKit.fixture("EPCSearchAction.GetCategoryLists", table("table", "{\"id\":\"7\",\"categoryname\":\"刹车系统\",\"is_end\":\"0\"}"));
        CarModel car = new CarModel();
        car.uuid = "U1";
        car.name = "大众 宝来";
        ProdSelectMyActivity a = start(ProdSelectMyActivity.class, new Intent().putExtra("carModel", car));
        // The car's uuid is sent as vehicleId.
        assertEquals("U1", Screens.await("EPCSearchAction.GetCategoryForSerRepair").param("vehicleId"));
        awaitNth("EPCSearchAction.GetCategoryLists", 2);
        boolean maintenance = false;
        // Scans every recorded request, so the check does not depend on which of the list requests
        // carries scene_maintain.
        for (ErpServer.Request r : TestKit.server().requests()) {
            if ("EPCSearchAction.GetCategoryLists".equals(r.action) && "scene_maintain".equals(r.param("serviceType"))) maintenance = true;
        }
        assertTrue("the maintenance tab asks for scene_maintain", maintenance);
        assertEquals("大众 宝来", text(a, R.id.title));
        // The title shows the car's name, and the tab label is the maintenance-parts one.
        assertEquals("保养件", text(a, R.id.tv_allCarName));
        assertTrue(rows((AdapterView<?>) a.findViewById(R.id.gv_allCar)).contains("刹车系统"));
    }

    @Test
    public void promotionLoadsTheCompanysImagesAndRefusesToSaveWithoutAny() throws IOException {
        TestKit.fixture("AppImageAction.GetSerAppImgInfo", table("table",
                "{\"id\":\"1\",\"companyid\":\"88\",\"state\":0,\"linktype\":\"0\",\"linkurl\":\"http://shop.test\"}"));
        CompanyPropagandaActivity a = start(CompanyPropagandaActivity.class);
        ErpServer.Request r = Screens.await("AppImageAction.GetSerAppImgInfo");
        // The company id 88 is both sent with the request and shown as the promotion code.
        assertEquals("88", r.param("companyId"));
        assertEquals("企业宣传", text(a, R.id.title));
        assertEquals("88", text(a, R.id.tv_popularize_code));
        assertEquals("http://shop.test", text(a, R.id.tv_url_address_first));
        // The first image's toggle is on for a row with state 0.
        assertTrue(((android.widget.ToggleButton) a.findViewById(R.id.tgbtn_first)).isChecked());
        a.findViewById(R.id.tv_save).performClick();
        // With no picture chosen or taken, save only toasts and sends no AddSerAppImgInfo request.
        assertEquals("请先选择或者拍摄图片", TestKit.toastText());
        assertEquals(0, requests("AppImageAction.AddSerAppImgInfo"));
    }

    @Test
    public void trackingTabIsAnEmptyPlaceholder() {
        LogisticsTracking f = new LogisticsTracking();
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so isAdded can be checked straight after.
        host.getSupportFragmentManager().beginTransaction().add(f, "t").commitNow();
        assertTrue(f.isAdded());
        // No view is created, so the tab is an empty placeholder.
        assertNull(f.getView());
    }
}
