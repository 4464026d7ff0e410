/*
 * Drives the shop-service screens under Robolectric against a local stub ERP server. The server is
 * started once for the class and reset before every test, and a stored user is put in place each
 * time. Each test registers a canned JSON answer for a server action, launches the screen, and
 * waits for the matching request to check the parameters the screen sent. It then reads the
 * rendered views and the intents or results the screen produced. The rows helper at the end turns
 * any list or grid into one string, so assertions can look for text without depending on row
 * layout.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.hjui.stock.HjInventoryDetailsActivity;
import com.synetec.handscanner.model.GetBusinessTelephone;
import com.synetec.handscanner.model.GetProductPriceName;
import com.synetec.handscanner.model.GetRentInfomation;
import com.synetec.handscanner.model.GetStockInfoList;
import com.synetec.handscanner.model.GetTelephoneTopups;
import com.synetec.handscanner.model.StockAmout;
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

import java.io.IOException;

/** Shop services: business phones, recharge records, tenant info, promotion url, shop template, prices, stock amounts, withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class ShopServiceScreensTest {

    /**
     * The stub server is shared by every test in the class, so it is started only once here and
     * stopped in the matching class teardown.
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
     * Clearing the shared server keeps requests left by an earlier test from satisfying this
     * test's awaits, and the user is stored here so it exists before any screen is built.
     */
    @Before
    public void user() {
        TestKit.server().clear();
        Screens.storeUser();
    }

    @After
    public void quiet() {
        afterEach();
    }

    @Test
    public void servicePhonesListTheNumbersAndOpenTheTappedOne() throws IOException {
        // The answer holds two phone entries, with ids 9 and 10.
        TestKit.fixture("CompanyAction.GetBusinessTelephone", ok("{\"Key\":\"table\",\"Value\":["
                + "{\"id\":9,\"name\":\"售后\",\"telephone\":\"13800001111\"},{\"id\":10,\"name\":\"销售\",\"telephone\":\"13900002222\"}]}"));
        ServicetelActivity a = Robolectric.buildActivity(ServicetelActivity.class).setup().get();
        // Waiting on the named action blocks until the screen's request has arrived and then
        // returns it, so the companyId it carried can be checked.
        assertEquals("88", Screens.await("CompanyAction.GetBusinessTelephone").param("companyId"));
        ListView lv = a.findViewById(R.id.lv_server_tel);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("售后") && rows.contains("13900002222"));
        // Position 1 must open the editor for the entry with id 10, the second one in the answer.
        lv.performItemClick(null, 1, 1);
        // The editor's intent must carry the tapped entry as a Serializable extra under
        // getBusinessTelephone.
        Intent edit = started(a, EditTelActivity.class);
        assertEquals(10, ((GetBusinessTelephone) edit.getSerializableExtra("getBusinessTelephone")).id);
    }

    @Test
    public void rechargeRecordsListTheTopupsAndTheDetailShowsOne() throws IOException {
        // The single topup has callTime 300, amount 30, payType 2 and tot "300-30". The row is
        // expected to show 300 with a minutes unit, 30 with a money unit, and payType 2 as its
        // payment label. tot must be split at the dash into a summary of 300 minutes and 30 money.
        TestKit.fixture("TelephoneAction.GetTelephoneTopups", ok("{\"Key\":\"table\",\"Value\":[{\"id\":\"5\",\"callTime\":\"300\","
                + "\"amount\":\"30\",\"payType\":2,\"createTime\":\"2026-03-01 10:00:00\",\"serialNumber\":\"SN-77\",\"remark\":\"首充\",\"tot\":\"300-30\"}]}"));
        RechargeRecordActivity a = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        assertEquals("88", Screens.await("TelephoneAction.GetTelephoneTopups").param("companyId"));
        ListView lv = a.findViewById(R.id.lv_recharse_record);
        // The row is built straight from the adapter with no recycled view, so its text reflects
        // only the bound data.
        View row = lv.getAdapter().getView(0, null, lv);
        String text = String.join("\n", TestKit.visibleTexts(row, false));
        assertTrue(text, text.contains("300分钟") && text.contains("30元") && text.contains("微信") && text.contains("共充值:300分钟(30元)"));
        // The click target is the row's inner content layout rather than the list item, so the tap
        // goes to that view directly.
        row.findViewById(R.id.ly_content).performClick();
        GetTelephoneTopups topup = (GetTelephoneTopups) started(a, RechargeRecordDetailActivity.class).getSerializableExtra("getTelephoneTopups");

        // The detail screen is built from the same Serializable topup that the list passed on,
        // which checks the hand-off as well as the detail's own formatting.
        RechargeRecordDetailActivity d = Robolectric.buildActivity(RechargeRecordDetailActivity.class,
                new Intent().putExtra("getTelephoneTopups", topup)).setup().get();
        assertEquals("300分钟", text(d, R.id.tv_minute));
        assertEquals("30元", text(d, R.id.tv_money));
        assertEquals("微信", text(d, R.id.tv_pay_type));
        assertEquals("SN-77", text(d, R.id.tv_payment_voucher));
        assertEquals("首充", text(d, R.id.tv_explain));
    }

    @Test
    public void tenantInformationShowsTheRentAndOpensRenewalWithIt() throws IOException {
        // begindate and enddate use a slash form. enddate 01/02/2027 must come out starting with
        // 2027-01-02, so the first field is read as the month and the second as the day.
        TestKit.fixture("GetRentInfomation", ok("{\"Key\":\"table\",\"Value\":[{\"systemname\":\"汽配云\",\"renttel\":\"4008001234\","
                + "\"chainnumber\":3,\"usernumber\":12,\"begindate\":\"01/02/2026 00:00:00\",\"enddate\":\"01/02/2027 00:00:00\"}]}"));
        TenantInformationActivity a = Robolectric.buildActivity(TenantInformationActivity.class).setup().get();
        assertEquals("12", Screens.await("GetRentInfomation").param("rentid"));
        assertEquals("示例汽配", text(a, R.id.tv_compane_name));
        assertEquals("汽配云", text(a, R.id.tv_belongs_plate));
        assertEquals("4008001234", text(a, R.id.tv_tel));
        assertEquals("3", text(a, R.id.tv_chain_count));
        assertEquals("12", text(a, R.id.tv_user_number));
        assertTrue(text(a, R.id.tv_end_time), text(a, R.id.tv_end_time).startsWith("2027-01-02"));
        // Renewal passes the whole rent record on, so the purchase screen receives the systemname
        // read from the answer.
        a.findViewById(R.id.tv_renew).performClick();
        Intent renew = started(a, PurchaseSetActivity.class);
        assertEquals("汽配云", ((GetRentInfomation) renew.getSerializableExtra("getRentInfomation")).systemname);
    }

    @Test
    public void tenantInformationWithAnEmptyTableStaysOpen() throws IOException {
        // An answer whose table holds no entries must still hide the first-load view and leave the
        // platform field empty, while the screen stays open.
        TestKit.fixture("GetRentInfomation", table(""));
        TenantInformationActivity a = Robolectric.buildActivity(TenantInformationActivity.class).setup().get();
        Screens.await("GetRentInfomation");
        assertEquals(View.GONE, a.findViewById(R.id.first_load).getVisibility());
        assertEquals("", text(a, R.id.tv_belongs_plate));
    }

    @Test
    public void tenantInformationFailureShowsTheServersMessage() throws IOException {
        // A State of 0 marks a failure: the server's Message must reach the user as a toast, and
        // the loading view must still be hidden.
        TestKit.fixture("GetRentInfomation", "{\"State\":0,\"Message\":\"租户不存在\",\"Items\":[]}");
        TenantInformationActivity a = Robolectric.buildActivity(TenantInformationActivity.class).setup().get();
        Screens.await("GetRentInfomation");
        assertEquals("租户不存在", TestKit.toastText());
        assertEquals(View.GONE, a.findViewById(R.id.first_load).getVisibility());
    }

    @Test
    public void promotionUrlRefusesEmptyAndSavesTheTypedOne() {
        // Starting with an empty videourl means both buttons first face an empty field.
        UpdatePromotionalVideo a = Robolectric.buildActivity(UpdatePromotionalVideo.class,
                new Intent().putExtra("videourl", "")).setup().get();
        // The save and preview buttons each refuse an empty URL with their own toast, and no save
        // request may reach the server.
        a.findViewById(R.id.rl_change_content).performClick();
        assertEquals("视频的url地址不能为空", TestKit.toastText());
        a.findViewById(R.id.tv_preview).performClick();
        assertEquals("企业宣传地址不能为空", TestKit.toastText());
        assertNull(TestKit.server().lastRequest("CompanyAction.SetCompanyVideoUrl"));

        ((EditText) a.findViewById(R.id.et_value)).setText("http://v.example/ad");
        // Preview opens the web shop screen with the typed URL as weidianurl, without saving it.
        a.findViewById(R.id.tv_preview).performClick();
        assertEquals("http://v.example/ad", started(a, HjWeiShopActivity.class).getStringExtra("weidianurl"));
        // Saving sends the URL, returns it to the caller as videourl with RESULT_OK, and finishes
        // the screen. No fixture is registered for this action.
        a.findViewById(R.id.rl_change_content).performClick();
        assertEquals("http://v.example/ad", Screens.await("CompanyAction.SetCompanyVideoUrl").param("url"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("http://v.example/ad", shadowOf(a).getResultIntent().getStringExtra("videourl"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shopDecorationSavesTheGivenTemplate() throws IOException {
        // The answer's Message is what the screen must toast after saving.
        TestKit.fixture("CompanyAction.SetECTemplet", "{\"State\":1,\"Message\":\"设置成功\",\"Items\":[]}");
        ShopDecorateActivity a = Robolectric.buildActivity(ShopDecorateActivity.class,
                new Intent().putExtra("templetid", "2")).setup().get();
        // The templetid extra picks which template is shown as current when the screen opens.
        assertTrue(TestKit.screenText(a), TestKit.screenText(a).contains("商用车模板"));
        a.findViewById(R.id.rl_change_content).performClick();
        ErpServer.Request r = Screens.await("CompanyAction.SetECTemplet");
        // Both the template id from the intent and the company id go to the server, and the same
        // template id is handed back as the result.
        assertEquals("2", r.param("templetid"));
        assertEquals("88", r.param("companyid"));
        assertEquals("设置成功", TestKit.toastText());
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("templetid"));
    }

    @Test
    public void shopDecorationChecksOnlyTheTappedTemplate() {
        ShopDecorateActivity a = Robolectric.buildActivity(ShopDecorateActivity.class,
                new Intent().putExtra("templetid", "2")).setup().get();
        AbsListView grid = a.findViewById(R.id.my_gridview);
        // The views are rebuilt from the adapter after the tap, so the checked state must be held
        // in the adapter's data rather than only in the tapped view.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.ly_select).performClick();
        ImageView tapped = grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_check);
        ImageView before = grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_check);
        // The two checkbox images are told apart by the resource each drawable was created from.
        assertEquals(R.mipmap.iv_select_checkbox, shadowOf(tapped.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.iv_default_checkbox, shadowOf(before.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void morePricesListTheProductsPricesAndReturnTheTappedOne() throws IOException {
        // The answer is one object mapping a price name to its value, and the list must show both
        // the name and 12.5.
        TestKit.fixture("SalesOrderAction.GetProductPriceInfoByProdId", ok("{\"Key\":\"productPriceInfo\",\"Value\":[{\"零售价\":\"12.5\"}]}"));
        SendOfferMorePriceActivity a = Robolectric.buildActivity(SendOfferMorePriceActivity.class,
                new Intent().putExtra("prodId", "41").putExtra("whid", "3")).setup().get();
        ErpServer.Request r = Screens.await("SalesOrderAction.GetProductPriceInfoByProdId");
        assertEquals("41", r.param("prodId"));
        assertEquals("3", r.param("whid"));
        ListView lv = a.findViewById(R.id.lv_prices);
        assertTrue(rows(lv), rows(lv).contains("零售价") && rows(lv).contains("12.5"));
        lv.performItemClick(null, 0, 0);
        // Tapping a row sets the result with that row's value as price.
        assertEquals("12.5", shadowOf(a).getResultIntent().getStringExtra("price"));
    }

    @Test
    public void morePricesByNameReturnThePickedPriceLevel() throws IOException {
        // A querycondition of 1 switches the screen from product prices to the list of price
        // levels, which are asked for through a different action.
        TestKit.fixture("ProductAction.GetProductPriceName", ok("{\"Key\":\"priceName\",\"Value\":["
                + "{\"field\":\"price1\",\"name\":\"批发价\"},{\"field\":\"price2\",\"name\":\"会员价\"}]}"));
        SendOfferMorePriceActivity a = Robolectric.buildActivity(SendOfferMorePriceActivity.class,
                new Intent().putExtra("querycondition", 1).putExtra("position", 4)).setup().get();
        Screens.await("ProductAction.GetProductPriceName");
        ListView lv = a.findViewById(R.id.lv_prices);
        assertTrue(rows(lv), rows(lv).contains("会员价"));
        // Position 1 is the second level, price2, and the caller's position 4 must come back
        // unchanged in the result.
        lv.performItemClick(null, 1, 1);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("price2", ((GetProductPriceName) result.getSerializableExtra("getProductPriceName")).field);
        assertEquals(4, result.getIntExtra("position", -1));
    }

    @Test
    public void stockAmountListsTheWarehousesAndOpensTheTappedOne() throws IOException {
        // endfamt 1200.5 must be shown as 1,200.50, that is, with thousands grouping and two
        // decimals.
        TestKit.fixture("ReportAction.GetReportListstkoutinInFo", ok("{\"Key\":\"table\",\"Value\":["
                + "{\"whid\":\"3\",\"whname\":\"总仓\",\"endfamt\":\"1200.5\"},{\"whid\":\"4\",\"whname\":\"分仓\",\"endfamt\":\"80\"}]}"));
        StockAmoutActivity a = Robolectric.buildActivity(StockAmoutActivity.class).setup().get();
        assertEquals("12", Screens.await("ReportAction.GetReportListstkoutinInFo").param("rentid"));
        ListView lv = a.findViewById(R.id.lv_stock_amout);
        assertTrue(rows(lv), rows(lv).contains("总仓") && rows(lv).contains("1,200.50") && rows(lv).contains("分仓"));
        // Position 1 opens the detail for the second warehouse, whose whid is 4.
        lv.performItemClick(null, 1, 1);
        assertEquals("4", ((StockAmout) started(a, StockAmoutDetailActivity.class).getSerializableExtra("stockAmout")).whid);
    }

    @Test
    public void stockAmountFailureShowsTheServersMessage() throws IOException {
        TestKit.fixture("ReportAction.GetReportListstkoutinInFo", "{\"State\":0,\"Message\":\"报表服务忙\",\"Items\":[]}");
        Robolectric.buildActivity(StockAmoutActivity.class).setup().get();
        Screens.await("ReportAction.GetReportListstkoutinInFo");
        assertEquals("报表服务忙", TestKit.toastText());
    }

    @Test
    public void stockAmountDetailListsTheWarehousesPartsAndSearchesAKeyword() throws IOException {
        // This action's answer uses a lowercase state and a top-level table, unlike the
        // State/Items form of the other fixtures.
        TestKit.fixture("GetStockInfoListByBarcodeNew", "{\"state\":1,\"table\":[{\"prodid\":\"41\",\"prodcode\":\"P-200\","
                + "\"prodname\":\"机油滤清器\",\"fqty\":\"12\",\"whid\":\"3\"}]}");
        StockAmout wh = new StockAmout();
        wh.whid = "3";
        wh.whname = "总仓";
        StockAmoutDetailActivity a = Robolectric.buildActivity(StockAmoutDetailActivity.class,
                new Intent().putExtra("stockAmout", wh)).setup().get();
        assertEquals("总仓", text(a, R.id.tv_title));
        // The request is sent only after delayed work runs, so the scheduler is advanced 2.1
        // seconds before waiting for it. The warehouse id goes as a form field of a POST.
        TestKit.idleFor(2100);
        assertEquals("3", awaitPost("GetStockInfoListByBarcodeNew").fields.get("warehouseId"));
        ListView lv = a.findViewById(R.id.lv_stock_amout_detail);
        assertTrue(rows(lv), rows(lv).contains("P-200") && rows(lv).contains("机油滤清器"));
        // With a single part in the answer, position 1 is expected to open that part, prodid 41.
        lv.performItemClick(null, 1, 1);
        assertEquals("41", ((GetStockInfoList) started(a, HjInventoryDetailsActivity.class).getSerializableExtra("getStockInfoList")).prodid);

        // Clearing before the search makes the next awaitPost return the search request rather
        // than the first load.
        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.et_key)).setText("滤清");
        a.findViewById(R.id.iv_search).performClick();
        // The keyword search is delayed in the same way as the first load.
        TestKit.idleFor(2100);
        assertEquals("滤清", awaitPost("GetStockInfoListByBarcodeNew").fields.get("keywords"));
    }

    @Test
    public void withdrawalsShowTheTotalAndTheRows() throws IOException {
        // The answer holds two items: tradingmoney, shown as the total, and the table of rows. The
        // total 300 and each row's trans_amt must both be shown with a currency sign.
        TestKit.fixture("AccountManageAction.GetWithdrawCash", ok("{\"Key\":\"tradingmoney\",\"Value\":\"300\"},{\"Key\":\"table\",\"Value\":["
                + "{\"trans_amt\":\"100\",\"createtime\":\"2026-03-01\",\"handler\":\"李四\"}]}"));
        WithdrawalAmountlActivity a = Robolectric.buildActivity(WithdrawalAmountlActivity.class).setup().get();
        // The withdrawal request also appears only after 2.1 seconds of delayed work.
        TestKit.idleFor(2100);
        assertEquals("88", Screens.await("AccountManageAction.GetWithdrawCash").param("xpartsid"));
        assertEquals("￥300", text(a, R.id.tv_without_money));
        ListView lv = a.findViewById(R.id.lv_without);
        assertTrue(rows(lv), rows(lv).contains("￥100") && rows(lv).contains("李四"));
    }

    @Test
    public void salesRankingTogglesTheOrderAndPicksThisYear() {
        // No fixture is registered, since only the local order toggle and the date popup are
        // checked.
        SalesListActivity a = Robolectric.buildActivity(SalesListActivity.class).setup().get();
        // The first tap flips the order to low-to-high, and the second flips it back to
        // high-to-low.
        a.findViewById(R.id.ly_sales_count).performClick();
        assertEquals("销量从低到高", text(a, R.id.tv_sale_order));
        a.findViewById(R.id.ly_sales_count).performClick();
        assertEquals("销量从高到低", text(a, R.id.tv_sale_order));
        a.findViewById(R.id.ly_date).performClick();
        // The date picker is a PopupWindow, found through the application shadow as the latest one
        // shown.
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        pop.getContentView().findViewById(R.id.tv_year).performClick();
        // The expected begin date is January 1 of the current year, as read from the clock when
        // the test runs.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        assertEquals(year + "-01-01", text(a, R.id.tv_begin_date));
    }

    /**
     * Builds every adapter row fresh and joins the visible texts of each row with newlines. A null
     * row is skipped, and an empty adapter gives an empty string, so any contains check on it
     * fails.
     */
    static String rows(AbsListView lv) {
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, lv);
            if (row == null) continue;
            for (String s : TestKit.visibleTexts(row, false)) sb.append(s).append('\n');
        }
        return sb.toString();
    }
}
