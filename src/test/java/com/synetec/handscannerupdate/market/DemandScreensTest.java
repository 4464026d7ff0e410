/*
 * Drives the demand-list screen under Robolectric, against a server that is started once for the
 * class. Each test registers canned replies, opens the activity with intent extras and waits for
 * the request the screen sends. It then checks the request's parameters and what the screen shows.
 * With the isCarDimensionality flag the screen asks for a repair's details by repair and rent id;
 * without it, it asks for a car type's details by brand and vehicle. Extracting posts the picked
 * lines and then reloads the list.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.mymodle.CarDimensionalityModle;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** A repair order's (or a car type's) demand list and turning its lines into new parts. */
@RunWith(RobolectricTestRunner.class)
public class DemandScreensTest {

    @BeforeClass
    public static void up() throws IOException {
        // The server is started once here and stopped in down, so every test in the class talks to
        // the same server.
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void user() {
        // Runs before each test, so every screen starts with a stored user already in place.
        Screens.storeUser();
        settle();
    }

    /**
     * Builds the car passed as carDimensionalityModle. In repair mode, repairid 33 and rentid 20
     * are sent as repairId and customerRentId, and vendorname fills the title. In car-type mode,
     * brand and bullet are sent as brand and Vehicle.
     */
    static CarDimensionalityModle car() {
        CarDimensionalityModle c = new CarDimensionalityModle();
        c.repairid = "33";
        c.rentid = "20";
        c.chainid = "21";
        c.brand = "大众";
        c.bullet = "宝来 1.6";
        c.vendorname = "顺达修理厂";
        c.vendorxpartsid = "501";
        return c;
    }

    @Test
    public void repairDemandListsTheLinesAndExtractsTheKnownPartAsANewPart() throws IOException {
        // Two lines come back: 41 has a drawing number and a price, and 42 carries state S. Only
        // 41 is expected in the extract.
        TestKit.fixture("CarOwnerAction.GetSerRepairDetails", table("table",
                "{\"prodid\":\"41\",\"prodname\":\"刹车片\",\"drowingno\":\"OE-1\",\"price\":\"30.00\"},"
                        + "{\"prodid\":\"42\",\"prodname\":\"机滤\",\"state\":\"S\"}"));
        DemandInventoryActivity a = start(DemandInventoryActivity.class, new Intent().putExtra("isCarDimensionality", true)
                .putExtra("carDimensionalityModle", car()).putExtra("customerXpartsId", "501"));
        ErpServer.Request r = Screens.await("CarOwnerAction.GetSerRepairDetails");
        assertEquals("33", r.param("repairId"));
        assertEquals("20", r.param("customerRentId"));
        assertEquals("需求清单[顺达修理厂]", text(a, R.id.title));
        String shown = rows((ListView) a.findViewById(R.id.xLv));
        assertTrue(shown, shown.contains("刹车片") && shown.contains("机滤"));

        // The add reply is registered before the click that sends the add request.
        TestKit.fixture("ProductsAction.SerProductsAdd", items());
        a.findViewById(R.id.tv_change).performClick();
        String json = Screens.await("ProductsAction.SerProductsAdd").param("productJson");
        // The price 30.00 is expected to be sent as 30, without the decimals.
        assertTrue(json, json.contains("刹车片") && json.contains("\"RetailPrice\":\"30\""));
        assertFalse(json, json.contains("机滤"));
        // Two requests in all: the one on start and one more after the extract.
        assertEquals("the extract reloads the list", 2, requests("CarOwnerAction.GetSerRepairDetails"));
    }

    @Test
    public void carTypeDemandAsksByBrandAndRefusesToExtractWithNothingPicked() throws IOException {
        TestKit.fixture("CarOwnerAction.GetSerRepairVehicleDetails", table("table", "{\"prodid\":\"42\",\"prodname\":\"机滤\",\"state\":\"S\"}"));
        // There is no isCarDimensionality extra, so the screen takes the car-type path and the
        // title shows the brand instead of the vendor.
        DemandInventoryActivity a = start(DemandInventoryActivity.class, new Intent().putExtra("carDimensionalityModle", car()));
        ErpServer.Request r = Screens.await("CarOwnerAction.GetSerRepairVehicleDetails");
        assertEquals("大众", r.param("brand"));
        assertEquals("宝来 1.6", r.param("Vehicle"));
        assertEquals("需求清单[大众]", text(a, R.id.title));
        // Nothing was picked, so the click only shows the toast and sends no add request.
        a.findViewById(R.id.tv_change).performClick();
        assertEquals("还没有选择任何的配件哦!", TestKit.toastText());
        assertEquals(0, requests("ProductsAction.SerProductsAdd"));
    }
}
