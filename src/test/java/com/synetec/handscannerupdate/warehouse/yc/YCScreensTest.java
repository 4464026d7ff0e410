/*
 * Tests the yc warehouse screens under Robolectric, against one server per class, with beforeEach
 * and afterEach around every test. The plate screen builds a fixed list of fields whose length
 * depends on tag. On search it fetches the top company, then hands the typed fields to the result
 * screen. The result screen sends them as named parameters to the driven-plate action (tag 1) or
 * the pressure-plate action (tag 2). The barcode screen looks up a code, then its chain of bills.
 * The stock-out scanner loads lines and box codes, counts pending and done lines, and confirms the
 * bill when nothing is pending.
 */
package com.synetec.handscannerupdate.warehouse.yc;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.mymodle.YCPlatenDataModle;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Pre-purchase (yc) screens: clutch plate data search and results, barcode search, the yc stock-in/out scanner. */
@RunWith(RobolectricTestRunner.class)
public class YCScreensTest {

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

    // ---- clutch plate data (从动盘/压盘) ----

    @Test
    public void plateSearchTakesTheTypedFieldsToTheResultScreen() throws IOException {
        // The reply gives only qpyrentid, and that value is what the result screen receives as an
        // extra.
        TestKit.fixture("CompanyAction.GetMyBelongTop", table("dtCompany", "{\"qpyrentid\":\"500\"}"));
        YCPlatenDataActivity a = start(YCPlatenDataActivity.class, new Intent().putExtra("tag", 1));
        assertEquals("从动盘数据", text(a, R.id.title));
        ListView lv = a.findViewById(R.id.lv);
        // Tag 1 gives seven input rows; tag 2, further down, gives eight.
        assertEquals(7, lv.getAdapter().getCount());
        // Text typed into the first row reaches the model and is passed on as the message of the
        // first model in modles.
        View first = lv.getAdapter().getView(0, null, lv);
        ((EditText) first.findViewById(R.id.et_message)).setText("DP-330");

        a.findViewById(R.id.tv_search).performClick();
        // The company lookup runs on the search click, before the result screen opens, and its
        // qpyrentid 500 travels in the intent.
        assertEquals("88", Screens.await("CompanyAction.GetMyBelongTop").param("companyId"));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(YCPlatenDataInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("500", open.getStringExtra("qpyrentid"));
        assertEquals(1, open.getIntExtra("tag", 0));
        List<?> modles = (List<?>) open.getSerializableExtra("modles");
        assertEquals("DP-330", ((YCPlatenDataModle) modles.get(0)).message);

        YCPlatenDataActivity b = start(YCPlatenDataActivity.class, new Intent().putExtra("tag", 2));
        assertEquals("压盘数据", text(b, R.id.title));
        assertEquals(8, ((ListView) b.findViewById(R.id.lv)).getAdapter().getCount());
    }

    /**
     * Builds the result screen's intent. It makes one model per value, in order, each holding the
     * typed text as message, and adds tag and qpyrentid 500. An empty string means that field was
     * left blank.
     */
    static Intent plateResults(int tag, String... values) {
        ArrayList<YCPlatenDataModle> list = new ArrayList<>();
        for (String v : values) {
            YCPlatenDataModle m = new YCPlatenDataModle();
            m.message = v;
            list.add(m);
        }
        return new Intent().putExtra("modles", (Serializable) list).putExtra("tag", tag).putExtra("qpyrentid", "500");
    }

    @Test
    public void plateResultsSendTheFieldsAndShowTheRows() throws IOException {
        TestKit.fixture("DmsEpcAction.GetEbsDrivenPlatenDatas", table("dt",
                "{\"new_drawingno\":\"DP-330N\",\"old_drawingno\":\"DP-330\",\"spec\":\"330mm\",\"prodname\":\"从动盘总成\",\"frictionmaterial\":\"铜基\"}"));
        // Values go out by position: position 0 is sent as newDrawingno, 2 as spec and 6 as
        // thickness.
        YCPlatenDataInfoActivity a = start(YCPlatenDataInfoActivity.class, plateResults(1, "DP-330", "", "330mm", "", "", "", "12"));
        ErpServer.Request r = Screens.await("DmsEpcAction.GetEbsDrivenPlatenDatas");
        assertEquals("DP-330", r.param("newDrawingno"));
        assertEquals("330mm", r.param("spec"));
        assertEquals("12", r.param("thickness"));
        // isIdle 1 and topRentId 500 are sent alongside the typed fields.
        assertEquals("1", r.param("isIdle"));
        assertEquals("500", r.param("topRentId"));
        assertEquals("从动盘数据", text(a, R.id.title));
        String shown = rows(a.findViewById(R.id.xLv));
        assertTrue(shown, shown.contains("DP-330N") && shown.contains("从动盘总成") && shown.contains("铜基"));
    }

    @Test
    public void pressurePlateResultsFailureShowsTheServerMessage() throws IOException {
        // With tag 2 the screen calls GetEbsPlatenDatas instead, and here that reply fails with
        // State 0.
        TestKit.fixture("DmsEpcAction.GetEbsPlatenDatas", "{\"State\":0,\"Message\":\"数据中心不可用\",\"Items\":[]}");
        // In tag 2 mode, position 2 is sent as style, where in tag 1 it was sent as spec.
        YCPlatenDataInfoActivity a = start(YCPlatenDataInfoActivity.class, plateResults(2, "YP-1", "", "拉式"));
        ErpServer.Request r = Screens.await("DmsEpcAction.GetEbsPlatenDatas");
        assertEquals("YP-1", r.param("newDrawingno"));
        assertEquals("拉式", r.param("style"));
        assertEquals("压盘数据", text(a, R.id.title));
        assertEquals("数据中心不可用", TestKit.toastText());
        // A failed reply leaves the list with no rows.
        assertEquals("", rows(a.findViewById(R.id.xLv)));
    }

    // ---- barcode search (条码查询) ----

    @Test
    public void barcodeSearchShowsTheCodesAndTheirFlow() throws IOException {
        TestKit.fixture("DmsEpcAction.GetBarcodeInfo", table("dt",
                "{\"barcode\":\"1000000001\",\"drawingno\":\"DP-330\",\"prodmarkcode\":\"JG-7\",\"qty\":\"2.0\"}"));
        // The two bill rows are listed in one order, and the screen is expected to show them in
        // reverse.
        TestKit.fixture("BascodeAction.GetEbsBarcodeFullBills", table("dtBarcode",
                "{\"saledatetime\":\"2026-11-01\",\"refcompanyname\":\"一级经销商\",\"customername\":\"修理厂甲\"},"
                        + "{\"saledatetime\":\"2026-12-01\",\"refcompanyname\":\"二级经销商\",\"customername\":\"修理厂乙\"}"));
        YCBarCodeSearchActivity a = start(YCBarCodeSearchActivity.class, new Intent());
        // A 10-digit value is sent as appBarcode; later, JG-7 typed into the same field is sent as
        // appProdMarkCode.
        enter(a, R.id.et_editText, "1000000001");
        ErpServer.Request r = Screens.await("DmsEpcAction.GetBarcodeInfo");
        assertEquals("1000000001", r.param("appBarcode"));
        String codes = rows(a.findViewById(R.id.lv));
        // The quantity 2.0 is shown as 2.
        assertTrue(codes, codes.contains("图号：DP-330") && codes.contains("加工：JG-7") && codes.contains("数量：2"));

        a.findViewById(R.id.tv_bacodeSearch).performClick();
        ErpServer.Request flow = Screens.await("BascodeAction.GetEbsBarcodeFullBills");
        assertEquals("1000000001", flow.param("barcode"));
        // The chain lookup sends the barcode together with the prodmarkcode from the code row.
        assertEquals("JG-7", flow.param("prodMarkCode"));
        String shown = rows(a.findViewById(R.id.lv_result));
        // The second reply row is shown above the first.
        assertTrue(shown, shown.indexOf("二级经销商") < shown.indexOf("一级经销商") && shown.contains("修理厂甲"));

        enter(a, R.id.et_editText, "JG-7");
        // awaitNth with 2 skips the first lookup.
        assertEquals("JG-7", awaitNth("DmsEpcAction.GetBarcodeInfo", 2).param("appProdMarkCode"));
    }

    @Test
    public void barcodeSearchFailureShowsTheMessageAndNoCodes() throws IOException {
        TestKit.fixture("DmsEpcAction.GetBarcodeInfo", "{\"State\":0,\"Message\":\"条码不存在\",\"Items\":[]}");
        YCBarCodeSearchActivity a = start(YCBarCodeSearchActivity.class, new Intent());
        enter(a, R.id.et_editText, "1999999999");
        Screens.await("DmsEpcAction.GetBarcodeInfo");
        assertEquals("条码不存在", TestKit.toastText());
        // A failed lookup shows lr_nullScanCode and leaves the code list empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lr_nullScanCode).getVisibility());
        assertEquals("", rows(a.findViewById(R.id.lv)));
    }

    // ---- yc stock-out scanner (YCGodownActivity) ----

    static Intent outBill() {
        // An outbound bill: doc CK-6, with mid 6. The line load sends mid 6 as mid, and the
        // confirm sends it as id.
        return new Intent().putExtra("isChuOrRu", "out").putExtra("danHao", "CK-6").putExtra("mid", "6")
                .putExtra("cangName", "总仓").putExtra("gongName", "修理厂甲").putExtra("booIsSao", true);
    }

    static final String OUT_LINES = table("table",
            "{\"id\":\"61\",\"prodid\":\"101\",\"prodcode\":\"BP-001\",\"prodname\":\"刹车片\",\"barcode\":\"6901234567890\",\"qty\":\"1\",\"pickqtytemp\":\"0\",\"stkid\":\"A-01\",\"whid\":\"5\"},"
                    + "{\"id\":\"62\",\"prodid\":\"102\",\"prodcode\":\"OF-002\",\"prodname\":\"机油滤清器\",\"barcode\":\"6909999999999\",\"qty\":\"2\",\"pickqtytemp\":\"2\",\"stkid\":\"B-02\",\"whid\":\"5\"}");

    @Test
    public void ycStockOutScanCompletesTheBillAndConfirmsIt() throws IOException {
        TestKit.fixture("StockOutAction.GetStockOutDetailInfoList", OUT_LINES);
        // An empty box-code table. The test waits for both loads before it reads the counts.
        TestKit.fixture("StockOutAction.GetBoxCodeList", table("data", ""));
        TestKit.fixture("StockOutAction.ScanConfirmStockOut", "{\"State\":1,\"Message\":\"出仓成功\",\"Items\":[]}");
        YCGodownActivity a = start(YCGodownActivity.class, outBill());
        assertEquals("6", Screens.await("StockOutAction.GetStockOutDetailInfoList").param("mid"));
        Screens.await("StockOutAction.GetBoxCodeList");
        assertEquals("出仓", text(a, R.id.tv_isChuOrRu));
        assertEquals("CK-6", text(a, R.id.tv_danHao));
        assertEquals("全部[2]", text(a, R.id.tv_all));
        assertEquals("待处理[1]", text(a, R.id.tv_daiJianHuo));
        assertEquals("已处理[1]", text(a, R.id.tv_yiJianHuo));

        enter(a, R.id.et_editText, "6901234567890");
        assertEquals("完成", text(a, R.id.tv_okOrErr));
        assertEquals("待处理[0]", text(a, R.id.tv_daiJianHuo));
        assertTrue(TestKit.dialogText(), TestKit.dialogText().contains("确定出仓"));
        // The dialog's tv_ok sends the confirm, and its table parameter holds the codes of both
        // lines.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ErpServer.Request r = Screens.await("StockOutAction.ScanConfirmStockOut");
        assertEquals("6", r.param("id"));
        assertEquals("CK-6", r.param("docno"));
        String lines = r.param("table");
        assertTrue(lines, lines.contains("BP-001") && lines.contains("OF-002"));
        assertEquals("出仓成功", TestKit.toastText());
        // A State 1 reply shows its message in a toast and finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void ycStockOutFailuresShowTheServerMessage() throws IOException {
        // Even when the line load fails, the bill number from the intent is still shown.
        TestKit.fixture("StockOutAction.GetStockOutDetailInfoList", "{\"State\":0,\"Message\":\"单据已被锁定\",\"Items\":[]}");
        YCGodownActivity a = start(YCGodownActivity.class, outBill());
        Screens.await("StockOutAction.GetStockOutDetailInfoList");
        assertEquals("单据已被锁定", TestKit.toastText());
        assertEquals("CK-6", text(a, R.id.tv_danHao));
    }
}
