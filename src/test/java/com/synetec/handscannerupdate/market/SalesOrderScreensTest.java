/*
 * Robolectric tests drive the sales-order, shop-product, classify, intent-order, alliance-order
 * and payment screens against one local server started for the whole class. Each test registers
 * fixtures, starts an activity, acts on its views, then awaits the recorded request to check its
 * parameters before asserting on what the screen, a toast or the printer output shows. Every test
 * first stores a user and settles, and clears the print service's recorded commands, so print
 * assertions count only that test's output. The helpers newOrders and allianceOrders bring the
 * order screens to a known state before the test acts.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.gprinter.service.GpPrintService;
import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.market.print.BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.market.print.BluetoothBean;
import com.synetec.handscannerupdate.market.print.BluetoothUtil;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

/** Sales orders: the order list with its bill printing, intent orders, the shop's products and closed/finished alliance orders. */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderScreensTest {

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
        // The user is stored before any activity starts, because the screens read it when they
        // build their first request.
        Screens.storeUser();
        settle();
        // Without this reset, commands sent in an earlier test would still be in the list, and the
        // single-command assertion below would fail.
        GpPrintService.resetForTest();
    }

    @After
    public void release() {
        // The print connection helper is a singleton that outlives each activity, so its dialog
        // handling is torn down after every test.
        BillsAndWifiPrintConnUtils.getInstence().onDestroyDialogHandle();
    }

    /**
     * One new order with id 5 and docno XS-5, receivable 560 and state 0; the list row joins
     * payment and delivery names with two spaces, which the first test checks as one string.
     */
    private static final String SALES = table("dtSalSale",
            "{\"id\":\"5\",\"docno\":\"XS-5\",\"dates\":\"2026-12-01\",\"statename\":\"新增\",\"customername\":\"顺达修理厂\",\"autamt\":\"560\","
                    + "\"creatername\":\"张三\",\"state\":\"0\",\"paymentname\":\"现结\",\"delivername\":\"自提\",\"logisticsname\":\"\","
                    + "\"datesstring\":\"2026-12-01\",\"linkman\":\"\",\"tel\":\"\",\"mobile\":\"\",\"cust_id\":\"61\",\"warninfo\":\"\",\"hasExigence\":\"0\"}");

    /**
     * The head row gives a total of 600 less 40 discount, which is the 560 receivable the printed
     * bill must show; the detail table supplies the single line, P-1 at 2 × 280.
     */
    private static final String PRINT_DATA = items(
            item("dtSalSale", "[{\"chain_name\":\"示例汽配\",\"chaintel\":\"0571-8\",\"docno\":\"XS-5\",\"id\":\"5\",\"customername\":\"顺达修理厂\","
                    + "\"delivername\":\"自提\",\"paymentname\":\"现结\",\"remarks\":\"\",\"tlamt\":\"600\",\"decamt\":\"40\",\"autamt\":\"560\",\"print_remark\":\"\"}]"),
            item("dtSalSaleDetials", "[{\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"price\":\"280\"}]"));

    /**
     * Both fixtures are registered before start because the activity loads at creation. The first
     * load is answered with an empty table, the screen is left to go quiet, and then a tap on the
     * new-orders tab must ask GetSalSales for docState 0.
     */
    private static MarkActivity newOrders() throws IOException {
        TestKit.fixture("SalesOrderAction.GetSaleOrders", table("table", ""));
        TestKit.fixture("SalSaleAction.GetSalSales", SALES);
        MarkActivity a = start(MarkActivity.class);
        TestKit.idleUntilQuiet(300, 5000);
        a.findViewById(R.id.rl_xinZeng).performClick();
        assertEquals("0", Screens.await("SalSaleAction.GetSalSales").param("docState"));
        return a;
    }

    @Test
    public void salesOrdersListTheNewOrdersAndPrintTheBillOnTheBillPrinter() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // A device is saved in printer slot 0 so that the print path finds a configured bill
        // printer.
        new BluetoothUtil(app).saveBluetoothDevice(new BluetoothBean("GP-58", "00:11:22:33:44:66", 0, 0), 0);
        // Robolectric hands this binder to bindService for the print service component, so the
        // connection completes inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpPrintService.class),
                GpPrintService.getStandInPrinter().asBinder());
        MarkActivity a = newOrders();
        ListView lv = a.findViewById(R.id.xlistView);
        assertTrue(rows(lv), rows(lv).contains("顺达修理厂") && rows(lv).contains("XS-5") && rows(lv).contains("现结  自提"));

        TestKit.fixture("SalSaleAction.GetPrintData", PRINT_DATA);
        // Row 1's view is built straight from the adapter and its print label is clicked. This
        // fetches the print data for mid 5 and, because a printer is set up, sends exactly one
        // command.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_printDocno).performClick();
        assertEquals("5", Screens.await("SalSaleAction.GetPrintData").param("mid"));
        List<GpPrintService.SentCommand> sent = GpPrintService.getSentCommandsForTest();
        assertEquals(1, sent.size());
        // The bytes are decoded as GB18030 so the Chinese labels can be compared as text.
        String printed = new String(sent.get(0).bytes, Charset.forName("GB18030"));
        assertTrue(printed, printed.contains("单号：XS-5") && printed.contains("客户名称：顺达修理厂") && printed.contains("应收：￥560")
                && printed.contains("P-1") && printed.contains("PRINT"));
    }

    @Test
    public void aTappedSalesDocumentShowsItsHeadAndLines() throws IOException {
        MarkActivity a = newOrders();
        // The head is answered with a different state than the list row had, so the status on the
        // detail screen must come from the GetSalSale answer.
        TestKit.fixture("SalSaleAction.GetSalSale", SALES.replace("新增", "已审核"));
        TestKit.fixture("SalSaleAction.GetSalSaleDetail", table("dtSalSaleDetials", "{\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"price\":\"280\"}"));
        ((ListView) a.findViewById(R.id.xlistView)).performItemClick(null, 1, 1);
        // started returns the intent the list launched, and the detail activity is started with
        // it, carrying the tapped order's id.
        MarkInfoActivity info = start(MarkInfoActivity.class, started(a, MarkInfoActivity.class));
        assertEquals("5", Screens.await("SalSaleAction.GetSalSale").param("mid"));
        assertEquals("5", Screens.await("SalSaleAction.GetSalSaleDetail").param("mid"));
        // Three text views are joined with spaces, so the check also fixes each view's label
        // prefix.
        assertEquals("客户：顺达修理厂 金额：560 状态：已审核", text(info, R.id.tv_customer) + " " + text(info, R.id.tv_money) + " " + text(info, R.id.tv_state));
        assertTrue(rows((ListView) info.findViewById(R.id.lv_prod)).contains("刹车片 P-1 2 280"));
    }

    @Test
    public void billPrintWithoutABillPrinterAsksToConnectOne() throws IOException {
        // No printer is saved or bound here. The print data still arrives, but the screen shows
        // the connect-a-printer toast and sends nothing.
        MarkActivity a = newOrders();
        TestKit.fixture("SalSaleAction.GetPrintData", PRINT_DATA);
        ListView lv = a.findViewById(R.id.xlistView);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_printDocno).performClick();
        Screens.await("SalSaleAction.GetPrintData");
        assertEquals("请先连接单据打印机", TestKit.toastText());
        assertTrue(GpPrintService.getSentCommandsForTest().isEmpty());
    }

    @Test
    public void shopProductsListAndSortBySales() throws IOException {
        TestKit.fixture("ProductsAction.GetProductList", table("table",
                "{\"id\":\"1\",\"code\":\"P-1\",\"name\":\"刹车片\",\"drawingno\":\"D1\",\"fitcarname\":\"\",\"addressname\":\"\","
                        + "\"spec\":\"\",\"retailprice\":\"280\",\"stocknum\":\"5\"}"));
        OnelineOrderNewProdActivity a = start(OnelineOrderNewProdActivity.class);
        // The first load sorts with orderint 0. Tapping the sales label reloads with orderint 1,
        // which is the second GetProductList request.
        assertEquals("0", Screens.await("ProductsAction.GetProductList").param("orderint"));
        ListView lv = a.findViewById(R.id.lv_produce);
        assertTrue(rows(lv), rows(lv).contains("P-1 刹车片") && rows(lv).contains("￥280") && rows(lv).contains("库存：5"));
        a.findViewById(R.id.tv_sale).performClick();
        assertEquals("1", awaitNth("ProductsAction.GetProductList", 2).param("orderint"));
        a.findViewById(R.id.bn_classify).performClick();
        // The classify screen is opened with isBasisIn true, the same extra the next classify test
        // starts with.
        assertTrue(started(a, OnelineOrderNewProdClassifyActivity.class).getBooleanExtra("isBasisIn", false));
    }

    @Test
    public void shopProductsShowTheServersMessageWhenRefused() throws IOException {
        // FAILED makes the server refuse; the screen shows the server's message as a toast and
        // leaves the list empty.
        TestKit.fixture("ProductsAction.GetProductList", FAILED);
        OnelineOrderNewProdActivity a = start(OnelineOrderNewProdActivity.class);
        Screens.await("ProductsAction.GetProductList");
        assertEquals("服务器拒绝", TestKit.toastText());
        assertEquals(0, count((ListView) a.findViewById(R.id.lv_produce)));
    }

    @Test
    public void classifyShowsTheShopsCategories() throws IOException {
        TestKit.fixture("ProductsAction.ClassifyList", table("table",
                "{\"menuid\":\"1\",\"menuname\":\"制动系统\",\"parentid\":\"0\"}"));
        OnelineOrderNewProdClassifyActivity a = start(OnelineOrderNewProdClassifyActivity.class, new Intent().putExtra("isBasisIn", true));
        // The test idles for 2100 ms first, so that work posted with a delay has run before the
        // request is awaited.
        TestKit.idleFor(2100);
        Screens.await("ProductsAction.ClassifyList");
        String shown = TestKit.screenText(a);
        assertTrue(shown, shown.contains("分类") && shown.contains("制动系统"));
    }

    @Test
    public void intentOrdersHostTheOrderTabsUnderTheirTitle() throws IOException {
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", table("table", ""));
        OnelineOrderActivity a = start(OnelineOrderActivity.class);
        TestKit.idleUntilQuiet(300, 5000);
        // Without extras the screen uses its default title and hosts PayOrderManageFragment2 in
        // fl_content.
        assertEquals("网上订单", text(a, R.id.tv_title));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_content)
                instanceof com.synetec.handscanner.manage.ui.PayOrderManageFragment2);
        // A type of 3 switches the title to the plain order title.
        OnelineOrderActivity orders = start(OnelineOrderActivity.class, new Intent().putExtra("type", 3));
        TestKit.idleUntilQuiet(300, 5000);
        assertEquals("订单", text(orders, R.id.tv_title));
    }

    /**
     * Recorded requests are cleared after the initial load, so the later awaits match only the
     * requests a tab tap makes.
     */
    private static LianMengOrderActivity2 allianceOrders() throws IOException {
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", table("table", ""));
        LianMengOrderActivity2 a = start(LianMengOrderActivity2.class);
        TestKit.idleUntilQuiet(300, 5000);
        TestKit.server().clear();
        return a;
    }

    @Test
    public void allianceFinishedAndClosedTabsListTheirOrders() throws IOException {
        String rows = "{\"docno\":\"XS-5\",\"customername\":\"顺达修理厂\",\"dates\":\"2026-12-01\",\"name\":\"刹车片\","
                + "\"refdocno\":\"\",\"refbillcode\":\"\",\"buyersendedname\":\"\"}";
        // The finished list answer carries the rows plus the sales and return counts, and each is
        // sent as its own item.
        TestKit.fixture("OrderManageAction.FinishOrderList", items(item("table", "[" + rows + "]"), item("salCount", "\"1\""),
                item("salReturnCount", "\"0\"")));
        // The closed list uses the same row with XS-6, so the two tabs can be told apart by docno.
        TestKit.fixture("OrderManageAction.GetCloseOrderList", table("table", rows.replace("XS-5", "XS-6")));
        LianMengOrderActivity2 a = allianceOrders();
        a.findViewById(R.id.tv_finish).performClick();
        TestKit.idleFor(2100);
        ErpServer.Request r = Screens.await("OrderManageAction.FinishOrderList");
        // The finished tab asks for sales documents with doctype SS, while the returns view later
        // asks for RR.
        assertEquals("SS", r.param("doctype"));
        ListView finished = a.findViewById(R.id.lv_finish);
        assertTrue(rows(finished), rows(finished).contains("XS-5") && rows(finished).contains("顺达修理厂"));
        a.findViewById(R.id.tv_close).performClick();
        TestKit.idleFor(2100);
        // The closed tab marks its request as an alliance one with is_league 1.
        assertEquals("1", Screens.await("OrderManageAction.GetCloseOrderList").param("is_league"));
        ListView closed = a.findViewById(R.id.lv_close);
        assertTrue(rows(closed), rows(closed).contains("XS-6"));
    }

    @Test
    public void allianceFinishedReturnsTabRefreshesReturnsForAUserWithoutErp() throws IOException {
        TestKit.fixture("OrderManageAction.FinishOrderList", items(item("table", "[]"), item("salCount", "\"1\""),
                item("salReturnCount", "\"0\"")));
        LianMengOrderActivity2 a = allianceOrders();
        a.findViewById(R.id.tv_finish).performClick();
        TestKit.idleFor(2100);
        assertEquals("SS", Screens.await("OrderManageAction.FinishOrderList").param("doctype"));
        // Clearing here makes the next await find the RR request rather than the SS one already
        // recorded.
        TestKit.server().clear();
        a.findViewById(R.id.ly_finish_return).performClick();
        ((PayFinishFragment2) a.getSupportFragmentManager().findFragmentByTag("mpaFinishFragment")).onRefresh();
        TestKit.idleFor(2100);
        assertEquals("RR", Screens.await("OrderManageAction.FinishOrderList").param("doctype"));
    }

    @Test
    public void allianceClosedTabEmptiesOnAFailedAnswer() throws IOException {
        // A refused closed-list answer must leave lv_close with no rows.
        TestKit.fixture("OrderManageAction.GetCloseOrderList", FAILED);
        LianMengOrderActivity2 a = allianceOrders();
        a.findViewById(R.id.tv_close).performClick();
        TestKit.idleFor(2100);
        Screens.await("OrderManageAction.GetCloseOrderList");
        assertEquals(0, count((ListView) a.findViewById(R.id.lv_close)));
    }

    @Test
    public void paymentShowsTheBillAndThePaymentTypesOffered() throws IOException {
        // The first payment type has an empty title and method WX, so its label in the grid must
        // come from the method. The second has a title of its own.
        TestKit.fixture("PaymentAction.GetPaymentConfig", table("data",
                "{\"id\":\"1\",\"pay_title\":\"\",\"pay_method\":\"WX\"},{\"id\":\"2\",\"pay_title\":\"银联\",\"pay_method\":\"UP\"}"));
        com.synetec.handscanner.mymodel.PaymentBean bill = new com.synetec.handscanner.mymodel.PaymentBean();
        bill.bill_id = "71";
        bill.money = "120.5";
        bill.v_name = "宏达配件";
        // The bill is passed as a serializable extra under the activity's DATA_KEY, and the client
        // name and amount shown come from it.
        PaymentActivity a = start(PaymentActivity.class, new Intent().putExtra(PaymentActivity.DATA_KEY, bill));
        // The config request always asks for financial_type 1 here.
        assertEquals("1", Screens.await("PaymentAction.GetPaymentConfig").param("financial_type"));
        assertEquals("宏达配件", text(a, R.id.tv_client));
        String shown = rows((android.widget.GridView) a.findViewById(R.id.gridView));
        assertTrue(shown, shown.contains("微信") && shown.contains("银联"));
        assertTrue(TestKit.screenText(a).contains("￥120.5"));
    }

    @Test
    public void paymentShowsTheServersMessageWhenTheConfigIsRefused() throws IOException {
        TestKit.fixture("PaymentAction.GetPaymentConfig", FAILED);
        com.synetec.handscanner.mymodel.PaymentBean bill = new com.synetec.handscanner.mymodel.PaymentBean();
        bill.money = "1";
        // Only money is set on the bill, which is enough for the screen to start and request its
        // config.
        start(PaymentActivity.class, new Intent().putExtra(PaymentActivity.DATA_KEY, bill));
        Screens.await("PaymentAction.GetPaymentConfig");
        assertEquals("服务器拒绝", TestKit.toastText());
    }

    @Test
    public void aCartOf0_29ShowsItsAmountToTheCent() throws IOException {
        // The row carries only docno, customer and amount, so the list must render with the other
        // fields missing. The amount 0.29 must appear exactly, without rounding.
        TestKit.fixture("SalesOrderAction.GetSaleOrders", table("table", "{\"docno\":\"GW-1\",\"customername\":\"顺达修理厂\",\"autamt\":\"0.29\"}"));
        MarkActivity a = start(MarkActivity.class);
        Screens.await("SalesOrderAction.GetSaleOrders");
        String shown = rows((ListView) a.findViewById(R.id.xlistView));
        assertTrue(shown, shown.contains("GW-1") && shown.contains("0.29"));
    }
}
