/*
 * Robolectric tests for the account and report screens: receivables, settlement bills and their
 * orders, balance and withdrawal, my account, bank-card binding and monthly turnover. Each test
 * queues canned JSON replies on the stub ERP server, drives the activity through clicks, dialogs
 * and popups, and then asserts on two things: the parameters of the request that was sent and the
 * text on screen. The settlement test chains three activities by feeding each started Intent into
 * the next buildActivity, so the extras that one screen writes are exactly what the next one
 * reads. The server starts once per class and is cleared before each test so recorded requests do
 * not leak between tests.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Account and report screens: receivables, settlement bills, balance and withdrawal, my account, binding a bank card, monthly turnover. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @BeforeClass
    public static void up() throws IOException {
        // One server serves the whole class; the per-test clear below keeps the tests independent.
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void user() {
        TestKit.server().clear();
        // Every screen here sends user fields with its requests, so a stored user must exist
        // before any activity is built.
        Screens.storeUser();
    }

    @Test
    public void receivablesListShowsTheCustomersOwing() throws IOException {
        TestKit.fixture("RePortReceiveDetailList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"code\":\"K001\",\"customername\":\"东风修理厂\",\"endamt\":\"1200.5\"},"
                + "{\"code\":\"K002\",\"customername\":\"长城汽修\",\"endamt\":\"88\"}]}]}");
        // Two customers are queued so the check can tell the two rows apart by code and name.
        AccountsReceivableActivity a = Robolectric.buildActivity(AccountsReceivableActivity.class).setup().get();
        TestKit.idleFor(2100);
        // With no date chosen, the receivables query starts from "1970-01-01"; rentid is checked
        // against a fixed 12.
        assertEquals("1970-01-01", Screens.await("RePortReceiveDetailList").param("begindate"));
        assertEquals("12", TestKit.server().lastRequest("RePortReceiveDetailList").param("rentid"));
        String rows = rows((ListView) a.findViewById(R.id.lv_accounts_receivable));
        assertTrue(rows, rows.contains("东风修理厂") && rows.contains("K002") && rows.contains("长城汽修"));
    }

    @Test
    public void receivablesFailureShowsTheServersMessage() throws IOException {
        // State 0 marks a failed reply, and the screen must show the reply's Message as a toast
        // instead of an empty list.
        TestKit.fixture("RePortReceiveDetailList", "{\"State\":0,\"Message\":\"报表服务忙\",\"Items\":[]}");
        Robolectric.buildActivity(AccountsReceivableActivity.class).setup().get();
        TestKit.idleFor(2100);
        Screens.await("RePortReceiveDetailList");
        assertEquals("报表服务忙", TestKit.toastText());
    }

    @Test
    public void receivablesAskForTheSamePageAgainAfterAFailedOrEmptyLoadMore() throws IOException {
        StringBuilder rows = new StringBuilder();
        // Builds ten rows with codes K000 to K009, adding a comma before every row except the
        // first, so the first page is full and the last adapter position can serve as the
        // load-more footer.
        for (int i = 0; i < 10; i++) rows.append(i == 0 ? "" : ",").append("{\"code\":\"K00").append(i).append("\",\"customername\":\"修理厂\"}");
        TestKit.fixture("RePortReceiveDetailList", Screens.table(rows.toString()));
        AccountsReceivableActivity a = Robolectric.buildActivity(AccountsReceivableActivity.class).setup().get();
        TestKit.idleFor(2100);
        Screens.await("RePortReceiveDetailList");
        ListView lv = a.findViewById(R.id.lv_accounts_receivable);
        // The footer view is fetched once and reused for every click in the loop below.
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        // Trace of the loop: request 1 loaded page 1; request 2 fails; requests 3 and 4 get an
        // empty table. Every one of requests 2 to 4 must still ask for PageIndex 2, so a failed or
        // empty load-more never moves the page forward.
        TestKit.fixture("RePortReceiveDetailList", Screens.failed("报表服务忙"));
        for (int n = 2; n <= 4; n++) {
            footer.performClick();
            TestKit.idleFor(2100);
            ErpServer.Request r = Screens.awaitNth("RePortReceiveDetailList", n);
            assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
            TestKit.fixture("RePortReceiveDetailList", Screens.table(""));
        }
    }

    @Test
    public void myAccountShowsTheDefaultCard() throws IOException {
        TestKit.fixture("AccountManageAction.GetUserBankInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"userrealname\":\"李四\",\"bankcardnumber\":\"6222020200001234567\"}]}]}");
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // My account asks only for the default card, isdefault=1.
        assertEquals("1", Screens.await("AccountManageAction.GetUserBankInfo").param("isdefault"));
        String text = TestKit.screenText(a);
        // The screen must show the fixture's card holder, a name that comes from outside this
        // fixture, and the card number's last four digits.
        assertTrue(text, text.contains("李四") && text.contains("张三") && text.contains("4567"));
    }

    @Test
    public void bindBankSendsTheCardAfterPickingTheBank() throws IOException {
        TestKit.fixture("AccountManageAction.GetBarkCardList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"code\":\"ICBC\",\"cardname\":\"工商银行\"}]}]}");
        TestKit.fixture("AccountManageAction.BindUserBank", "{\"State\":1,\"Message\":\"绑定成功\",\"Items\":[]}");
        BindBankActivity a = Robolectric.buildActivity(BindBankActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_card)).setText("110101199001011234");
        ((EditText) a.findViewById(R.id.et_card_no)).setText("6222020200001234567");
        // Tapping the bank field fetches the bank list and shows it in a dialog; item 0 is the
        // fixture's only bank.
        a.findViewById(R.id.tv_bank).performClick();
        Screens.await("AccountManageAction.GetBarkCardList");
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        banks.performItemClick(null, 0, 0);
        a.findViewById(R.id.bn_bangding).performClick();
        // The bind request must carry the code and the display name of the picked row, along with
        // the typed ID number.
        assertEquals("ICBC", Screens.await("AccountManageAction.BindUserBank").param("bankcode"));
        assertEquals("工商银行", TestKit.server().lastRequest("AccountManageAction.BindUserBank").param("bankname"));
        assertEquals("110101199001011234", TestKit.server().lastRequest("AccountManageAction.BindUserBank").param("idcardnumber"));
        assertEquals("绑定成功", TestKit.toastText());
        // On success the server's message is toasted and the screen closes itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void bindBankRefusesMissingNameAndShortIdCard() {
        BindBankActivity a = Robolectric.buildActivity(BindBankActivity.class).setup().get();
        // Validation runs before any request is sent: an empty form fails on the name first, then
        // a four-digit ID fails the ID check.
        a.findViewById(R.id.bn_bangding).performClick();
        assertEquals("请填写姓名", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_card)).setText("1101");
        a.findViewById(R.id.bn_bangding).performClick();
        assertEquals("请正确填写身份证号码", TestKit.toastText());
        TestKit.idleUntilQuiet(200, 1000);
        // After settling, no bind request may exist, which proves both refusals stayed local.
        assertNull(TestKit.server().lastRequest("AccountManageAction.BindUserBank"));
    }

    @Test
    public void settlementBillsListThenOneBillThenItsOrders() throws IOException {
        TestKit.fixture("AccountManageAction.GetAccountTradeList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"handlefree\",\"Value\":\"0.6\"},"
                + "{\"Key\":\"table\",\"Value\":[{\"create_time\":\"2026-03-01\",\"transfer_accounts_time\":\"2026-03-03\","
                + "\"is_transfer_accounts\":\"1\",\"online_trading_money\":\"500\",\"platform_handling_money\":\"3\",\"trading_money\":\"497\",\"orders\":\"4\"}]}]}");
        BillDetailActivity list = Robolectric.buildActivity(BillDetailActivity.class).setup().get();
        TestKit.idleFor(2100);
        // The bill list request must carry xpartsid 88.
        assertEquals("88", Screens.await("AccountManageAction.GetAccountTradeList").param("xpartsid"));
        ListView lv = list.findViewById(R.id.lv_bill_detail);
        String rows = rows(lv);
        // is_transfer_accounts "1" is shown as transferred, and trading_money "497" is formatted
        // with two decimals as "497.00".
        assertTrue(rows, rows.contains("已到账") && rows.contains("2026-03-03") && rows.contains("497.00"));
        lv.performItemClick(null, 1, 0);
        Intent bill = shadowOf(list).getNextStartedActivity();
        assertEquals(MyBillActivity.class.getName(), bill.getComponent().getClassName());

        // The Intent the list started is built as-is, so the detail screen reads the same extras
        // the list put in.
        MyBillActivity detail = Robolectric.buildActivity(MyBillActivity.class, bill).setup().get();
        String text = TestKit.screenText(detail);
        // The orders count 4 must appear with its unit suffix, and the transfer time must appear
        // in the amount label.
        assertTrue(text, text.contains("2026-03-03划账金额") && text.contains("4笔") && text.contains("2026-03-01"));
        detail.findViewById(R.id.rl_zhangdan_list).performClick();
        Intent orders = shadowOf(detail).getNextStartedActivity();
        // The bill's create time is handed on so the orders list can query by it.
        assertEquals("2026-03-01", orders.getStringExtra("createtime"));

        TestKit.fixture("AccountManageAction.GetBusinessList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"order_no\":\"SO20260301001\",\"buyername\":\"东风修理厂\",\"trading_money\":\"300\"}]}]}");
        BillOrdersListActivity ol = Robolectric.buildActivity(BillOrdersListActivity.class, orders).setup().get();
        TestKit.idleFor(2100);
        assertEquals("2026-03-01", Screens.await("AccountManageAction.GetBusinessList").param("createtime"));
        rows = rows((ListView) ol.findViewById(R.id.lv_oreders));
        assertTrue(rows, rows.contains("SO20260301001") && rows.contains("东风修理厂"));
    }

    @Test
    public void balanceShowsTheAccountAndWithdrawsTheTypedAmount() throws IOException {
        TestKit.fixture("AccountManageAction.GetAccountInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"today_remain\",\"Value\":\"3\"},"
                + "{\"Key\":\"table\",\"Value\":[{\"mobile\":\"13912345678\",\"tradingmoney\":\"50\",\"untradingmoney\":\"100.50\","
                + "\"mybalance\":\"200.25\",\"cards\":\"1\"}]}]}");
        TestKit.fixture("AccountManageAction.WithdrawsCash", "{\"State\":1,\"Message\":\"提款申请已提交\",\"Items\":[]}");
        MyAccountBalanceActivity a = Robolectric.buildActivity(MyAccountBalanceActivity.class).setup().get();
        Screens.await("AccountManageAction.GetAccountInfo");
        String text = TestKit.screenText(a);
        // The total 300.75 is mybalance 200.25 plus untradingmoney 100.50, both of which are shown
        // too; cards "1" is displayed as bound.
        assertTrue(text, text.contains("300.75") && text.contains("200.25") && text.contains("100.50") && text.contains("已绑定"));

        a.findViewById(R.id.bn_tikuan).performClick();
        // Withdrawing first checks the user's mobile permission with authority code MOBILE010601,
        // and the withdraw dialog is opened after that.
        assertEquals("MOBILE010601", Screens.await("ChainAction.CheckMobileRight").param("authority"));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The checks run in a fixed order: an empty verification code is refused before the amount
        // is looked at.
        d.findViewById(R.id.bn_ok).performClick();
        assertEquals("手机验证码不能为空", TestKit.toastText());
        ((EditText) d.findViewById(R.id.et_validate_code)).setText("1234");
        ((EditText) d.findViewById(R.id.et_tixianmoney)).setText("500");
        d.findViewById(R.id.bn_ok).performClick();
        // 500 exceeds the balance shown and is refused locally; 150 passes in the next step.
        assertEquals("您提取的金额大于账户余额，请重新输入!", TestKit.toastText());
        ((EditText) d.findViewById(R.id.et_tixianmoney)).setText("150");
        ((EditText) d.findViewById(R.id.et_pass)).setText("9999");
        d.findViewById(R.id.bn_ok).performClick();
        ErpServer.Request r = Screens.await("AccountManageAction.WithdrawsCash");
        assertEquals("150", r.param("trans_amt"));
        // The phone is not typed into the dialog; it comes from the mobile field of the
        // account-info reply.
        assertEquals("13912345678", r.param("phone"));
        assertEquals("1234", r.param("code"));
        assertEquals("提款申请已提交", TestKit.toastText());
    }

    @Test
    public void monthlyTurnoverSumsOnlineAndOfflineTakingsAndTheYearFilterResends() throws IOException {
        TestKit.fixture("ReportAction.TurnoverStatistics", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"isonline\":\"0\",\"autamt\":\"1200.5\"},{\"isonline\":\"1\",\"autamt\":\"300\"}]}]}");
        MonthBusinessStaticsActivity a = Robolectric.buildActivity(MonthBusinessStaticsActivity.class).setup().get();
        ErpServer.Request r = Screens.await("ReportAction.TurnoverStatistics");
        java.util.Calendar c = java.util.Calendar.getInstance();
        // The default range starts on the first day of the current month with the month unpadded;
        // Calendar.MONTH counts from zero, so a MONTH value of 2 gives "<year>-3-01".
        assertEquals(c.get(java.util.Calendar.YEAR) + "-" + (c.get(java.util.Calendar.MONTH) + 1) + "-01", r.param("starttime"));
        String text = TestKit.screenText(a);
        // Offline 1200.5 plus online 300 gives 1500.5, and every amount is shown with a currency
        // sign and thousands grouping, for example "￥1,500.5".
        assertTrue(text, text.contains("￥1,200.5") && text.contains("￥300") && text.contains("￥1,500.5") && text.contains("本月"));

        // Clearing here makes the next await match only the request the year filter sends.
        TestKit.server().clear();
        a.findViewById(R.id.jianma_ll_date).performClick();
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the year in the date popup must resend with a start of January 1 of the current
        // year and relabel the period.
        pop.getContentView().findViewById(R.id.tv_year).performClick();
        assertEquals(c.get(java.util.Calendar.YEAR) + "-01-01", Screens.await("ReportAction.TurnoverStatistics").param("starttime"));
        assertTrue(TestKit.screenText(a).contains("本年度"));
    }

    /** The visible texts of every row the list's adapter draws. */
    static String rows(ListView lv) {
        // Each adapter position is inflated without a recycled view, and its visible texts are
        // joined one per line.
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, lv);
            for (String s : TestKit.visibleTexts(row, false)) sb.append(s).append('\n');
        }
        return sb.toString();
    }
}
