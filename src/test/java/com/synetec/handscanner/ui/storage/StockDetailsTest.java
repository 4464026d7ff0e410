/*
 * Exercises three detail activities against the stub ERP server: the stock-out order (load, pick,
 * scan, complete), the stock check (lines, audit, offline retry) and the warehouse move (lines,
 * failed audit). These screens read fixtures in a lowercase state/table shape and send form posts,
 * so requests are awaited with awaitPost and read through fields instead of query params. The
 * stock check and the move receive their header as a serializable model in the intent, while the
 * stock-out order receives only an id extra. The server is shared for the whole class, and media
 * players get empty info before each test.
 */
package com.synetec.handscanner.ui.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.GetStockCheckInfoList;
import com.synetec.handscanner.model.GetStockMoveInfoList;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** Details of a stock-out order (pick, scan, complete), a stock check and a warehouse move (lines, audit). */
@RunWith(RobolectricTestRunner.class)
public class StockDetailsTest {

    /**
     * Started once and shared, so each test sets up its own fixtures before building the activity
     * it checks.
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
     * Gives each created media player empty media info so that sound playback in these screens
     * does not throw.
     */
    @Before
    public void sound() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void stockOutDetailShowsTheOrderStartsPickingAndScans() throws IOException {
        Screens.storeUser();
        // Header state "0" puts the order in a state where scanning is refused until picking has
        // begun.
        TestKit.fixture("GetStockOutInfoById", "{\"state\":1,\"table\":{\"id\":\"61\",\"docno\":\"CK0061\",\"refbillcode\":\"XS0099\",\"state\":\"0\"}}");
        TestKit.fixture("GetStockOutDetailInfoList", "{\"state\":1,\"table\":[{\"prodcode\":\"P-100\",\"prodname\":\"机油滤清器\",\"whname\":\"一号仓\"}]}");
        TestKit.fixture("BeginPick", "{\"state\":1,\"table\":\"\"}");
        // State 0 with a message is a rejected pick, and its text is expected back as the toast.
        TestKit.fixture("ConfirmPick", "{\"state\":0,\"table\":\"条码不在出库单中\"}");
        WarousDetailActivity a = Robolectric.buildActivity(WarousDetailActivity.class, new Intent().putExtra("mid", "61")).setup().get();
        // The header is posted with field id, and the lines follow after an idle of 2100 with
        // field mid; the order of these awaits matches the order in which the screen sends them.
        assertEquals("61", Screens.awaitPost("GetStockOutInfoById").fields.get("id"));
        TestKit.idleFor(2100);
        assertEquals("61", Screens.awaitPost("GetStockOutDetailInfoList").fields.get("mid"));
        String screen = TestKit.screenText(a);
        // The screen text has to include the order number, the referenced bill and the label for
        // header state 0.
        assertTrue(screen, screen.contains("CK0061") && screen.contains("XS0099") && screen.contains("新增"));
        assertTrue(StockListsTest.rows(a, R.id.lv_warehouse_list).contains("机油滤清器"));

        a.findViewById(R.id.bn_code_ok).performClick();
        // Tapping OK before picking sends nothing and only shows the state toast.
        assertEquals("当前单据状态不能拣货", TestKit.toastText()); // new order: pick first
        a.findViewById(R.id.bn_pick).performClick();
        assertEquals("61", Screens.awaitPost("BeginPick").fields.get("id"));
        assertTrue(TestKit.screenText(a).contains("开始拣货"));
        // After BeginPick succeeds, the complete button becomes visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bn_ok).getVisibility());

        ((EditText) a.findViewById(R.id.et_barcode)).setText("P-999");
        a.findViewById(R.id.bn_code_ok).performClick();
        // The typed code is posted as barcode to ConfirmPick.
        assertEquals("P-999", Screens.awaitPost("ConfirmPick").fields.get("barcode"));
        assertEquals("条码不在出库单中", TestKit.toastText());
    }

    @Test
    public void stockOutCompletionFinishesTheScreen() throws IOException {
        Screens.storeUser();
        // Header state "2" lets the complete button be pressed at once, with no pick step.
        TestKit.fixture("GetStockOutInfoById", "{\"state\":1,\"table\":{\"id\":\"62\",\"docno\":\"CK0062\",\"state\":\"2\"}}");
        TestKit.fixture("GetStockOutDetailInfoList", "{\"state\":1,\"table\":[]}");
        TestKit.fixture("ConfirmComplete", "{\"state\":1,\"table\":\"出库完成\"}");
        WarousDetailActivity a = Robolectric.buildActivity(WarousDetailActivity.class, new Intent().putExtra("mid", "62")).setup().get();
        Screens.awaitPost("GetStockOutInfoById");
        a.findViewById(R.id.bn_ok).performClick();
        ErpServer.Request done = Screens.awaitPost("ConfirmComplete");
        assertEquals("62", done.fields.get("mid"));
        // A normal completion sends isException as the text false.
        assertEquals("false", done.fields.get("isException"));
        assertEquals("出库完成", TestKit.toastText());
        // A successful completion shows the server's text and closes the screen.
        assertTrue(a.isFinishing());
    }

