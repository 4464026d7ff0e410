/*
 * Covers the EPC screens under Robolectric, against one server per class. The car-type picker asks
 * by type 1, then by type 2, then by keyword. The VIN confirm screen checks and corrects the typed
 * VIN before looking it up. The photo-result screen looks up the VIN from its intent. The
 * configuration screen groups settings into tabs by type. Each test registers canned replies,
 * starts the activity and waits for the outgoing request. It then checks the request's parameters,
 * the visible texts and the extras of the next activity launched.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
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
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** EPC screens: picking a car type, confirming a car by VIN, the photo VIN result and a car's configuration. */
@RunWith(RobolectricTestRunner.class)
public class EpcScreensTest {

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
     * A single vehicle row shared by the VIN tests. Its vehicledesc becomes CarModel.name in the
     * launched intent, and its vin is shown behind a label.
     */
    static final String ONE_CAR = table("table", "{\"vehicleuuid\":\"V1\",\"vehicledesc\":\"大众 宝来 2016款 1.6L\",\"vin\":\"LFV2A21K553012345\"}");

    @Test
    public void carTypePickerAsksForPassengerThenCommercialCarsAndSearchesByKeyword() throws IOException {
        TestKit.fixture("MainKeyAction.GetCarModelsForMobile", table("table", "{\"id\":\"1\",\"name\":\"大众\"}"));
        EPCActivity a = start(EPCActivity.class);
        // The first load asks for type 1 before any tab is touched.
        assertEquals("1", Screens.await("MainKeyAction.GetCarModelsForMobile").param("type"));
        assertEquals("车型选择", text(a, R.id.title));
        a.findViewById(R.id.tv_commercialCar).performClick();
        // awaitNth with 2 waits for the second request of this action, so the earlier type 1
        // request cannot satisfy the wait.
        assertEquals("2", awaitNth("MainKeyAction.GetCarModelsForMobile", 2).param("type"));
        EditText key = a.findViewById(R.id.et_topSearch);
        key.setText("宝来");
        // The keyword search keeps the type picked last, 2, rather than going back to 1.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ErpServer.Request r = awaitNth("MainKeyAction.GetCarModelsForMobile", 3);
        assertEquals("宝来", r.param("keyword"));
        assertEquals("2", r.param("type"));
    }

    @Test
    public void confirmCarListsHistoryChecksTheVinAndOpensTheSingleMatch() throws IOException {
        TestKit.fixture("EPCSearchAction.GetCarModelSearchHistory", table("table", "{\"vehicleuuid\":\"V0\",\"vehicledesc\":\"丰田 卡罗拉\"}"));
        TestKit.fixture("EPCSearchAction.GetVehicleByVin", ONE_CAR);
        EpcConfirmCarTypeActivity a = start(EpcConfirmCarTypeActivity.class);
        Screens.await("EPCSearchAction.GetCarModelSearchHistory");
        assertEquals("EPC数据", text(a, R.id.tv_title));
        assertTrue(rows((ListView) a.findViewById(R.id.lv)).contains("丰田 卡罗拉"));

        // Three confirm clicks cover the checks in order: an empty field, a 7-character VIN, then
        // a 17-character VIN that is sent.
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("VIN码不能为空", TestKit.toastText());
        type(a, R.id.et_vin, "LFV2A21");
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确VIN码", TestKit.toastText());
        // The VIN is typed with the letter O as its 10th character. The field already shows the
        // digit 0 there, so the corrected value is what gets sent.
        type(a, R.id.et_vin, "LFV2A21K5O3012345");
        assertEquals("O is read as 0", "LFV2A21K503012345", text(a, R.id.et_vin));
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("LFV2A21K503012345", Screens.await("EPCSearchAction.GetVehicleByVin").param("vin"));
        // With exactly one match, the screen opens SelectCarEPCDataActivity with that car.
        CarModel car = (CarModel) started(a, SelectCarEPCDataActivity.class).getSerializableExtra("carModel");
        assertEquals("大众 宝来 2016款 1.6L", car.name);
    }

    @Test
    public void photoResultLooksUpThePassedVinAndOpensTheTappedCar() throws IOException {
        TestKit.fixture("EPCSearchAction.GetVehicleByVin", ONE_CAR);
        // isVIN true and the vin extra make the screen look up the given VIN on start, with no
        // further input.
        IdentifyResultActivity a = start(IdentifyResultActivity.class, new Intent().putExtra("isVIN", true).putExtra("vin", "LFV2A21K553012345"));
        assertEquals("LFV2A21K553012345", Screens.await("EPCSearchAction.GetVehicleByVin").param("vin"));
        assertEquals("拍照解析", text(a, R.id.tv_title));
        ListView lv = a.findViewById(R.id.xlv);
        assertTrue(rows(lv), rows(lv).contains("大众 宝来 2016款 1.6L") && rows(lv).contains("VIN：LFV2A21K553012345"));
        // performItemClick at position 0 opens the car in the first row.
        lv.performItemClick(null, 0, 0);
        assertEquals("大众 宝来 2016款 1.6L", ((CarModel) started(a, SelectCarEPCDataActivity.class).getSerializableExtra("carModel")).name);
    }

    @Test
    public void photoResultWithNoMatchShowsNoDataAndRefusesAShortVin() throws IOException {
        // An empty table gives no match, which shows the rl_no_data panel.
        TestKit.fixture("EPCSearchAction.GetVehicleByVin", table("table", ""));
        IdentifyResultActivity a = start(IdentifyResultActivity.class, new Intent().putExtra("vin", "LFV2A21"));
        // A 7-character vin is sent padded with spaces to 17 characters: 7 letters and digits plus
        // 10 spaces.
        assertEquals("LFV2A21          ", Screens.await("EPCSearchAction.GetVehicleByVin").param("vin"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_data).getVisibility());
        // Pressing tv_ok with the same short VIN only shows the toast, so the request count stays
        // at one.
        a.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入正确VIN码", TestKit.toastText());
        assertEquals(1, requests("EPCSearchAction.GetVehicleByVin"));
    }

    @Test
    public void configurationShowsTheFirstTypesSettings() throws IOException {
        // Three settings spread over types A and B. The two A rows are what the list is expected
        // to show.
        TestKit.fixture("EPCSearchAction.GetEpcDatasByProcedure", table("table0",
                "{\"name\":\"发动机\",\"type\":\"A\",\"value\":\"1.6L\"},{\"name\":\"变速箱\",\"type\":\"B\",\"value\":\"AT\"},"
                        + "{\"name\":\"排量\",\"type\":\"A\",\"value\":\"1598\"}"));
        CarModel car = new CarModel();
        car.uuid = "U1";
        ConfigurationActivity a = start(ConfigurationActivity.class, new Intent().putExtra("carModel", car));
        ErpServer.Request r = Screens.await("EPCSearchAction.GetEpcDatasByProcedure");
        // The car's uuid is sent inside one para string of the form uuid=U1, and epcAction names
        // the query.
        assertEquals("uuid=U1", r.param("para"));
        assertEquals("getVehiclePara", r.param("epcAction"));
        assertEquals("配置详情", text(a, R.id.title));
        // Two distinct types, A and B, give two entries in hLv.
        assertEquals(2, ((AdapterView<?>) a.findViewById(R.id.hLv)).getAdapter().getCount());
        String shown = rows((ListView) a.findViewById(R.id.lv));
        assertTrue(shown, shown.contains("发动机 1.6L") && shown.contains("排量 1598"));
        // The list holds only the first type, A, so the type B value AT is absent.
        assertFalse(shown, shown.contains("AT"));
    }
}
