/*
 * Runs the part-demand and EPC part-matching screens in Robolectric against the stub ERP server: a
 * filtered part picker, a repair shop's demand list, the demand-source screen, OE matching for a
 * BOM part, the platform offer search and the category name search. Each test registers the answer
 * for the server action first and starts the screen with the extras it reads. It then awaits the
 * request to check which extras became parameters and inspects the list rows. bomPart and the
 * CarModel built in the name-search tests supply inputs whose fields reappear as request
 * parameters or row text.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscannerupdate.mymodle.PartsBean;
import com.synetec.handscannerupdate.mymodle.ProdMoreOEModel;
import com.synetec.handscannerupdate.mymodle.ProdMoreParmtModel;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/** Part demand and EPC part matching: part picker, demand list, demand source, OE matching, platform search, name search. */
@RunWith(RobolectricTestRunner.class)
public class PartDemandScreensTest {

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

    @Test
    public void partPickerSearchesWithTheChosenFiltersAndReturnsTheTappedPart() throws IOException {
        TestKit.fixture("SerRepair.GetProductInfoList", table("dtProducts",
                "{\"prodid\":\"1\",\"code\":\"P-1\",\"name\":\"刹车片\",\"drawingno\":\"D1\"}"));
        // The picker reads its filters from the "map" extra: each SaveSearchModel names a request
        // parameter in pag and its value in nameStr, so pag "prodname" with nameStr "刹车" must go
        // out as prodname=刹车.
        SaveSearchModel filter = new SaveSearchModel();
        filter.pag = "prodname";
        filter.nameStr = "刹车";
        // The filters are keyed by an Integer position; this test uses a single filter at key 0.
        HashMap<Integer, SaveSearchModel> map = new HashMap<Integer, SaveSearchModel>();
        map.put(0, filter);
        PartSelectActivity a = start(PartSelectActivity.class, new Intent().putExtra("map", map));
        assertEquals("刹车", Screens.await("SerRepair.GetProductInfoList").param("prodname"));
        ListView lv = a.findViewById(R.id.xlv);
        // Rows show the part code and the name separated by four spaces.
        assertTrue(rows(lv), rows(lv).contains("P-1    刹车片"));
        lv.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        // The tapped part comes back as a serialized PartsBean under part_data, with the code from
        // the fixture row.
        assertEquals("P-1", ((PartsBean) shadowOf(a).getResultIntent().getSerializableExtra("part_data")).code);
    }

    @Test
    public void partPickerShowsTheServersMessageWhenRefused() throws IOException {
        TestKit.fixture("SerRepair.GetProductInfoList", FAILED);
        // Started without a filter map; the refused answer still ends in a toast and an empty
        // list.
        PartSelectActivity a = start(PartSelectActivity.class);
        Screens.await("SerRepair.GetProductInfoList");
        assertEquals("服务器拒绝", TestKit.toastText());
        assertEquals(0, count((ListView) a.findViewById(R.id.xlv)));
    }

    @Test
    public void demandOfAShopListsThePartsItsRepairShopNeeds() throws IOException {
        TestKit.fixture("CarOwnerAction.GetSerRepairProducts", table("table", "{\"prodname\":\"刹车片\",\"qty\":\"3.0\"}"));
        // With isMemberInfo true the request carries xpartsId "0" and forwards customerXpartsId
        // "901" from the extra.
        ProdDemandActivity a = start(ProdDemandActivity.class, new Intent().putExtra("isMemberInfo", true).putExtra("customerXpartsId", "901"));
        ErpServer.Request r = Screens.await("CarOwnerAction.GetSerRepairProducts");
        assertEquals("0", r.param("xpartsId"));
        assertEquals("901", r.param("customerXpartsId"));
        ListView lv = a.findViewById(R.id.xLv);
        // The qty "3.0" is shown as the whole count "3件".
        assertTrue(rows(lv), rows(lv).contains("刹车片") && rows(lv).contains("3件"));
    }

    @Test
    public void demandShowsTheServersMessageWhenRefused() throws IOException {
        TestKit.fixture("CarOwnerAction.GetSerRepairProducts", FAILED);
        ProdDemandActivity a = start(ProdDemandActivity.class);
        // Without those extras, xpartsId goes out as "88", a value the test never sets.
        assertEquals("88", Screens.await("CarOwnerAction.GetSerRepairProducts").param("xpartsId"));
        assertEquals("服务器拒绝", TestKit.toastText());
        assertEquals(0, count((ListView) a.findViewById(R.id.xLv)));
    }

    @Test
    public void demandSourceHoldsTenPlaceholderRows() {
        // The original screen fills its list with ten empty strings that its adapter cannot draw, so it is checked unshown.
        Activity a = Robolectric.buildActivity(ProdDemandSourceActivity.class).create().get();
        assertEquals("配件需求来源", text(a, R.id.title));
        assertEquals(10, count((ListView) a.findViewById(R.id.xLv)));
    }

