/*
 * Runs the delivery sale-return screens in Robolectric against the stub ERP server: the return
 * screen of a delivery and the picker of sold parts to cancel from it. soldParts opens the picker
 * on one canned sold line and checks the customer and psDocnoId values it sends. The tests then
 * cover refusing with nothing checked, retrying a failed later page, and sending a checked part.
 * The last test follows the return screen from its customer header to opening the picker, then to
 * reloading the return once the picker reports a return id.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** Delivery sale returns: the return of a delivery plan and picking the sold parts to cancel. */
@RunWith(RobolectricTestRunner.class)
public class SaleReturnScreensTest {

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
        // Robolectric's MediaPlayer shadow needs media info for any data source it is given; every
        // source gets an empty MediaInfo, so a screen that prepares a player does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Screens.storeUser();
        settle();
    }

    /**
     * One sold line: id 31 is the detail id sent on cancel, qty 2 and amt 560 appear on the row,
     * and returnqty is 0.
     */
    private static final String SOLD = table("dtSalSaleDetials",
            "{\"id\":\"31\",\"mid\":\"5\",\"prodid\":\"1\",\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"drowingno\":\"D1\",\"price\":\"280\",\"qty\":\"2\","
                    + "\"amt\":\"560\",\"returnqty\":\"0\",\"storename\":\"总仓\",\"spec\":\"\",\"fitcar\":\"\"}");

    /**
     * Registers SOLD, opens the picker for customer 61 with psDocnoId 5, and checks that both
     * values reach GetCustomerSales before handing the activity back.
     */
    private static MarkInfoCanclePSReturnActivity soldParts() throws IOException {
        TestKit.fixture("PlanAction.GetCustomerSales", SOLD);
        MarkInfoCanclePSReturnActivity a = start(MarkInfoCanclePSReturnActivity.class,
                new Intent().putExtra("customerid", "61").putExtra("psDocnoId", "5").putExtra("return_id", ""));
        ErpServer.Request r = Screens.await("PlanAction.GetCustomerSales");
        assertEquals("61", r.param("customer_id"));
        assertEquals("5", r.param("id"));
        return a;
    }

    @Test
    public void cancelPartsListsTheSoldPartsAndRefusesWithNoneChecked() throws IOException {
        MarkInfoCanclePSReturnActivity a = soldParts();
        ListView lv = a.findViewById(R.id.xlistView);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("销售数量：2") && shown.contains("仓库：总仓") && shown.contains("金额：560"));
        a.findViewById(R.id.tv_ok).performClick();
        assertEquals("还没有选择配件", TestKit.toastText());
        // Pressing ok with nothing checked must never have called the cancel action.
        assertEquals(0, requests("PlanAction.SaleCancel"));
    }

    @Test
    public void cancelPartsAsksAgainForALaterPageThatFailed() throws IOException {
        MarkInfoCanclePSReturnActivity a = soldParts();
        // Page one loaded normally, and the next page is answered with a failure.
        TestKit.fixture("PlanAction.GetCustomerSales", FAILED);
        a.onLoadMore();
        // The second GetCustomerSales request asks for PageIndex 2.
        ErpServer.Request r = awaitNth("PlanAction.GetCustomerSales", 2);
        assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
        // The retry gets a good answer with a different line (amt 90).
        TestKit.fixture("PlanAction.GetCustomerSales", table("dtSalSaleDetials",
                "{\"id\":\"32\",\"mid\":\"5\",\"docno\":\"XS-5\",\"prodid\":\"2\",\"prodcode\":\"P-2\",\"prodname\":\"机油\",\"qty\":\"1\",\"amt\":\"90\","
                        + "\"returnqty\":\"0\",\"storename\":\"总仓\",\"spec\":\"\",\"fitcar\":\"\"}"));
        a.onLoadMore();
        r = awaitNth("PlanAction.GetCustomerSales", 3);
        // The retry again asks for PageIndex 2, so a failed page does not advance the page
        // counter.
        assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
        String shown = rows((ListView) a.findViewById(R.id.xlistView));
        // Page one's row stays and the retried page's row is added, so both amounts, 560 and 90,
        // show.
        assertTrue(shown, shown.contains("金额：560") && shown.contains("金额：90"));
    }

    @Test
    public void cancelPartsSendsTheCheckedPartAndReturnsTheReturnId() throws IOException {
        MarkInfoCanclePSReturnActivity a = soldParts();
        TestKit.fixture("PlanAction.SaleCancel", items(item("return_id", "\"77\"")));
        ListView lv = a.findViewById(R.id.xlistView);
        // Clicking the check box on the row view built for adapter position 1 marks the single
        // sold line.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.check).performClick();
        a.findViewById(R.id.tv_ok).performClick();
        ErpServer.Request r = Screens.await("PlanAction.SaleCancel");
        assertEquals("5", r.param("id"));
        // details carries the checked line's id 31 as detailId, and id carries psDocnoId 5.
        assertTrue(r.param("details"), r.param("details").contains("\"detailId\":\"31\""));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The return_id 77 from the cancel answer is passed back in the result intent.
        assertEquals("77", shadowOf(a).getResultIntent().getStringExtra("return_id"));
    }

    @Test
    public void saleReturnShowsTheCustomerAndLoadsTheReturnOnceCreated() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerInfo", table("dtCustomer",
                "{\"name\":\"顺达修理厂\",\"address\":\"杭州路1号\",\"tel\":\"139\",\"creditflagName\":\"正常\",\"balanceAmt\":\"100\"}"));
        WarehouseEditAddPSReturnActivity a = start(WarehouseEditAddPSReturnActivity.class,
                new Intent().putExtra("type", 2).putExtra("customerid", "61").putExtra("psDocnoId", "5"));
        // The customer is fetched by the customerid extra as soon as the screen starts.
        assertEquals("61", Screens.await("CustomerAction.GetCustomerInfo").param("customerId"));
        // The header joins address, name and tel with commas, in that order.
        assertEquals("杭州路1号,顺达修理厂,139", text(a, R.id.name1));
        // Before a return exists, tv_click only raises a toast.
        a.findViewById(R.id.tv_click).performClick();
        assertEquals("单号暂未生成", TestKit.toastText());

        // shougongAdd opens the sold-parts picker, passing the same psDocnoId.
        a.findViewById(R.id.shougongAdd).performClick();
        Intent pick = started(a, MarkInfoCanclePSReturnActivity.class);
        assertEquals("5", pick.getStringExtra("psDocnoId"));
        TestKit.fixture("PlanAction.GetCustomerSaleReturn", items(item("dtSaleReturn", "[]"), item("dtSalReturnDetials", "[]")));
        // The count is taken before the result is fed back, so the wait below matches the reload
        // and not an earlier call.
        int before = requests("PlanAction.GetCustomerSaleReturn");
        // Feeding back RESULT_OK with return_id 77 makes the screen load the return for id 5 while
        // staying open.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("return_id", "77"));
        ErpServer.Request r = awaitNth("PlanAction.GetCustomerSaleReturn", before + 1);
        assertEquals("5", r.param("id"));
        assertFalse(a.isFinishing());
    }
}
