/*
 * Robolectric tests drive the stock screens against a local ERP stub server that is shared by the
 * whole class: the stock menu, the stock list and details, count sheets, code-check tasks and the
 * scanner screens. Screens that start from intent extras get objects built by small factory
 * methods, while screens that load on start get canned answers through TestKit.fixture. Each test
 * then clicks or types and checks the requests that reach the stub, along with toasts, texts and
 * started activities. The camera scanner screens are fed a synthetic NV21 preview frame holding a
 * QR code drawn into the framing rectangle, and the tests wait until the decoded result appears.
 */
package com.synetec.handscanner.hjui.stock;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.camera.CameraManager;
import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.GetStockInfoList;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.model.HjInventoryProduceList;
import com.synetec.handscanner.model.OutJianMaList;
import com.synetec.handscanner.model.StockOutDetailInfoList;
import com.synetec.handscanner.model.User;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;

/** Stock screens (hjui/stock): stock menu, stock list and details, stock counts, code checks and the scanner screens. */
@RunWith(RobolectricTestRunner.class)
public class StockScreensTest {

    /**
     * One server serves every test in the class, so a test that counts requests either clears the
     * server or records a count first.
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
    public void beep() {
        // Gives every data source a media info, so screens that set up a MediaPlayer do not fail
        // in the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    static HjInventoryInformationList countSheet(String checkstate) {
        // The count sheet always has id 30, two lines and none counted; only the state varies
        // between calls. Tests that need other totals change the fields afterwards.
        HjInventoryInformationList s = new HjInventoryInformationList();
        s.id = "30";
        s.docno = "PD-30";
        s.whname = "总仓";
        s.details = "2";
        s.checkdetails = "0";
        s.checkstate = checkstate;
        s.tlpaperqty = "10";
        s.mtlreqlaty = "0";
        s.mtlrealamt = "0";
        return s;
    }

    static HjInventoryProduceList countLine(String id, String barcode, String name) {
        // Each line has a book quantity of 5, a counted quantity of 0 and a price of 2.5. The
        // product code is derived from the id, so "301" gives "P-301".
        HjInventoryProduceList p = new HjInventoryProduceList();
        p.id = id;
        p.mid = "30";
        p.barcode = barcode;
        p.prodcode = "P-" + id;
        p.prodname = name;
        p.paperqty = "5";
        p.mrealqty = "0";
        p.paperprice = "2.5";
        p.checkstate = "0";
        p.isbarcode = "1";
        return p;
    }

    static OutJianMaList outBill() {
        // Outgoing bill 8 has a total quantity of -2, which matches the single line from outLines.
        OutJianMaList b = new OutJianMaList();
        b.id = "8";
        b.docno = "CK-8";
        b.whname = "总仓";
        b.details = "1";
        b.totalqty = "-2";
        b.totalpickqty = "0";
        b.checkdetails = "0";
        b.empname = "张三";
        return b;
    }

    /**
     * Builds a new list on each call, so a test can change a line's quantity without affecting
     * other tests.
     */
    static ArrayList<StockOutDetailInfoList> outLines() {
        StockOutDetailInfoList l = new StockOutDetailInfoList();
        l.mid = "8";
        l.prodid = "41";
        l.prodcode = "P-200";
        l.prodname = "机油滤清器";
        l.barcode = "6901";
        l.qty = "-2";
        l.pickqtytemp = "0";
        ArrayList<StockOutDetailInfoList> list = new ArrayList<>();
        list.add(l);
        return list;
    }

    @Test
    public void stockMenuOpensOnlyWhatTheStoredRightsAllowAndKeepsThePickerSetting() throws IOException {
        Screens.storeUser();
        // The stored rights grant stock browsing and the count list, but not accessory material,
        // whose entry must show the no-right toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("qpypopedomtable", Context.MODE_PRIVATE).edit()
                .putString("qpypopedomtablestr", "[{\"modulename\":\"库存浏览\"},{\"modulename\":\"盘点清单\"}]").commit();
        TestKit.fixture("ChainInfoAction.GetXTParameter", table("table", "{\"value\":\"1\"}"));
        HjStorageIndexActivity a = Robolectric.buildActivity(HjStorageIndexActivity.class).setup().get();
        // On start the menu fetches a system parameter and stores its value "1" under "pickpeople"
        // in AppContext.
        assertEquals("IsControlInOutChecker4App", Screens.await("ChainInfoAction.GetXTParameter").param("parameterid"));
        assertEquals("1", AppContext.getInstance().get("pickpeople"));
        a.findViewById(R.id.lv_inventory_management).performClick();
        started(a, HjInventoryManageActivity.class);
        a.findViewById(R.id.lv_inventory_adjustment).performClick();
        started(a, HjInventoryListActivity.class);
        a.findViewById(R.id.ly_accessory_material).performClick();
        assertEquals("您没有这权限", TestKit.toastText());
        a.findViewById(R.id.ly_warehous_inspection_code).performClick();
        // The inspection-code entry opens the task list with outOrEnter "1".
        assertEquals("1", started(a, HjJianMaListActivity.class).getStringExtra("outOrEnter"));
    }