    /**
     * Builds a BOM part whose fields reappear below: proName and OE_More are sent to the EPC stock
     * query, OE_More, price and refname form the OE row, and bullet is sent as fitcarname by the
     * platform search.
     */
    private static ProdMoreParmtModel bomPart() {
        ProdMoreParmtModel p = new ProdMoreParmtModel();
        p.isBOM = true;
        p.OE_More = "04465-33450";
        p.price = "320";
        p.refname = "丰田";
        p.MaterialUUID = "m-1";
        p.proName = "前刹车片";
        p.bullet = "凯美瑞";
        return p;
    }

    @Test
    public void oeMatchingShowsTheOeAndTheStockFoundForIt() throws IOException {
        TestKit.fixture("SerRepair.GetProductsByEPC", table("stockList",
                "{\"code\":\"P-1\",\"name\":\"刹车片\",\"drawingno\":\"04465-33450\",\"fqty\":\"5\",\"retailprice\":\"300\"}"));
        ProdMoreSelectActivity a = start(ProdMoreSelectActivity.class, new Intent().putExtra("prodMoreParmtModel", bomPart()));
        ErpServer.Request r = Screens.await("SerRepair.GetProductsByEPC");
        assertEquals("前刹车片", r.param("proName"));
        assertEquals("04465-33450", r.param("drawingNo"));
        // The OE row joins OE_More, price and refname with single spaces, all taken from bomPart.
        assertTrue(rows((ListView) a.findViewById(R.id.lv_OE)).contains("04465-33450 320 丰田"));
        String shown = rows((ListView) a.findViewById(R.id.lv));
        // Stock rows show the code and name, separated by one space, along with the stock
        // quantity.
        assertTrue(shown, shown.contains("P-1 刹车片") && shown.contains("5"));
    }

    @Test
    public void platformSearchAsksForTheOeAndListsTheOffers() throws IOException {
        TestKit.fixture("ProductAction.GetPlatformProducts", table("table",
                "{\"prodid\":\"7\",\"code\":\"Q-7\",\"name\":\"刹车片\",\"drawingno\":\"04465-33450\",\"companyname\":\"宏达配件\"}"));
        // The single OE model passed as mListOE supplies the drawingno of the platform request.
        ProdMoreOEModel oe = new ProdMoreOEModel();
        oe.OE = "04465-33450";
        oe.price = "320";
        oe.refname = "丰田";
        ArrayList<Object> oes = new ArrayList<Object>();
        oes.add(oe);
        QpyProdSearchActivity a = start(QpyProdSearchActivity.class, new Intent().putExtra("mListOE", oes).putExtra("prodMoreParmtModel", bomPart()));
        ErpServer.Request r = Screens.await("ProductAction.GetPlatformProducts");
        assertEquals("04465-33450", r.param("drawingno"));
        assertEquals("凯美瑞", r.param("fitcarname"));
        String shown = rows((ListView) a.findViewById(R.id.xLv));
        assertTrue(shown, shown.contains("Q-7") && shown.contains("刹车片"));
    }

    @Test
    public void nameSearchWithoutHistoryOrMatchesShowsEmptyLists() throws IOException {
        // The history request is answered with an empty item set, so there are no history rows.
        TestKit.fixture("EPCSearchAction.GetSearchHisList", items());
        CarModel car = new CarModel();
        car.bom_table_suffix = "ty";
        car.bom_main_key_uuid = "k-1";
        // The car's bom_table_suffix is what goes out as bomTable in the category search, as the
        // next test checks.
        ProdNameSearchActivity a = start(ProdNameSearchActivity.class, new Intent().putExtra("carModel", car));
        Screens.await("EPCSearchAction.GetSearchHisList");
        // The category answer is registered after the history request arrives and before the
        // typing, because setting the search text is what sends the category request.
        TestKit.fixture("EPCSearchAction.GetCategoryListDetail", items());
        ((EditText) a.findViewById(R.id.et_topSearch)).setText("刹车");
        assertEquals("刹车", Screens.await("EPCSearchAction.GetCategoryListDetail").param("keyword"));
        // An empty category answer leaves the result list with no rows.
        assertEquals(0, count((ListView) a.findViewById(R.id.lv)));
    }

    @Test
    public void nameSearchShowsTheHistoryThenTheMatchingCategories() throws IOException {
        // One history category is answered, and the typed keyword then brings back a different
        // category.
        TestKit.fixture("EPCSearchAction.GetSearchHisList", table("table", "{\"id\":\"1\",\"categoryname\":\"机油滤芯\"}"));
        CarModel car = new CarModel();
        car.bom_table_suffix = "ty";
        car.bom_main_key_uuid = "k-1";
        ProdNameSearchActivity a = start(ProdNameSearchActivity.class, new Intent().putExtra("carModel", car));
        Screens.await("EPCSearchAction.GetSearchHisList");
        TestKit.fixture("EPCSearchAction.GetCategoryListDetail", table("table", "{\"id\":\"2\",\"categoryname\":\"前刹车片\"}"));
        ((EditText) a.findViewById(R.id.et_topSearch)).setText("刹车");
        ErpServer.Request r = Screens.await("EPCSearchAction.GetCategoryListDetail");
        assertEquals("刹车", r.param("keyword"));
        assertEquals("ty", r.param("bomTable"));
        // The list shows the matched category from the second answer.
        assertTrue(rows((ListView) a.findViewById(R.id.lv)).contains("前刹车片"));
    }
}
