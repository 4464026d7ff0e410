/*
 * Exercises the other stock-in order list, its shelf lookup screen, warehouse sign-in and the
 * image pager against a stub server shared by the class. List tests store a user, register canned
 * answers, idle 2100 ms and then await the request the screen sends. They check its parameters and
 * the rows rendered through the adapter. Header and footer positions are counted, so a list of n
 * orders has n + 2 adapter entries. Detail and sign screens are built with the intent extras their
 * list would pass.
 */
package com.synetec.handscanner.ui;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** Other stock-in list and its shelf maintenance, sign-in at a warehouse, the image pager. */
@RunWith(RobolectricTestRunner.class)
public class StorageAndSignScreensTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Renders every adapter position with a fresh view (null convertView), so no recycled view can
     * carry another row's text. It joins each view's visible texts one line per position, and a
     * position whose getView gives null adds nothing.
     */
    static String rows(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            View v = ad.getView(i, null, lv);
            if (v != null) sb.append(TestKit.visibleTexts(v, false)).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void stockInListShowsTheOrdersSearchesByKeywordAndOpensOne() throws IOException {
        // Stores the user before the activity is built, because the screen reads it while
        // starting.
        Screens.storeUser();
        TestKit.fixture("GetOtherStorage", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":41,\"docno\":\"RK0041\",\"vendorname\":\"博世\",\"dates\":\"2026-12-01\",\"statenames\":\"待入库\",\"state\":0,\"tlqty\":3},"
                + "{\"id\":42,\"docno\":\"RK0042\",\"vendorname\":\"电装\",\"dates\":\"2026-12-02\",\"statenames\":\"部分入库\",\"state\":2,\"tlqty\":5}]}]}");
        StorageListActivity a = Robolectric.buildActivity(StorageListActivity.class).setup().get();
        TestKit.idleFor(2100);
        ErpServer.Request first = Screens.await("GetOtherStorage");
        // The first load asks for states 0 and 2 as one comma-separated value.
        assertEquals("0,2", first.param("state"));
        // Two orders between the pull header and the footer. (Their texts stay blank: the row casts tlqty to
        // Double, which the JSON reader of this build never gives; see the report.)
        assertEquals(4, ((ListView) a.findViewById(R.id.lv_warehouse_list)).getAdapter().getCount());

        // Clears the recorded requests so the await below returns the search request and not the
        // first load.
        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.et_key)).setText("RK0042");
        a.findViewById(R.id.iv_search).performClick();
        TestKit.idleFor(2100);
        // The typed order number is sent unchanged as the keyword parameter.
        assertEquals("RK0042", Screens.await("GetOtherStorage").param("keyword"));

        ListView lv = (ListView) a.findViewById(R.id.lv_warehouse_list);
        // Position 0 is the pull header, so positions 1 and 2 are the two orders and 2 opens the
        // second one. Its docno and status name travel as extras.
        lv.performItemClick(null, 2, 0); // row 2 under the pull header
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(StorageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("RK0042", detail.getStringExtra("docno"));
        assertEquals("部分入库", detail.getStringExtra("statename"));
    }

    @Test
    public void stockInSearchWithNoMatchClearsTheEarlierOrders() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetOtherStorage", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":41,\"docno\":\"RK0041\",\"statenames\":\"待入库\",\"state\":0}]}]}");
        StorageListActivity a = Robolectric.buildActivity(StorageListActivity.class).setup().get();
        TestKit.idleFor(2100);
        Screens.await("GetOtherStorage");
        ListView lv = (ListView) a.findViewById(R.id.lv_warehouse_list);
        assertEquals(3, lv.getAdapter().getCount());

        TestKit.server().clear();
        // The search answer succeeds with an empty table, and it must still replace the earlier
        // order.
        TestKit.fixture("GetOtherStorage", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
        ((EditText) a.findViewById(R.id.et_key)).setText("RK0099");
        a.findViewById(R.id.iv_search).performClick();
        TestKit.idleFor(2100);
        assertEquals("RK0099", Screens.await("GetOtherStorage").param("keyword"));
        // The extra idle after the request lets the answer reach the adapter before the count is
        // read.
        TestKit.idle();
        assertEquals(2, lv.getAdapter().getCount()); // only the pull header and the footer
    }

    @Test
    public void stockInListFailureShowsTheMessage() throws IOException {
        Screens.storeUser();
        // State 0 marks failure, and the Message text is what the toast must show.
        TestKit.fixture("GetOtherStorage", "{\"State\":0,\"Message\":\"没有数据\",\"Items\":[]}");
        Robolectric.buildActivity(StorageListActivity.class).setup().get();
        TestKit.idleFor(2100);
        Screens.await("GetOtherStorage");
        assertEquals("没有数据", TestKit.toastText());
    }

    @Test
    public void shelfScreenRefusesAnEmptyBarcodeAndLooksUpTheScannedOne() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetStockInfoListByBarcode", "{\"state\":1,\"table\":[{\"prodcode\":\"P-100\",\"prodname\":\"机油滤清器\",\"stkid\":\"A-01\"},"
                + "{\"prodcode\":\"P-101\",\"prodname\":\"空气滤清器\",\"stkid\":\"A-02\"}]}");
        // Extras as the list would pass them; note that state is a double (0d) while mid is a
        // string.
        Intent in = new Intent().putExtra("mid", "41").putExtra("docno", "RK0041").putExtra("statename", "待入库").putExtra("state", 0d);
        StorageDetailActivity a = Robolectric.buildActivity(StorageDetailActivity.class, in).setup().get();
        // A search with the barcode field still empty must stop at the empty-barcode toast.
        a.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入条形码", TestKit.toastText());

        ((EditText) a.findViewById(R.id.et_barcode)).setText("6901234567890001");
        // The typed code is 16 digits long. The lookup must carry only its first 13, because the
        // last three are the scanner's suffix.
        a.findViewById(R.id.iv_search).performClick();
        // This lookup is checked through the posted fields, not through param, unlike the Action
        // requests.
        ErpServer.Request look = awaitPost("GetStockInfoListByBarcode");
        assertEquals("6901234567890", look.fields.get("barcode")); // scanner suffix cut off
        // Both fixture rows are rendered; the check uses the second row's code and shelf.
        String shown = rows((ListView) a.findViewById(R.id.lv_shelf));
        assertTrue(shown, shown.contains("P-101") && shown.contains("A-02"));
        // The mid the screen was opened with is still in its intent after the lookup.
        assertEquals("41", a.getIntent().getStringExtra("mid"));
    }

    @Test
    public void signInListsTodaysSignsAndSignsAtThePickedWarehouse() throws IOException {
        Screens.storeUser();
        // Warehouses for the spinner, ids 5 and 6 in that order.
        TestKit.fixture("GetStoreInfoList", "{\"state\":1,\"table\":[{\"id\":\"5\",\"name\":\"一号仓\"},{\"id\":\"6\",\"name\":\"二号仓\"}]}");
        TestKit.fixture("GetSignStore", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"storename\":\"一号仓\",\"signtime\":\"2026-12-14 08:01:00\"}]}]}");
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        // Both the sign list and the warehouse list are awaited before anything on the screen is
        // checked.
        Screens.await("GetSignStore");
        Screens.awaitPost("GetStoreInfoList");
        assertTrue(TestKit.screenText(a).contains("张三"));
        assertTrue(rows((ListView) a.findViewById(R.id.lv_store_info)).contains("2026-12-14 08:01:00"));

        android.widget.Spinner sp = (android.widget.Spinner) a.findViewById(R.id.spinner);
        // Position 1 is the second warehouse, so signing must send its name as storebarcode and
        // its id 6 as storeId.
        sp.setSelection(1);
        // Lets the spinner's selection callback run before the button is pressed.
        TestKit.idle();
        // Cleared so that lastRequest below can only find a GetSignStore sent after signing.
        TestKit.server().clear();
        a.findViewById(R.id.bn_sign).performClick();
        ErpServer.Request sign = Screens.await("AddSignStore");
        assertEquals("二号仓", sign.param("storebarcode"));
        assertEquals("6", sign.param("storeId"));
        assertNotNull("the list is read again", TestKit.server().lastRequest("GetSignStore"));
    }

    @Test
    public void imagePagerOpensAtTheGivenPosition() {
        // Three empty urls are enough to size the adapter. The pager must open at index 2, the
        // last page.
        Intent in = new Intent().putExtra("mUrls", new ArrayList<String>(Arrays.asList("", "", "")))
                .putExtra("position", 2);
        Activity a = Robolectric.buildActivity(ViewPagerActivity.class, in).setup().get();
        // The pager is taken as the first child of the content view, so the cast holds only while
        // the pager is the root of the screen's layout.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }
}
