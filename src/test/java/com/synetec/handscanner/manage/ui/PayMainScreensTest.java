/*
 * Builds the pay-version main screen and its order fragments under Robolectric against a stub
 * server shared by the class. Before each test a user is stored and fixtures are registered for
 * the sales summary, the three order lists and the stock value, all of which the screens request
 * on open. Tab clicks are checked through the mobile-right request they send, and the chosen tab
 * and its colour. The order fragments are attached straight onto the main activity's content view
 * with `commitNow`, so their views can be clicked at once. Searches are checked by the `keywords`
 * parameter of the list request that follows.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.User;
import com.synetec.handscannerupdate.market.OnelineOrderActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** The pay-version main screen with its tabs, and the order tab hosts (three order lists with one search word each). */
@RunWith(RobolectricTestRunner.class)
public class PayMainScreensTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void user() throws IOException {
        // Every data source gets an empty `MediaInfo`, because Robolectric's media player shadow
        // needs info for each source, so any sound the screens play can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        TestKit.server().clear();
        Screens.storeUser();
        // the manage tab and the order lists read these tables without a null check
        TestKit.fixture("GetSaleViewInfo", ok("{\"Key\":\"table\",\"Value\":[{\"monthsaleamt\":\"1234.5\"}]}"));
        // Each of the three order lists answers with an empty table.
        for (String list : new String[]{"OrderManageAction.GetUnconfirmedOrderList", "OrderManageAction.FinishOrderList",
                "OrderManageAction.GetCloseOrderList"}) {
            TestKit.fixture(list, ok("{\"Key\":\"table\",\"Value\":[]}"));
        }
        TestKit.fixture("GetStkMoneyViewInfo", ok("{\"Key\":\"table\",\"Value\":[{\"stockmoney\":\"500\"}]}"));
    }

    @After
    public void quiet() {
        afterEach();
    }

    @Test
    public void mainShowsTheTabsAndOpensOrdersWhenTheRightIsGiven() throws IOException {
        PayMainActivity a = Robolectric.buildActivity(PayMainActivity.class).setup().get();
        // The main screen fires several requests on open; idling until they stop means the later
        // clear removes them all.
        TestKit.idleUntilQuiet(300, 8000);
        String tabs = String.join("|", TestKit.visibleTexts(a.mTabHost.getTabWidget(), false));
        assertEquals("管理|订单|消息|客户|商品", tabs);
        // Cleared after startup so the `await` below can only match the request sent by the tab
        // click.
        TestKit.server().clear();
        a.mTabHost.getTabWidget().getChildAt(1).performClick();
        assertEquals("MOBILE04", Screens.await("ChainAction.CheckMobileRight").param("authority"));
        assertEquals(1, a.mTabHost.getCurrentTab());
        // The order tab opens, and its label takes the blue selected colour only after the right
        // check returns.
        assertEquals(a.getResources().getColor(R.color.blue_color), a.tvOrder.getCurrentTextColor());
    }

    @Test
    public void mainRefusesATabWithoutTheRightAndWarnsOfAnExpiredErp() throws IOException {
        User u = Screens.storeUser();
        // A past expiry date stored for the user makes the main screen show the renewal warning
        // dialog on open.
        u.expireTime = "2020-01-01";
        DataUtil.addUser(RuntimeEnvironment.getApplication(), u);
        PayMainActivity a = Robolectric.buildActivity(PayMainActivity.class).setup().get();
        TestKit.idleUntilQuiet(300, 8000);
        assertTrue(TestKit.dialogText(), TestKit.dialogText().contains("您的erp已经过期,请续费"));
        TestKit.fixture("ChainAction.CheckMobileRight", "{\"State\":0,\"Message\":\"没有客户权限\",\"Items\":[]}");
        TestKit.server().clear();
        // Tab 3 needs a different authority. On refusal the server message is toasted and the
        // current tab stays at 0.
        a.mTabHost.getTabWidget().getChildAt(3).performClick();
        assertEquals("MOBILE02", Screens.await("ChainAction.CheckMobileRight").param("authority"));
        assertEquals("没有客户权限", TestKit.toastText());
        assertEquals(0, a.mTabHost.getCurrentTab());
    }

    @Test
    public void orderManageKeepsOneSearchWordPerList() throws IOException {
        PayMainActivity a = Robolectric.buildActivity(PayMainActivity.class).setup().get();
        TestKit.idleUntilQuiet(300, 8000);
        // CarrienOutFragment reports its count to PayOrderManageFragment2 (static), so the order tab is opened first
        a.mTabHost.getTabWidget().getChildAt(1).performClick();
        TestKit.idleFor(2100);
        TestKit.idleUntilQuiet(300, 8000);
        // The fragment is added directly to the content view with `commitNow`, so `getView()` is
        // non-null on the next line.
        PayOrderManageFragment f = new PayOrderManageFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View v = f.getView();
        TestKit.idleUntilQuiet(300, 8000);
        TestKit.server().clear();
        v.findViewById(R.id.tv_finish).performClick();
        TestKit.idleFor(2100);
        Screens.await("OrderManageAction.FinishOrderList");
        ((EditText) v.findViewById(R.id.et_key)).setText("SQ-1");
        v.findViewById(R.id.bn_search).performClick();
        TestKit.idleFor(2100);
        // The search request is sent later, so `idleUntil` polls the last finished-list request
        // until its keywords match, or gives up after the limit.
        assertTrue(TestKit.idleUntil(() -> "SQ-1".equals(TestKit.server().lastRequest("OrderManageAction.FinishOrderList").param("keywords")), 5000));

        v.findViewById(R.id.tv_close).performClick();
        // Switching to the closed list shows that list's own, empty search word.
        assertEquals("", ((EditText) v.findViewById(R.id.et_key)).getText().toString());
        v.findViewById(R.id.tv_finish).performClick();
        // Returning to the finished list restores its word, and its tab turns red as the selected
        // one.
        assertEquals("SQ-1", ((EditText) v.findViewById(R.id.et_key)).getText().toString());
        assertEquals(a.getResources().getColor(R.color.red_color), ((TextView) v.findViewById(R.id.tv_finish)).getCurrentTextColor());
    }

    @Test
    public void onlineOrdersSearchTheTypedWordInTheShownList() {
        OnelineOrderActivity a = Robolectric.buildActivity(OnelineOrderActivity.class).setup().get();
        assertEquals("网上订单", text(a, R.id.tv_title));
        TestKit.idleFor(2100);
        TestKit.idleUntilQuiet(300, 8000);
        TestKit.server().clear();
        EditText search = a.findViewById(R.id.et_search);
        search.setText("SQ-2");
        // Action id 3 is the platform's search IME action, the same one the keyboard's search key
        // sends.
        search.onEditorAction(3);
        TestKit.idleFor(2100);
        assertEquals("SQ-2", Screens.await("OrderManageAction.GetUnconfirmedOrderList").param("keywords"));
    }

    @Test
    public void waitTabSwitchesItsFilters() {
        PayMainActivity a = Robolectric.buildActivity(PayMainActivity.class).setup().get();
        TestKit.idleUntilQuiet(300, 8000);
        WaitFragment f = new WaitFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View v = f.getView();
        assertEquals(4, ((android.widget.ListView) v.findViewById(R.id.lv_orders)).getAdapter().getCount());
        v.findViewById(R.id.tv_ship).performClick();
        // The chosen filter turns white and "all" turns black, so only the selected filter is
        // highlighted.
        assertEquals(a.getResources().getColor(R.color.white), ((TextView) v.findViewById(R.id.tv_ship)).getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.black), ((TextView) v.findViewById(R.id.tv_all)).getCurrentTextColor());
    }
}
