/*
 * Covers the logistics screens: the unshipped-by-customer list with its shipped tab, a customer's
 * shipping order with save and audit, the shipped tab inside the forwarding host, and the list
 * fragment that opens a shipping order. Tests share the stub server started for the class and a
 * stored user, register canned tables by action name, then read screen text or list rows and check
 * the requests that were sent.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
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

/** Logistics: unshipped and shipped delivery lists, the shipping order of a customer, and the list tabs. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsScreensTest {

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
        Screens.storeUser();
        settle();
    }

    /**
     * Shipped deliveries shared by two tests; the shipped tab is expected to show its carrier and
     * its freightmoney of 20 as 物流费用  ￥20.
     */
    private static final String DELIVERIES = table("dtSalDelivery",
            "{\"id\":\"5\",\"customerid\":\"61\",\"customername\":\"顺达修理厂\",\"datesstring\":\"2026-12-01\",\"address\":\"杭州路1号\","
                    + "\"linkname\":\"王五\",\"docno\":\"FY-5\",\"freightcompanyname\":\"安能物流\",\"freightcode\":\"WL-5\","
                    + "\"behalfamt\":\"10\",\"freightmoney\":\"20\",\"packcount\":\"0\"}");

    @Test
    public void logisticsListsUnshippedCustomersAndShippedOrders() throws IOException {
        // Two docnos with itemcount 2.0 are shown as the first docno, three dots and 2张发运单; a
        // packcount of 1.00 shows 有打包.
        TestKit.fixture("SalDeliveryAction.GetSalDeliveryGroupByCustomer", table("dtSalDelivery",
                "{\"customerid\":\"61\",\"customername\":\"顺达修理厂\",\"datesstring\":\"2026-12-01\",\"address\":\"杭州路1号\","
                        + "\"linknames\":\"王五\",\"docnos\":\"XS-20261201,XS-20261202\",\"itemcount\":\"2.0\",\"packcount\":\"1.00\"}"));
        TestKit.fixture("SalDeliveryAction.GetSalDeliveries", DELIVERIES);
        WuLiuActivity a = start(WuLiuActivity.class);
        ErpServer.Request r = Screens.await("SalDeliveryAction.GetSalDeliveryGroupByCustomer");
        assertEquals("3", r.param("chainid"));
        String shown = TestKit.screenText(a);
        assertTrue(shown, shown.contains("未发") && shown.contains("已发") && shown.contains("顺达修理厂") && shown.contains("杭州路1号")
                && shown.contains("XS-20261201...2张发运单") && shown.contains("有打包"));
        ((android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        // The tab strip is the first child of tabs; clicking its second child switches to the
        // shipped list, whose request carries docState 1.
        assertEquals("1", Screens.await("SalDeliveryAction.GetSalDeliveries").param("docState"));
        shown = TestKit.screenText(a);
        assertTrue(shown, shown.contains("安能物流") && shown.contains("物流费用  ￥20"));
    }

    @Test
    public void logisticsShowsAShortOrderNumberWhole() throws IOException {
        // A single docno with itemcount 1.0 is still shown whole, followed by the dots and the
        // count, XS-1...1张发运单.
        TestKit.fixture("SalDeliveryAction.GetSalDeliveryGroupByCustomer", table("dtSalDelivery",
                "{\"customerid\":\"61\",\"customername\":\"顺达修理厂\",\"datesstring\":\"2026-12-01\",\"address\":\"杭州路1号\","
                        + "\"linknames\":\"王五\",\"docnos\":\"XS-1\",\"itemcount\":\"1.0\",\"packcount\":\"0\"}"));
        TestKit.fixture("SalDeliveryAction.GetSalDeliveries", DELIVERIES);
        WuLiuActivity a = start(WuLiuActivity.class);
        Screens.await("SalDeliveryAction.GetSalDeliveryGroupByCustomer");
        String shown = TestKit.screenText(a);
        assertTrue(shown, shown.contains("顺达修理厂") && shown.contains("XS-1...1张发运单"));
    }

    @Test
    public void logisticsShowsTheServersMessageWhenTheListIsRefused() throws IOException {
        // A refused group list must toast the server's message.
        TestKit.fixture("SalDeliveryAction.GetSalDeliveryGroupByCustomer", FAILED);
        start(WuLiuActivity.class);
        Screens.await("SalDeliveryAction.GetSalDeliveryGroupByCustomer");
        assertEquals("服务器拒绝", TestKit.toastText());
    }

    /**
     * Answer for GetSalDeliveryByCustomer: header fields, box and item totals shown as sent, two
     * unshipped bills with ids 5 and 8, and an empty package table.
     */
    private static String customerDeliveries() {
        return items(item("dtCustomer", "[{\"name\":\"顺达修理厂\",\"address\":\"杭州路1号\",\"telmobile\":\"139\"}]"),
                item("totalBoxName", "\"2箱包\""), item("totalDetailName", "\"3件\""),
                item("dtSalDelivery", "[{\"id\":\"5\",\"flag\":\"0\",\"docno\":\"XS-5\",\"dates\":\"2026-12-01\",\"boxs\":\"2.0\",\"qtys\":\"3\",\"behalfamt\":\"10\"},"
                        + "{\"id\":\"8\",\"flag\":\"0\",\"docno\":\"XS-8\",\"dates\":\"2026-12-02\",\"boxs\":\"0\",\"qtys\":\"1\",\"behalfamt\":\"0\"}]"),
                item("dtPackage", "[]"));
    }

    @Test
    public void shippingOrderListsTheCustomersBillsAndSavesTheCheckedOnes() throws IOException {
        TestKit.fixture("SalDeliveryAction.GetSalDeliveryByCustomer", customerDeliveries());
        WuLiuDanInfoActivity a = start(WuLiuDanInfoActivity.class, new Intent().putExtra("keId", "61"));
        assertEquals("61", Screens.await("SalDeliveryAction.GetSalDeliveryByCustomer").param("customerId"));
        String shown = TestKit.screenText(a);
        assertTrue(shown, shown.contains("顺达修理厂  139") && shown.contains("杭州路1号") && shown.contains("2箱包"));
        ListView lv = a.findViewById(R.id.listView);
        assertTrue(rows(lv), rows(lv).contains("XS-5") && rows(lv).contains("XS-8"));

        // Saving with nothing checked is refused with a toast before any request.
        a.findViewById(R.id.tv_baoCun).performClick();
        assertEquals("还没有选择任何单据,不能保存！", TestKit.toastText());
        // Row 1 is XS-8; clicking the checkbox of a freshly built row must mark that bill, so the
        // save sends only its id 8 together with the typed freight code.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.checkBox).performClick();
        ((EditText) a.findViewById(R.id.et_wuLiuHao)).setText("WL-9");
        a.findViewById(R.id.tv_baoCun).performClick();
        ErpServer.Request r = Screens.await("SalDeliveryAction.BatchSaveSalDelivery");
        assertEquals("8", r.param("ids"));
        assertEquals("WL-9", r.param("freightCode"));
    }

    @Test
    public void shippingOrderAuditNeedsTheFreightFields() throws IOException {
        TestKit.fixture("SalDeliveryAction.GetSalDeliveryByCustomer", customerDeliveries());
        WuLiuDanInfoActivity a = start(WuLiuDanInfoActivity.class, new Intent().putExtra("keId", "61"));
        Screens.await("SalDeliveryAction.GetSalDeliveryByCustomer");
        // Audit with the freight fields empty is refused, and requests() shows no audit request
        // was sent.
        a.findViewById(R.id.tv_shenHeFaYun).performClick();
        assertEquals("物流单号、费用、公司、发货员不能为空", TestKit.toastText());
        assertEquals(0, requests("SalDeliveryAction.BatchAuditSalDelivery"));
    }

    @Test
    public void shippedTabOfACustomerListsTheShippedOrders() throws IOException {
        // Every load of the host gets an answer, empty where possible, so the host's own requests
        // are answered before the fragment is added.
        TestKit.fixture("SalDeliveryAction.GetSalDeliveries", items(item("dtSalDelivery",
                "[{\"freightcompanyname\":\"安能物流\",\"datesstring\":\"2026-12-01\",\"freightcode\":\"WL-5\",\"behalfamt\":\"10\",\"freightmoney\":\"20\"}]"),
                item("totalCount", "\"1\"")));
        TestKit.fixture("SalDeliveryAction.GetSalDeliveriesBySal", items(item("dtCustomer", "[]"), item("dtSalDelivery", "[]")));
        TestKit.fixture("SalDeliveryAction.GetSaleDeliveryNeedPacks", table("dt", ""));
        TestKit.fixture("SalDeliveryAction.GetSalDelivsByCustomer", items(item("dtSalDelivery", "[]"), item("dtCustomer", "[]")));
        LogisticsYetInfoActivity host = start(LogisticsYetInfoActivity.class, new Intent().putExtra("customerId", "61"));
        settle();
        Y_ForwardingFragment f = new Y_ForwardingFragment();
        // The fragment is placed in the content view, and its request must carry the host's
        // customerId and docState 1.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ErpServer.Request r = Screens.await("SalDeliveryAction.GetSalDeliveries");
        assertEquals("61", r.param("customerId"));
        assertEquals("1", r.param("docState"));
        String shown = rows((ListView) f.getView().findViewById(R.id.xLv));
        assertTrue(shown, shown.contains("安能物流") && shown.contains("WL-5") && shown.contains("￥20"));
    }

    @Test
    public void listTabOpensTheShippingOrderForATappedRow() {
        FragmentActivity host = start(WuLiuActivity.class);
        WuLiuFrament f = new WuLiuFrament();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The visible hint is set by hand after the commit; the list is then expected to hold 50
        // rows without any fixture.
        f.setUserVisibleHint(true);
        ListView lv = f.getView().findViewById(R.id.xListView);
        assertEquals(50, count(lv));
        lv.performItemClick(null, 1, 1);
        // Other screens may have been started first; the loop drops started Intents until
        // WuLiuDanInfoActivity is next or none remain, and started() then checks that it is there.
        while (shadowOf(host).peekNextStartedActivity() != null
                && !WuLiuDanInfoActivity.class.getName().equals(shadowOf(host).peekNextStartedActivity().getComponent().getClassName())) {
            shadowOf(host).getNextStartedActivity();
        }
        started(host, WuLiuDanInfoActivity.class);
    }
}
