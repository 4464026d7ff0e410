/*
 * Drives the marketing-centre screens under Robolectric against a stub ERP server that is started
 * once for the class and stopped after it. Before each test the recorded requests are cleared and
 * a user is stored, so each `Screens.await` sees only that test's requests. A test may register a
 * canned JSON answer for one action with `TestKit.fixture` before it builds the activity. It then
 * clicks a tile and checks the parameters sent, the toast shown, and which activity, if any, the
 * click started.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Marketing centre and report menu (tiles that check the user's mobile right, log in again, or open their screen) and the product detail. */
@RunWith(RobolectricTestRunner.class)
public class MarketCenterScreensTest {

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
        // Clearing comes before storing the user, so nothing a previous test sent can satisfy this
        // test's `await` calls.
        TestKit.server().clear();
        Screens.storeUser();
    }

    @Test
    public void placeholderTilesSayComingSoon() {
        // `setup()` takes the activity through create, start and resume, so its views exist and
        // its click handlers are wired before any `findViewById`.
        MarketCenterActivity a = Robolectric.buildActivity(MarketCenterActivity.class).setup().get();
        assertTrue(TestKit.screenText(a).contains("营销中心"));
        a.findViewById(R.id.ly_time_limit).performClick();
        assertEquals("敬请期待", TestKit.toastText());
        // Null here shows that the placeholder tile only toasts and opens nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void reportTileOpensTheReportMenuWhenTheRightIsHeld() {
        MarketCenterActivity a = Robolectric.buildActivity(MarketCenterActivity.class).setup().get();
        a.findViewById(R.id.ly_market_report).performClick();
        // No fixture is set for the right check here, so the stub's default answer has to count as
        // holding the right for the report menu to open.
        assertEquals("MOBILE0303", Screens.await("ChainAction.CheckMobileRight").param("authority"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MarketReportActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records a started intent, so the report screen is built from that
        // intent to follow the navigation one step further.
        MarketReportActivity report = Robolectric.buildActivity(MarketReportActivity.class, next).setup().get();
        assertTrue(TestKit.screenText(report).contains("营销报表"));
        report.findViewById(R.id.ly_current_record).performClick();
        assertEquals(CurrentRecordActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeTileWithoutTheRightShowsTheServersMessage() throws IOException {
        // `State` 0 is the refusal, and its `Message` is expected word for word as the toast.
        TestKit.fixture("ChainAction.CheckMobileRight", "{\"State\":0,\"Message\":\"您没有充值权限\",\"Items\":[]}");
        MarketCenterActivity a = Robolectric.buildActivity(MarketCenterActivity.class).setup().get();
        a.findViewById(R.id.ly_flowdirect).performClick();
        // The recharge tile asks for a different authority code than the report tile.
        assertEquals("MOBILE0302", Screens.await("ChainAction.CheckMobileRight").param("authority"));
        assertEquals("您没有充值权限", TestKit.toastText());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void couponTileLogsInAgainAndOpensTheCouponPage() throws IOException {
        TestKit.fixture("AccountAction.Login", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[{\"logintoken\":\"new-tok\"}]}]}");
        MarketCenterActivity a = Robolectric.buildActivity(MarketCenterActivity.class).setup().get();
        a.findViewById(R.id.ly_youhuijuan).performClick();
        ErpServer.Request r = Screens.await("AccountAction.Login");
        // These are the credentials of the user stored in `user()`, sent again on every coupon
        // click.
        assertEquals("13800000001", r.param("code"));
        assertEquals("pw", r.param("pwd"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DiscountWebActivity.class.getName(), next.getComponent().getClassName());
        // The `pag` extra picks the page; `MoreManageScreensTest` shows that `"1"` loads the
        // vendor-voucher page.
        assertEquals("1", next.getStringExtra("pag"));
    }

    @Test
    public void cloudProcurementTileSendsUnregisteredCompaniesToSignUp() throws IOException {
        TestKit.fixture("CloudPurchaseAction.CheckIsRegisted", "{\"State\":0,\"Message\":\"未注册\",\"Items\":[]}");
        MarketCenterActivity a = Robolectric.buildActivity(MarketCenterActivity.class).setup().get();
        a.findViewById(R.id.ly_settled_cloud_procurement).performClick();
        // 88 is the stored user's company id.
        assertEquals("88", Screens.await("CloudPurchaseAction.CheckIsRegisted").param("CompanyId"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CloudPurchaseSupplierActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void productDetailAppearsOnceTheProductAnswersAndFailureShowsTheMessage() throws IOException {
        MarketCenterShopActivity a = Robolectric.buildActivity(MarketCenterShopActivity.class).setup().get();
        // No `pid` extra is given, so the request carries an empty `pid`. With no fixture, the
        // loading view still hides and the scroll view shows.
        assertEquals("", Screens.await("ProductsAction.GetProductInfo").param("pid"));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.first_load).getVisibility());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.sc).getVisibility());

        TestKit.fixture("ProductsAction.GetProductInfo", "{\"State\":0,\"Message\":\"商品不存在\",\"Items\":[]}");
        // The fixture has to survive this clear, since the failure toast is expected afterwards.
        // The clear only drops the first activity's request, so the next `await` waits for the
        // second one.
        TestKit.server().clear();
        Robolectric.buildActivity(MarketCenterShopActivity.class).setup();
        Screens.await("ProductsAction.GetProductInfo");
        assertEquals("商品不存在", TestKit.toastText());
    }
}
