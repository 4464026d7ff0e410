/*
 * Covers two repair-shop demand screens that list vehicles from a CarOwnerAction reply and open
 * DemandInventoryActivity for a tapped row. CAR is the one vehicle row that both lists show. The
 * vehicle screen asks with the company id and an optional keyword. The car-type screen asks for a
 * member's vehicles when it is started with isMemberInfo. A failed reply leaves the list empty and
 * toasts the server's message.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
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

/** Repair-shop demand by vehicle and by car type (market). */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {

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
     * vendorxpartsid 501 becomes the customerXpartsId extra of the demand screen; bullet is what
     * the lists and the passed model show.
     */
    static final String CAR = "{\"bullet\":\"宝来 1.6\",\"brand\":\"大众\",\"c\":\"3\",\"framecode\":\"LFV123\",\"enginecode\":\"EA211\","
            + "\"vendorname\":\"顺达修理厂\",\"vendorxpartsid\":\"501\",\"dt\":\"2026-12-01\",\"source\":\"0\"}";

    @Test
    public void vehicleDemandListsTheVehiclesSendsTheKeywordAndOpensTheDemand() throws IOException {
        TestKit.fixture("CarOwnerAction.GetSerRepairPlateNumber", table("table", CAR));
        CarDimensionalityActivity a = start(CarDimensionalityActivity.class);
        ErpServer.Request r = Screens.await("CarOwnerAction.GetSerRepairPlateNumber");
        assertEquals("88", r.param("supperXid"));
        ListView lv = a.findViewById(R.id.xLv);
        String shown = rows(lv);
        // The row joins vendorname and dt with two spaces.
        assertTrue(shown, shown.contains("宝来 1.6") && shown.contains("LFV123") && shown.contains("顺达修理厂  2026-12-01"));

        type(a, R.id.editext01, "宝来");
        a.findViewById(R.id.rl_search01).performClick();
        // The keyword typed into editext01 goes out on the second request, after rl_search01 is
        // clicked.
        assertEquals("宝来", awaitNth("CarOwnerAction.GetSerRepairPlateNumber", 2).param("keyword"));
        // Position 1 holds the single vehicle row.
        lv.performItemClick(null, 1, 1);
        Intent demand = started(a, DemandInventoryActivity.class);
        assertEquals("501", demand.getStringExtra("customerXpartsId"));
        assertEquals("宝来 1.6", ((CarDimensionalityModle) demand.getSerializableExtra("carDimensionalityModle")).bullet);
    }

    @Test
    public void carTypeDemandListsByBrandForTheMemberAndOpensTheDemand() throws IOException {
        TestKit.fixture("CarOwnerAction.GetSerRepairVehicle", table("table", CAR));
        CarTypeActivity a = start(CarTypeActivity.class,
                new Intent().putExtra("isMemberInfo", true).putExtra("customerXpartsId", "501"));
        ErpServer.Request r = Screens.await("CarOwnerAction.GetSerRepairVehicle");
        // With a member given, supperXid is sent as 0 and the member's id 501 is sent as
        // customerXpartsId.
        assertEquals("0", r.param("supperXid"));
        assertEquals("501", r.param("customerXpartsId"));
        ListView lv = a.findViewById(R.id.xLv);
        assertTrue(rows(lv), rows(lv).contains("大众") && rows(lv).contains("宝来 1.6"));
        lv.performItemClick(null, 1, 1);
        assertEquals("宝来 1.6", ((CarDimensionalityModle) started(a, DemandInventoryActivity.class)
                .getSerializableExtra("carDimensionalityModle")).bullet);
    }

    @Test
    public void aFailedVehicleLoadShowsTheServersMessageAndNoRows() throws IOException {
        TestKit.fixture("CarOwnerAction.GetSerRepairPlateNumber", FAILED);
        CarDimensionalityActivity a = start(CarDimensionalityActivity.class);
        Screens.await("CarOwnerAction.GetSerRepairPlateNumber");
        // The toast carries the message from the failed reply, and no rows are added.
        assertEquals("服务器拒绝", TestKit.toastText());
        assertEquals(0, count((ListView) a.findViewById(R.id.xLv)));
    }
}