    /**
     * Builds the stock-check header for id 31 / PD0031 with the given state; tlqty is a negative
     * text value, and no test in this class reads it back.
     */
    private static GetStockCheckInfoList check(String state) {
        GetStockCheckInfoList c = new GetStockCheckInfoList();
        c.id = "31";
        c.docno = "PD0031";
        c.whname = "一号仓";
        c.state = state;
        c.tlqty = "-2";
        return c;
    }

    @Test
    public void stockCheckDetailListsTheLinesAndIsAudited() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetStockCheckDetailInfoList", "{\"state\":1,\"table\":[{\"prodcode\":\"P-100\",\"prodname\":\"机油滤清器\","
                + "\"stkname\":\"A-01\",\"whname\":\"一号仓\",\"barcode\":\"6901234567890\"}]}");
        TestKit.fixture("CheckStockCheckInfo", "{\"state\":1,\"table\":\"\"}");
        // The header is passed as a serializable extra under its own class name, with state "0".
        InventoryInfosActivity a = Robolectric.buildActivity(InventoryInfosActivity.class,
                new Intent().putExtra("GetStockCheckInfoList", check("0"))).setup().get();
        TestKit.idleFor(2100);
        // The lines are requested with the header id as mid, only after the 2100 idle.
        assertEquals("31", Screens.awaitPost("GetStockCheckDetailInfoList").fields.get("mid"));
        assertTrue(TestKit.screenText(a).contains("PD0031"));
        String shown = StockListsTest.rows(a, R.id.lv_inventory_list);
        assertTrue(shown, shown.contains("P-100") && shown.contains("A-01"));

        // Auditing posts the id to CheckStockCheckInfo, and on success the screen shows a
        // status-changed toast and the audited label.
        a.findViewById(R.id.rl_shenhe).performClick();
        assertEquals("31", Screens.awaitPost("CheckStockCheckInfo").fields.get("id"));
        assertEquals("更改状态成功", TestKit.toastText());
        assertTrue(TestKit.screenText(a).contains("审核"));
        ((ListView) a.findViewById(R.id.lv_inventory_list)).performItemClick(null, 1, 0);
        assertEquals("当前单据状态不能操作", TestKit.toastText()); // audited: lines are locked
    }

    @Test
    public void stockCheckDetailOpenedOfflineOffersTheRetry() {
        Screens.storeUser();
        // Setting no active network info makes the device look offline before the activity is
        // built; no fixture is registered because no request is expected.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        InventoryInfosActivity a = Robolectric.buildActivity(InventoryInfosActivity.class,
                new Intent().putExtra("GetStockCheckInfoList", check("0"))).setup().get();
        // Offline, the retry area is visible as soon as the screen has been set up.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_click).getVisibility());
    }

    @Test
    public void moveDetailListsTheLinesAndShowsAFailedAudit() throws IOException {
        Screens.storeUser();
        // The move header carries both warehouses, and the screen text must contain each of them.
        GetStockMoveInfoList move = new GetStockMoveInfoList();
        move.id = "51";
        move.docno = "YC0051";
        move.whinname = "二号仓";
        move.whoutname = "一号仓";
        move.state = "0";
        TestKit.fixture("GetStockMoveDetailInfoList", "{\"state\":1,\"table\":[{\"code\":\"P-100\",\"name\":\"机油滤清器\",\"outwhname\":\"一号仓\"}]}");
        // State 0 makes the audit fail, and its message must appear as the toast.
        TestKit.fixture("CheckStockMoveInfo", "{\"state\":0,\"table\":\"移仓单已审核\"}");
        MoveWareousDetailActivity a = Robolectric.buildActivity(MoveWareousDetailActivity.class,
                new Intent().putExtra("GetStockMoveInfoList", move)).setup().get();
        TestKit.idleFor(2100);
        // The move lines are requested with mid 51 after the idle, in the same way as the
        // stock-check lines.
        assertEquals("51", Screens.awaitPost("GetStockMoveDetailInfoList").fields.get("mid"));
        String screen = TestKit.screenText(a);
        assertTrue(screen, screen.contains("二号仓") && screen.contains("一号仓"));
        assertTrue(StockListsTest.rows(a, R.id.lv_warehouse_list).contains("机油滤清器"));

        a.findViewById(R.id.rl_shenhe).performClick();
        assertEquals("51", Screens.awaitPost("CheckStockMoveInfo").fields.get("id"));
        assertEquals("移仓单已审核", TestKit.toastText());
    }
}
