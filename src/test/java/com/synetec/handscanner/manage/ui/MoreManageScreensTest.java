/*
 * Exercises a mixed set of management screens under Robolectric against a stub ERP server shared
 * by the class. Each test starts with no recorded requests and a stored user. After each test,
 * pending work is idled out and the requests cleared again, so late calls do not leak into the
 * next test. Screens reached by a click are rebuilt from the recorded intent, and results are
 * handed back by hand with `receiveResult`. List rows are read through `rows`, which inflates each
 * adapter row directly.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.ui.BaseActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Chain info and shop QR code, the group-buy editor, the empty DianShu screens, the coupon web page and the re-offer list. */
@RunWith(RobolectricTestRunner.class)
public class MoreManageScreensTest {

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
        TestKit.server().clear();
        Screens.storeUser();
    }

    @After
    public void quiet() {
        // Idling comes before the clear, so requests sent by background work started in the test
        // are recorded and then dropped here rather than seen by the next test.
        TestKit.idleUntilQuiet(200, 3000);
        TestKit.server().clear();
    }

    @Test
    public void chainInfoRoutesToTimeQrcodeAndServiceTel() {
        ChainInfoActivity a = Robolectric.buildActivity(ChainInfoActivity.class).setup().get();
        assertTrue(TestKit.screenText(a).contains("连锁信息"));
        a.findViewById(R.id.rl_time).performClick();
        Intent time = shadowOf(a).getNextStartedActivity();
        assertEquals(AlterBusinessTimeActivity.class.getName(), time.getComponent().getClassName());
        AlterBusinessTimeActivity t = Robolectric.buildActivity(AlterBusinessTimeActivity.class, time).setup().get();
        TimePicker start = t.findViewById(R.id.tp_start), end = t.findViewById(R.id.tp_end);
        start.setHour(8);
        start.setMinute(30);
        end.setHour(18);
        end.setMinute(0);
        t.findViewById(R.id.rl_change_content).performClick();
        // Separately built activities are not linked, so the time editor's result code and intent
        // are fed into the chain screen's result handling by hand. 8:30 and 18:00 come back as
        // `"08:30-18:00"`, with both hours and minutes zero-padded to two digits.
        shadowOf(a).receiveResult(time, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        assertEquals("08:30-18:00", ((TextView) a.findViewById(R.id.tv_work_time)).getText().toString());
        a.findViewById(R.id.rl_qrcode).performClick();
        assertEquals(ChainShopQrcodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ((TextView) a.findViewById(R.id.tv_tel)).setText("0571-88886666");
        a.findViewById(R.id.rl_server_tel).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UpdateShopInfoActivity.class.getName(), next.getComponent().getClassName());
        // Type 1 together with the current text tells `UpdateShopInfoActivity` which field to edit
        // and what it currently holds.
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals("0571-88886666", next.getStringExtra("value"));
        a.findViewById(R.id.rl_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void shopQrcodeIsDrawnFromTheShopDomainAndSaved() throws IOException {
        TestKit.fixture("CompanyAction.GetSld", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"sld\",\"Value\":\"shop88\"}]}");
        ChainShopQrcodeActivity a = Robolectric.buildActivity(ChainShopQrcodeActivity.class).setup().get();
        // The domain lookup is sent with the stored user's company id; its `sld` answer is what
        // the QR image is drawn from.
        assertEquals("88", Screens.await("CompanyAction.GetSld").param("company_id"));
        String text = TestKit.screenText(a);
        assertTrue(text, text.contains("连锁门店二维码") && text.contains("示例汽配"));
        // A non-null drawable shows that the QR bitmap was produced from the answer.
        assertNotNull(((ImageView) a.findViewById(R.id.iv_qrcode)).getDrawable());
        a.findViewById(R.id.bn_save_qrcode).performClick();
        // The toast continues with the saved location after this prefix, so only the start is
        // compared.
        assertTrue(TestKit.toastText(), TestKit.toastText().startsWith("二维码已成功保存到"));
    }

    @Test
    public void groupBuyEditorAddsConditionRowsAndSetsDates() {
        GroupActivityEditeActivity a = Robolectric.buildActivity(GroupActivityEditeActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertTrue(TestKit.screenText(a).contains("团购活动编辑"));
        ListView conditions = a.findViewById(R.id.lv_condiction);
        // Type 1 opens the editor with two condition rows, and each click on add appends one more.
        assertEquals(2, conditions.getAdapter().getCount());
        a.findViewById(R.id.tv_add_condition).performClick();
        assertEquals(3, conditions.getAdapter().getCount());

        a.findViewById(R.id.tv_begin_time).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.dataPicker)).updateDate(2026, 2, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the posted text update run before the field is read.
        TestKit.idle();
        assertEquals("2026-3-5", ((TextView) a.findViewById(R.id.tv_begin_time)).getText().toString());

        a.findViewById(R.id.tv_end_time).performClick();
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.dataPicker)).updateDate(2026, 3, 30);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestKit.idle();
        assertEquals("2026-4-30", ((TextView) a.findViewById(R.id.tv_end_time)).getText().toString());
    }

    @Test
    public void dianShuScreensOpenEmpty() {
        DianShuActivity a = Robolectric.buildActivity(DianShuActivity.class).setup().get();
        // The first child of the content frame has no children, so the layout is empty. The
        // activity also does not finish itself on open.
        assertEquals(0, ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
        assertFalse(a.isFinishing());
        DianShuProceedActivity b = Robolectric.buildActivity(DianShuProceedActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) ((ViewGroup) b.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
        assertFalse(b.isFinishing());
    }

    @Test
    public void couponPageLoadsThePageOfItsEntryAndLogsInAgain() throws IOException {
        TestKit.fixture("AccountAction.Login", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[{\"logintoken\":\"tok 2\"}]}]}");
        // The static token is preset so the page URL can be checked against the token held before
        // the login answers.
        BaseActivity.userNewToken = "tok 1";
        DiscountWebActivity a = Robolectric.buildActivity(DiscountWebActivity.class, new Intent().putExtra("pag", "1")).setup().get();
        WebView web = a.findViewById(R.id.webView);
        // The first page loads with the old token, its space encoded as `+`. The login answer only
        // replaces the token afterwards.
        assertEquals("http://cloudpurchase.cloudservice.example/BusinessManage/VendorVouchers?T=tok+1", shadowOf(web).getLastLoadedUrl());
        ErpServer.Request r = Screens.await("AccountAction.Login");
        assertEquals("13800000001", r.param("code"));
        // The login answer overwrites the static token, so `b` and `c`, built later, load with
        // `tok 2`.
        assertEquals("tok 2", BaseActivity.userNewToken);

        // `pag` `"3"` selects the voucher list; with no `pag` extra the red-packet list is loaded
        // instead.
        DiscountWebActivity b = Robolectric.buildActivity(DiscountWebActivity.class, new Intent().putExtra("pag", "3")).setup().get();
        assertTrue(shadowOf((WebView) b.findViewById(R.id.webView)).getLastLoadedUrl().contains("/CreditPointsManage/MyVoucherList?T=tok+2"));
        DiscountWebActivity c = Robolectric.buildActivity(DiscountWebActivity.class).setup().get();
        assertTrue(shadowOf((WebView) c.findViewById(R.id.webView)).getLastLoadedUrl().contains("/CreditPointsManage/MyRedPacketList"));
        c.findViewById(R.id.tv_close).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void placedQuoteSplitsItsLinesIntoOrderedAndNotOrdered() throws IOException {
        // Three detail lines: one with `isuncheck` 0 and two with 1. `docstatus` 3 on the sale
        // order marks a placed quote, which makes the ordered and not-ordered tabs appear.
        TestKit.fixture("DataCoreAction.GetEnquiryOrder", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"tableEnquiryOrder\",\"Value\":[{\"id\":\"e-77\",\"xpartsId\":301,\"companyName\":\"东风修理厂\","
                + "\"publishTimeString\":\"2020-01-01 08:00:00\"}]},"
                + "{\"Key\":\"tableEnquiryOrderDetail\",\"Value\":["
                + "{\"id\":1,\"name\":\"刹车片\",\"drawingNo\":\"D1234\",\"qty\":2,\"productPrice\":\"35\",\"isuncheck\":0},"
                + "{\"id\":2,\"name\":\"机油滤清器\",\"drawingNo\":\"F88\",\"qty\":1,\"productPrice\":\"20\",\"isuncheck\":1},"
                + "{\"id\":3,\"name\":\"雨刮片\",\"drawingNo\":\"W9\",\"qty\":4,\"productPrice\":\"15\",\"isuncheck\":1}]},"
                + "{\"Key\":\"tableSalOrder\",\"Value\":[{\"saleid\":900,\"docstatus\":3,\"amt\":70}]}]}");
        InquryOfferActivity a = Robolectric.buildActivity(InquryOfferActivity.class, new Intent().putExtra("enquiryOrderId", "e-77")
                .putExtra("customerXpartsId", "301").putExtra("queryType", 1).putExtra("quoteExpireTime", 240)).setup().get();
        Screens.await("DataCoreAction.GetEnquiryOrder");
        TestKit.idle();
        TextView ordered = a.findViewById(R.id.tv_already_order);
        TextView notOrdered = a.findViewById(R.id.tv_no_already_order);
        // One line with `isuncheck` 0 gives `[1]` and two lines with 1 give `[2]`. The ordered tab
        // is the one listed first.
        assertEquals("已下订[1]", ordered.getText().toString());
        assertEquals("未下订[2]", notOrdered.getText().toString());
        ListView lv = a.findViewById(R.id.lv_want_to_price);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("刹车片") && rows.contains("报价:35") && !rows.contains("机油滤清器"));

        // Switching tabs rebuilds the list from the same lines, so the ordered line disappears and
        // the two others show with their quantities.
        notOrdered.performClick();
        rows = rows(lv);
        assertTrue(rows, rows.contains("机油滤清器") && rows.contains("雨刮片") && rows.contains("数量：4") && !rows.contains("刹车片"));
        ordered.performClick();
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void draftQuoteListsAllLinesWithoutTabs() throws IOException {
        // Same layout as the placed case, but `docstatus` is 1. The status bar is then hidden, and
        // both lines are listed whatever their `isuncheck` value.
        TestKit.fixture("DataCoreAction.GetEnquiryOrder", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"tableEnquiryOrder\",\"Value\":[{\"id\":\"e-78\",\"xpartsId\":301,\"publishTimeString\":\"2020-01-01 08:00:00\"}]},"
                + "{\"Key\":\"tableEnquiryOrderDetail\",\"Value\":["
                + "{\"id\":1,\"name\":\"刹车片\",\"qty\":2,\"isuncheck\":0},{\"id\":2,\"name\":\"机油滤清器\",\"qty\":1,\"isuncheck\":1}]},"
                + "{\"Key\":\"tableSalOrder\",\"Value\":[{\"saleid\":901,\"docstatus\":1,\"amt\":0}]}]}");
        InquryOfferActivity a = Robolectric.buildActivity(InquryOfferActivity.class, new Intent().putExtra("enquiryOrderId", "e-78")
                .putExtra("customerXpartsId", "301").putExtra("queryType", 1).putExtra("quoteExpireTime", 240)).setup().get();
        Screens.await("DataCoreAction.GetEnquiryOrder");
        TestKit.idle();
        assertEquals(android.view.View.GONE, a.findViewById(R.id.ly_order_status).getVisibility());
        String rows = rows((ListView) a.findViewById(R.id.lv_want_to_price));
        assertTrue(rows, rows.contains("刹车片") && rows.contains("机油滤清器"));
    }

    /**
     * Writes the preference values the alliance list reads, then builds it with a `ZiYouPeiSAG`
     * extra describing the search. `danId` is the order number; passing an empty one exercises the
     * no-order path. The part name is stored URL-encoded, and the request is expected to carry it
     * decoded.
     */
    private static MarketCatMengLieBiaoActivity allianceParts(String danId) {
        com.synetec.handscanner.util.SharedPreferencesHelper sp =
                new com.synetec.handscanner.util.SharedPreferencesHelper(org.robolectric.RuntimeEnvironment.getApplication());
        sp.putString("danId", danId);
        sp.putString("keId", "301");
        sp.putString("numsRound", "3");
        sp.putString("jiaGeDiBu", "150.5");
        sp.putString("keNameDiBu", "东风修理厂");
        sp.putString("selectPeiInfos", "[]");
        com.synetec.handscanner.mymodel.ZiYouPeiSAG sag = new com.synetec.handscanner.mymodel.ZiYouPeiSAG();
        sag.setMengId("77");
        sag.setKeId("301");
        sag.setTuHao("D1234");
        sag.setPeiName("%E5%88%B9%E8%BD%A6");
        sag.setCheName("");
        sag.setGuiGe("");
        sag.setCanDiName("");
        sag.setBianMa("");
        sag.setIsGuoLv("1");
        return Robolectric.buildActivity(MarketCatMengLieBiaoActivity.class, new Intent().putExtra("ziYouPeiSAG", sag)).setup().get();
    }

    @Test
    public void allianceProductsAreListedForTheSearchAndAPickIsCheckedAgainstTheOrder() throws IOException {
        TestKit.fixture("ProductsAction.SearchRelationVendorProducts", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtRelateProduct\",\"Value\":["
                + "{\"code\":\"BP-01\",\"name\":\"刹车片\",\"defaultimage\":\"http://img.test/bp.jpg\",\"drawingno\":\"D1234\",\"stkqty\":\"12\",\"price\":\"80\",\"cuslevelprice\":\"120\","
                + "\"myprodid\":\"6001\",\"myprodvendorid\":\"77\",\"defaultwhid\":\"2\"}]}]}");
        MarketCatMengLieBiaoActivity a = allianceParts("5001");
        ErpServer.Request r = Screens.await("ProductsAction.SearchRelationVendorProducts");
        // Vendor, customer and drawing number come from `mengId`, `keId` and `tuHao` of the extra.
        // `customerXpartsId` is the stored user's company id.
        assertEquals("77", r.param("vendorXpartsId"));
        assertEquals("301", r.param("customerId"));
        assertEquals("D1234", r.param("drawingno"));
        assertEquals("刹车", r.param("name"));
        assertEquals("88", r.param("customerXpartsId"));
        ListView lv = a.findViewById(R.id.listView);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("BP-01") && rows.contains("刹车片") && rows.contains("可用量：12")
                && rows.contains("进价(联盟)：￥80") && rows.contains("销售价：￥120"));
        String text = TestKit.screenText(a);
        // The header echoes the `keNameDiBu`, `numsRound` and `jiaGeDiBu` preferences, the last
        // with a currency sign.
        assertTrue(text, text.contains("东风修理厂") && text.contains("3") && text.contains("￥150.5"));

        // The click at position 1 has to resolve to the single returned product, since the
        // follow-up request carries its `myprodid`, code and `defaultwhid`, with `danId` as `mid`.
        lv.performItemClick(null, 1, 0);
        r = Screens.await("SalesOrderAction.GetSalOrderDetailByProd");
        assertEquals("6001", r.param("prodId"));
        assertEquals("5001", r.param("mid"));
        assertEquals("BP-01", r.param("prodCode"));
        assertEquals("2", r.param("whid"));
    }

    @Test
    public void allianceListWithoutAnOrderRefusesAuditAndShowsAFailedSearch() throws IOException {
        TestKit.fixture("ProductsAction.SearchRelationVendorProducts", "{\"State\":0,\"Message\":\"联盟商查询失败\",\"Items\":[]}");
        MarketCatMengLieBiaoActivity a = allianceParts("");
        Screens.await("ProductsAction.SearchRelationVendorProducts");
        assertEquals("联盟商查询失败", TestKit.toastText());
        // With no order number the audit button is hidden. `performClick` still fires on a hidden
        // view, which is how the refusal toast is reached.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.shenHe).getVisibility());
        a.findViewById(R.id.shenHe).performClick();
        assertEquals("没有单号无法审核单据！", TestKit.toastText());
        a.findViewById(R.id.baojiadan).performClick();
        assertEquals("没有单号无法生成报价单！", TestKit.toastText());
    }

    /**
     * Builds each row through the adapter's `getView` with no recycled view, so every row is
     * inflated even if the `ListView` never laid it out. The result has one line of visible texts
     * per row, ready for substring checks.
     */
    static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(TestKit.visibleTexts(lv.getAdapter().getView(i, null, lv), false)).append('\n');
        }
        return sb.toString();
    }
}
