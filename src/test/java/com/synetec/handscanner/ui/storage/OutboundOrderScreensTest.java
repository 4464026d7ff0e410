/*
 * Drives the stock-out order list and detail activities under Robolectric against a stub ERP
 * server that is started once for the class, checking both the requests the screens send and what
 * they show. Each test stores a user, registers a JSON fixture per action name, builds the
 * activity and then waits for the matching request. List and detail loads go through refreshed,
 * which idles before awaiting. Every detail screen is built by detail for order 71 / CK0071 with
 * only the state extra changing: state 5 exercises the start-pick button, and state 6 is used to
 * tally barcodes directly.
 */
package com.synetec.handscanner.ui.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** Other stock-out orders: the list and the detail where picking starts, barcodes are tallied and the order is finished. */
@RunWith(RobolectricTestRunner.class)
public class OutboundOrderScreensTest {

    /**
     * One stub server serves every test in the class, so fixtures registered by one test stay in
     * place until another test replaces them under the same action name.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Runs before each test so the activities' media players get empty media info and do not fail
     * when they are given a sound to play.
     */
    @Before
    public void sound() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Advances idle time by 2100 before waiting, so a load that only starts after a delay has
     * fired; returns the recorded request so the caller can assert on its parameters.
     */
    private static ErpServer.Request refreshed(String action) {
        TestKit.idleFor(2100);
        return Screens.await(action);
    }

    /**
     * mid goes in as the text "71.0", while the detail request is later expected to carry "71", so
     * the test also covers that conversion; state is a double, matching how the list passes it on.
     */
    private static OutboundOrderDetailActivity detail(double state) {
        Intent in = new Intent().putExtra("mid", "71.0").putExtra("docno", "CK0071").putExtra("statename", "正在出仓")
                .putExtra("state", state);
        return Robolectric.buildActivity(OutboundOrderDetailActivity.class, in).setup().get();
    }

