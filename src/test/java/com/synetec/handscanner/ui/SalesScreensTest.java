package com.synetec.handscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** Sales: the document histories, a sales return's detail, the return screens and the sales cart. */
@RunWith(RobolectricTestRunner.class)
public class SalesScreensTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void sound() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    static String table(String rows) {
        return "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[" + rows + "]}]}";
    }

    static View row(Activity a, int list, int position) {
        ListView lv = (ListView) a.findViewById(list);
        return lv.getAdapter().getView(position, null, lv);
    }

    static String rows(Activity a, int list) {
        ListView lv = (ListView) a.findViewById(list);
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            View v = ad.getView(i, null, lv);
            if (v != null) sb.append(TestKit.visibleTexts(v, false)).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void returnHistoryListsTheReturnsAndOpensOne() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetSaleReturnList", table("{\"id\":81,\"docno\":\"XT0081\",\"customername\":\"张记汽修\","
                + "\"statename\":\"新增\",\"strtlamt\":\"120.00\",\"dates\":\"2026-12-01\"}"));
        HjSalesHistoryActivity a = Robolectric.buildActivity(HjSalesHistoryActivity.class).setup().get();
        TestKit.idleFor(2100);
        Screens.await("GetSaleReturnList");
        assertTrue(TestKit.screenText(a).contains("销售退货历史"));
        String shown = rows(a, R.id.lv_sales_history);
        assertTrue(shown, shown.contains("XT0081") && shown.contains("张记汽修") && shown.contains("￥120.00"));

        row(a, R.id.lv_sales_history, 1).findViewById(R.id.rl_content).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HjSalesReturnHistoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("81", next.getStringExtra("id"));
    }

    @Test
    public void cartHistoryAsksForTheUsersOrdersAndShowsAFailure() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetSaleOrderList", "{\"State\":0,\"Message\":\"无销售单权限\",\"Items\":[]}");
        HjSalesHistoryActivity a = Robolectric.buildActivity(HjSalesHistoryActivity.class,
                new Intent().putExtra("salecartstr", "salecart")).setup().get();
        TestKit.idleFor(2100);
        ErpServer.Request r = Screens.await("GetSaleOrderList");
        assertEquals("7", r.param("creater"));
        assertTrue(TestKit.screenText(a).contains("销售手推车历史"));
        assertEquals("无销售单权限", TestKit.toastText());
    }

    @Test
    public void returnDetailShowsTheDocumentAndLocksAnAuditedOne() throws IOException {
        Screens.storeUser();
        TestKit.fixture("GetSaleReturnDetial", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[{\"docno\":\"XT0081\","
                + "\"state\":1,\"custname\":\"张记汽修\",\"tlamt\":\"120.00\",\"details\":\"1\"}]},{\"Key\":\"dtDetial\",\"Value\":["
                + "{\"prodcode\":\"P-100\",\"prodname\":\"机油滤清器\",\"qty\":\"2\"}]}]}");
        HjSalesReturnHistoryDetailActivity a = Robolectric.buildActivity(HjSalesReturnHistoryDetailActivity.class,
                new Intent().putExtra("id", "81")).setup().get();
        assertEquals("81", Screens.await("GetSaleReturnDetial").param("mid"));
        String screen = TestKit.screenText(a);
        assertTrue(screen, screen.contains("XT0081") && screen.contains("张记汽修") && screen.contains("审核"));
        String shown = rows(a, R.id.lv_sales_return);
        assertTrue(shown, shown.contains("P-100") && shown.contains("机油滤清器"));
        assertEquals(View.GONE, a.findViewById(R.id.ly_option).getVisibility());
        assertFalse(a.findViewById(R.id.tv_custom).isEnabled());
    }
}
