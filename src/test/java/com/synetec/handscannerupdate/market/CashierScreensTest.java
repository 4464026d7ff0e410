/*
 * Drives the market cashier screens under Robolectric against a stub ERP server. Each test
 * registers canned responses by action name, starts a screen, clicks or types into it, then waits
 * for the matching request and checks both its parameters and what the screen shows or starts
 * next. The server is started once for the class and stopped after it, and a user is stored before
 * every test. Results from picker screens are fed back through the shadow activity. The custom
 * number keyboard is pressed through key(), which calls the keyboard's listener directly instead
 * of simulating touches.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.CashierClientBean;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Cashier screens (market): taking a payment, picking the client, the collection records and one record's details. */
@RunWith(RobolectricTestRunner.class)
public class CashierScreensTest {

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

    @Test
    public void cashierRefusesNoAmountThenSubmitsThePickedClientsPayment() throws IOException {
        // Sending with an empty amount must be refused on the device with a toast, so no request
        // is awaited for this click.
        CashierActivity a = start(CashierActivity.class);
        a.findViewById(R.id.btn_send_cashier).performClick();
        assertEquals("金额需大于0", TestKit.toastText());

        // Tapping the client label starts the picker; started() returns that Intent so the result
        // below can be routed back to the same request.
        a.findViewById(R.id.tv_select_client).performClick();
        Intent pick = started(a, CashierSelectClientActivity.class);
        CashierClientBean client = new CashierClientBean();
        client.customerid = "61";
        client.customername = "顺达修理厂";
        client.amt = "120.5";
        // The picked client arrives under CASHIER_CLIENT_DATA; the screen copies its name and also
        // its amt into the amount field, so amt 120.5 becomes the amount 120.5.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("CASHIER_CLIENT_DATA", client));
        assertEquals("顺达修理厂", text(a, R.id.tv_client_name));
        assertEquals("120.5", text(a, R.id.et_amount));

        // item() takes raw JSON, hence the quoted strings; the QR link and gathering id are then
        // expected as extras on ProceedsActivity.
        TestKit.fixture("PaymentAction.AddGathering", items(item("scan_payment_url", "\"http://pay.test/q\""),
                item("gathering_id", "\"900\"")));
        a.findViewById(R.id.btn_send_cashier).performClick();
        ErpServer.Request r = Screens.await("PaymentAction.AddGathering");
        assertEquals("61", r.param("cust_id"));
        assertEquals("120.5", r.param("money"));
        // customerId on ProceedsActivity is the picked client's id, which the server response
        // never contained.
        Intent proceeds = started(a, ProceedsActivity.class);
        assertEquals("http://pay.test/q", proceeds.getStringExtra("QR_CODE_KEY"));
        assertEquals("900", proceeds.getStringExtra("gathering_id"));
        assertEquals("61", proceeds.getStringExtra("customerId"));
    }

    @Test
    public void deletingTheTodayOrdersClientRowSubmitsNoCustomer() throws IOException {
        CashierActivity a = start(CashierActivity.class);
        // The search icon opens today's orders rather than the client picker, and the chosen order
        // comes back under DATA_KEY instead of CASHIER_CLIENT_DATA.
        a.findViewById(R.id.iv_search).performClick();
        Intent pick = started(a, TodayOrderActivity.class);
        com.synetec.handscannerupdate.mymodle.CashierOrderBean order = new com.synetec.handscannerupdate.mymodle.CashierOrderBean();
        order.customerid = "61";
        order.cust_name = "顺达修理厂";
        order.money = "80";
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("DATA_KEY", order));
        assertEquals("顺达修理厂", text(a, R.id.tv_client_name));

