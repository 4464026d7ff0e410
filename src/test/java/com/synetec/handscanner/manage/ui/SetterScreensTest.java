/*
 * Robolectric tests for the shop settings screens run against one stub server shared by the class.
 * The screens covered are the settings page, chain switching, logout, the shop info page and the
 * chain address page. Each test clears the server and stores a user first, and Screens.afterEach
 * runs after it. Tests register fixtures, build the activity, wait for its request with
 * Screens.await, and check texts, toasts, the user record and the activities started through the
 * Screens helpers. Where no fixture is registered, as on the first cloud-purchase check, the
 * screen handles whatever the stub returns by default.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.ChainInfo;
import com.synetec.handscanner.ui.HjLoginActivity;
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
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Shop settings: the settings page, the shop's info page and its address on the map. */
@RunWith(RobolectricTestRunner.class)
public class SetterScreensTest {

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
        // Clears requests from earlier tests so await and param checks only see this test's
        // traffic.
        TestKit.server().clear();
        Screens.storeUser();
    }

    @After
    public void quiet() {
        // Shared cleanup from Screens keeps state from leaking into the next test.
        afterEach();
    }

    @Test
    public void settingsShowTheShopAndVouchersAndOpenItsPages() throws IOException {
        TestKit.fixture("CompanyAction.GetCompanyInfoById", ok("{\"Key\":\"table\",\"Value\":[{\"companyname\":\"示例汽配城\","
                + "\"videourl\":\"http://v.example/ad\",\"templetid\":\"1\"}]}"));
        TestKit.fixture("VoucherAction.GetMyVoucherCount", ok("{\"Key\":\"voucher\",\"Value\":\"3\"},{\"Key\":\"redpacket\",\"Value\":\"2\"}"));
        PaySetterActivity a = Robolectric.buildActivity(PaySetterActivity.class).setup().get();
        // CompanyId "88" is not set here, so it comes from the user stored in the per-test setup.
        assertEquals("88", Screens.await("CompanyAction.GetCompanyInfoById").param("CompanyId"));
        Screens.await("VoucherAction.GetMyVoucherCount");
        assertEquals("示例汽配城", text(a, R.id.tv_name));
        assertEquals("张三", text(a, R.id.tv_user_name));
        assertEquals("13800000001", text(a, R.id.tv_account_no));
        // The counts are placed into fixed phrases: voucher "3" gives "有效优惠券3张" and redpacket "2"
        // gives "有效红包2个".
        assertEquals("有效优惠券3张", text(a, R.id.youhuijuan));
        assertEquals("有效红包2个", text(a, R.id.hongbao));

        // The video entry passes the company's videourl on to the editor screen.
        a.findViewById(R.id.tv_promotional_video).performClick();
        assertEquals("http://v.example/ad", started(a, UpdatePromotionalVideo.class).getStringExtra("videourl"));
        // With this company reply the shop-decoration entry only shows a toast and opens nothing.
        a.findViewById(R.id.tv_shop_decoration).performClick();
        assertEquals("您还未开通微店", TestKit.toastText());
        a.findViewById(R.id.rl_chain_info).performClick();
        started(a, PayShopInfoActivity.class);
        a.findViewById(R.id.ly_server_tel).performClick();
        started(a, ServicetelActivity.class);
    }

    @Test
    public void cloudPurchaseOpensRegistrationOrTheSuppliers() throws IOException {
        PaySetterActivity a = Robolectric.buildActivity(PaySetterActivity.class).setup().get();
        // Lets startup requests finish, so the following await matches the click's request.
        TestKit.idleUntilQuiet(300, 5000);
        // No fixture is registered for this check, and with the default reply the screen opens
        // registration.
        a.findViewById(R.id.tv_cloud_purchase_suppliers).performClick();
        assertEquals("88", Screens.await("CloudPurchaseAction.CheckIsRegisted").param("CompanyId"));
        started(a, OpenCloudPurchaseActivity.class);

        // Here State 0 with the message for "already registered" leads to the supplier list
        // instead.
        TestKit.fixture("CloudPurchaseAction.CheckIsRegisted", "{\"State\":0,\"Message\":\"已注册\",\"Items\":[]}");
        // Clearing keeps the first click's request from satisfying the next await.
        TestKit.server().clear();
        a.findViewById(R.id.tv_cloud_purchase_suppliers).performClick();
        Screens.await("CloudPurchaseAction.CheckIsRegisted");
        started(a, CloudPurchaseSupplierActivity.class);
        // The entry is enabled again once the check returns.
        assertTrue(a.findViewById(R.id.tv_cloud_purchase_suppliers).isEnabled());
    }

    @Test
    public void logoutForgetsTheUserAndOpensLogin() {
        PaySetterActivity a = Robolectric.buildActivity(PaySetterActivity.class).setup().get();
        TestKit.idleUntilQuiet(300, 5000);
        // Logout removes the current user from the database, opens login and finishes the settings
        // screen.
        a.findViewById(R.id.tv_exit_out).performClick();
        started(a, HjLoginActivity.class);
        assertNull(DataUtil.findCurrentUser(RuntimeEnvironment.getApplication()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void chainSwitchListsTheChainsAndMakesTheTappedOneCurrent() throws IOException {
        // Two chains; only the second carries xpartscompanyid "99", which the switch must copy
        // onto the user.
        TestKit.fixture("ChainAction.GetChainList", ok("{\"Key\":\"table\",\"Value\":[{\"id\":\"3\",\"name\":\"示例汽配\",\"ismain\":\"yes\"},"
                + "{\"id\":\"4\",\"name\":\"白云分店\",\"ismain\":\"no\",\"xpartscompanyid\":\"99\"}]}"));
        PaySetterActivity settings = Robolectric.buildActivity(PaySetterActivity.class).setup().get();
        settings.findViewById(R.id.rl_change_content).performClick();
        started(settings, ToggleLinkActivity.class);
        settings.findViewById(R.id.ly_reduce_invitory_method).performClick();
        started(settings, ReducedInventoryMethodActivity.class);

        ToggleLinkActivity a = Robolectric.buildActivity(ToggleLinkActivity.class).setup().get();
        assertEquals("12", Screens.await("ChainAction.GetChainList").param("rentid"));
        android.widget.ListView lv = a.findViewById(R.id.lv_chain);
        assertEquals(2, lv.getAdapter().getCount());
        // Position 1 is the second chain; it becomes current, so the user's chainid turns "4" and
        // xpartscompanyid turns "99", the toast names it, and the main screen opens while this one
        // finishes.
        lv.performItemClick(null, 1, 1);
        assertEquals("已切换到白云分店", TestKit.toastText());
        assertEquals("4", DataUtil.findCurrentUser(RuntimeEnvironment.getApplication()).chainid);
        assertEquals("99", DataUtil.findCurrentUser(RuntimeEnvironment.getApplication()).xpartscompanyid);
        started(a, PayMainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void shopInfoShowsTheChainAndTakesBackAnEditedName() throws IOException {
        // The screen reads name, contact and address from the ChainInfo placed in AppContext under
        // "chainInfo", so the displayed name is this one and not the companyname in the ChainInfo
        // reply.
        ChainInfo c = new ChainInfo();
        c.companyname = "示例汽配城";
        c.companyman = "王五";
        c.address = "广州市天河区";
        c.coordinate = "113.3,23.1";
        AppContext.getInstance().put("chainInfo", c);
        TestKit.fixture("ChainAction.ChainInfo", ok("{\"Key\":\"table\",\"Value\":[{\"companyname\":\"示例汽配有限公司\","
                + "\"chaintel\":\"020-88886666\",\"chainfax\":\"020-88887777\"}]}"));
        // The business names are shown joined with a comma, giving "轿车配件,轮胎".
        TestKit.fixture("ChainAction.ChainBusiness", ok("{\"Key\":\"table\",\"Value\":[{\"bid\":\"11\",\"name\":\"轿车配件\"},{\"bid\":\"13\",\"name\":\"轮胎\"}]}"));
        PayShopInfoActivity a = Robolectric.buildActivity(PayShopInfoActivity.class).setup().get();
        assertEquals("1", Screens.await("ChainAction.ChainBusiness").param("type"));
        Screens.await("ChainAction.ChainInfo");
        assertEquals("示例汽配城", text(a, R.id.tv_shop_name));
        assertEquals("王五", text(a, R.id.tv_contact_people));
        assertEquals("广州市天河区", text(a, R.id.tv_address));
        assertEquals("020-88886666", text(a, R.id.tv_phone));
        assertEquals("020-88887777", text(a, R.id.tv_cuanzhen));
        assertEquals("轿车配件,轮胎", text(a, R.id.tv_main_business));

        // The phone editor opens with type 1 and the current phone number as its value.
        a.findViewById(R.id.ly_phone).performClick();
        Intent phone = started(a, UpdateShopInfoActivity.class);
        assertEquals(1, phone.getIntExtra("type", -1));
        assertEquals("020-88886666", phone.getStringExtra("value"));
        // coordinate "113.3,23.1" is split at the comma into lonStr "113.3" and latStr "23.1".
        a.findViewById(R.id.ly_adress).performClick();
        Intent address = started(a, UpdateChainAddressActivity.class);
        assertEquals("113.3", address.getStringExtra("lonStr"));
        assertEquals("23.1", address.getStringExtra("latStr"));

        a.findViewById(R.id.ly_shop_name).performClick();
        Intent name = started(a, UpdateShopInfoActivity.class);
        // A returned value replaces the shown name and is passed back as "shopname" in this
        // screen's result.
        shadowOf(a).receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("value", "新汽配店"));
        assertEquals("新汽配店", text(a, R.id.tv_shop_name));
        assertEquals("新汽配店", shadowOf(a).getResultIntent().getStringExtra("shopname"));
    }

    @Test
    public void chainAddressKeepsTheStoredPointWhenSaved() throws IOException {
        // With a stored point the save sends the address text unchanged and latlng rebuilt as lon
        // then lat, "113.3,23.1".
        UpdateChainAddressActivity a = Robolectric.buildActivity(UpdateChainAddressActivity.class, new Intent()
                .putExtra("lonStr", "113.3").putExtra("latStr", "23.1").putExtra("address", "广州市天河区")).setup().get();
        TestKit.idle();
        assertEquals("广州市天河区", text(a, R.id.tv_address));
        a.findViewById(R.id.rl_change_content).performClick();
        ErpServer.Request r = Screens.await("ChainAction.ChainEdit");
        assertEquals("广州市天河区", r.param("chainaddress"));
        assertEquals("113.3,23.1", r.param("latlng"));
    }

    @Test
    public void chainAddressFromTheDeviceLocationIsSaved() throws IOException {
        // The success Message is expected as the toast, and the address travels back in the result
        // intent.
        TestKit.fixture("ChainAction.ChainEdit", "{\"State\":1,\"Message\":\"地址已保存\",\"Items\":[]}");
        UpdateChainAddressActivity a = Robolectric.buildActivity(UpdateChainAddressActivity.class).setup().get();
        TestKit.idle();
        // Without extras the point comes from the location client: the text shows "31.23,121.47",
        // while latlng is sent in the opposite order, "121.47,31.23".
        assertEquals("31.23,121.47", text(a, R.id.tv_address));
        a.findViewById(R.id.rl_change_content).performClick();
        ErpServer.Request r = Screens.await("ChainAction.ChainEdit");
        assertEquals("31.23,121.47", r.param("chainaddress"));
        assertEquals("121.47,31.23", r.param("latlng"));
        assertEquals("地址已保存", TestKit.toastText());
        assertEquals("31.23,121.47", shadowOf(a).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void chainAddressKeepsTheTextOfTheSavedPointWhileFixesArrive() throws IOException {
        UpdateChainAddressActivity a = Robolectric.buildActivity(UpdateChainAddressActivity.class).setup().get();
        TestKit.idle();
        // The property is set only while the client restarts and is cleared in finally, so a
        // failure here cannot leak it into later tests.
        System.setProperty("location", "31.30,121.50");
        try {
            a.mLocClient.start(); // the next fix of the 1 s scan, the device having moved
            TestKit.idle();
        } finally {
            System.clearProperty("location");
        }
        a.findViewById(R.id.rl_change_content).performClick();
        ErpServer.Request r = Screens.await("ChainAction.ChainEdit");
        // After a second fix from the moved device, the save still sends the first point and its
        // text.
        assertEquals("121.47,31.23", r.param("latlng"));
        assertEquals("31.23,121.47", r.param("chainaddress"));
    }
}
