/*
 * Exercises the packing screens under Robolectric, against one server per class. The list screen
 * loads unpacked customers, searches by key and opens the packing screen for a tapped customer.
 * The packing screen loads a customer's billing package and shows the box and totals. It sends a
 * scanned code into the current box and reloads only when the scan succeeds. The print screen
 * lists the boxes passed in its intent and asks for the labels of the checked ones. Media players
 * get empty media info before each test.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;

/** Packing (打包): the three-tab packing list, packing one customer's orders and printing the boxes' labels. */
@RunWith(RobolectricTestRunner.class)
public class PackingScreensTest {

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
        // Gives every data source an empty MediaInfo, so ShadowMediaPlayer has media info for any
        // sound a screen prepares.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Screens.storeUser();
        settle();
    }

    @Test
    public void packingListShowsUnpackedCustomersSearchesAndOpensPacking() throws IOException {
        // One customer row. Its salenum 2 and saleqty 5 appear in the row as 2单共5件.
        TestKit.fixture("PackageAction.GetPackCustomers", table("dt", "{\"customerid\":\"61\",\"customercode\":\"K61\",\"customername\":\"顺达修理厂\","
                + "\"customeraddr\":\"东路1号\",\"salenum\":\"2\",\"saleqty\":\"5\",\"datesstring\":\"今天\"}"));
        DaBaoActivity a = start(DaBaoActivity.class);
        ErpServer.Request r = Screens.await("PackageAction.GetPackCustomers");
        // The first load asks for the nopack tab, with isAppDo set to 1.
        assertEquals("nopack", r.param("packType"));
        assertEquals("1", r.param("isAppDo"));
        assertEquals("打包管理列表", text(a, R.id.title));
        ListView lv = a.findViewById(R.id.xListView);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("顺达修理厂") && shown.contains("东路1号") && shown.contains("2单共5件,点击查看>>") && shown.contains("未打包"));

        EditText key = a.findViewById(R.id.editext);
        key.setText("顺达");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the request that follows those already made, so an earlier load without a
        // searchKey cannot satisfy it.
        assertEquals("顺达", awaitNth("PackageAction.GetPackCustomers", requests("PackageAction.GetPackCustomers") + 1).param("searchKey"));
        // Builds the adapter's row at position 1 and clicks its lr_isDaBao. The intent it launches
        // carries packState nopackage and the customer id 61 as keId.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.lr_isDaBao).performClick();
        Intent pack = started(a, DaBaoProceedUpdateActivity.class);
        assertEquals("nopackage", pack.getStringExtra("packState"));
        assertEquals("61", pack.getStringExtra("keId"));
    }

    /**
     * The billing reply shared by both packing tests. headCustomerInfo fills the name and the
     * totals. footPackageDetail gives the current box: id 501, docno BX-501, qty 3.
     */
    static final String BILLING = items(
            item("headCustomerInfo", "[{\"customername\":\"顺达修理厂\",\"tel\":\"139\",\"address\":\"东路1号\",\"salenum\":\"2\",\"saleqty\":\"5\",\"packageqty\":\"3\"}]"),
            item("footPackageDetail", "[{\"id\":\"501\",\"docno\":\"BX-501\",\"qty\":\"3\"}]"));

    @Test
    public void packingShowsTheCustomerAndBoxAndPacksTheScannedCodeIntoIt() throws IOException {
        TestKit.fixture("ReportsAction.GetBillingPackage", BILLING);
        TestKit.fixture("ReportsAction.GetPackagedSaleDetail", table("table", ""));
        DaBaoProceedActivity a = start(DaBaoProceedActivity.class, new Intent().putExtra("type", "liDeliver")
                .putExtra("packState", "nopackage").putExtra("keId", "61").putExtra("keName", "顺达修理厂"));
        ErpServer.Request r = Screens.await("ReportsAction.GetBillingPackage");
        assertEquals("61", r.param("customerid"));
        assertEquals("nopackage", r.param("packState"));
        assertEquals("顺达修理厂", text(a, R.id.tv_dianName));
        assertEquals("BX-501", text(a, R.id.tv_xiangHao));
        assertEquals("共3件", text(a, R.id.tv_jianNums));
        // The summary combines salenum 2, saleqty 5, one packed box and packageqty 3.
        assertTrue(text(a, R.id.tv_danHaoinfo), text(a, R.id.tv_danHaoinfo).startsWith("共2单  5件    已装1箱  3件"));

        EditText code = a.findViewById(R.id.et_editText);
        code.setText("6901");
        // The search action on the code field sends the scan, tagged with the box's id and docno
        // from footPackageDetail. The parameter names are spelled as the server expects them.
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ErpServer.Request scan = Screens.await("ReportsAction.ScanCodePacking");
        assertEquals("6901", scan.param("code"));
        assertEquals("501", scan.param("packeageId"));
        assertEquals("BX-501", scan.param("packageCode"));
        // A successful scan reloads the billing package, which makes two requests in all.
        assertEquals(2, requests("ReportsAction.GetBillingPackage"));
    }

    @Test
    public void aRefusedScanShowsTheServersMessageWithoutReloading() throws IOException {
        TestKit.fixture("ReportsAction.GetBillingPackage", BILLING);
        // FAILED makes the scan fail, and the toast shows its message.
        TestKit.fixture("ReportsAction.ScanCodePacking", FAILED);
        DaBaoProceedActivity a = start(DaBaoProceedActivity.class, new Intent().putExtra("type", "liDeliver")
                .putExtra("packState", "nopackage").putExtra("keId", "61"));
        Screens.await("ReportsAction.GetBillingPackage");
        EditText code = a.findViewById(R.id.et_editText);
        code.setText("7777");
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.await("ReportsAction.ScanCodePacking");
        assertEquals("服务器拒绝", TestKit.toastText());
        // Still only one billing request: a refused scan does not reload.
        assertEquals(1, requests("ReportsAction.GetBillingPackage"));
    }

    /**
     * Builds a box for the print intent. Every box gets the same customer and qty 3, which the row
     * shows as the name, four spaces, then the qty.
     */
    static PrintInfoModle box(String id, String docno) {
        PrintInfoModle p = new PrintInfoModle();
        p.packageid = id;
        p.docno = docno;
        p.keName = "顺达修理厂";
        p.qty = "3";
        p.xiangHao = "1/2";
        return p;
    }

    @Test
    public void printListsTheBoxesAndAsksForTheCheckedOnesLabels() throws IOException {
        ArrayList<PrintInfoModle> boxes = new ArrayList<>();
        boxes.add(box("501", "BX-501"));
        boxes.add(box("502", "BX-502"));
        DaBaoPrintActivity a = start(DaBaoPrintActivity.class, new Intent().putExtra("printInfoModles", boxes).putExtra("customerId", "61"));
        ListView lv = a.findViewById(R.id.listView);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("BX-501") && shown.contains("顺达修理厂    3") && shown.contains("BX-502"));
        // After clicking ck_only on the row at position 1 and then tv_qian, the label request
        // carries only box 501.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ck_only).performClick();
        a.findViewById(R.id.tv_qian).performClick();
        ErpServer.Request r = Screens.await("PackageAction.GetPacksPrintInfo");
        assertEquals("61", r.param("customerId"));
        // The checked ids are sent each followed by a comma, so one box gives "501,".
        assertEquals("501,", r.param("packAgeIds"));
    }
}
