/*
 * Robolectric tests for batch shipping by scanned package codes, for urgent and sale cancellation,
 * and for reporting a wrong car type, all against the stub ERP server and the Market helpers.
 * Batch tests fire the scan through the editor action and read the counters. Cancel tests load
 * lines and check what the cancel request carries. Car correction tests drive the photo slots by
 * calling onItemLongClick and onActivityResult directly, writing a small JPEG into the activity's
 * photoFile before reporting a camera result, so no real camera or picker is involved.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.CarModel;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** Other market screens: batch shipping by scanned packages, cancelling urgent lines and reporting a wrong car type. */
@RunWith(RobolectricTestRunner.class)
public class MarketMiscScreensTest {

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
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Screens.storeUser();
        settle();
    }

    /**
     * Fires the search action on the scan field, the same path a search key press takes.
     */
    static void scan(BatchLogisticsActivity a, String code) {
        EditText et = a.findViewById(R.id.et_editText);
        et.setText(code);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Every package built here belongs to customer 61, so scanning several packages still gives
     * one customer.
     */
    static String pack(String id) {
        return table("dt", "{\"packageid\":\"" + id + "\",\"packagecode\":\"BX-" + id + "\",\"customerid\":\"61\",\"customername\":\"顺达修理厂\","
                + "\"customeraddr\":\"东路1号\",\"freightid\":\"9\"}");
    }

    @Test
    public void batchShippingCountsScannedPackagesOnceEachByCustomer() throws IOException {
        BatchLogisticsActivity a = start(BatchLogisticsActivity.class);
        assertEquals("批量发运", text(a, R.id.title));
        // The list stays hidden until the first package is accepted.
        assertEquals(View.GONE, a.findViewById(R.id.lv).getVisibility());
        TestKit.fixture("PackageAction.ScanPackCode", pack("501"));
        scan(a, "BX-501");
        assertEquals("BX-501", Screens.await("PackageAction.ScanPackCode").param("scanCode"));
        assertEquals("1", text(a, R.id.tv_cusNums));
        assertEquals("1", text(a, R.id.tv_packNums));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lv).getVisibility());

        // The same code is scanned again. A second request goes out, as awaitNth shows, but the
        // package count must stay at 1.
        scan(a, "BX-501");
        awaitNth("PackageAction.ScanPackCode", 2);
        assertEquals("the same package twice counts once", "1", text(a, R.id.tv_packNums));
        // The answer is switched to package 502 before the third scan, since the fixture answers
        // every scan with what was last set.
        TestKit.fixture("PackageAction.ScanPackCode", pack("502"));
        scan(a, "BX-502");
        awaitNth("PackageAction.ScanPackCode", 3);
        assertEquals("2", text(a, R.id.tv_packNums));
        assertEquals("1", text(a, R.id.tv_cusNums));
        assertEquals("1", text(a, R.id.tv_docnoNums));
        assertTrue(rows((ListView) a.findViewById(R.id.lv)).contains("顺达修理厂"));
    }

    @Test
    public void aRefusedPackageScanCountsNothing() throws IOException {
        // Every scan is refused, so the toast shows the message and the list stays hidden.
        TestKit.fixture("PackageAction.ScanPackCode", FAILED);
        BatchLogisticsActivity a = start(BatchLogisticsActivity.class);
        scan(a, "BX-9");
        Screens.await("PackageAction.ScanPackCode");
        assertEquals("服务器拒绝", TestKit.toastText());
        assertEquals(View.GONE, a.findViewById(R.id.lv).getVisibility());
    }

    /**
     * Two lines, ids 12 and 15. The same answer serves the urgent-detail test and the sale-detail
     * test.
     */
    static final String URGENT = table("dtSalSaleDetials",
            "{\"id\":\"12\",\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"price\":\"30\",\"amt\":\"60\",\"storename\":\"总仓\"},"
                    + "{\"id\":\"15\",\"prodcode\":\"P-2\",\"prodname\":\"机滤\",\"qty\":\"1\",\"price\":\"8\",\"amt\":\"8\",\"storename\":\"总仓\"}");

    @Test
    public void urgentCancelListsTheLinesRefusesNoPickAndCancelsThePickedLine() throws IOException {
        TestKit.fixture("SalSaleAction.GetSaleExigenceDetail", URGENT);
        // danId is sent as mid. Without a pag extra the screen runs as urgent cancel.
        JiJianCancelActivity a = start(JiJianCancelActivity.class, new Intent().putExtra("danId", "80"));
        assertEquals("80", Screens.await("SalSaleAction.GetSaleExigenceDetail").param("mid"));
        assertEquals("急件取消", text(a, R.id.title));
        assertEquals("整单取消", text(a, R.id.tv_cancel));
        ListView lv = a.findViewById(R.id.xlistView);
        assertTrue(rows(lv), rows(lv).contains("P-1 刹车片") && rows(lv).contains("P-2 机滤"));
        // With no line picked, OK is refused and no cancel request is sent.
        a.findViewById(R.id.tv_ok).performClick();
        assertEquals("没有选择任何的单据，不能取消", TestKit.toastText());

        // The list's adapter has a header row at position 0, so position 2 is the second line and
        // the cancel request carries its id, 15.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.check).performClick();
        a.findViewById(R.id.tv_ok).performClick();
        assertEquals("15", Screens.await("SalSaleAction.CancelSaleDetail").param("ids"));
        assertEquals("急件取消成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void saleCancelLoadsTheSaleAndCancelsTheWholeSale() throws IOException {
        TestKit.fixture("SalSaleAction.GetSalSaleDetail", URGENT);
        // pag "1" switches the screen to sale cancel: it loads GetSalSaleDetail and changes the
        // title and the cancel button text.
        JiJianCancelActivity a = start(JiJianCancelActivity.class, new Intent().putExtra("danId", "80").putExtra("pag", "1"));
        assertEquals("80", Screens.await("SalSaleAction.GetSalSaleDetail").param("mid"));
        assertEquals("销售取消", text(a, R.id.title));
        assertEquals("确定并审核", text(a, R.id.tv_cancel));
        assertTrue(rows((ListView) a.findViewById(R.id.xlistView)).contains("销售数量：2"));
    }

    @Test
    public void carCorrectionLoadsTheSeriesOptionsAndNeedsAPicture() throws IOException {
        // Two years, one engine and three gearboxes come back. The grids show exactly these
        // counts, while lv4 always offers four photo slots.
        TestKit.fixture("MainKeyAction.GetCarConfigureBassInfo", items(
                item("years", "[{\"yearname\":\"2016\"},{\"yearname\":\"2017\"}]"),
                item("engines", "[{\"enginename\":\"1.6L\"}]"),
                item("gears", "[{\"gearname\":\"AT\"},{\"gearname\":\"MT\"},{\"gearname\":\"DCT\"}]")));
        CarModel car = new CarModel();
        car.vin = "LFV2A21K553012345";
        car.brandname = "大众";
        car.carTypeName = "宝来";
        car.carTypeUUID = "C1";
        ErrorUserActivity a = start(ErrorUserActivity.class, new Intent().putExtra("carModel", car));
        assertEquals("C1", Screens.await("MainKeyAction.GetCarConfigureBassInfo").param("carid"));
        assertEquals("车型纠错", text(a, R.id.title));
        assertEquals("LFV2A21K553012345", text(a, R.id.tv_vin));
        assertEquals(2, ((GridView) a.findViewById(R.id.gv_year)).getAdapter().getCount());
        assertEquals(3, ((GridView) a.findViewById(R.id.gv_gearBox)).getAdapter().getCount());
        assertEquals(4, ((ListView) a.findViewById(R.id.lv4)).getAdapter().getCount());
        a.findViewById(R.id.rl_search).performClick();
        assertEquals("至少上传一张图片!", TestKit.toastText());
        // Save is refused because no picture was added, so the correction is never uploaded.
        assertEquals(0, requests("MainKeyAction.UploadCorrectCarModelInfo"));
    }

    @Test
    public void carCorrectionWithoutABrandRefusesTheSeriesAndTheSave() {
        // An empty CarModel has no VIN or brand. The VIN field shows the no-data text, the series
        // click asks for a brand, and save lists the required fields.
        ErrorUserActivity a = start(ErrorUserActivity.class, new Intent().putExtra("carModel", new CarModel()));
        assertEquals("暂无数据", text(a, R.id.tv_vin));
        a.findViewById(R.id.tv_carType).performClick();
        assertEquals("请先选择品牌!", TestKit.toastText());
        a.findViewById(R.id.rl_search).performClick();
        assertEquals("品牌、车系、排量、变数箱、年款都是必填项!", TestKit.toastText());
    }

    static Uri photoFileOf(ErrorUserActivity a) {
        // Picks popup entry 0, which starts an activity for result; its EXTRA_OUTPUT is the file
        // the photo will be written to.
        Screens.pickInPopup(0);
        return shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    @Test
    public void carCorrectionTakesEachSlotsCameraPhotoIntoItsOwnFile() {
        ErrorUserActivity a = start(ErrorUserActivity.class, new Intent().putExtra("carModel", new CarModel()));
        ListView lv = a.findViewById(R.id.lv4);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_add).performClick();
        Uri first = photoFileOf(a);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.img_add).performClick();
        Uri second = photoFileOf(a);
        // Each slot gets its own output URI. A long click on slot 1 later gives slot 1's URI
        // again.
        assertNotEquals(first, second);
        // Called directly with a null view; the position and the id are both the slot index.
        a.onItemLongClick(lv, null, 1, 1);
        assertEquals(second, photoFileOf(a));
    }

    /**
     * Selects the slot by long click, then writes a 4×4 JPEG at quality 90 into photoFile. It then
     * reports request code 1 with RESULT_OK and no data, which this screen handles as the camera
     * result.
     */
    static void takePhoto(ErrorUserActivity a, int slot) throws IOException {
        a.onItemLongClick(a.findViewById(R.id.lv4), null, slot, slot);
        photoFileOf(a);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(a.photoFile)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        a.onActivityResult(1, android.app.Activity.RESULT_OK, null);
    }

    @Test
    public void carCorrectionUploadsTheNewPhotoWhenSavingAgainAfterARefusedSave() throws IOException {
        TestKit.fixture("MainKeyAction.GetCarConfigureBassInfo", items(
                item("years", "[{\"yearname\":\"2016\"}]"), item("engines", "[{\"enginename\":\"1.6L\"}]")));
        // Each upload answers with a single image URL, so the later fixture change shows which
        // photo the second save actually sent.
        TestKit.fixture("UploadUserImage", "{\"state\":1,\"table\":\"http://img.test/old.jpg\"}");
        TestKit.fixture("MainKeyAction.UploadCorrectCarModelInfo", FAILED);
        CarModel car = new CarModel();
        car.brandname = "大众";
        car.carTypeName = "宝来";
        car.carTypeUUID = "C1";
        ErrorUserActivity a = start(ErrorUserActivity.class, new Intent().putExtra("carModel", car));
        Screens.await("MainKeyAction.GetCarConfigureBassInfo");
        takePhoto(a, 0);
        a.findViewById(R.id.rl_search).performClick();
        // The first save uploads the photo and sends old.jpg in imgJson; the correction itself is
        // refused.
        assertTrue(Screens.await("MainKeyAction.UploadCorrectCarModelInfo").param("imgJson").contains("old.jpg"));
        assertEquals("服务器拒绝", TestKit.toastText());

        TestKit.fixture("UploadUserImage", "{\"state\":1,\"table\":\"http://img.test/new.jpg\"}");
        // A new photo in the same slot must replace the uploaded URL, so the second save sends
        // new.jpg and not old.jpg.
        takePhoto(a, 0);
        a.findViewById(R.id.rl_search).performClick();
        String imgJson = awaitNth("MainKeyAction.UploadCorrectCarModelInfo", 2).param("imgJson");
        assertTrue(imgJson, imgJson.contains("new.jpg") && !imgJson.contains("old.jpg"));
    }

    static int addButton(ErrorUserActivity a, int slot) {
        ListView lv = a.findViewById(R.id.lv4);
        return lv.getAdapter().getView(slot, null, lv).findViewById(R.id.img_add).getVisibility();
    }

    @Test
    public void carCorrectionKeepsTheCameraPhotoForItsSlotWhenRecreatedMeanwhile() throws IOException {
        // A controller is kept instead of Market.start, so the same activity can be recreated
        // later.
        ActivityController<ErrorUserActivity> c = Robolectric.buildActivity(ErrorUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ErrorUserActivity.class).putExtra("carModel", new CarModel())).setup();
        ErrorUserActivity a = c.get();
        a.onItemLongClick(a.findViewById(R.id.lv4), null, 2, 2);
        photoFileOf(a);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(a.photoFile)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The activity is rebuilt from its saved state. The new instance must still know which
        // slot and which photo file the pending camera result belongs to.
        ErrorUserActivity b = c.recreate().get();
        b.onActivityResult(1, android.app.Activity.RESULT_OK, null);
        // The photo lands in slot 2, hiding its add button, while slot 0 stays empty.
        assertEquals(View.GONE, addButton(b, 2));
        assertEquals(View.VISIBLE, addButton(b, 0));
    }

    @Test
    public void carCorrectionLeavesASlotEmptyWhenThePickedImageHasNoPath() throws IOException {
        ErrorUserActivity a = start(ErrorUserActivity.class, new Intent().putExtra("carModel", new CarModel()));
        takePhoto(a, 0);
        assertEquals(View.GONE, addButton(a, 0));

        a.onItemLongClick(a.findViewById(R.id.lv4), null, 1, 1);
        // Request code 2 is a picked image. A content URI that no provider resolves gives no file
        // path, so slot 1 stays empty.
        a.onActivityResult(2, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files.test/doc/42")));
        assertEquals(View.VISIBLE, addButton(a, 1));

        // A downloads document URI, with its provider registered by pickedDownload, also leaves
        // slot 1 empty.
        a.onActivityResult(2, android.app.Activity.RESULT_OK, pickedDownload(a));
        assertEquals(View.VISIBLE, addButton(a, 1));
    }
}