        // Deleting the client clears only the client: the order's money of 80 stays as the amount,
        // and the request then carries neither cust_id nor cust_name.
        a.findViewById(R.id.iv_client_delete).performClick();
        assertEquals("", text(a, R.id.tv_client_name));
        TestKit.fixture("PaymentAction.AddGathering", items(item("scan_payment_url", "\"http://pay.test/q\"")));
        a.findViewById(R.id.btn_send_cashier).performClick();
        ErpServer.Request r = Screens.await("PaymentAction.AddGathering");
        assertEquals("80", r.param("money"));
        assertNull(r.param("cust_id"));
        assertNull(r.param("cust_name"));
    }

    @Test
    public void aRefusedPaymentShowsTheServersMessageAndStaysOnTheCashier() throws IOException {
        // The refusal is registered before the screen starts; the screen must toast the server's
        // text and start no further activity.
        TestKit.fixture("PaymentAction.AddGathering", FAILED);
        CashierActivity a = start(CashierActivity.class);
        type(a, R.id.et_amount, "30");
        a.findViewById(R.id.btn_send_cashier).performClick();
        Screens.await("PaymentAction.AddGathering");
        assertEquals("服务器拒绝", TestKit.toastText());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void clientPickerListsUnbalancedClientsAndReturnsTheTappedOne() throws IOException {
        TestKit.fixture("ScanGatheringAction.CustomerUnBalancedList", table("data",
                "{\"customerid\":\"61\",\"customername\":\"顺达修理厂\",\"amt\":\"120.5\"},{\"customerid\":\"62\",\"customername\":\"宏达汽修\",\"amt\":\"8\"}"));
        CashierSelectClientActivity a = start(CashierSelectClientActivity.class);
        ErpServer.Request r = Screens.await("ScanGatheringAction.CustomerUnBalancedList");
        assertEquals("3", r.param("chainid"));
        ListView lv = a.findViewById(R.id.xlv);
        assertTrue(rows(lv), rows(lv).contains("宏达汽修") && rows(lv).contains("应收：120.5"));
        // Position 2 returns customer 62, the second fixture row, so the list has one leading row
        // before the data rows.
        lv.performItemClick(null, 2, 2);
        // Picking finishes the picker with RESULT_OK and the bean under the same key the cashier
        // screen reads.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("62", ((CashierClientBean) shadowOf(a).getResultIntent().getSerializableExtra("CASHIER_CLIENT_DATA")).customerid);
    }

    @Test
    public void collectionRecordsListByDayAndOpenTheTappedRecord() throws IOException {
        // One record whose create_time_type is 0 and is_transfer_accounts is 1; the list is
        // expected to show it with the 今天 label and the 已划账 label.
        TestKit.fixture("PaymentAction.GetGatheringList", table("data",
                "{\"id\":\"900\",\"create_time_type\":\"0\",\"from_name\":\"扫码收款\",\"trading_money\":\"120.5\",\"trading_type\":\"1\","
                        + "\"is_transfer_accounts\":\"1\",\"handler\":\"张三\",\"create_time_text\":\"10:20\"}"));
        CashierHistoryActivty a = start(CashierHistoryActivty.class);
        assertEquals("88", Screens.await("PaymentAction.GetGatheringList").param("xid"));
        ListView lv = a.findViewById(R.id.xlv);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("今天") && shown.contains("扫码收款") && shown.contains("120.5") && shown.contains("已划账"));
        // A row view is built straight from the adapter at position 1 and its ll_item clicked,
        // rather than a ListView item click; the record id and a true STATE_KEY must reach the
        // details screen.
        View row = lv.getAdapter().getView(1, null, lv);
        row.findViewById(R.id.ll_item).performClick();
        Intent detail = started(a, CashierDetailsActivity.class);
        assertEquals("900", detail.getStringExtra("DATA_ID_KEY"));
        assertTrue(detail.getBooleanExtra("STATE_KEY", false));
    }

    @Test
    public void collectionDetailShowsTheTradeAndItsErpOrder() throws IOException {
        // The detail has one trade line, one bill with financial_type 1, and erp_bills naming
        // order 71, which the screen must then look up through GetErpOrders with bill_ids 71.
        TestKit.fixture("PaymentAction.GetGatheringDetail", items(
                item("trade_detail", "[{\"original_money\":\"120.5\",\"fund_account_text\":\"微信\",\"account_title\":\"示例汽配\",\"remark\":\"尾款\"}]"),
                item("trade_bills", "[{\"financial_type\":\"1\",\"bill_docno\":\"SK-900\",\"user_name\":\"张三\"}]"),
                item("erp_bills", "\"71\"")));
        TestKit.fixture("ScanGatheringAction.GetErpOrders", table("data",
                "{\"docno\":\"XS-71\",\"custname\":\"顺达修理厂\",\"creatername\":\"李四\"}"));
        CashierDetailsActivity a = start(CashierDetailsActivity.class,
                new Intent().putExtra("DATA_ID_KEY", "900").putExtra("STATE_KEY", true));
        assertEquals("900", Screens.await("PaymentAction.GetGatheringDetail").param("id"));
        assertEquals("71", Screens.await("ScanGatheringAction.GetErpOrders").param("bill_ids"));
        assertEquals("120.5", text(a, R.id.tv_money));
        assertEquals("示例汽配", text(a, R.id.tv_account_title));
        assertEquals("付款单据", text(a, R.id.tv_bill_docno_title));
        assertEquals("SK-900", text(a, R.id.tv_bill_docno));
        assertEquals("XS-71", text(a, R.id.tv_order));
        assertEquals("顺达修理厂", text(a, R.id.tv_client));
        assertEquals(View.GONE, a.findViewById(R.id.ll_expect_time).getVisibility());
        assertFalse(TestKit.screenText(a).isEmpty());
    }

    /**
     * Presses a key on the screen's keyboard_view without touch input: it fetches the view's
     * OnKeyboardActionListener by reflection and calls onKey with the code and no key codes array.
     * Any reflective failure becomes an AssertionError so the calling test fails here instead of
     * declaring checked exceptions.
     */
    static void key(Activity a, int code) {
        try {
            java.lang.reflect.Method m = android.inputmethodservice.KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
            // setAccessible is needed because getOnKeyboardActionListener is not public on
            // KeyboardView.
            m.setAccessible(true);
            ((android.inputmethodservice.KeyboardView.OnKeyboardActionListener) m.invoke(a.findViewById(R.id.keyboard_view)))
                    .onKey(code, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void receivableCashierChecksTheOrderFirstThenSubmitsItLessTheDiscount() throws IOException {
        // The price carries a thousands separator; the screen shows ￥1200.50, so the comma must be
        // dropped before the amount is used.
        com.synetec.handscannerupdate.mymodle.SaleBean sale = new com.synetec.handscannerupdate.mymodle.SaleBean();
        sale.id = "5";
        sale.docno = "XS-5";
        sale.bill_type = "SS";
        sale.price = "1,200.50";
        sale.customerId = "61";
        sale.customerName = "顺达修理厂";
        AccountReceivableCashierActivity a = start(AccountReceivableCashierActivity.class,
                new Intent().putExtra(AccountReceivableCashierActivity.ORDER_DATA_KEY, sale));
        // Starting the screen alone sends AddGathering as a check of the order, with bill_info
        // built as id:docno:bill_type, here 5:XS-5:SS.
        assertEquals("5:XS-5:SS", Screens.await("PaymentAction.AddGathering").param("bill_info"));
        assertEquals("￥1200.50", text(a, R.id.tv_price));
        assertEquals("顺达修理厂", text(a, R.id.tv_client));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lr_yetYJLVisible).getVisibility());

        // The discount is typed into the dialog and confirmed; the screen then shows it as ￥200.5.
        a.findViewById(R.id.tv_add_discount).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.et_url_content)).setText("200.5");
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("￥200.5", text(a, R.id.tv_discount));
        TestKit.fixture("PaymentAction.AddGathering", items(item("scan_payment_url", "\"http://pay.test/q\"")));
        // Key code 66 submits from the keyboard; the submit is the second AddGathering of this
        // test, so awaitNth with 2 picks it instead of the opening check.
        key(a, 66);
        ErpServer.Request r = awaitNth("PaymentAction.AddGathering", 2);
        assertEquals("200.5", r.param("discount_money"));
        // money is the price less the discount, 1200.50 − 200.5 = 1000.0, compared as a double so
        // its text format does not matter.
        assertEquals(1000.0, Double.parseDouble(r.param("money")), 0.001);
        Intent proceeds = started(a, ProceedsActivity.class);
        assertTrue(proceeds.getBooleanExtra("IS_SALE_ORDER", false));
        assertEquals("http://pay.test/q", proceeds.getStringExtra("QR_CODE_KEY"));
    }

    @Test
    public void receivableCashierWarnsWithTheServersMessageAndRefusesNoAmount() throws IOException {
        // With the opening check refused, the warning row must show the server's message.
        TestKit.fixture("PaymentAction.AddGathering", FAILED);
        AccountReceivableCashierActivity a = start(AccountReceivableCashierActivity.class);
        Screens.await("PaymentAction.AddGathering");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lr_nullYJLVisible).getVisibility());
        assertEquals("服务器拒绝", text(a, R.id.tv_message));
        // The submit key with no amount is refused with a toast, and a count of 1 shows only the
        // opening check reached the server.
        key(a, 66);
        assertEquals("金额需大于0", TestKit.toastText());
        assertEquals(1, requests("PaymentAction.AddGathering"));
    }
}
