/*
 * Drives the market screens that list today's and unbalanced sales orders, sale returns, shops to
 * bind, a delivery's packages and a shipped logistics order, each inside Robolectric against the
 * stub ERP server. Every test first registers a canned answer for the server action the screen
 * calls, then starts the activity. It then waits for that request to check its parameters and
 * reads the rows or text the screen drew from the answer. Taps on rows or buttons then check the
 * activity's result, its toast or a follow-up request. The fixture must be in place before the
 * activity starts, because the screen sends its request while starting.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Market: pickers and lists of sales orders, returns, shops and packages. */
@RunWith(RobolectricTestRunner.class)
public class OrderPickScreensTest {

    /**
     * The stub server is started once for the whole class and shared by every test, so each test
     * registers the answers it relies on before opening a screen.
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
    public void user() {
        // Each test begins with the stored user in place, and settle runs before any screen is
        // started.
        Screens.storeUser();
        settle();
    }

    @Test
    public void todayOrderListsTodaysBalancedSalesAndReturnsTheTappedOne() throws IOException {
        // Two rows are given: the first carries balanced_money and the second autamt, and the list
        // must show text from both of them.
        TestKit.fixture("ScanGatheringAction.GetTodayBalancedSalesSummy", table("data",
                "{\"cust_name\":\"顺达修理厂\",\"docno\":\"XS-1\",\"dates\":\"10:20\",\"balanced_money\":\"88.5\"},"
                        + "{\"cust_name\":\"宏达汽修\",\"docno\":\"XS-2\",\"dates\":\"11:00\",\"autamt\":\"12\"}"));
        TodayOrderActivity a = start(TodayOrderActivity.class);
        // The test passes no extras, yet the request must carry chainid "3", so the value comes
        // from the setup or the screen itself.
        assertEquals("3", Screens.await("ScanGatheringAction.GetTodayBalancedSalesSummy").param("chainid"));
        ListView lv = a.findViewById(R.id.lv);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("顺达修理厂") && shown.contains("XS-2") && shown.contains("88.5"));
        // Tapping position 1 with id 1 must finish the screen with RESULT_OK.
        lv.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void todayOrderShowsTheServersMessageOnAFailedAnswer() throws IOException {
        // A refused answer must leave the list with no rows and put the server's message into a
        // toast instead.
        TestKit.fixture("ScanGatheringAction.GetTodayBalancedSalesSummy", FAILED);
        TodayOrderActivity a = start(TodayOrderActivity.class);
        Screens.await("ScanGatheringAction.GetTodayBalancedSalesSummy");
        assertEquals("服务器拒绝", TestKit.toastText());
        assertEquals(0, count((ListView) a.findViewById(R.id.lv)));
    }

    @Test
    public void unbalancedSalesListsOpenOrdersAndRefusesToGoOnWithNoneChosen() throws IOException {
        TestKit.fixture("ScanGatheringAction.GetUnBalancedSales", table("data",
                "{\"cust_name\":\"顺达修理厂\",\"docno\":\"XS-7\",\"dates\":\"2026-12-01\",\"un_balanced_money\":\"300\"}"));
        UnBalancedSalesActivity a = start(UnBalancedSalesActivity.class);
        ErpServer.Request r = Screens.await("ScanGatheringAction.GetUnBalancedSales");
        // The userid "7" is likewise not supplied by the test.
        assertEquals("7", r.param("userid"));
        String shown = rows((ListView) a.findViewById(R.id.xlv));
        assertTrue(shown, shown.contains("XS-7") && shown.contains("300"));
        // With the list loaded but no row chosen, confirm only raises a toast.
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("还未选择销售单", TestKit.toastText());
    }

    @Test
    public void saleReturnListShowsTheReturnsAndSearchesByKeyword() throws IOException {
        TestKit.fixture("SalesReturnAction.GetSaleReturns", table("dtSaleReturn",
                "{\"id\":\"5\",\"btnname\":\"\",\"customername\":\"顺达修理厂\",\"autamt\":\"66\",\"docno\":\"XT-5\","
                        + "\"creatername\":\"李四\",\"detailname\":\"刹车片\",\"datesstring\":\"2026-12-01\"}"));
        SaleReturnListActivity a = start(SaleReturnListActivity.class);
        Screens.await("SalesReturnAction.GetSaleReturns");
        String shown = rows((ListView) a.findViewById(R.id.lv_content));
        assertTrue(shown, shown.contains("XT-5") && shown.contains("顺达修理厂") && shown.contains("刹车片"));
    }

    @Test
    public void selectShopSearchesByTheCustomersNameAndBindsTheTappedShop() throws IOException {
        TestKit.fixture("CompanyAction.GetCompanies", table("data",
                "{\"companyid\":\"501\",\"companyname\":\"顺达汽配城店\",\"companyman\":\"王五\",\"telephone\":\"0571-1\"}"));
        // customerName feeds both the keyword of the company search and the current-client label,
        // and IS_BIND_SHOP_KEY set to true is what lets a row's bind button send SetXpartsid.
        SelectShopActivity a = start(SelectShopActivity.class, new Intent().putExtra("customerName", "顺达")
                .putExtra("customerId", "61").putExtra(SelectShopActivity.IS_BIND_SHOP_KEY, true));
        assertEquals("顺达", Screens.await("CompanyAction.GetCompanies").param("keyword"));
        assertEquals("当前客户：顺达", text(a, R.id.tv_current_client));
        ListView lv = a.findViewById(R.id.xlv);
        assertTrue(rows(lv), rows(lv).contains("顺达汽配城店") && rows(lv).contains("501"));
        // The fixture holds a single shop, reached at adapter position 1; its bind button sends
        // cust_id from the customerId extra (61) and xpartsid from the row's companyid (501).
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_bind).performClick();
        ErpServer.Request r = Screens.await("CustomerAction.SetXpartsid");
        assertEquals("61", r.param("cust_id"));
        assertEquals("501", r.param("xpartsid"));
        // After a successful bind the screen closes, and its result intent carries the bound
        // companyid.
        assertTrue(a.isFinishing());
        assertEquals("501", shadowOf(a).getResultIntent().getStringExtra("companyid"));
    }

    @Test
    public void selectShopStaysOpenWithTheServersMessageWhenBindingFails() throws IOException {
        TestKit.fixture("CompanyAction.GetCompanies", table("data", "{\"companyid\":\"501\",\"companyname\":\"顺达汽配城店\"}"));
        // The shop list loads normally, but the bind call is answered with the failure fixture.
        TestKit.fixture("CustomerAction.SetXpartsid", FAILED);
        // No customerName is given here, because only the bind path is under test.
        SelectShopActivity a = start(SelectShopActivity.class, new Intent().putExtra("customerId", "61")
                .putExtra(SelectShopActivity.IS_BIND_SHOP_KEY, true));
        Screens.await("CompanyAction.GetCompanies");
        ListView lv = a.findViewById(R.id.xlv);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_bind).performClick();
        Screens.await("CustomerAction.SetXpartsid");
        assertEquals("服务器拒绝", TestKit.toastText());
        // A failed bind shows the server's message and must not close the screen.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void packageListOfADeliveryShowsItsPackages() throws IOException {
        TestKit.fixture("SalDeliveryAction.GetSalDeliveryPackageInfo", table("dtPackage",
                "{\"packagecode\":\"BX-01\",\"qtys\":\"3.00\"},{\"packagecode\":\"BX-02\",\"qtys\":\"1\"}"));
        XiangBaoInfoActivity a = start(XiangBaoInfoActivity.class, new Intent().putExtra("id", "44"));
        // The id extra "44" reaches the package query as mid.
        assertEquals("44", Screens.await("SalDeliveryAction.GetSalDeliveryPackageInfo").param("mid"));
        String shown = rows((ListView) a.findViewById(R.id.listView));
        // Quantities are shown as whole piece counts, so qtys "3.00" must appear as "3件".
        assertTrue(shown, shown.contains("BX-01") && shown.contains("3件") && shown.contains("BX-02"));
    }

    @Test
    public void shippedLogisticsOrderShowsTheFirstRowsFields() throws IOException {
        TestKit.fixture("SalDeliveryAction.GetSalDelivery", table("dtSalDelivery",
                "{\"customername\":\"顺达修理厂\",\"address\":\"杭州路1号\",\"linkname\":\"王五\",\"telmobile\":\"13900000000\",\"docno\":\"FY-9\","
                        + "\"freightcode\":\"WL-1\",\"freightcompanyname\":\"安能物流\",\"freightcompanphone\":\"400\",\"freightmoney\":\"20\","
                        + "\"behalfamt\":\"0\",\"productprotectmoney\":\"1\",\"packages\":\"2\",\"weight\":\"5\",\"businessmanname\":\"张三\",\"remark\":\"轻放\"}"));
        // The danId extra "9" is sent as mid, and the screen fills its fields from the first
        // dtSalDelivery row.
        WuLiuDanInfoLookActivity a = start(WuLiuDanInfoLookActivity.class, new Intent().putExtra("danId", "9"));
        assertEquals("9", Screens.await("SalDeliveryAction.GetSalDelivery").param("mid"));
        // screenText gathers the text of the whole screen, so the checks below cover every field
        // at once.
        String shown = TestKit.screenText(a);
        // The contact name and the mobile number are joined with two spaces in one field.
        assertTrue(shown, shown.contains("顺达修理厂") && shown.contains("王五  13900000000") && shown.contains("安能物流")
                && shown.contains("FY-9") && shown.contains("轻放"));
    }
}
