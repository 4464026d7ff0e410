/*
 * Drives the repacking task list and the check screen of one task under Robolectric, against a
 * stub server that runs once for the whole class. Each test registers canned replies per action
 * name with TestKit.fixture before starting an activity, because the activity sends its request as
 * soon as it is created. Screens.await then takes the recorded request so its parameters can be
 * checked, and awaitNth picks a later call of the same action. The task() helper builds the
 * Serializable extra that the list screen passes to the check screen, so the check screen can be
 * started on its own.
 */
package com.synetec.handscannerupdate.warehouse.activity;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.warehouse.model.ExchangePackTaskModle;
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

/** Repacking tasks (warehouse/activity): the task list and the check screen of one task. */
@RunWith(RobolectricTestRunner.class)
public class ExchangePackScreensTest {

    /**
     * The server lives for the whole class, while beforeEach and afterEach handle the state of
     * each test.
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
    public void before() {
        beforeEach();
    }

    @After
    public void after() {
        afterEach();
    }

    @Test
    public void taskListShowsPendingTasksSwitchesTabsAndOpensATask() throws IOException {
        // The fixture has to exist before start, since the list request fires on launch; state "0"
        // puts the row on the default pending tab.
        TestKit.fixture("StockOutAction.GetStockOutInspectionList", table("table",
                "{\"id\":\"4\",\"docno\":\"HB-4\",\"dts\":\"2026-12-01\",\"details\":\"2\",\"empname\":\"周八\",\"whname\":\"总仓\",\"companyname\":\"客户甲\",\"state\":\"0\"}"));
        ExchangePackTaskActivity a = start(ExchangePackTaskActivity.class, new Intent());
        // The first load asks for checkstate "0"; clicking tv_yet asks again with "1".
        assertEquals("0", Screens.await("StockOutAction.GetStockOutInspectionList").param("checkstate"));
        ListView lv = a.findViewById(R.id.xLv);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("HB-4") && shown.contains("周八") && shown.contains("客户甲"));

        a.findViewById(R.id.tv_yet).performClick();
        // Calls to one action are counted across the test: launch is call 1, the tab switch is
        // call 2 and the typed search is call 3.
        assertEquals("1", awaitNth("StockOutAction.GetStockOutInspectionList", 2).param("checkstate"));
        enter(a, R.id.et_topSearch, "HB-4");
        assertEquals("HB-4", awaitNth("StockOutAction.GetStockOutInspectionList", 3).param("keywords"));

        // Position 1 opens the only task in the list, and the test expects it to be HB-4.
        lv.performItemClick(null, 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(ExchangePackTaskInfoActivity.class.getName(), open.getComponent().getClassName());
        // The task is handed over whole as the "exchangePackTaskModle" extra, the same key task()
        // uses.
        assertEquals("HB-4", ((ExchangePackTaskModle) open.getSerializableExtra("exchangePackTaskModle")).docno);
    }

    @Test
    public void taskListFailureShowsTheServerMessage() throws IOException {
        // State 0 marks a failed reply, and its Message is expected to appear as a toast while the
        // list stays empty.
        TestKit.fixture("StockOutAction.GetStockOutInspectionList", "{\"State\":0,\"Message\":\"验货单查询失败\",\"Items\":[]}");
        ExchangePackTaskActivity a = start(ExchangePackTaskActivity.class, new Intent());
        Screens.await("StockOutAction.GetStockOutInspectionList");
        assertEquals("验货单查询失败", TestKit.toastText());
        assertEquals("", rows(a.findViewById(R.id.xLv)));
    }

    /**
     * The id is sent as the mid of the detail request, companyname fills the title and docno fills
     * tv_docno.
     */
    static Intent task() {
        ExchangePackTaskModle t = new ExchangePackTaskModle();
        t.id = "4";
        t.docno = "HB-4";
        t.state = "0";
        t.companyname = "客户甲";
        t.whname = "总仓";
        return new Intent().putExtra("exchangePackTaskModle", t);
    }

