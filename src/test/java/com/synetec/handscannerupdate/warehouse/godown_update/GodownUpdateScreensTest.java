/*
 * Exercises the godown_update in/out task list and the picking screen of one task under
 * Robolectric, against a stub server shared by the class. The "tag" extra picks the direction: 0
 * uses StockOutAction calls with outin "0", and 1 uses StockInAction calls with outin "1". On
 * launch the list screen sends both a list request and a count request, so both need fixtures. The
 * picking screen requests the header, the detail lines, the box codes, the shelf names and the
 * task details, and each picking test registers all five so that none is left without a reply.
 * outTask() builds the task extra that the list passes on a row click.
 */
package com.synetec.handscannerupdate.warehouse.godown_update;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.WareHouseOperationsUpdateActivity;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Warehouse job screens of the update (godown_update): the in/out task list and the picking screen of one task. */
@RunWith(RobolectricTestRunner.class)
public class GodownUpdateScreensTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void before() {
        beforeEach();
    }

    @After
    public void after() {
        afterEach();
    }

    /**
     * A shared count reply. In dtMain, the docstate "1" entry (qty 5) feeds the pending tab label
     * and the docstate "3" entry (qty 8) feeds the finished tab. The docstate "0" entry and dtMine
     * are not checked by these tests.
     */
    static final String COUNTS = "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtMain\",\"Value\":["
            + "{\"docstate\":\"0\",\"qty\":\"3\"},{\"docstate\":\"1\",\"qty\":\"5\"},{\"docstate\":\"3\",\"qty\":\"8\"}]},"
            + "{\"Key\":\"dtMine\",\"Value\":[{\"qty\":\"4\"}]}]}";

    @Test
    public void outTaskListShowsTasksAndCountsAndSearches() throws IOException {
        TestKit.fixture("StockOutAction.GetStkOutList", table("table",
                "{\"id\":\"70\",\"docno\":\"CK-70\",\"docstate\":\"1\",\"whname\":\"总仓\",\"companyname\":\"修理厂甲\",\"refbillcode\":\"XS-70\"}"));
        TestKit.fixture("StockOutAction.GetStkOutListCount", COUNTS);
        // Tag 0 opens the outbound list, and its first request asks for the user's own tasks
        // (isMine "1") in docState "1".
        WareHouseOperationsUpdateActivity a = start(WareHouseOperationsUpdateActivity.class, new Intent().putExtra("tag", 0));
        ErpServer.Request r = Screens.await("StockOutAction.GetStkOutList");
        Screens.await("StockOutAction.GetStkOutListCount");
        assertEquals("0", r.param("outin"));
        assertEquals("1", r.param("isMine"));
        assertEquals("1", r.param("docState"));
        // The labels take their numbers from COUNTS: 5 from docstate "1" and 8 from docstate "3".
        assertEquals("待拣货[5]", text(a, R.id.tv_dOrder));
        assertEquals("已完成[8]", text(a, R.id.tv_yOrder));
        ListView lv = a.findViewById(R.id.xLv);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("CK-70") && shown.contains("修理厂甲"));

        // The number of calls is taken right before the search, so the check holds however many
        // list loads the launch made.
        int before = countOf("StockOutAction.GetStkOutList");
        EditText et = a.findViewById(R.id.et_search);
        et.setText("CK-70");
        // The search is fired through the editor action, the same way the keyboard's search key
        // would fire it.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("CK-70", awaitNth("StockOutAction.GetStkOutList", before + 1).param("keywords"));

        // Position 1 opens the only row, and its model travels as the "getStockOutAndInList"
        // extra.
        lv.performItemClick(null, 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(GodownUpdateActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("CK-70", ((GetStockOutAndInList) open.getSerializableExtra("getStockOutAndInList")).docno);
    }

    @Test
    public void anUnclaimedTaskIsClaimedAfterAsking() throws IOException {
        // A docstate "0" row is the case in which the screen asks whether to claim the task.
        TestKit.fixture("StockInAction.GetStkInList", table("table",
                "{\"id\":\"71\",\"docno\":\"RK-71\",\"docstate\":\"0\",\"whname\":\"总仓\",\"companyname\":\"博世供应\"}"));
        TestKit.fixture("StockInAction.GetStkInListCount", COUNTS);
        TestKit.fixture("StockInAction.SetEmpid", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        // Tag 1 switches to StockInAction with outin "1". The same docstate "1" count of 5 now
        // sits under the 待提货 label.
        WareHouseOperationsUpdateActivity a = start(WareHouseOperationsUpdateActivity.class, new Intent().putExtra("tag", 1));
        assertEquals("1", Screens.await("StockInAction.GetStkInList").param("outin"));
        assertEquals("待提货[5]", text(a, R.id.tv_dOrder));
        ((ListView) a.findViewById(R.id.xLv)).performItemClick(null, 1, 0);
        assertTrue(TestKit.dialogText(), TestKit.dialogText().contains("当前任务暂无人员处理，是否领取任务？"));
        // The claim is confirmed with cancel_button, which sends SetEmpid with the row id as mid.
        // The fixture's Message is empty, so the expected toast text comes from the screen itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals("71", Screens.await("StockInAction.SetEmpid").param("mid"));
        assertEquals("领取成功", TestKit.toastText());
    }

    @Test
    public void taskListFailureShowsTheServerMessage() throws IOException {
        // State 0 in the list reply brings up its Message as a toast and leaves the list empty,
        // even though the count reply succeeds.
        TestKit.fixture("StockOutAction.GetStkOutList", "{\"State\":0,\"Message\":\"任务查询失败\",\"Items\":[]}");
        TestKit.fixture("StockOutAction.GetStkOutListCount", COUNTS);
        WareHouseOperationsUpdateActivity a = start(WareHouseOperationsUpdateActivity.class, new Intent().putExtra("tag", 0));
        Screens.await("StockOutAction.GetStkOutList");
        assertEquals("任务查询失败", TestKit.toastText());
        assertEquals("", rows(a.findViewById(R.id.xLv)));
    }

    @Test
    public void aTaskWithoutStateIsListedWithoutCrash() throws IOException {
        // This row has no docstate at all, yet the list must still build its rows from it.
        TestKit.fixture("StockOutAction.GetStkOutList", table("table",
                "{\"id\":\"72\",\"docno\":\"CK-72\",\"whname\":\"总仓\",\"companyname\":\"修理厂丙\"}"));
        TestKit.fixture("StockOutAction.GetStkOutListCount", COUNTS);
        WareHouseOperationsUpdateActivity a = start(WareHouseOperationsUpdateActivity.class, new Intent().putExtra("tag", 0));
        Screens.await("StockOutAction.GetStkOutList");
        TestKit.idle();
        String shown = rows(a.findViewById(R.id.xLv));
        assertTrue(shown, shown.contains("CK-72") && shown.contains("修理厂丙"));
    }

    /**
     * The id "70" is what GetStkOutInfo receives as mid. docstate "1" matches the pending tab on
     * which such a task is listed.
     */
    static Intent outTask() {
        GetStockOutAndInList t = new GetStockOutAndInList();
        t.id = "70";
        t.docno = "CK-70";
        t.reftype = 0;
        t.docstate = "1";
        t.whname = "总仓";
        t.companyname = "修理厂甲";
        t.taskId = "700";
        return new Intent().putExtra("getStockOutAndInList", t);
    }

    @Test
    public void pickingScreenShowsTheTaskLinesAndShelvesAndCountsAScan() throws IOException {
        // dtMain carries the header and dtDetail carries the totals. The single detail line has
        // qty 3 with nothing picked, and the box-code and task-detail tables are empty.
        TestKit.fixture("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtMain\",\"Value\":["
                + "{\"docno\":\"CK-70\",\"docstate\":\"1\",\"empid\":\"7\",\"empname\":\"张三\",\"companyname\":\"修理厂甲\",\"whname\":\"总仓\"}]},"
                + "{\"Key\":\"dtDetail\",\"Value\":[{\"items\":\"1\",\"qtys\":\"3\"}]}]}");
        TestKit.fixture("StockOutAction.GetStkOutDetailInfo", table("dt",
                "{\"id\":\"701\",\"prodid\":\"101\",\"prodcode\":\"BP-001\",\"prodname\":\"刹车片\",\"barcode\":\"6901234567890\",\"qty\":\"3\",\"pickqtytemp\":\"0\",\"pickqty\":\"0\",\"stkid\":\"A-01-02\",\"whid\":\"5\",\"whname\":\"总仓\"}"));
        TestKit.fixture("StockOutAction.GetBoxCodeList", table("data", ""));
        // stkids comes as one semicolon-separated string. The test expects the shelf strip to show
        // 全部 plus each entry, with 西区-2 appearing only as 西区.
        TestKit.fixture("StockOutAction.GetStkOutDetailStks", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"stkids\",\"Value\":\"东区;西区-2\"}]}");
        TestKit.fixture("TaskAction.GetTaskDetailByTaskId", table("dt", ""));
        GodownUpdateActivity a = start(GodownUpdateActivity.class, outTask());
        assertEquals("70", Screens.await("StockOutAction.GetStkOutInfo").param("mid"));
        Screens.await("StockOutAction.GetStkOutDetailInfo");
        // The launch requests are answered in turn, so the screen is only read once they have all
        // settled.
        TestKit.idleUntilQuiet(500, 8000);
        TestKit.idle();
        String shown = TestKit.screenText(a);
        assertTrue(shown, shown.contains("CK-70") && shown.contains("刹车片") && shown.contains("A-01-02"));
        String shelves = String.join(" ", TestKit.visibleTexts(a.findViewById(R.id.hLv), false));
        assertTrue(shelves, shelves.contains("全部") && shelves.contains("东区") && shelves.contains("西区") && !shelves.contains("西区-2"));

        ListView lv = a.findViewById(R.id.lv);
        // Before any scan, the first line's still-to-pick count equals its qty of 3, and one scan
        // of its barcode brings it to 2.
        assertEquals("3", nullQty(lv));
        EditText et = a.findViewById(R.id.et_search);
        et.setText("6901234567890");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestKit.idle();
        assertEquals("2", nullQty(lv));
        // An empty search is refused with a toast rather than counted.
        et.setText("");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("条形码不能为空", TestKit.toastText());
    }

    @Test
    public void pickingScreenWithoutDetailTableGoesOnLoadingWithoutCrash() throws IOException {
        // The header reply has no dtDetail entry, the detail reply has no Items and stkids is
        // empty. The screen must still show the header and an empty list.
        TestKit.fixture("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtMain\",\"Value\":["
                + "{\"docno\":\"CK-70\",\"docstate\":\"1\",\"empid\":\"7\",\"empname\":\"张三\",\"companyname\":\"修理厂甲\",\"whname\":\"总仓\"}]}]}");
        TestKit.fixture("StockOutAction.GetStkOutDetailInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        TestKit.fixture("StockOutAction.GetBoxCodeList", table("data", ""));
        TestKit.fixture("StockOutAction.GetStkOutDetailStks", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"stkids\",\"Value\":\"\"}]}");
        TestKit.fixture("TaskAction.GetTaskDetailByTaskId", table("dt", ""));
        GodownUpdateActivity a = start(GodownUpdateActivity.class, outTask());
        Screens.await("StockOutAction.GetStkOutDetailInfo");
        Screens.await("StockOutAction.GetBoxCodeList");
        TestKit.idleUntilQuiet(500, 8000);
        assertTrue(TestKit.screenText(a), TestKit.screenText(a).contains("CK-70"));
        assertEquals(0, ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount());
    }

    /** The "still to pick" count of the first line. */
    static String nullQty(ListView lv) {
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_nullQty)).getText().toString();
    }
}
