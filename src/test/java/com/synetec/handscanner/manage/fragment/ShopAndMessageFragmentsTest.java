/*
 * Robolectric tests for OnelineOrderActivity, whose int extra "type" picks the opening tab: 1
 * opens the listed-goods tab and 4 the message centre. Each test stores a user, registers canned
 * answers for the actions the tab calls and builds the activity. It then awaits the request to
 * check its parameters and reads rows, badges, toasts or the next started intent. find digs a
 * fragment out of the fragment tree, and rows flattens a list's visible text for substring checks.
 * The last test removes the stored user to show that nothing is requested without a login.
 */
package com.synetec.handscanner.manage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.manage.ui.EachMessageListActivity;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.market.OnelineOrderActivity;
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

import java.io.IOException;

/** The shop's goods tabs (listed goods, categories) and the message centre tab, inside OnelineOrderActivity that hosts them. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndMessageFragmentsTest {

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
        // Reset before each test so awaits cannot match requests recorded by an earlier one.
        TestKit.server().clear();
        Screens.storeUser();
    }

    @Test
    public void listedGoodsShowAndSortBySales() throws IOException {
        TestKit.fixture("ProductsAction.GetProductList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"900\",\"name\":\"机油滤清器\",\"code\":\"JL-01\",\"retailprice\":\"25\",\"stocknum\":\"8\"}]}]}");
        FragmentActivity a = Robolectric.buildActivity(OnelineOrderActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ErpServer.Request r = Screens.await("ProductsAction.GetProductList");
        // The first load asks only for released goods (isrelease 1) in the default order 0.
        assertEquals("1", r.param("isrelease"));
        assertEquals("0", r.param("orderint"));
        ListView lv = a.findViewById(R.id.lv_produce);
        String rows = rows(lv);
        // Code and name render together as one text, and the stock carries its label.
        assertTrue(rows, rows.contains("JL-01 机油滤清器") && rows.contains("库存：8"));

        // Cleared so the await below returns the request the sort click sends.
        TestKit.server().clear();
        a.findViewById(R.id.tv_sale).performClick();
        // The sales header switches the order parameter from 0 to 1.
        assertEquals("1", Screens.await("ProductsAction.GetProductList").param("orderint"));
        // The single product sits at position 1, so the list has an item ahead of its product
        // rows. The detail screen receives the product id 900 as a string extra.
        lv.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PartsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("900", next.getStringExtra("id"));
    }

    @Test
    public void categoryTabListsTopLevelCategories() throws IOException {
        // The goods tab still loads when the activity opens, so an empty product table is served
        // for it.
        TestKit.fixture("ProductsAction.GetProductList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
        TestKit.fixture("ProductsAction.ClassifyList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"menuid\":\"11\",\"menuname\":\"滤清器\"},{\"menuid\":\"12\",\"menuname\":\"刹车系统\"}]}]}");
        FragmentActivity a = Robolectric.buildActivity(OnelineOrderActivity.class, new Intent().putExtra("type", 1)).setup().get();
        Screens.await("ProductsAction.GetProductList");
        a.findViewById(R.id.tv_classfic).performClick();
        // Queued work runs first, then the clock moves 2100 ms on before the category request is
        // awaited.
        TestKit.idle();
        TestKit.idleFor(2100);
        // Top-level categories are requested with parentid 0.
        assertEquals("0", Screens.await("ProductsAction.ClassifyList").param("parentid"));
        // The category fragment may be nested inside another fragment, which is why find also
        // searches child managers.
        ClassificationShopFragment f = (ClassificationShopFragment) find(a, ClassificationShopFragment.class);
        String rows = rows((ListView) f.getView().findViewById(R.id.lv_view));
        assertTrue(rows, rows.contains("滤清器") && rows.contains("刹车系统"));
    }

    @Test
    public void messageTabShowsUnreadCountsAndOpensOrderMessages() throws IOException {
        TestKit.fixture("MessageAction.GetMsgInfo", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"table\",\"Value\":[{\"platformmsg\":0,\"ordermsg\":5,\"staffmsg\":1,\"shopmsg\":0,\"enquiryordermsg\":0}]},"
                + "{\"Key\":\"msgdt\",\"Value\":[{\"msgtype\":\"ordermsg\",\"title\":\"订单已发货\",\"createdate\":\"02/03/2026 08:00:00\"}]}]}");
        FragmentActivity a = Robolectric.buildActivity(OnelineOrderActivity.class, new Intent().putExtra("type", 4)).setup().get();
        assertEquals("ERP", Screens.await("MessageAction.GetMsgInfo").param("app"));
        // The order badge shows ordermsg 5 from the table item, and the title of the msgdt row
        // appears on screen.
        assertEquals("5", ((TextView) a.findViewById(R.id.tv_order_indicate)).getText().toString());
        assertTrue(TestKit.screenText(a).contains("订单已发货"));
        a.findViewById(R.id.rl_order_message).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EachMessageListActivity.class.getName(), next.getComponent().getClassName());
        // Order messages open the message list with type 1.
        assertEquals(1, next.getIntExtra("type", -1));
    }

    /**
     * Walks the activity's fragments and one level of their child fragments, returning the first
     * instance of type. Deeper nesting is not searched, and a miss fails the test with the type's
     * simple name.
     */
    private static android.support.v4.app.Fragment find(FragmentActivity a, Class<?> type) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
            if (f.getChildFragmentManager() != null) {
                for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c)) return c;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Joins the visible texts of every adapter item, header and footer items included, one per
     * line, each row built with a null convertView.
     */
    static String rows(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, lv);
            for (String s : TestKit.visibleTexts(row, false)) sb.append(s).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void listedGoodsWithoutALoginSayNotLoggedIn() {
        // Removes the user stored in setup, so the tab starts without a current user.
        DataUtil.clearCurrentUser(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(OnelineOrderActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // Lets pending work run before checking that no request was made.
        TestKit.idleUntilQuiet(300, 5000);
        assertEquals("用户未登录，请先登录", TestKit.toastText());
        // No product request was recorded, so the missing login stopped the load before it reached
        // the server.
        assertEquals(null, TestKit.server().lastRequest("ProductsAction.GetProductList"));
    }
}
