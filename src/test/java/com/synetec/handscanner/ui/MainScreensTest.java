/*
 * Checks MainActivity and ProjectTypeActivity for the two kinds of user that the stored isERP flag
 * tells apart. An ERP user ("1") gets the tiles that open the shelf, warehouse and storage
 * screens, and the screen loads the sale setting. Any other value ("0" here) gets the stock tiles,
 * and the screen loads barcode rules; both results are stored in AppContext under fixed keys.
 * Values the tests expect but never set, such as rentid "12", xpartsid "88" and the company and
 * user names, come from the user that Screens.storeUser stores.
 */
package com.synetec.handscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.hjui.stock.HjJianMaListActivity;
import com.synetec.handscanner.model.BarcodeRegx;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.storage.ShelfActivity;
import com.synetec.handscanner.ui.storage.WarousListActivity;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/** The main screen: its ERP tiles (MainFragment) or stock tiles (ProjectFragment), the side menu (MineFragment), ProjectTypeActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Stores the standard user, then stores it again with the given isERP, so the main screen
     * picks the matching set of tiles.
     */
    private static void storeUser(String isErp) {
        User u = Screens.storeUser();
        u.isERP = isErp;
        DataUtil.addUser(RuntimeEnvironment.getApplication(), u);
    }

    /**
     * Clicks a view and returns the class of the activity it started, or null when the click
     * started none.
     */
    private static String opened(Activity a, int tile) {
        a.findViewById(tile).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void erpUserGetsTheErpTilesAndTheSaleSetting() throws IOException {
        storeUser("1");
        // The isScan value "1" in the answer is stored in AppContext under the same key.
        TestKit.fixture("GetSaleViewInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"isScan\",\"Value\":\"1\"}]}");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ErpServer.Request r = Screens.await("GetSaleViewInfo");
        assertEquals("12", r.param("rentid"));
        assertEquals("1", AppContext.getInstance().get("isScan"));
        assertEquals(ShelfActivity.class.getName(), opened(a, R.id.layout_shelf));
        assertEquals(WarousListActivity.class.getName(), opened(a, R.id.layout_warehouse));
        assertEquals(StorageListActivity.class.getName(), opened(a, R.id.layout_storage_list));
        assertEquals(SignActivity.class.getName(), opened(a, R.id.rl_search));
    }

    @Test
    public void sideMenuShowsTheUserAndOpensSettingsAndChecksTheVersion() throws IOException {
        storeUser("1");
        // An appVersion of "0" in the answer counts as no newer version.
        TestKit.fixture("StatisticsAction.CheckAppInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"appVersion\",\"Value\":\"0\"}]}");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the started work finish, so the side menu's text is filled in before the test reads
        // it.
        TestKit.idle();
        assertEquals("示例汽配", ((TextView) a.findViewById(R.id.tv_compare_name)).getText().toString());
        assertEquals("张三", ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("13800000001", ((TextView) a.findViewById(R.id.tv_user_no)).getText().toString());
        assertEquals(SettingActivity.class.getName(), opened(a, R.id.tv_setting));
        a.findViewById(R.id.tv_update).performClick();
        Screens.await("StatisticsAction.CheckAppInfo");
        assertEquals("当前已是最新版", TestKit.toastText());
    }

    @Test
    public void otherUserGetsTheStockTilesAndTheBarcodeRules() throws IOException {
        storeUser("0");
        // The doubled escapes leave a single backslash in the parsed rule; the rules are kept as
        // BarcodeRegx items in the order of the answer.
        TestKit.fixture("BarcodeAction.GetBarcodeRegExp", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"regx\":\"^69\\\\d{11}$\"},{\"regx\":\"^P-\"}]}]}");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ErpServer.Request r = Screens.await("BarcodeAction.GetBarcodeRegExp");
        assertEquals("88", r.param("xpartsid"));
        @SuppressWarnings("unchecked")
        List<BarcodeRegx> rules = (List<BarcodeRegx>) AppContext.getInstance().get("barcoderegx");
        assertEquals(2, rules.size());
        assertEquals("^P-", rules.get(1).regx);
        assertTrue(TestKit.screenText(a).contains("示例汽配"));
        a.findViewById(R.id.ly_warehous_inspection_code).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HjJianMaListActivity.class.getName(), next.getComponent().getClassName());
        // The inspection tile opens the list with outOrEnter "1".
        assertEquals("1", next.getStringExtra("outOrEnter"));
    }

    @Test
    public void projectTypeScreenStoresThePickerFlagOrShowsTheFailure() throws IOException {
        storeUser("0");
        TestKit.fixture("ChainInfoAction.GetXTParameter", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"1\",\"value\":\"1\"}]}]}");
        ProjectTypeActivity a = Robolectric.buildActivity(ProjectTypeActivity.class).setup().get();
        // The screen asks for the parameter IsControlInOutChecker4App and stores the value of the
        // answer's row as pickpeople.
        assertEquals("IsControlInOutChecker4App", Screens.await("ChainInfoAction.GetXTParameter").param("parameterid"));
        assertEquals("1", AppContext.getInstance().get("pickpeople"));
        assertTrue(TestKit.screenText(a).contains("示例汽配"));
        // The back button is hidden on this screen.
        assertEquals(View.GONE, a.findViewById(R.id.rl_back).getVisibility());
        assertEquals(HjJianMaListActivity.class.getName(), opened(a, R.id.ly_jianma));

        // Clears the log, so the second await sees only the request from the new activity.
        TestKit.server().clear();
        TestKit.fixture("ChainInfoAction.GetXTParameter", "{\"State\":0,\"Message\":\"参数读取失败\",\"Items\":[]}");
        Robolectric.buildActivity(ProjectTypeActivity.class).setup();
        Screens.await("ChainInfoAction.GetXTParameter");
        assertEquals("参数读取失败", TestKit.toastText());
    }
}
