/*
 * Drives the supplier picker against a stub ERP server. Each test builds the activity with the
 * extra "pag" set to "1", waits for the grouped purchase query, then checks the listed rows, the
 * counter on the confirm button and the result handed back. The server starts once for the class.
 * Every test clears the recorded requests, stores a user and installs a two-vendor answer before
 * the screen is built, so the first query always gets that answer. Clearing the server again
 * before a second click means the next await can only match the request that click caused.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.mymodel.RuKuShops2;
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
import java.util.List;

/** Picking the suppliers whose received goods to filter by (FindSupplierActivity as the stock-in screen opens it). */
@RunWith(RobolectricTestRunner.class)
public class FindSupplierActivityTest {

    /**
     * Runs once for the whole class, so all three tests share one server; fixtures and recorded
     * requests are reset per test in user().
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void user() throws IOException {
        // Cleared before the fixture goes in, so requests left over from an earlier test cannot
        // satisfy this test's awaits.
        TestKit.server().clear();
        Screens.storeUser();
        // Two vendors, so the list shows two rows and row index 1 is the second vendor, which is
        // picked later.
        TestKit.fixture("ProductAction.SearchPurchaseProductsByGroup", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"vendorid\":55,\"vendorname\":\"博世配件供应\",\"docno\":\"CG001\"},{\"vendorid\":56,\"vendorname\":\"电装供应\",\"docno\":\"CG002\"}]}]}");
    }

    @Test
    public void suppliersOfTodayListThenYesterdayAndThePickedOneIsReturned() {
        // setup() runs the lifecycle through to resume, and the opening query for today's
        // suppliers is sent during it.
        FindSupplierActivity a = Robolectric.buildActivity(FindSupplierActivity.class, new Intent().putExtra("pag", "1")).setup().get();
        ErpServer.Request r = Screens.await("ProductAction.SearchPurchaseProductsByGroup");
        // The opening query uses dateType 0; the yesterday button below changes it to 1.
        assertEquals("0", r.param("dateType"));
        assertEquals("bySupply", r.param("groupBy"));
        assertEquals("0", r.param("isAudit"));
        ListView lv = a.findViewById(R.id.listView);
        String rows = CatalogScreensTest.rows(lv);
        assertTrue(rows, rows.contains("博世配件供应") && rows.contains("电装供应"));

        // Without this clear, the await below could return the opening request, whose dateType is
        // 0.
        TestKit.server().clear();
        a.findViewById(R.id.yesterday).performClick();
        assertEquals("1", Screens.await("ProductAction.SearchPurchaseProductsByGroup").param("dateType"));

        // Clicking the image in row 1 toggles that supplier, and the confirm text then counts the
        // picked rows, here one.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.image).performClick();
        assertEquals("确定(1)", ((TextView) a.findViewById(R.id.ok)).getText().toString());
        a.findViewById(R.id.ok).performClick();
        // The caller gets result code 2 and, under "data", a serialized list holding only the
        // picked rows.
        assertEquals(2, shadowOf(a).getResultCode());
        @SuppressWarnings("unchecked")
        List<RuKuShops2> picked = (List<RuKuShops2>) shadowOf(a).getResultIntent().getSerializableExtra("data");
        assertEquals(1, picked.size());
        assertEquals("电装供应", picked.get(0).getVendorname());
    }

    @Test
    public void confirmingWithNothingPickedWarns() {
        FindSupplierActivity a = Robolectric.buildActivity(FindSupplierActivity.class, new Intent().putExtra("pag", "1")).setup().get();
        Screens.await("ProductAction.SearchPurchaseProductsByGroup");
        a.findViewById(R.id.ok).performClick();
        // Lets the dialog be shown before its text is read.
        TestKit.idle();
        assertTrue(TestKit.dialogText(), TestKit.dialogText().contains("未选择条件!"));
        // The warning keeps the screen open instead of returning an empty pick.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aFailedFilterKeepsTheListedSuppliers() throws IOException {
        FindSupplierActivity a = Robolectric.buildActivity(FindSupplierActivity.class, new Intent().putExtra("pag", "1")).setup().get();
        Screens.await("ProductAction.SearchPurchaseProductsByGroup");
        // The failing answer is swapped in only after the opening query was served, so the first
        // load still lists both vendors.
        TestKit.fixture("ProductAction.SearchPurchaseProductsByGroup", "{\"State\":0,\"Message\":\"查询失败\",\"Items\":[]}");
        TestKit.server().clear();
        a.findViewById(R.id.yesterday).performClick();
        Screens.await("ProductAction.SearchPurchaseProductsByGroup");
        ListView lv = a.findViewById(R.id.listView);
        String rows = CatalogScreensTest.rows(lv);
        assertTrue(rows, rows.contains("博世配件供应") && rows.contains("电装供应"));
        // The failed refresh leaves both earlier rows in place and the pick count at zero.
        assertEquals("确定(0)", ((TextView) a.findViewById(R.id.ok)).getText().toString());
    }
}
