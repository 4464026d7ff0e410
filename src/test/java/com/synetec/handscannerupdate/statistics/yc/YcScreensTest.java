/*
 * Tests the alliance data screens under Robolectric, running freshStart before each test and
 * afterEach after it. The entry screen opens AirFilterActivity with tag 1 or tag 2. In both modes
 * the list first asks for the user's top company. With tag 1 it then asks for air filters by that
 * company's qpyrentid; with tag 2 it asks for parts by qpyrentid and qpychainid. The detail screen
 * asks by the item id and the rent id passed in. shown gathers the screen text together with every
 * list row.
 */
package com.synetec.handscannerupdate.statistics.yc;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Yuchai data: the entry screen, the air filter / part lists of the user's alliance and a part's details. */
@RunWith(RobolectricTestRunner.class)
public class YcScreensTest {

    /**
     * The company reply reused by the list tests. Its qpyrentid 501 and qpychainid 502 are the ids
     * the later requests must carry.
     */
    private static final String COMPANY = "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtCompany\",\"Value\":"
            + "[{\"qpyrentid\":\"501\",\"qpychainid\":\"502\"}]}]}";

    @Before
    public void setUp() throws Exception {
        freshStart(); // a fresh LocalBroadcastManager and stand-in, a stored user
    }

    @After
    public void tearDown() {
        afterEach();
    }

    /**
     * Wraps the given rows in a successful reply with one item under key. With no rows the Value
     * array is empty; for example, rows("dt") is the reply the empty-list test uses.
     */
    static String rows(String key, String... rows) {
        return "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"" + key + "\",\"Value\":[" + String.join(",", rows) + "]}]}";
    }

    /** The screen's texts plus the texts of every row of its lists. */
    static String shown(Activity a) {
        StringBuilder sb = new StringBuilder(TestKit.screenText(a));
        // Starts at the decor view, so lists anywhere in the window are found.
        rowsOf(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Walks the views depth first. An AbsListView that has an adapter adds the texts of each row,
     * each on a new line, and its children are not visited. A list with no adapter falls through
     * to the ViewGroup branch, so its children are walked like any other group's.
     */
    private static void rowsOf(View v, StringBuilder sb) {
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
            AbsListView lv = (AbsListView) v;
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                // Each row is built from the adapter with getView, so positions scrolled off the
                // screen are read too.
                sb.append('\n').append(String.join("\n", TestKit.visibleTexts(lv.getAdapter().getView(i, null, lv), false)));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rowsOf(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void entryOpensAirFiltersAndParts() {
        YCStaticsActivity a = open(YCStaticsActivity.class, null);
        assertTrue(TestKit.screenText(a).contains("玉柴空滤数据"));
        a.findViewById(R.id.lr_airFilter).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AirFilterActivity.class.getName(), next.getComponent().getClassName());
        // Each entry passes its mode as tag: 1 for air filters, 2 for parts. The 0 here is only
        // the default getIntExtra returns when the extra is missing.
        assertEquals(1, next.getIntExtra("tag", 0));
        a.findViewById(R.id.lr_prod_data).performClick();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("tag", 0));
    }

    @Test
    public void airFiltersOfTheAllianceAreListedAndSearched() throws IOException {
        TestKit.fixture("CompanyAction.GetMyBelongTop", COMPANY);
        TestKit.fixture("DmsEpcAction.GetEbsMarketAirDatas", rows("dt",
                "{\"id\":\"61\",\"drawingno\":\"K2640\",\"name\":\"空气滤清器\",\"standbyprice1\":\"88.00\"}"));
        Intent i = new Intent();
        i.putExtra("tag", 1);
        AirFilterActivity a = open(AirFilterActivity.class, i);
        // companyId 88 is not set in this test, so it comes from the state freshStart sets up.
        assertEquals("88", Screens.await("CompanyAction.GetMyBelongTop").param("companyId"));
        ErpServer.Request r = Screens.await("DmsEpcAction.GetEbsMarketAirDatas");
        assertEquals("501", r.param("topRentId"));
        String text = shown(a);
        // 88.00 is in the reply, but in tag 1 mode no price is shown.
        assertTrue(text, text.contains("K2640") && text.contains("空气滤清器") && !text.contains("88.00")); // no price for air filters

        // Clearing the recorded requests lets the next await match the search request rather than
        // the first load.
        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.et_topSearch)).setText("K26");
        a.findViewById(R.id.img_topSearch).performClick();
        assertEquals("K26", Screens.await("DmsEpcAction.GetEbsMarketAirDatas").param("keywords"));
    }