    @Test
    public void listShowsPickableOrdersSearchesTheTypedKeywordAndOpensOne() throws IOException {
        Screens.storeUser();
        // A single row whose state is 5; the same number reappears later as the double extra
        // handed to the detail screen.
        TestKit.fixture("GetOtherStorage", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":71,\"docno\":\"CK0071\",\"vendorname\":\"张记汽修\",\"dates\":\"2026-12-03\",\"statenames\":\"正在出仓\",\"state\":5,\"tlqty\":2}]}]}");
        OutboundOrderListActivity a = Robolectric.buildActivity(OutboundOrderListActivity.class).setup().get();
        // The first list load asks for the three states 5, 6 and 1 together, in that order.
        assertEquals("5,6,1", refreshed("GetOtherStorage").param("state"));
        String shown = StockListsTest.rows(a, R.id.lv_warehouse_list);
        assertTrue(shown, shown.contains("CK0071") && shown.contains("张记汽修") && shown.contains("正在出仓"));

        // Clears the requests recorded so far, so the await below can only match the request sent
        // by the search.
        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.et_key)).setText("CK0071");
        a.findViewById(R.id.iv_search).performClick();
        assertEquals("CK0071", refreshed("GetOtherStorage").param("keyword"));

        ((ListView) a.findViewById(R.id.lv_warehouse_list)).performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OutboundOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CK0071", next.getStringExtra("docno"));
        // The integer state 5 from the fixture arrives as 5.0, compared with a delta of 0.
        assertEquals(5d, next.getDoubleExtra("state", 0), 0);
    }

    @Test
    public void anEmptyAnswerEndsLoadingMoreAndEmptiesTheListOfAFilter() throws IOException {
        Screens.storeUser();
        StringBuilder rows = new StringBuilder();
        // Builds ten rows, CK0060 to CK0069, joined with commas and no leading comma, so the list
        // has a full first page and its footer can ask for more.
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"id\":").append(60 + i).append(",\"docno\":\"CK006").append(i)
                    .append("\",\"vendorname\":\"张记汽修\",\"statenames\":\"正在出仓\",\"state\":5}");
        }
        TestKit.fixture("GetOtherStorage", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[" + rows + "]}]}");
        OutboundOrderListActivity a = Robolectric.buildActivity(OutboundOrderListActivity.class).setup().get();
        refreshed("GetOtherStorage");
        ListView lv = a.findViewById(R.id.lv_warehouse_list);
        // The footer is the adapter's last view, fetched directly so it can be clicked and its
        // text read afterwards.
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        // The empty table answers the next page, and clear drops the first load's request before
        // the footer click.
        TestKit.fixture("GetOtherStorage", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
        TestKit.server().clear();
        footer.performClick();
        // The load-more request is checked on its raw body for PageIndex 2.
        assertTrue(refreshed("GetOtherStorage").data.contains("\"PageIndex\":2"));
        // The empty page must change the footer's visible text to the no-more-data message.
        assertTrue(TestKit.visibleTexts(footer, false).toString(), TestKit.visibleTexts(footer, false).contains("没有更多数据了"));

        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.et_key)).setText("CK9999");
        a.findViewById(R.id.iv_search).performClick();
        assertEquals("CK9999", refreshed("GetOtherStorage").param("keyword"));
        String shown = StockListsTest.rows(a, R.id.lv_warehouse_list);
        // After a search that returns nothing, none of the earlier CK006x rows may remain, so a
        // filtered search replaces the list instead of appending to it.
        assertTrue(shown, !shown.contains("CK006"));
    }

    @Test
    public void detailListsTheLinesAndStartsPicking() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetOtherStorageDetial", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"prodcode\":\"P-100\",\"prodname\":\"机油滤清器\",\"spec\":\"W712\",\"qty\":2,\"realqty\":0}]}]}");
        // EMPTY_SUCCESS answers the state change that the start-pick button sends.
        TestKit.fixture("UpdateOtherStorageDocnoState", ErpServer.EMPTY_SUCCESS);
        OutboundOrderDetailActivity a = detail(5);
        assertEquals("71", refreshed("GetOtherStorageDetial").param("mid"));
        String shown = StockListsTest.rows(a, R.id.lv_warehouse_list);
        assertTrue(shown, shown.contains("P-100") && shown.contains("机油滤清器"));
        assertTrue(TestKit.screenText(a).contains("CK0071"));
        // In state 5 the start-pick button is shown before any tap.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bn_start_pick).getVisibility());

        a.findViewById(R.id.bn_start_pick).performClick();
        assertEquals("71", Screens.await("UpdateOtherStorageDocnoState").param("mid"));
        assertTrue(TestKit.screenText(a).contains("正在点货"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_code).getVisibility());
        // A successful start swaps the start button for the barcode entry row.
        assertEquals(View.GONE, a.findViewById(R.id.bn_start_pick).getVisibility());
    }

    @Test
    public void scannersEnterKeySendsTheBarcode() throws IOException {
        Screens.storeUser();
        // An empty detail table is enough here, because only the barcode request is checked.
        TestKit.fixture("GetOtherStorageDetial", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
        // State 0 with a message stands for a rejected tally; this test ignores the reply and only
        // checks the barcode that was sent.
        TestKit.fixture("AddTallying", "{\"State\":0,\"Message\":\"该配件不在单据中\",\"Items\":[]}");
        OutboundOrderDetailActivity a = detail(6);
        refreshed("GetOtherStorageDetial");
        EditText code = (EditText) a.findViewById(R.id.et_barcode);
        code.setText("P-998");
        // An ACTION_UP Enter key event on the barcode field is enough to send the typed code, with
        // no button click.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("P-998", Screens.await("AddTallying").param("prodcode"));
    }

    @Test
    public void talliesTheScannedBarcodeAndFinishesTheOrder() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetOtherStorageDetial", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
        TestKit.fixture("AddTallying", "{\"State\":0,\"Message\":\"该配件不在单据中\",\"Items\":[]}");
        TestKit.fixture("CompeleteTallying", ErpServer.EMPTY_SUCCESS);
        OutboundOrderDetailActivity a = detail(6);
        refreshed("GetOtherStorageDetial");
        // With the barcode field still empty, the OK button only shows a toast.
        a.findViewById(R.id.bn_code_ok).performClick();
        assertEquals("请输入条形码", TestKit.toastText());

        ((EditText) a.findViewById(R.id.et_barcode)).setText("P-999");
        a.findViewById(R.id.bn_code_ok).performClick();
        assertEquals("P-999", Screens.await("AddTallying").param("prodcode"));
        assertEquals("该配件不在单据中", TestKit.toastText());
        // The field is emptied after a rejected tally as well, so the next scan starts from blank.
        assertEquals("", ((EditText) a.findViewById(R.id.et_barcode)).getText().toString());

        // Finishing sends CompeleteTallying for mid 71 and then closes the screen.
        a.findViewById(R.id.bn_order_finish).performClick();
        assertEquals("71", Screens.await("CompeleteTallying").param("mid"));
        assertTrue(a.isFinishing());
    }
}