    @Test
    public void countSheetsListAndOpenTheTappedSheet() throws IOException {
        Screens.storeUser();
        TestKit.fixture("StockCheckAction.GetStockCheckInfoList", table("table",
                "{\"id\":\"30\",\"docno\":\"PD-30\",\"createdate\":\"2026-12-01\",\"whname\":\"总仓\",\"details\":\"2\",\"checkstate\":\"0\",\"tlpaperqty\":\"10\"}"));
        HjInventoryListActivity a = Robolectric.buildActivity(HjInventoryListActivity.class).setup().get();
        // Lets delayed work run before waiting for the sheet list request.
        TestKit.idleFor(2100);
        Screens.await("StockCheckAction.GetStockCheckInfoList");
        ListView lv = a.findViewById(R.id.lv_inventory_list);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("单号:PD-30") && shown.contains("仓库:总仓") && shown.contains("未盘"));
        // Position 1 selects the single fixture row, and the sheet is passed on as a serializable
        // extra.
        lv.performItemClick(null, 1, 1);
        Intent sheet = started(a, HjInventoryInfosActivity.class);
        assertEquals("30", ((HjInventoryInformationList) sheet.getSerializableExtra("HjInventoryInformationList")).id);
    }

    @Test
    public void countSheetDetailShowsItsLinesFiltersByStateAndOpensTheSingleCount() throws IOException {
        Screens.storeUser();
        // The answer holds the sheet's lines under "table" and per-state line counts under
        // "total"; the state-0 count of 1 is shown as "[1]".
        TestKit.fixture("StockCheckAction.GetCheckInfoById", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"table\",\"Value\":[{\"id\":\"301\",\"mid\":\"30\",\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"paperqty\":\"5\","
                + "\"mrealqty\":\"0\",\"checkstate\":\"0\",\"isbarcode\":\"1\",\"barcode\":\"6901\"}]},"
                + "{\"Key\":\"total\",\"Value\":[{\"checkstate\":\"0\",\"count\":\"1\"},{\"checkstate\":\"2\",\"count\":\"1\"}]}]}");
        HjInventoryInfosActivity a = start(HjInventoryInfosActivity.class,
                new Intent().putExtra("HjInventoryInformationList", countSheet("1")));
        ErpServer.Request r = Screens.await("StockCheckAction.GetCheckInfoById");
        assertEquals("30", r.param("id"));
        assertEquals("单号:PD-30", text(a, R.id.tv_billse_no));
        assertEquals("[1]", text(a, R.id.inventory_infos_weip_tvCountId));
        ListView lv = a.findViewById(R.id.lv_inventory_list);
        assertTrue(rows(lv), rows(lv).contains("名称:刹车片") && rows(lv).contains("账面数:5"));

        // Tapping the not-counted filter reloads with checkstate "0", which makes a second request
        // for this action.
        a.findViewById(R.id.inventory_infos_weipanRl).performClick();
        assertEquals("0", awaitNth("StockCheckAction.GetCheckInfoById", 2).param("checkstate"));
        // Here position 0 selects the line, and the sheet id travels as a separate "id" extra.
        lv.performItemClick(null, 0, 0);
        Intent single = started(a, InventorySingleActivity.class);
        assertEquals("301", ((HjInventoryProduceList) single.getSerializableExtra("hjInventory")).id);
        assertEquals("30", single.getStringExtra("id"));
    }

    @Test
    public void singleCountComparesTheTypedCodeStartsTheCountAndClosesTheLine() throws IOException {
        Screens.storeUser();
        Intent in = new Intent().putExtra("hjInventory", countLine("301", "6901", "刹车片"))
                .putExtra("mHjInventoryInformationList", countSheet("0")).putExtra("id", "30")
                .putExtra("orderState", "0").putExtra("checkdetails", "0");
        InventorySingleActivity a = start(InventorySingleActivity.class, in);
        // An empty code shows a toast. A code that differs from the line's barcode changes the
        // status title, and only the matching code enables recognition.
        a.findViewById(R.id.bn_confirm).performClick();
        assertEquals("请输入条码", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_scan_no)).setText("7777");
        a.findViewById(R.id.bn_confirm).performClick();
        assertEquals("扫描的条码不是该商品", text(a, R.id.tv_scan_title));
        ((EditText) a.findViewById(R.id.et_scan_no)).setText("6901");
        a.findViewById(R.id.bn_confirm).performClick();
        assertEquals("已扫到该商品", text(a, R.id.tv_scan_title));
        assertEquals("刹车片", text(a, R.id.tv_name));
        assertTrue(a.findViewById(R.id.bn_code_recognition).isEnabled());

        // Starting the count sends the sheet id as mid and raises the counted quantity from 0 to
        // 1.0.
        a.findViewById(R.id.bn_code_recognition).performClick();
        assertEquals("30", Screens.await("StockCheckAction.StartCheck").param("mid"));
        assertEquals("1.0", text(a, R.id.tv_already_book));
        TestKit.fixture("StockCheckAction.EndCheck", "{\"State\":1,\"Message\":\"盘结成功\",\"Items\":[]}");
        a.findViewById(R.id.bn_wind).performClick();
        ErpServer.Request end = Screens.await("StockCheckAction.EndCheck");
        // Ending the count sends the counted 1.0 both as checknum and as the line's realqty inside
        // the table JSON. The button then shows that the line is closed.
        assertEquals("1.0", end.param("checknum"));
        assertTrue(end.param("table"), end.param("table").contains("\"realqty\":\"1.0\""));
        assertEquals("盘结成功", TestKit.toastText());
        assertEquals("单品已盘结", text(a, R.id.bn_code_recognition));
    }

    @Test
    public void stockListShowsTheStockAndOpensTheTappedPartsDetails() throws IOException {
        Screens.storeUser();
        // These stock actions answer with a lowercase "state" and a bare "table" array, and the
        // test checks them with awaitPost.
        TestKit.fixture("GetStoreInfoList", "{\"state\":1,\"table\":[{\"id\":\"3\",\"name\":\"总仓\"}]}");
        TestKit.fixture("GetStockInfoListByBarcodeNew", "{\"state\":1,\"table\":[{\"prodid\":\"41\",\"prodcode\":\"P-200\","
                + "\"prodname\":\"机油滤清器\",\"whname\":\"总仓\",\"whid\":\"3\",\"stkid\":\"A-01\"}]}");
        HjInventoryManageActivity a = Robolectric.buildActivity(HjInventoryManageActivity.class).setup().get();
        // Lets delayed work run before waiting for the stock request.
        TestKit.idleFor(2100);
        awaitPost("GetStockInfoListByBarcodeNew");
        ListView lv = a.findViewById(R.id.lv_inventory_manage);
        assertTrue(rows(lv), rows(lv).contains("P-200") && rows(lv).contains("机油滤清器"));
        // Position 1 selects the single row, and the part is passed on as a serializable extra.
        lv.performItemClick(null, 1, 1);
        Intent details = started(a, HjInventoryDetailsActivity.class);
        assertEquals("41", ((GetStockInfoList) details.getSerializableExtra("getStockInfoList")).prodid);
    }

    @Test
    public void stockPartsDetailsShowTheFiguresAndImagesOfThePassedPart() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetStockInfoListByBarcodeNew", "{\"state\":1,\"table\":[{\"prodid\":\"41\",\"code\":\"P-200\",\"name\":\"机油滤清器\","
                + "\"fqty\":\"12\",\"stkid\":\"A-01\",\"fprice\":\"8\",\"whid\":\"3\",\"unitname\":\"个\"}]}");
        TestKit.fixture("GetProductImages", "{\"state\":1,\"table\":[{\"url\":\"http://img.test/a.jpg\"},{\"url\":\"http://img.test/b.jpg\"}]}");
        GetStockInfoList part = new GetStockInfoList();
        part.prodid = "41";
        part.whid = "3";
        part.whname = "总仓";
        // Both detail screens must behave the same. The server is cleared on each pass so that
        // awaitPost finds that pass's own requests.
        for (Class<? extends Activity> cls : java.util.Arrays.asList(HjInventoryDetailsActivity.class, HjInventoryDetailsActivity2.class)) {
            TestKit.server().clear();
            Activity a = start(cls, new Intent().putExtra("getStockInfoList", part));
            assertEquals("41", awaitPost("GetStockInfoListByBarcodeNew").fields.get("prodid"));
            awaitPost("GetProductImages");
            assertEquals(cls.getSimpleName(), "P-200", text(a, R.id.tv_number));
            assertEquals("12", text(a, R.id.tv_inventory));
            assertEquals("A-01", text(a, R.id.et_shevles_no));
            // The two image addresses in the answer give two child views in the view group.
            assertEquals(cls.getSimpleName(), 2, ((ViewGroup) a.findViewById(R.id.viewGroup)).getChildCount());
        }
    }

    @Test
    public void stockCorrectionRefusesAnUnchangedQuantityAndSendsAChangedOne() throws IOException {
        // The stored user is changed to isERP "1" and saved again before the screen starts, which
        // makes the correction button visible.
        User u = Screens.storeUser();
        u.isERP = "1";
        DataUtil.addUser(RuntimeEnvironment.getApplication(), u);
        TestKit.fixture("GetStockInfoListByBarcodeNew", "{\"state\":1,\"table\":[{\"prodid\":\"41\",\"code\":\"P-200\",\"fqty\":\"12\","
                + "\"stkid\":\"A-01\",\"fprice\":\"8\",\"whid\":\"3\",\"vendorid\":\"5\"}]}");
        GetStockInfoList part = new GetStockInfoList();
        part.prodid = "41";
        part.whid = "3";
        HjInventoryDetailsActivity a = start(HjInventoryDetailsActivity.class, new Intent().putExtra("getStockInfoList", part));
        awaitPost("GetStockInfoListByBarcodeNew");
        assertEquals(View.VISIBLE, a.findViewById(R.id.bn_consolidation).getVisibility());
        a.findViewById(R.id.bn_consolidation).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog opens pre-filled with the loaded quantity 12 and cost price 8.
        assertEquals("12", ((EditText) d.findViewById(R.id.et_inventory_count)).getText().toString());
        assertEquals("8", ((EditText) d.findViewById(R.id.et_cost_price)).getText().toString());
        // Confirming the unchanged quantity 12 is refused. After that, an emptied cost price is
        // refused even though the quantity changed.
        d.findViewById(R.id.bn_ok).performClick();
        assertEquals("未变更数量，不需要修改", TestKit.toastText());
        ((EditText) d.findViewById(R.id.et_cost_price)).setText("");
        ((EditText) d.findViewById(R.id.et_inventory_count)).setText("15");
        d.findViewById(R.id.bn_ok).performClick();
        assertEquals("成本价格不能为空", TestKit.toastText());

        TestKit.fixture("ProductsAction.UpdateProductQty", "{\"State\":1,\"Message\":\"修改成功\",\"Items\":[]}");
        // The refreshed stock answer is registered before OK, so the reload after a successful
        // update shows 15.
        TestKit.fixture("GetStockInfoListByBarcodeNew", "{\"state\":1,\"table\":[{\"prodid\":\"41\",\"code\":\"P-200\",\"fqty\":\"15\","
                + "\"stkid\":\"B-02\",\"fprice\":\"8.5\",\"whid\":\"3\",\"vendorid\":\"5\"}]}");
        ((EditText) d.findViewById(R.id.et_cost_price)).setText("8.5");
        ((EditText) d.findViewById(R.id.et_goods_shelves)).setText("B-02");
        d.findViewById(R.id.bn_ok).performClick();
        ErpServer.Request r = Screens.await("ProductsAction.UpdateProductQty");
        assertEquals("41", r.param("prodid"));
        assertEquals("15", r.param("qty"));
        assertEquals("8.5", r.param("price"));
        // The shelf typed in the dialog is sent as stkid.
        assertEquals("B-02", r.param("stkid"));
        assertEquals("修改成功", TestKit.toastText());
        assertEquals("15", text(a, R.id.tv_inventory));
    }

    @Test
    public void goodsDetailsShowTheProductAndItsImageDots() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetProductlInfoById", "{\"state\":1,\"table\":{\"code\":\"P-200\",\"name\":\"机油滤清器\",\"spec\":\"10W\",\"unitname\":\"个\"}}");
        TestKit.fixture("GetProductImages", "{\"state\":1,\"table\":[{\"url\":\"http://img.test/a.jpg\"},{\"url\":\"http://img.test/b.jpg\"},{\"url\":\"http://img.test/c.jpg\"}]}");
        // Both goods-detail screens are checked the same way, and the server is cleared on each
        // pass.
        for (Class<? extends Activity> cls : java.util.Arrays.asList(HJGoodsDetailActivity.class, HJGoodsDetailActivity2.class)) {
            TestKit.server().clear();
            Activity a = start(cls, new Intent().putExtra("mid", "41").putExtra("whiname", "总仓").putExtra("order", 1));
            assertEquals("41", awaitPost("GetProductlInfoById").fields.get("id"));
            awaitPost("GetProductImages");
            assertEquals(cls.getSimpleName(), "P-200", text(a, R.id.tv_no));
            assertEquals("机油滤清器", text(a, R.id.tv_name));
            // The three image addresses give three child views, and order 1 hides the upload row.
            assertEquals(cls.getSimpleName(), 3, ((ViewGroup) a.findViewById(R.id.viewGroup)).getChildCount());
            assertEquals("order 1 hides the upload button", View.GONE, a.findViewById(R.id.rl_upload).getVisibility());
        }
    }

    @Test
    public void codeCheckTasksListByDirectionAndOpenTheTappedTask() throws IOException {
        Screens.storeUser();
        // The same answer serves both directions. Its id "8.0" must reach the task screen as "8".
        String answer = "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[{\"id\":\"8.0\",\"docno\":\"CK-8\","
                + "\"statename\":\"待检\",\"whname\":\"总仓\",\"details\":\"1\",\"totalqty\":\"2\"}]},"
                + "{\"Key\":\"total\",\"Value\":[{\"empid\":\"\",\"ecount\":\"1\"}]},{\"Key\":\"recordCount\",\"Value\":\"1\"}]}";
        TestKit.fixture("StockOutAction.GetStockOutInfoList", answer);
        // Without an outOrEnter extra the list shows outgoing tasks and queries the stock-out
        // action.
        HjJianMaListActivity a = Robolectric.buildActivity(HjJianMaListActivity.class).setup().get();
        Screens.await("StockOutAction.GetStockOutInfoList");
        assertEquals("出仓检码任务", text(a, R.id.tv_title));
        ListView lv = a.findViewById(R.id.lv_jianma_chucang_list);
        assertTrue(rows(lv), rows(lv).contains("单号:CK-8") && rows(lv).contains("待检"));
        lv.performItemClick(null, 1, 1);
        Intent task = started(a, HjOutJianMaInfosActivity.class);
        assertEquals("8", task.getStringExtra("id"));

        TestKit.fixture("StockInAction.GetStockInInfoList", answer);
        // With outOrEnter "1" the same screen queries the stock-in action and uses the incoming
        // title.
        HjJianMaListActivity in = start(HjJianMaListActivity.class, new Intent().putExtra("outOrEnter", "1"));
        Screens.await("StockInAction.GetStockInInfoList");
        assertEquals("入仓检码任务", text(in, R.id.tv_title));
        assertTrue(rows(in.findViewById(R.id.lv_jianma_chucang_list)).contains("单号:CK-8"));
    }

    @Test
    public void codeCheckTaskShowsTheBillAndClaimsItBeforeScanning() throws IOException {
        Screens.storeUser();
        // With "pickpeople" set to "1", pressing the check button must claim the bill before the
        // scanner opens.
        AppContext.getInstance().put("pickpeople", "1");
        TestKit.fixture("StockOutAction.GetStockOutInfoList", table("table",
                "{\"id\":\"8\",\"docno\":\"CK-8\",\"whname\":\"总仓\",\"details\":\"1\",\"totalqty\":\"-2\",\"checkdetails\":\"0\"}"));
        TestKit.fixture("StockOutAction.GetStockOutDetailInfoList", table("table",
                "{\"mid\":\"8\",\"prodcode\":\"P-200\",\"prodname\":\"机油滤清器\",\"qty\":\"-2\",\"pickqtytemp\":\"0\",\"barcode\":\"6901\"}"));
        HjOutJianMaInfosActivity a = start(HjOutJianMaInfosActivity.class, new Intent().putExtra("id", "8").putExtra("isnogetcodeStr", "1"));
        // The intent's "id" is sent as the detail query's mid. The header query is awaited too,
        // because the header supplies the document number.
        assertEquals("8", Screens.await("StockOutAction.GetStockOutDetailInfoList").param("mid"));
        Screens.await("StockOutAction.GetStockOutInfoList");
        assertEquals("出仓检货任务明细", text(a, R.id.tv_title));
        assertEquals("单号:CK-8", text(a, R.id.jianma_info_docnoTv));
        assertTrue(rows(a.findViewById(R.id.jianma_info_list)).contains("机油滤清器"));

        a.findViewById(R.id.jianma_info_jmBtn).performClick();
        // The claim sends mid 8 with flag "1". The screen then shows the checker's name and opens
        // the scanner with the bill.
        ErpServer.Request claim = Screens.await("StockOutInAction.CheckBillState");
        assertEquals("8", claim.param("mid"));
        assertEquals("1", claim.param("flag"));
        assertEquals("检码人:张三", text(a, R.id.jianma_info_personTv));
        Intent scan = started(a, WarehousInspectionYardsActivity.class);
        assertEquals("CK-8", ((OutJianMaList) scan.getSerializableExtra("outjianmaList")).docno);
    }

    static Point res() {
        // The camera manager's screen resolution gives the width and height used for the synthetic
        // frames.
        return CameraManager.get().getScreenResolution();
    }

    /** A preview frame (NV21, luminance plane first) of the stand-in camera showing a QR code of text in its framing square. */
    static byte[] qrFrame(String text) throws WriterException {
        int w = res().x, h = res().y;
        // NV21 needs w*h luminance bytes plus half as many chroma bytes. A 480×320 frame, for
        // example, takes 153,600 + 76,800 = 230,400 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // Every byte starts at 255, so the frame is white except for the dark modules written
        // below.
        java.util.Arrays.fill(frame, (byte) 255);
        Rect box = CameraManager.get().getFramingRectInPreview();
        // The code is encoded at exactly the framing rectangle's size, so every module bit lands
        // inside the area that is decoded.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, box.width(), box.height());
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Only the luminance plane is written: row (box.top + y) starts at that row times
                // w, and the column is offset by box.left.
                if (m.get(x, y)) frame[(box.top + y) * w + box.left + x] = 0;
            }
        }
        return frame;
    }

    @Test
    public void scannerReturnsTheCodeItDecodedToItsCaller() throws WriterException {
        Screens.storeUser();
        ActivityController<MipcaActivityCapture> c = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class).putExtra("morevalue", 1)).setup();
        MipcaActivityCapture a = c.get();
        assertEquals("二维码扫描", text(a, R.id.tv_title));
        // The preview surface callback is called by hand, so the camera starts before a frame is
        // delivered.
        a.surfaceCreated(((SurfaceView) a.findViewById(R.id.preview_view)).getHolder());
        assertTrue(CameraManager.get().deliverPreviewFrameForTest(qrFrame("http://x.test/p?pcd=AB-12&pid=99"), res().x, res().y));
        // Decoding is asynchronous; the test waits up to 8000 ms for the screen to finish.
        assertTrue(TestKit.idleUntil(a::isFinishing, 8000));
        Intent result = shadowOf(a).getResultIntent();
        // The pcd value AB-12 in the decoded text comes back as productId "ab12", while
        // originalCode carries the full text unchanged.
        assertEquals("ab12", result.getStringExtra("productId"));
        assertEquals("http://x.test/p?pcd=AB-12&pid=99", result.getStringExtra("originalCode"));
        // Drives the rest of the lifecycle, so the camera and the decode thread are released
        // before the next test.
        c.pause().stop().destroy();
    }

    @Test
    public void wholeSheetScannerFindsTheScannedLineCountsItAndSendsTheCountOnLeaving() throws IOException {
        Screens.storeUser();
        ArrayList<HjInventoryProduceList> lines = new ArrayList<>();
        lines.add(countLine("301", "6901", "刹车片"));
        lines.add(countLine("302", "6902", "雨刮"));
        MipcaActivityCapture2 a = start(MipcaActivityCapture2.class,
                new Intent().putExtra("qpyallproduce", lines).putExtra("hjInventoryInformationList", countSheet("1")));
        ((EditText) a.findViewById(R.id.et_scan_no)).setText("6902");
        a.findViewById(R.id.bn_confirm).performClick();
        assertEquals("已扫到该商品", text(a, R.id.tv_scan_title));
        assertEquals("雨刮", text(a, R.id.tv_name));
        a.findViewById(R.id.bn_barcode_recognition).performClick();
        // One recognition press counts one kind and a quantity of 1.0.
        assertEquals("1", text(a, R.id.tv_already_kind));
        assertEquals("1.0", text(a, R.id.tv_already_book));

        ((EditText) a.findViewById(R.id.et_scan_no)).setText("5555");
        a.findViewById(R.id.bn_confirm).performClick();
        assertEquals("扫描的条码不是该商品", text(a, R.id.tv_scan_title));

        // Leaving through back opens a confirm dialog. OK sends EndCheck with flag "2" and the
        // counted 1.0 as the line's mrealqty.
        a.findViewById(R.id.rl_back).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_ok).performClick();
        ErpServer.Request end = Screens.await("StockCheckAction.EndCheck");
        assertEquals("2", end.param("flag"));
        assertTrue(end.param("table"), end.param("table").contains("\"mrealqty\":\"1.0\""));
    }

    static void scanAndPick(Activity a, String code, String qty) {
        ((EditText) a.findViewById(R.id.jianma_et_scan_no)).setText(code);
        a.findViewById(R.id.bn_confirm).performClick();
        ((EditText) a.findViewById(R.id.et_num)).setText(qty);
        a.findViewById(R.id.jianma_bn_barcode_recognition).performClick();
    }

    @Test
    public void codeCheckScannerCountsTheScannedLineAndConfirmsTheBillWhenComplete() throws IOException {
        Screens.storeUser();
        WarehousInspectionYardsActivity a = start(WarehousInspectionYardsActivity.class,
                new Intent().putExtra("outjianmaList", outBill()).putExtra("allproduce", outLines()));
        assertEquals("出仓捡码", text(a, R.id.tv_title));
        // Submitting before any pick is refused because the bill's target count differs from the
        // checked count.
        a.findViewById(R.id.jianma_info_subBtn).performClick();
        assertEquals("出仓单的目标数与已检数不一致", TestKit.toastText());

        ((EditText) a.findViewById(R.id.jianma_et_scan_no)).setText("7777");
        a.findViewById(R.id.bn_confirm).performClick();
        assertEquals("扫描的条码不是该商品", text(a, R.id.jianma_tv_scan_title));
        ((EditText) a.findViewById(R.id.jianma_et_scan_no)).setText("6901");
        a.findViewById(R.id.bn_confirm).performClick();
        assertEquals("已扫到该商品", text(a, R.id.jianma_tv_scan_title));
        assertEquals("机油滤清器", text(a, R.id.jianma_tv_name));
        ((EditText) a.findViewById(R.id.et_num)).setText("2");
        a.findViewById(R.id.jianma_bn_barcode_recognition).performClick();

        a.findViewById(R.id.jianma_info_subBtn).performClick();
        ErpServer.Request save = Screens.await("StockOutAction.StockOutGetCode");
        assertEquals("8", save.param("bill_id"));
        assertEquals("CK-8", save.param("docno"));
        // The submit sends the picks with the bill id and document number, then confirms the bill
        // by its id, and the screen closes.
        assertTrue(save.param("table"), save.param("table").contains("\"pickqtytemp\":\"2.0\""));
        assertEquals("8", Screens.await("StockOutAction.ConfirmStockOut").param("id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondCodeCheckScannerSendsThePicksWhenLeaving() throws IOException {
        Screens.storeUser();
        ArrayList<StockOutDetailInfoList> lines = outLines();
        // A positive quantity of 2 is set here; only 1 is then picked, so the bill stays
        // incomplete.
        lines.get(0).qty = "2";
        WarehousInspectionYardsActivity2 a = start(WarehousInspectionYardsActivity2.class,
                new Intent().putExtra("outjianmaList", outBill()).putExtra("allproduce", lines));
        assertEquals("出仓捡码", text(a, R.id.tv_title));
        scanAndPick(a, "6901", "1");
        assertEquals("机油滤清器", text(a, R.id.jianma_tv_name));
        a.findViewById(R.id.rl_back).performClick();
        // Leaving through back and OK still sends the partial pick of 1.0, then closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ErpServer.Request save = Screens.await("StockOutAction.StockOutGetCode");
        assertTrue(save.param("table"), save.param("table").contains("\"pickqtytemp\":\"1.0\""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wholeSheetScannerKeepsTheSheetTotalsAndMatchesNoBlankBarcodeLine() throws IOException {
        Screens.storeUser();
        HjInventoryInformationList sheet = countSheet("1");
        // The sheet's totals are changed so the test can check that EndCheck sends the sheet's own
        // figures.
        sheet.checkdetails = "1";
        sheet.mtlreqlaty = "4";
        sheet.mtlrealamt = "10";
        ArrayList<HjInventoryProduceList> lines = new ArrayList<>();
        lines.add(countLine("301", "6901", "刹车片"));
        // The second line has a blank barcode; the typed "12" must match neither line.
        lines.add(countLine("302", "", "雨刮"));
        MipcaActivityCapture2 a = start(MipcaActivityCapture2.class,
                new Intent().putExtra("qpyallproduce", lines).putExtra("hjInventoryInformationList", sheet));
        ((EditText) a.findViewById(R.id.et_scan_no)).setText("12");
        a.findViewById(R.id.bn_confirm).performClick();
        assertEquals("扫描的条码不是该商品", text(a, R.id.tv_scan_title));

        ((EditText) a.findViewById(R.id.et_scan_no)).setText("6901");
        a.findViewById(R.id.bn_confirm).performClick();
        assertEquals("刹车片", text(a, R.id.tv_name));
        // Presses the coil button on the matched line, then leaves through back and OK.
        a.findViewById(R.id.bn_coil).performClick();
        a.findViewById(R.id.rl_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ErpServer.Request end = Screens.await("StockCheckAction.EndCheck");
        // EndCheck sends the sheet's totals: 1 detail, 4 as checknum and 10 as checkamt.
        assertEquals("1", end.param("totaldetails"));
        assertEquals("4.0", end.param("checknum"));
        assertEquals("10.0", end.param("checkamt"));
    }

    @Test
    public void codeCheckTaskButtonsDoNotCrashWhileTheBillHeaderIsMissing() throws IOException {
        Screens.storeUser();
        AppContext.getInstance().put("pickpeople", "1");
        // The header query fails while the lines load normally, so the screen has lines but no
        // bill header.
        TestKit.fixture("StockOutAction.GetStockOutInfoList", "{\"State\":0,\"Message\":\"查询失败\",\"Items\":[]}");
        TestKit.fixture("StockOutAction.GetStockOutDetailInfoList", table("table",
                "{\"mid\":\"8\",\"prodcode\":\"P-200\",\"prodname\":\"机油滤清器\",\"qty\":\"-2\",\"pickqtytemp\":\"0\",\"barcode\":\"6901\"}"));
        HjOutJianMaInfosActivity a = start(HjOutJianMaInfosActivity.class, new Intent().putExtra("id", "8").putExtra("isnogetcodeStr", "1"));
        Screens.await("StockOutAction.GetStockOutInfoList");
        // Waits until the screen stops working, so the claim count taken next includes every
        // request from startup.
        TestKit.idleUntilQuiet(300, 8000);
        int claims = countOf("StockOutInAction.CheckBillState");
        a.findViewById(R.id.jianma_info_subBtn).performClick();
        a.findViewById(R.id.jianma_finish).performClick();
        a.findViewById(R.id.jianma_info_jmBtn).performClick();
        TestKit.idle();
        // None of the three buttons sends a claim, and the screen stays open.
        assertEquals(claims, countOf("StockOutInAction.CheckBillState"));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void secondCodeCheckScannerGunDoesNotPickAFullLineAgain() {
        Screens.storeUser();
        ArrayList<StockOutDetailInfoList> lines = outLines();
        // The 6901 line needs only 1, so after scanAndPick picks 1 it is full, and a second line
        // with code 6902 needing 5 is added.
        lines.get(0).qty = "1";
        StockOutDetailInfoList other = new StockOutDetailInfoList();
        other.mid = "8";
        other.prodid = "42";
        other.prodcode = "P-300";
        other.prodname = "空气滤清器";
        other.barcode = "6902";
        other.qty = "5";
        other.pickqtytemp = "0";
        lines.add(other);
        WarehousInspectionYardsActivity2 a = start(WarehousInspectionYardsActivity2.class,
                new Intent().putExtra("outjianmaList", outBill()).putExtra("allproduce", lines));
        scanAndPick(a, "6901", "1");
        EditText scan = a.findViewById(R.id.jianma_et_scan_no);
        scan.setText("6902");
        // After the 6902 key event the checked count stays at 1.0, because that event alone picks
        // nothing.
        scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 120));
        assertEquals("已检数:1.0", text(a, R.id.jianma_yijian_count));
        scan.setText("6901");
        scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 120));
        assertEquals("机油滤清器", text(a, R.id.jianma_tv_name));
        // Scanning the full 6901 line again selects it, but its pick is not added a second time,
        // so the count stays at 1.0.
        assertEquals("已检数:1.0", text(a, R.id.jianma_yijian_count));
    }

    @Test
    public void secondCodeCheckScannerDecodesTheCameraScan() throws WriterException {
        Screens.storeUser();
        WarehousInspectionYardsActivity2 a = start(WarehousInspectionYardsActivity2.class,
                new Intent().putExtra("outjianmaList", outBill()).putExtra("allproduce", outLines()));
        a.surfaceCreated(((SurfaceView) a.findViewById(R.id.preview_view)).getHolder());
        // A camera frame with code 6901 must select the matching line; the test waits up to 8000
        // ms for the name to appear.
        assertTrue(CameraManager.get().deliverPreviewFrameForTest(qrFrame("6901"), res().x, res().y));
        assertTrue(TestKit.idleUntil(() -> "机油滤清器".equals(text(a, R.id.jianma_tv_name)), 8000));
    }
}
