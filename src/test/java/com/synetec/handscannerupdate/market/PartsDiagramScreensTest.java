/*
 * Runs the EPC screens in Robolectric against the stub ERP server: a parts group shown as its
 * diagram and parts list, a car's EPC data page, and the car model tab hosted by EPCActivity. The
 * car() builder gives each screen a CarModel whose ids and brand code must reappear as request
 * parameters, while a Workbench_prodModle supplies the group id. As in the other tests, each
 * answer is registered before the screen starts, and the request is awaited and checked. The test
 * then asserts the drawn rows, the text or a view's visibility.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscannerupdate.mymodle.Workbench_prodModle;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** EPC screens: a parts group's diagram with its parts list, a car's EPC data, and the car model picker tab. */
@RunWith(RobolectricTestRunner.class)
public class PartsDiagramScreensTest {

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
     * uuid and vin are sent by the EPC data page, and epckeyid and epcbrandcode by the parts group
     * query; the refer_price of 18万 differs from the 19万 the server returns in the EPC data test.
     */
    private static CarModel car() {
        CarModel c = new CarModel();
        c.uuid = "u-1";
        c.name = "凯美瑞 2.0";
        c.vin = "LVGBE40K0GG000001";
        c.refer_price = "18万";
        c.epckeyid = "k1";
        c.epcbrandcode = "TY";
        return c;
    }

    @Test
    public void partsGroupShowsItsDiagramPictureAndListsItsParts() throws Exception {
        TestKit.fixture("MainKeyAction.GetEPCBomGroup", table("table",
                "{\"partnumber\":\"04465-33450\",\"partdesc\":\"前刹车片\",\"anchorseq\":\"1\",\"price\":\"320\"}"));
        Workbench_prodModle group = new Workbench_prodModle();
        group.groupid = "26";
        group.groupname = "制动";
        // "1" marks a raster diagram; an SVG diagram needs Picture sizes, which Robolectric's legacy graphics lack
        group.groupsvgurl = "1";
        group.groupimageurl = "http://203.0.113.10:10004/epc/g26.png";
        // The group and the car travel as extras under the activity's own keys, and group id 26
        // goes out as epcGroupId.
        PartsListActivity a = start(PartsListActivity.class, new Intent().putExtra(PartsListActivity.DATA_KEY, group)
                .putExtra(PartsListActivity.CAR_DATA_KEY, car()));
        ErpServer.Request r = Screens.await("MainKeyAction.GetEPCBomGroup");
        assertEquals("26", r.param("epcGroupId"));
        assertEquals("k1", r.param("epcKeyid"));
        assertEquals("TY", r.param("epcBrandCode"));
        ListView lv = a.findViewById(R.id.lv_parts);
        assertTrue(rows(lv), rows(lv).contains("04465-33450") && rows(lv).contains("前刹车片") && rows(lv).contains("1"));
        // Once parts come back, the parts list is visible.
        assertEquals(android.view.View.VISIBLE, lv.getVisibility());
    }

    @Test
    public void partsGroupWithoutPartsShowsTheDiagramEditorInstead() throws IOException {
        // The group answer holds no rows, and no car is passed at all.
        TestKit.fixture("MainKeyAction.GetEPCBomGroup", table("table", ""));
        Workbench_prodModle group = new Workbench_prodModle();
        group.groupid = "27";
        group.groupsvgurl = "1";
        PartsListActivity a = start(PartsListActivity.class, new Intent().putExtra(PartsListActivity.DATA_KEY, group));
        Screens.await("MainKeyAction.GetEPCBomGroup");
        // With no parts, the diagram edit view is shown and the zoom view is gone.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.iv_svg_img_edit).getVisibility());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.iv_svg_zoom).getVisibility());
    }

    @Test
    public void epcDataShowsTheCarAndAsksForItsStructure() throws IOException {
        // Every table comes back empty except carTable, whose single row supplies the name and the
        // 19万 price that the page shows.
        TestKit.fixture("EPCSearchAction.GetCarModelByUuid", items(item("table", "[]"), item("pics", "[]"), item("topTable", "[]"),
                item("parentTable", "[]"), item("carTable", "[{\"name\":\"凯美瑞 2.0\",\"refer_price\":\"19万\"}]")));
        SelectCarEPCDataActivity a = start(SelectCarEPCDataActivity.class, new Intent().putExtra("carModel", car()));
        ErpServer.Request r = Screens.await("EPCSearchAction.GetCarModelByUuid");
        assertEquals("u-1", r.param("uuid"));
        assertEquals("LVGBE40K0GG000001", r.param("vin"));
        String shown = TestKit.screenText(a);
        // The guide price shown is the server's 19万, not the 18万 carried by the CarModel extra.
        assertTrue(shown, shown.contains("EPC数据") && shown.contains("凯美瑞 2.0") && shown.contains("厂商指导价:19万"));
    }

    @Test
    public void carModelTabListsPassengerCarModels() throws IOException {
        TestKit.fixture("MainKeyAction.GetCarModelsForMobile", table("table",
                "{\"id\":\"3\",\"name\":\"凯美瑞\",\"view_group\":\"K\",\"refer_price\":\"18万\",\"is_end\":\"0\"}"));
        // EPCActivity gets no extras; its car fragment sends the model request on its own.
        EPCActivity host = start(EPCActivity.class);
        ErpServer.Request r = Screens.await("MainKeyAction.GetCarModelsForMobile");
        // The model request must go out with type 1.
        assertEquals("1", r.param("type"));
        // The model list lives in the fragment held in the car_fragment container, so the rows are
        // read from that fragment's view.
        SelectCar_MyFragment f = (SelectCar_MyFragment) host.getSupportFragmentManager().findFragmentById(R.id.car_fragment);
        assertNotNull(f);
        ListView lv = f.getView().findViewById(R.id.lv);
        // Each row starts with view_group followed by the name, giving "K 凯美瑞".
        assertTrue(rows(lv), rows(lv).contains("K 凯美瑞"));
    }
}