    @Test
    public void scanningTheLastPieceCompletesTheCheckAndSubmitsIt() throws IOException {
        // Row 101 has qty 2 and checkqty 1, so it is one piece short; row 102 has qty 1 and
        // checkqty 1, so it is already done. That gives 全部[2] for all rows and 待处理[1] for the one
        // that is still open.
        TestKit.fixture("StockOutAction.GetStockOutInspectionDetailById", table("table",
                "{\"prodid\":\"101\",\"prodcode\":\"BP-001\",\"prodname\":\"刹车片\",\"barcode\":\"6901234567890\",\"qty\":\"2\",\"checkqty\":\"1\",\"whid\":\"5\",\"stkid\":\"A-01\"},"
                        + "{\"prodid\":\"102\",\"prodcode\":\"OF-002\",\"prodname\":\"机油滤清器\",\"barcode\":\"6909999999999\",\"qty\":\"1\",\"checkqty\":\"1\",\"whid\":\"5\"}"));
        TestKit.fixture("StockOutAction.StockOutInspectionSubmit", "{\"State\":1,\"Message\":\"验货完成\",\"Items\":[]}");
        ExchangePackTaskInfoActivity a = start(ExchangePackTaskInfoActivity.class, task());
        assertEquals("4", Screens.await("StockOutAction.GetStockOutInspectionDetailById").param("mid"));
        assertEquals("客户甲", text(a, R.id.title));
        assertEquals("HB-4", text(a, R.id.tv_docno));
        assertEquals("全部[2]", text(a, R.id.tv_all));
        assertEquals("待处理[1]", text(a, R.id.tv_null));

        // This scan raises row 101 from 1 to 2 checked, equal to its qty, so no rows stay open and
        // the completion dialog appears.
        enter(a, R.id.et_editText, "6901234567890");
        assertEquals("完成", text(a, R.id.tv_okOrErr));
        assertEquals("刹车片", text(a, R.id.tv_prodName));
        assertEquals("待处理[0]", text(a, R.id.tv_null));
        assertTrue(TestKit.dialogText(), TestKit.dialogText().contains("当前验货单已全部完成"));
        // Confirming in the dialog submits. The test requires the list to carry product 101 with
        // qty 2 and nothing of 102, which was complete before the scan.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        String list = Screens.await("StockOutAction.StockOutInspectionSubmit").param("stkInOutList");
        assertTrue(list, list.contains("\"prodid\":\"101\"") && list.contains("\"qty\":\"2\"") && !list.contains("102"));
        assertEquals("验货完成", TestKit.toastText());
        // A State 1 reply shows its Message as a toast and closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefused() throws IOException {
        TestKit.fixture("StockOutAction.GetStockOutInspectionDetailById", table("table",
                "{\"prodid\":\"101\",\"prodcode\":\"BP-001\",\"prodname\":\"刹车片\",\"barcode\":\"6901234567890\",\"qty\":\"2\",\"checkqty\":\"0\"}"));
        ExchangePackTaskInfoActivity a = start(ExchangePackTaskInfoActivity.class, task());
        Screens.await("StockOutAction.GetStockOutInspectionDetailById");
        // Empty input is refused with a toast. An unknown code leaves both the pending count and
        // the status text unchanged.
        enter(a, R.id.et_editText, "");
        assertEquals("条形码不能为空", TestKit.toastText());
        enter(a, R.id.et_editText, "0000000000000");
        assertEquals("待处理[1]", text(a, R.id.tv_null));
        assertEquals("", text(a, R.id.tv_okOrErr));
        // A product code is accepted as well as a barcode. After the first of two pieces,
        // tv_nullPickedNums reads 1.
        enter(a, R.id.et_editText, "BP-001");
        assertEquals("正确", text(a, R.id.tv_okOrErr));
        assertEquals("1", text(a, R.id.tv_nullPickedNums));
    }

    @Test
    public void oneScanCountsOnlyOneRowOfThatCode() throws IOException {
        // Two rows share the same barcode and differ only in stkid and qty (A-01 with 2, B-02 with
        // 1), and neither row has been checked yet.
        TestKit.fixture("StockOutAction.GetStockOutInspectionDetailById", table("table",
                "{\"prodid\":\"101\",\"prodcode\":\"BP-001\",\"prodname\":\"刹车片\",\"barcode\":\"6901234567890\",\"qty\":\"2\",\"checkqty\":\"0\",\"stkid\":\"A-01\"},"
                        + "{\"prodid\":\"101\",\"prodcode\":\"BP-001\",\"prodname\":\"刹车片\",\"barcode\":\"6901234567890\",\"qty\":\"1\",\"checkqty\":\"0\",\"stkid\":\"B-02\"}"));
        ExchangePackTaskInfoActivity a = start(ExchangePackTaskInfoActivity.class, task());
        Screens.await("StockOutAction.GetStockOutInspectionDetailById");
        assertEquals("待处理[2]", text(a, R.id.tv_null));
        // One scan counts only the first matching row, A-01, which moves to 1 of 2. Neither row
        // completes, so the pending count stays at 2.
        enter(a, R.id.et_editText, "6901234567890");
        assertEquals("正确", text(a, R.id.tv_okOrErr));
        assertEquals("A-01", text(a, R.id.tv_skid));
        assertEquals("待处理[2]", text(a, R.id.tv_null));
    }
}
