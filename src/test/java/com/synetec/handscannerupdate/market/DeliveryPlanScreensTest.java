/*
 * Covers the logistics delivery screens against the stub ERP server: the plan list, one plan with
 * its stops, one customer stop, the gathering screen that polls payment, and the finish screen
 * with its amounts. Before each test a user is stored and settle is called, and the statically
 * imported Market helpers build fixtures (table, items, item), start activities, read views and
 * count or await requests. The plan helper supplies the plan shared by the detail and stop
 * screens, id 40 / PS-40, so requests for it are checked against those values. Tests that change
 * the default locale or keep a polling activity alive undo that in finally blocks.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.mymodle.LogsticPSInfoCusDetailGatheringFinishModle;
import com.synetec.handscannerupdate.mymodle.PlanListInfoModle;
import com.synetec.handscannerupdate.mymodle.PlanListModle;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Locale;

/** Logistics delivery plans (物流配送): the plan list, one plan's stops, one customer stop and the finished gathering. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPlanScreensTest {

    /**
     * The server is started once and shared by all tests in the class.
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
     * Runs before every test, so each screen starts with a stored user and nothing left pending
     * from earlier work.
     */
    @Before
    public void user() {
        Screens.storeUser();
        settle();
    }

    /**
     * Only id, docno and routename are set; the screens below send id or docno and show routename
     * as the title.
     */
    static PlanListModle plan() {
        PlanListModle p = new PlanListModle();
        p.id = "40";
        p.docno = "PS-40";
        p.routename = "城东线";
        return p;
    }

    @Test
    public void planListShowsMyPlansSearchesByKeywordAndOpensTheTappedPlan() throws IOException {
        // The row's counts and amounts are strings; the list is expected to combine carno with
        // drivername in brackets and to show tlamt and comlate_count inside its own labels.
        TestKit.fixture("PlanAction.GetList", table("table", "{\"id\":\"40\",\"docno\":\"PS-40\",\"routename\":\"城东线\",\"carno\":\"粤A123\","
                + "\"drivername\":\"王五\",\"empname\":\"李四\",\"mobile\":\"139\",\"detials\":\"3\",\"comlate_count\":\"1\",\"tlamt\":\"500\",\"amt\":\"200\"}"));
        LogsticPSActivity a = start(LogsticPSActivity.class);
        ErpServer.Request r = Screens.await("PlanAction.GetList");
        assertEquals("7", r.param("my_userid"));
        // The first load sends an empty keyword together with my_userid.
        assertEquals("", r.param("keyword"));
        ListView lv = a.findViewById(R.id.xLv);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("城东线") && shown.contains("粤A123 [王五]") && shown.contains("应收500元") && shown.contains("已配送1家"));

        // Counts the GetList requests made so far, so awaitNth below waits for exactly the request
        // the search sends.
        int before = requests("PlanAction.GetList");
        type(a, R.id.et_topSearch, "PS-40");
        ((android.widget.EditText) a.findViewById(R.id.et_topSearch)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ErpServer.Request mine = awaitNth("PlanAction.GetList", before + 1);
        assertEquals("PS-40", mine.param("keyword"));
        assertEquals("7", mine.param("my_userid"));
        // Position 1 is tapped, and the started plan screen must receive the serialized plan with
        // id 40.
        lv.performItemClick(null, 1, 1);
        assertEquals("40", ((PlanListModle) started(a, LogsticPSInfoActivity.class).getSerializableExtra("planListModle")).id);
    }

    @Test
    public void planShowsItsCountsAndStopsAndCompletesTheReceiptWhenAllArePaid() throws IOException {
        // Both stops are done (comlate_count equals detials, 2 each) and the one stop row has
        // pay_state 2, so the receipt can be completed.
        TestKit.fixture("PlanAction.GetDetail", items(
                item("data", "[{\"detials\":\"2\",\"comlate_count\":\"2\",\"tlamt\":\"500\",\"amt\":\"480\"}]"),
                item("details", "[{\"carorder\":\"FH-1\",\"cust_name\":\"顺达修理厂\",\"pay_state\":\"2\",\"pay_date\":\"10:00\"}]")));
        LogsticPSInfoActivity a = start(LogsticPSInfoActivity.class, new Intent().putExtra("planListModle", plan()));
        assertEquals("40", Screens.await("PlanAction.GetDetail").param("id"));
        // The title comes from the routename of the passed plan, while the counts come from the
        // data item: detials 2 goes to the customer count and amt 480 to the official amount.
        assertEquals("城东线", text(a, R.id.title));
        assertEquals("2", text(a, R.id.tv_cusNum));
        assertEquals("480", text(a, R.id.tv_officialNum));
        android.support.v7.widget.RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());

        // With every stop paid, the back button sends ReciptComplate for the plan's docno and
        // closes the screen.
        a.findViewById(R.id.rl_back).performClick();
        ErpServer.Request done = Screens.await("PlanAction.ReciptComplate");
        assertEquals("PS-40", done.param("docno"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void planWithUnpaidStopsWithoutGoodsTotalsLaysOutItsRows() throws IOException {
        // The data item has no tlamt or amt, and the stop's pay_state is 0, so the rows use the
        // not-yet-paid views.
        TestKit.fixture("PlanAction.GetDetail", items(item("data", "[{\"detials\":\"2\"}]"), item("details",
                "[{\"carorder\":\"FH-1\",\"cust_name\":\"顺达修理厂\",\"pay_state\":\"0\"}]")));
        LogsticPSInfoActivity a = start(LogsticPSInfoActivity.class, new Intent().putExtra("planListModle", plan()));
        Screens.await("PlanAction.GetDetail");
        android.support.v7.widget.RecyclerView rv = a.findViewById(R.id.rv);
        // The first RecyclerView child has been laid out and shows the order and customer in the
        // not-yet views.
        assertEquals("FH-1", text(rv.getChildAt(0), R.id.tv_order_noyet));
        assertEquals("顺达修理厂", text(rv.getChildAt(0), R.id.tv_name_noyet));
    }

    @Test
    public void customerStopShowsTheBillAndRefusesToCollectNothing() throws IOException {
        // tel is a comma list and un_check_amt is 0; the one sale row gives the list its single
        // entry.
        TestKit.fixture("PlanAction.GetBillDetailList", items(
                item("details", "[{\"address\":\"东路1号\",\"linkman\":\"赵六\",\"tel\":\"138,139\",\"remarks\":\"放门卫\",\"tlamt\":\"500\","
                        + "\"un_check_amt\":\"0\",\"pay_state\":\"1\"}]"),
                item("sale_list", "[{\"id\":\"71\",\"docno\":\"XS-71\"}]")));
        // Fixtures for the IOU list and the pay info are set to empty tables, because the screen
        // requests them after the bill.
        TestKit.fixture("PlanAction.GetIOUList", table("data", ""));
        TestKit.fixture("GatheringAction.GetPlanPayInfo", table("gathering_info", ""));
        PlanListInfoModle stop = new PlanListInfoModle();
        stop.mid = "40";
        stop.customerid = "61";
        stop.cust_name = "顺达修理厂";
        LogsticPSInfoCusDetailActivity a = start(LogsticPSInfoCusDetailActivity.class,
                new Intent().putExtra("planListInfoModle", stop).putExtra("planListModle", plan()));
        // The bill is requested with customer_id 61, the IOU list with the plan id 40, and then
        // the pay info.
        ErpServer.Request r = Screens.await("PlanAction.GetBillDetailList");
        assertEquals("61", r.param("customer_id"));
        assertEquals("40", Screens.await("PlanAction.GetIOUList").param("id"));
        Screens.await("GatheringAction.GetPlanPayInfo");
        assertEquals("顺达修理厂", text(a, R.id.title));
        assertEquals("东路1号", text(a, R.id.tv_adress));
        // Only the first number of tel is shown after the link man: "138,139" becomes "赵六,138".
        assertEquals("赵六,138", text(a, R.id.tv_cusName));
        assertEquals("500", text(a, R.id.tv_allReceivable));
        assertEquals(1, count((ListView) a.findViewById(R.id.lv)));
        // Collecting while 0 is outstanding is refused with a toast, and no AddGathering request
        // is made.
        a.findViewById(R.id.tv_okMoney).performClick();
        assertEquals("待收为0不能进行收款哦", TestKit.toastText());
        assertEquals(0, requests("PaymentAction.AddGathering"));
    }

    @Test
    public void customerStopUploadsNothingForAPickedDownloadWithoutAPath() throws IOException {
        // Only the bill fixture is needed here; the test checks what happens after a picked file
        // result.
        TestKit.fixture("PlanAction.GetBillDetailList", items(item("details", "[{\"tlamt\":\"500\",\"un_check_amt\":\"0\"}]"),
                item("sale_list", "[]")));
        TestKit.fixture("PlanAction.GetIOUList", table("data", ""));
        PlanListInfoModle stop = new PlanListInfoModle();
        stop.mid = "40";
        stop.customerid = "61";
        LogsticPSInfoCusDetailActivity a = start(LogsticPSInfoCusDetailActivity.class,
                new Intent().putExtra("planListInfoModle", stop).putExtra("planListModle", plan()));
        Screens.await("PlanAction.GetBillDetailList");
        // After the loads, settle is called again, so the request check below only sees what the
        // result handling sends.
        settle();
        // Request code 2 with RESULT_OK delivers a picked download that has no file path.
        a.onActivityResult(2, android.app.Activity.RESULT_OK, pickedDownload(a));
        // Idles until the looper stays quiet, then requires that no request was recorded, so
        // nothing is uploaded.
        TestKit.idleUntilQuiet(200, 2000);
        assertTrue(TestKit.server().requests().isEmpty());
    }

    @Test
    public void finishedGatheringShowsTheAmountsWithTheServersTotal() throws IOException {
        // The server's total 100 differs from the model's tlamt 90, so the shown deal amount shows
        // which total is used.
        TestKit.fixture("PlanAction.GetDetailsTlAmt", items(item("tlamt", "\"100\"")));
        LogsticPSInfoCusDetailGatheringFinishModle m = new LogsticPSInfoCusDetailGatheringFinishModle();
        m.tlamt = "90";
        m.discount_money = "20";
        m.money = "80";
        m.cus_id = "61";
        m.plan_id = "40";
        LogsticPSInfoCusDetailGatheringFinishActivity a = start(LogsticPSInfoCusDetailGatheringFinishActivity.class,
                new Intent().putExtra("logsticPSInfoCusDetailGatheringFinishModle", m));
        ErpServer.Request r = Screens.await("PlanAction.GetDetailsTlAmt");
        assertEquals("61", r.param("cust_id"));
        assertEquals("40", r.param("id"));
        // The title text comes from the stored user's data rather than from the model.
        assertEquals("示例汽配", text(a, R.id.title));
        assertEquals("100", text(a, R.id.tv_dealMoney));
        // 80.0 is the server's 100 less the 20 discount, not 90 less 20; it is parsed as a double
        // because its exact text format is not pinned here.
        assertEquals(80.0, Double.parseDouble(text(a, R.id.tv_subtractMoney)), 0.001);
        // The reality amount is the model's money, 80, shown as it was given.
        assertEquals("80", text(a, R.id.tv_realityMoney));
    }

    @Test
    public void finishedGatheringShowsTheDiscountedAmountWithAPointOnACommaLocale() throws IOException {
        // The server total here equals the model's, 90, so 90 less the 20.5 discount is 69.5.
        TestKit.fixture("PlanAction.GetDetailsTlAmt", items(item("tlamt", "\"90\"")));
        LogsticPSInfoCusDetailGatheringFinishModle m = new LogsticPSInfoCusDetailGatheringFinishModle();
        m.tlamt = "90";
        m.discount_money = "20.5";
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma, and the expected text still uses a
        // point; the default locale is restored in finally so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            LogsticPSInfoCusDetailGatheringFinishActivity a = start(LogsticPSInfoCusDetailGatheringFinishActivity.class,
                    new Intent().putExtra("logsticPSInfoCusDetailGatheringFinishModle", m));
            Screens.await("PlanAction.GetDetailsTlAmt");
            assertEquals("69.5", text(a, R.id.tv_subtractMoney));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void finishedGatheringWithAPriceShowsItAloneWithoutAsking() {
        // Given only a price extra and no model, the finish screen shows the price as the deal
        // amount.
        LogsticPSInfoCusDetailGatheringFinishActivity a = start(LogsticPSInfoCusDetailGatheringFinishActivity.class,
                new Intent().putExtra("price", "66.5"));
        TestKit.idleUntilQuiet(300, 2000);
        assertEquals("66.5", text(a, R.id.tv_dealMoney));
        // The reality-amount row is hidden, and the total is never requested.
        assertEquals(View.GONE, a.findViewById(R.id.lr_realityMoney).getVisibility());
        assertEquals(0, requests("PlanAction.GetDetailsTlAmt"));
    }

    @Test
    public void gatheringShowsTheAmountPollsTheSlipAndOpensTheFinishOncePaid() throws IOException {
        // pay_state 1 in the first poll answer counts as paid, so the finish screen is opened at
        // once.
        TestKit.fixture("GatheringAction.GetGatheringInfo", table("data", "{\"pay_state\":\"1\",\"tlamt\":\"300\",\"money\":\"300\"}"));
        com.synetec.handscannerupdate.mymodle.LogsticPSInfoCusDetailParmtModle m = new com.synetec.handscannerupdate.mymodle.LogsticPSInfoCusDetailParmtModle();
        m.money = "300";
        m.cust_id = "61";
        m.plan_id = "40";
        // A controller is kept so the activity can be paused, stopped and destroyed in finally,
        // which ends its polling before the next test.
        org.robolectric.android.controller.ActivityController<LogsticPSInfoCusDetailGatheringActivity> c = org.robolectric.Robolectric
                .buildActivity(LogsticPSInfoCusDetailGatheringActivity.class, new Intent().putExtra("logsticPSInfoCusDetailParmtModle", m)
                        .putExtra("scan_payment_url", "http://pay.test/q").putExtra("gathering_id", "900")).setup();
        LogsticPSInfoCusDetailGatheringActivity a = c.get();
        try {
            // The amount is the model's money shown with a yuan sign and no decimals.
            assertEquals("¥300", text(a, R.id.tv_gathering));
            // The poll asks for the gathering_id extra, 900.
            assertEquals("900", Screens.await("GatheringAction.GetGatheringInfo").param("id"));
            Intent finish = started(a, LogsticPSInfoCusDetailGatheringFinishActivity.class);
            LogsticPSInfoCusDetailGatheringFinishModle done = (LogsticPSInfoCusDetailGatheringFinishModle)
                    finish.getSerializableExtra("logsticPSInfoCusDetailGatheringFinishModle");
            // The finish model carries the customer and plan ids over from the payment model, and
            // this screen then closes itself.
            assertEquals("61", done.cus_id);
            assertEquals("40", done.plan_id);
            assertTrue(a.isFinishing());
        } finally {
            c.pause().stop().destroy();
        }
    }
}