    @Test
    public void partsOfTheAllianceAskWithItsIds() throws IOException {
        TestKit.fixture("CompanyAction.GetMyBelongTop", COMPANY);
        TestKit.fixture("ProductsAction.GetYcTopProds", rows("dt",
                "{\"id\":\"62\",\"drawingno\":\"J5700\",\"name\":\"机油滤清器\",\"standbyprice1\":\"35.00\"}"));
        Intent i = new Intent();
        i.putExtra("tag", 2);
        AirFilterActivity a = open(AirFilterActivity.class, i);
        ErpServer.Request r = Screens.await("ProductsAction.GetYcTopProds");
        // Tag 2 sends both ids from COMPANY, as rentId and chainId.
        assertEquals("501", r.param("rentId"));
        assertEquals("502", r.param("chainId"));
        String text = shown(a);
        assertTrue(text, text.contains("机油滤清器") && text.contains("35.00"));
        assertTrue(TestKit.screenText(a).contains("玉柴配件数据"));
    }

    @Test
    public void emptyAndFailedListsShowNoRowsAndTheMessage() throws IOException {
        TestKit.fixture("CompanyAction.GetMyBelongTop", COMPANY);
        TestKit.fixture("DmsEpcAction.GetEbsMarketAirDatas", rows("dt"));
        Intent i = new Intent();
        i.putExtra("tag", 1);
        AirFilterActivity a = open(AirFilterActivity.class, i);
        Screens.await("DmsEpcAction.GetEbsMarketAirDatas");
        assertTrue(shown(a).contains("暂无数据"));

        // A reply with State 0 is a failure. The search click reloads the list, and the toast
        // shows the reply's Message.
        TestKit.fixture("DmsEpcAction.GetEbsMarketAirDatas", "{\"State\":0,\"Message\":\"联盟未开通\",\"Items\":[]}");
        TestKit.server().clear();
        a.findViewById(R.id.img_topSearch).performClick();
        Screens.await("DmsEpcAction.GetEbsMarketAirDatas");
        assertEquals("联盟未开通", TestKit.toastText());
    }

    @Test
    public void airFilterDetailsFillTheLabelledRows() throws IOException {
        TestKit.fixture("DmsEpcAction.GetEbsMarketAirDataInfo", rows("dt",
                "{\"drawingno\":\"K2640\",\"name\":\"空气滤清器\",\"diameter\":\"260\",\"height\":\"400\"}"));
        // Only id and drawingno are set. id is sent as mid, and the qpyrentid extra is sent as
        // topRentId.
        AirFilterModle m = new AirFilterModle();
        m.id = "61";
        m.drawingno = "K2640";
        Intent i = new Intent();
        i.putExtra("airFilterModle", m);
        i.putExtra("qpyrentid", "501");
        i.putExtra("tag", 1);
        AirFilterInfoActivity a = open(AirFilterInfoActivity.class, i);
        ErpServer.Request r = Screens.await("DmsEpcAction.GetEbsMarketAirDataInfo");
        assertEquals("61", r.param("mid"));
        assertEquals("501", r.param("topRentId"));
        String text = shown(a);
        // Labels such as 图号 come from the screen itself; values such as K2640 and 260 come from
        // the reply.
        assertTrue(text, text.contains("空滤数据详情") && text.contains("图号") && text.contains("K2640") && text.contains("260"));
    }
}
