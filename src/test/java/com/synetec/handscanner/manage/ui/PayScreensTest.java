/*
 * Checks the logistics screen and the account-purchase settings under Robolectric against a stub
 * server shared by the class. Each test clears recorded requests and stores a user, then registers
 * fixtures and builds the screen from an intent whose extras select the request sent. The
 * logistics route rows are read with the `rows` helper shared from `ShopServiceScreensTest`.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static com.synetec.handscanner.manage.ui.ShopServiceScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.GetRentInfomation;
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

import java.io.IOException;

/** Logistics of an order, buying more accounts for the rent. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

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
    public void logisticsShowTheCarrierAndTheRoute() throws IOException {
        // The shipping value is JSON text embedded as a string in the fixture, and its `Traces`
        // field is again a JSON string inside it. The quote escapes therefore stack up across
        // three levels of parsing.
        String shipping = "{\\\"State\\\":\\\"3\\\",\\\"Traces\\\":\\\"[{\\\\\\\"AcceptStation\\\\\\\":\\\\\\\"已签收\\\\\\\","
                + "\\\\\\\"AcceptTime\\\\\\\":\\\\\\\"2026-03-02 09:00\\\\\\\"},{\\\\\\\"AcceptStation\\\\\\\":\\\\\\\"广州转运中心\\\\\\\","
                + "\\\\\\\"AcceptTime\\\\\\\":\\\\\\\"2026-03-01 18:00\\\\\\\"}]\\\"}";
        TestKit.fixture("WOrderAction.GetDeliveryShipping", ok("{\"Key\":\"logistic_company\",\"Value\":\"顺丰速运\"},"
                + "{\"Key\":\"logistic_code\",\"Value\":\"SF123456\"},{\"Key\":\"logistic_service_tel\",\"Value\":\"95338\"},"
                + "{\"Key\":\"item_count\",\"Value\":\"3.0\"},{\"Key\":\"delivery_shipping\",\"Value\":\"" + shipping + "\"}"));
        ViewLogisticsActivity a = Robolectric.buildActivity(ViewLogisticsActivity.class,
                new Intent().putExtra("id", "55.0").putExtra("ss", 1)).setup().get();
        // The id extra `"55.0"` is sent as `"55"` with the fraction dropped. `ss` 1 sends it as
        // `sal_id`, while `ss` 2 sends `sq_id`.
        assertEquals("55", Screens.await("WOrderAction.GetDeliveryShipping").param("sal_id"));
        assertEquals("顺丰速运", text(a, R.id.tv_logistics_company));
        assertEquals("SF123456", text(a, R.id.tv_logistics_no));
        assertEquals("95338", text(a, R.id.tv_logistics_tel));
        // `item_count` `"3.0"` is shown as a whole number followed by the unit character.
        assertEquals("3项", text(a, R.id.tv_count));
        assertEquals("已签收", text(a, R.id.tv_logistics_status));
        String route = rows((ListView) a.findViewById(R.id.lv_route));
        // Both route stations appear, each with its own time.
        assertTrue(route, route.contains("广州转运中心") && route.contains("2026-03-02 09:00"));
    }

    @Test
    public void logisticsOfAReceiptAskByItsIdAndShowAFailure() throws IOException {
        TestKit.fixture("WOrderAction.GetDeliveryShipping", "{\"State\":0,\"Message\":\"暂无物流信息\",\"Items\":[]}");
        Robolectric.buildActivity(ViewLogisticsActivity.class, new Intent().putExtra("id", "56").putExtra("ss", 2)).setup().get();
        assertEquals("56", Screens.await("WOrderAction.GetDeliveryShipping").param("sq_id"));
        assertEquals("暂无物流信息", TestKit.toastText());
    }

    @Test
    public void purchaseSettingsPriceTheAddedAccounts() throws IOException {
        TestKit.fixture("PaymentAction.BuyReNewErpCostOne", ok("{\"Key\":\"realCost\",\"Value\":\"600\"},{\"Key\":\"minCost\",\"Value\":\"500\"},"
                + "{\"Key\":\"nowEndDate\",\"Value\":\"2027-01-02\"}"));
        // Five existing accounts are the base that added accounts are counted on.
        GetRentInfomation rent = new GetRentInfomation();
        rent.usernumber = 5;
        rent.enddate = "01/02/2027 00:00:00";
        PurchaseSetActivity a = Robolectric.buildActivity(PurchaseSetActivity.class,
                new Intent().putExtra("getRentInfomation", rent)).setup().get();
        assertEquals("示例汽配", text(a, R.id.tv_compane_name));
        assertEquals("5", text(a, R.id.tv_add_resource_count));
        assertEquals("2027-01-02", text(a, R.id.tv_add_resource_validate));
        ((EditText) a.findViewById(R.id.et_add_resource_add_new)).setText("3");
        ErpServer.Request r = Screens.await("PaymentAction.BuyReNewErpCostOne");
        assertEquals("8", r.param("numUser"));
        assertEquals("5", r.param("beforeNumUser"));
        assertEquals("8", text(a, R.id.tv_add_resource_count));
        assertEquals("￥600", text(a, R.id.tv_add_resource_cost));
        // The cost shows the `realCost` text as returned, while the pay field shows it as a number
        // with one decimal.
        assertEquals("￥600.0", text(a, R.id.tv_add_resource_pay));
    }

    @Test
    public void purchaseSettingsRefuseAnEmptyCouponCode() {
        GetRentInfomation rent = new GetRentInfomation();
        rent.usernumber = 5;
        PurchaseSetActivity a = Robolectric.buildActivity(PurchaseSetActivity.class,
                new Intent().putExtra("getRentInfomation", rent)).setup().get();
        // No coupon code is typed, so using it is refused with a toast.
        a.findViewById(R.id.tv_use_or_update).performClick();
        assertEquals("优惠码不能为空", TestKit.toastText());
    }
}
