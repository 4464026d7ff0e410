/*
 * Drives the packing screens under Robolectric against a local ERP server started once for the
 * class: the task list, one task's parts still to pack, and one package's contents. The test
 * builds server answers itself with answer and FAILED, sets them as fixtures, starts each activity
 * with its model passed as an extra, and then checks the request parameters and the text of the
 * list rows. Setup stubs media playback and clears what the server recorded once the stored user's
 * start-up work has gone quiet, so each test awaits only the requests of its own screen.
 */
package com.synetec.handscannerupdate.market.pack_update.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.market.PackInfoActivity;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.After;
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

/** Packing: the packing task list, one task's parts to pack, and one package's contents. */
@RunWith(RobolectricTestRunner.class)
public class PackScreensTest {

    /**
     * A refused answer: State 0, the message the screens are expected to show, and no items.
     */
    private static final String FAILED = "{\"State\":0,\"Message\":\"服务器拒绝\",\"Items\":[]}";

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
        // Robolectric's ShadowMediaPlayer fails on a data source that has no MediaInfo. Giving
        // every data source an empty MediaInfo lets the screens' sound playback prepare without
        // error.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Screens.storeUser();
        // Waits for the work begun by storing the user and runs the looper once more, so those
        // requests are recorded before the clear below removes them.
        TestKit.idleUntilQuiet(200, 3000);
        TestKit.idle();
        TestKit.server().clear();
    }

    @After
    public void release() {
        BillsAndWifiPrintConnUtils.getInstence().onDestroyDialogHandle();
    }

    /**
     * Builds a successful answer from alternating keys and values. A value is inserted as raw
     * JSON, so a string must carry its own quotes, such as "\"4\"". answer("a","\"1\"") gives
     * {"State":1,"Message":"","Items":[{"Key":"a","Value":"1"}]}. Arguments must come in pairs, or
     * keyValues[i + 1] goes out of range.
     */
    private static String answer(String... keyValues) {
        StringBuilder sb = new StringBuilder("{\"State\":1,\"Message\":\"\",\"Items\":[");
        for (int i = 0; i < keyValues.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append("{\"Key\":\"").append(keyValues[i]).append("\",\"Value\":").append(keyValues[i + 1]).append('}');
        }
        return sb.append("]}").toString();
    }

    /**
     * Points the intent at cls and runs the activity through setup, which takes it from create to
     * visible, so work started in onCreate or onResume has begun when this returns.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent in) {
        return Robolectric.buildActivity(cls, in.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Renders every row of the list's data adapter and joins each row's visible texts with spaces,
     * one line per row. Header and footer rows are skipped by unwrapping a HeaderViewListAdapter,
     * and an empty list gives "".
     */
    private static String rows(AdapterView<?> lv) {
        Adapter ad = lv.getAdapter();
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            sb.append(String.join(" ", TestKit.visibleTexts(ad.getView(i, null, lv), false))).append('\n');
        }
        return sb.toString();
    }

    /**
     * Throws if the view is missing or is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void taskListShowsTheBillsToClaimWithTheirCounts() throws IOException {
        TestKit.fixture("PackageAction.GetCanPackBills", answer("dt",
                "[{\"docno\":\"XS-1\",\"customername\":\"顺达修理厂\",\"delivername\":\"送货\",\"customeraddr\":\"杭州路1号\","
                        + "\"billname\":\"销售单\",\"deliveryareaname\":\"西区\",\"docs\":\"1\",\"remarks\":\"急\",\"receive_name\":\"\"}]"));
        TestKit.fixture("PackageAction.GetPackBillListCount", answer("doneCount", "\"4\"", "inCount", "\"0\"", "mineCount", "\"1\""));
        PackListActivity a = start(PackListActivity.class, new Intent());
        ErpServer.Request r = Screens.await("PackageAction.GetCanPackBills");
        Screens.await("PackageAction.GetPackBillListCount");
        // The task list asks for all claimable bills with isMine 0.
        assertEquals("0", r.param("isMine"));
        String shown = rows((ListView) a.findViewById(R.id.xLv));
        assertTrue(shown, shown.contains("顺达修理厂") && shown.contains("XS-1") && shown.contains("备注：急"));
        String screen = TestKit.screenText(a);
        // screenText puts a label and its count on separate lines, so each count is matched as
        // label, newline, number.
        assertTrue(screen, screen.contains("打包任务中心") && screen.contains("已打包\n4") && screen.contains("我的任务\n1"));
    }

    @Test
    public void myPackingTaskCountsThePartsAndListsThoseStillToPack() throws IOException {
        // The counts are chosen so the two labels can be told apart. The packed label is expected
        // to show 2 even though doneCount is 3, so that label does not show doneCount by itself.
        TestKit.fixture("PackageAction.GetPackBillDetailCount", answer("undoCount", "\"2\"", "indoCount", "\"0\"",
                "doneCount", "\"3\"", "sendCount", "\"1\"", "returnCount", "\"0\""));
        TestKit.fixture("PackageAction.GetUndoPackBillDetails", answer("dt",
                "[{\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"drowingno\":\"D1\",\"qtys\":\"2\",\"yetQty\":\"0\",\"returnQty\":\"0\"}]"));
        PackListModle task = new PackListModle();
        // A task in state 2 with isClickMyTask set. The count request is expected to carry isMine
        // 1 and the task's docnos.
        task.state = "2";
        task.docnos = "XS-1";
        task.receive_id = "7";
        task.customername = "顺达修理厂";
        task.isClickMyTask = true;
        PackListInfoActivity a = start(PackListInfoActivity.class, new Intent().putExtra("packListModle", task));
        ErpServer.Request r = Screens.await("PackageAction.GetPackBillDetailCount");
        assertEquals("XS-1", r.param("docnos"));
        assertEquals("1", r.param("isMine"));
        // The list of parts still to pack is fetched for the same document numbers.
        assertEquals("XS-1", Screens.await("PackageAction.GetUndoPackBillDetails").param("docnos"));
        assertEquals("待打包[2]", text(a, R.id.tv_dGetNums));
        assertEquals("已打包[2]", text(a, R.id.tv_yGetNums));
        assertEquals("顺达修理厂", text(a, R.id.tv_company));
        String shown = rows((ListView) a.findViewById(R.id.lv));
        assertTrue(shown, shown.contains("P-1 刹车片"));
    }

    @Test
    public void myPackingTaskShowsTheServersMessageWhenCountsAreRefused() throws IOException {
        TestKit.fixture("PackageAction.GetPackBillDetailCount", FAILED);
        PackListModle task = new PackListModle();
        task.state = "2";
        task.docnos = "XS-1";
        task.receive_id = "7";
        // Only the state and ids are set, which is enough for the count request to go out and be
        // refused.
        start(PackListInfoActivity.class, new Intent().putExtra("packListModle", task));
        Screens.await("PackageAction.GetPackBillDetailCount");
        assertEquals("服务器拒绝", TestKit.toastText());
    }

    @Test
    public void packageContentsListThePackedParts() throws IOException {
        TestKit.fixture("PackageAction.GetPackDetailsByIdGroupProd", answer("dt",
                "[{\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"drowingno\":\"D1\",\"fitcar\":\"\",\"prodarea\":\"\",\"spec\":\"\","
                        + "\"featurecodes\":\"\",\"qtys\":\"2\",\"docnos\":\"XS-1\"}]"));
        // The package id goes into the request as packAgeId, and the package code appears in the
        // screen title.
        PackForwardingModle pack = new PackForwardingModle();
        pack.packagecode = "BX-01";
        pack.packageid = "31";
        PackInfoActivity a = start(PackInfoActivity.class, new Intent().putExtra("packForwardingModle", pack));
        assertEquals("31", Screens.await("PackageAction.GetPackDetailsByIdGroupProd").param("packAgeId"));
        assertTrue(TestKit.screenText(a).contains("箱包装箱清单[BX-01]"));
        String shown = rows((ListView) a.findViewById(R.id.lv));
        // The row is expected to show qtys as X2 and the source document from docnos.
        assertTrue(shown, shown.contains("P-1 刹车片") && shown.contains("X2") && shown.contains("来源:XS-1"));
    }

    @Test
    public void packageContentsShowTheServersMessageOnAFailedAnswer() throws IOException {
        TestKit.fixture("PackageAction.GetPackDetailsByIdGroupProd", FAILED);
        PackForwardingModle pack = new PackForwardingModle();
        pack.packagecode = "BX-01";
        pack.packageid = "31";
        PackInfoActivity a = start(PackInfoActivity.class, new Intent().putExtra("packForwardingModle", pack));
        Screens.await("PackageAction.GetPackDetailsByIdGroupProd");
        assertEquals("服务器拒绝", TestKit.toastText());
        // An empty string means the data adapter holds no rows after the failed answer.
        assertEquals("", rows((ListView) a.findViewById(R.id.lv)));
    }
}
