/*
 * Drives the sales quotation screens under Robolectric against a local ERP server run by TestKit.
 * Each test registers a canned JSON answer per action name with TestKit.fixture, starts a screen,
 * and waits with Screens.await for the request the screen sends. It then checks that request's
 * parameters and what the screen shows or opens next. The server runs once for the whole class,
 * and user() stores a user and clears the recorded requests before every test, so awaits and
 * request counts see only the current test's traffic. answer builds the success envelope the
 * screens parse, FAILED is the refused one, and rows and text read what a list or view displays.
 */
package com.synetec.handscannerupdate.market.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.mymodel.ZiYouPeiSAG;
import com.synetec.handscanner.util.SharedPreferencesHelper;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Sales quotations: the list, one quotation's detail, editing, creating, part search and its results. */
@RunWith(RobolectricTestRunner.class)
public class QuotationScreensTest {

    /**
     * Refusal envelope: State 0, a server message and no items. Screens that get it are expected
     * to toast the message and leave their lists empty, and it also drives the paging and
     * part-lookup retry checks.
     */
    private static final String FAILED = "{\"State\":0,\"Message\":\"服务器拒绝\",\"Items\":[]}";

    @BeforeClass
    public static void up() throws IOException {
        // Started once for the class, not per test; per-test isolation comes from clearing the
        // server in user().
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void user() {
        Screens.storeUser();
        // Runs pending work until it goes quiet before the clear below, so requests triggered by
        // storing the user, or left over from the previous test, are recorded before the log is
        // emptied rather than after it.
        TestKit.idleUntilQuiet(200, 3000);
        TestKit.idle();
        // From here on, Screens.await and awaitNth see only this test's requests, so
        // awaitNth(action, 2) means the second such request in this test.
        TestKit.server().clear();
    }

    /**
     * Arguments come in key, value pairs. Example: answer("dt", "[]") gives
     * {"State":1,"Message":"","Items":[{"Key":"dt","Value":[]}]}. With no arguments Items is
     * empty, and an odd count throws ArrayIndexOutOfBoundsException on the missing value.
     */
    private static String answer(String... keyValues) {
        StringBuilder sb = new StringBuilder("{\"State\":1,\"Message\":\"\",\"Items\":[");
        for (int i = 0; i < keyValues.length; i += 2) {
            // Comma only between items, never before the first.
            if (i > 0) sb.append(',');
            // The value is appended raw and unquoted, so callers pass JSON: an array, or a quoted
            // string such as "\"2\"".
            sb.append("{\"Key\":\"").append(keyValues[i]).append("\",\"Value\":").append(keyValues[i + 1]).append('}');
        }
        return sb.append("]}").toString();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent in) {
        // Points the intent at cls in the test application and runs Robolectric's setup lifecycle
        // up to a visible, resumed activity before returning it.
        return Robolectric.buildActivity(cls, in.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static String rows(AdapterView<?> lv) {
        Adapter ad = lv.getAdapter();
        // Unwraps the header adapter so header and footer views are never counted as rows.
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            // getView with a null convertView builds each row fresh. Its visible texts are joined
            // by one space, with one line per row, so an empty list gives "".
            sb.append(String.join(" ", TestKit.visibleTexts(ad.getView(i, null, lv), false))).append('\n');
        }
        return sb.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheQuotationsAndOpensTheTappedOnesDetails() throws IOException {
        TestKit.fixture("SalQuoteAction.GetSaleQuoteList", answer("dt",
                "[{\"id\":\"9\",\"customerid\":\"61\",\"customername\":\"顺达修理厂\",\"autamt\":\"560\",\"docno\":\"BJ-9\","
                        + "\"creatername\":\"张三\",\"paymentname\":\"现结\",\"delivername\":\"自提\",\"dates\":\"2026-12-01\"}]"));
        QuotationActivity a = start(QuotationActivity.class, new Intent());
        ErpServer.Request r = Screens.await("SalQuoteAction.GetSaleQuoteList");
        assertEquals("3", r.param("chainid"));
        ListView lv = a.findViewById(R.id.xlistView);
        String shown = rows(lv);
        // rows joins separate views with one space, so the double space between payment and
        // delivery means both are written into a single text view.
        assertTrue(shown, shown.contains("顺达修理厂") && shown.contains("BJ-9") && shown.contains("现结  自提"));

        // With one data row, position 1 is that row, because positions run one ahead of the data.
        // The started intent must carry the row's id as danId.
        lv.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("9", next.getStringExtra("danId"));
    }

    @Test
    public void listShowsTheServersMessageWhenTheListIsRefused() throws IOException {
        TestKit.fixture("SalQuoteAction.GetSaleQuoteList", FAILED);
        QuotationActivity a = start(QuotationActivity.class, new Intent());
        Screens.await("SalQuoteAction.GetSaleQuoteList");
        assertEquals("服务器拒绝", TestKit.toastText());
        // Because rows unwraps the header adapter, "" means no data rows at all, not just a
        // missing header.
        assertEquals("", rows((ListView) a.findViewById(R.id.xlistView)));
    }

    @Test
    public void infoShowsTheQuotationHeadAndItsParts() throws IOException {
        TestKit.fixture("SalQuoteAction.GetSalQuoteById", answer(
                "headTable", "[{\"customername\":\"顺达修理厂\",\"statename\":\"已审核\",\"docno\":\"BJ-9\",\"dates\":\"2026-12-01\","
                        + "\"tlamt\":\"600\",\"decamt\":\"40\",\"accname\":\"现金\",\"paymentname\":\"现结\",\"delivername\":\"自提\","
                        + "\"deliveryaddr\":\"杭州路1号\",\"receiver\":\"王五\",\"receiverphone\":\"139\",\"remarks\":\"急\",\"freightcode\":\"\","
                        + "\"logisticsname\":\"\",\"autamt\":\"560\"}]",
                "detailTable", "[{\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"price\":\"280\"}]"));
        QuotationInfoActivity a = start(QuotationInfoActivity.class, new Intent().putExtra("danId", "9").putExtra("danHao", "BJ-9"));
        // The id parameter is taken from the danId extra.
        assertEquals("9", Screens.await("SalQuoteAction.GetSalQuoteById").param("id"));
        String shown = TestKit.screenText(a);
        // The total shown is autamt (560, the 600 sales amount less the 40 reduction), while tlamt
        // appears as the sales amount. Receiver and phone share one view, hence the double space.
        assertTrue(shown, shown.contains("顺达修理厂") && shown.contains("销售金额：600") && shown.contains("￥560")
                && shown.contains("王五  139"));
        assertTrue(shown, shown.contains("P-1  刹车片") && shown.contains("数量：2") && shown.contains("价格：280"));
    }

    @Test
    public void editSavesTheChangedFieldsAndReturnsTheCustomer() throws IOException {
        // The extras carry the quotation's current values. The test changes only the reduction and
        // remark fields and checks that the rest is sent as received.
        QuotationBianJiActivity a = start(QuotationBianJiActivity.class, new Intent().putExtra("danId", "9").putExtra("danHao", "BJ-9")
                .putExtra("keName", "顺达修理厂").putExtra("keId", "61").putExtra("jieState", "现结").putExtra("jieId", "2")
                .putExtra("songState", "自提").putExtra("songId", "3").putExtra("zeRangMoney", "0").putExtra("remark", "")
                .putExtra("shouHuoMan", "王五").putExtra("adress", "杭州路1号").putExtra("lianXiPhone", "139"));
        assertEquals("BJ-9", text(a, R.id.danhao));
        ((EditText) a.findViewById(R.id.editzerang)).setText("15");
        ((EditText) a.findViewById(R.id.editbeizhu)).setText("周五前送");
        a.findViewById(R.id.baoCun).performClick();
        ErpServer.Request r = Screens.await("SalQuoteAction.EditSalQuoteInfo");
        assertEquals("9", r.param("mid"));
        assertEquals("61", r.param("customerId"));
        // decamt is read from the edited field at save time, not from the zeRangMoney extra of 0.
        assertEquals("15", r.param("decamt"));
        assertEquals("周五前送", r.param("remarks"));
        assertEquals("王五", r.param("receiver"));
        assertEquals("保存成功", TestKit.toastText());
        // The screen finishes with RESULT_OK and hands the customer id back to its caller under
        // keId.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("61", shadowOf(a).getResultIntent().getStringExtra("keId"));
    }

    @Test
    public void addTakesTheDefaultCustomerAndCreatesTheQuotation() throws IOException {
        TestKit.fixture("CustomerAction.GetDefaultCustomer", answer("dtCustomer",
                "[{\"id\":\"61.0\",\"name\":\"顺达修理厂\",\"paymentname\":\"现结\",\"delivername\":\"自提\",\"paymentid\":\"2\",\"deliverid\":\"3\"}]"));
        AddQuotationActivity a = start(AddQuotationActivity.class, new Intent());
        Screens.await("CustomerAction.GetDefaultCustomer");
        assertEquals("顺达修理厂", text(a, R.id.editKeHu));
        a.findViewById(R.id.establishCat).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QuotationDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The default customer's id arrives as 61.0 but is passed on as 61, so the fractional part
        // is dropped before the id is used.
        assertEquals("61", next.getStringExtra("keId"));
        assertEquals("2", next.getStringExtra("jieId"));
        // An empty danId marks a quotation that has not been saved yet.
        assertEquals("", next.getStringExtra("danId"));
    }

    @Test
    public void addIgnoresATapOnItsHeadRow() throws IOException {
        TestKit.fixture("CustomerAction.GetDefaultCustomer", answer("dtCustomer",
                "[{\"id\":\"61.0\",\"name\":\"顺达修理厂\",\"paymentname\":\"现结\",\"delivername\":\"自提\",\"paymentid\":\"2\",\"deliverid\":\"3\"}]"));
        AddQuotationActivity a = start(AddQuotationActivity.class, new Intent());
        Screens.await("CustomerAction.GetDefaultCustomer");
        ListView lv = a.findViewById(R.id.listView);
        // Position 0 is the head row; tapping it must neither open a screen nor change the chosen
        // customer.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals("顺达修理厂", text(a, R.id.editKeHu));
    }

    @Test
    public void addRefusesToCreateWithoutACustomer() throws IOException {
        // An empty customer table leaves customer, payment and delivery blank, which the create
        // button must reject.
        TestKit.fixture("CustomerAction.GetDefaultCustomer", answer("dtCustomer", "[]"));
        AddQuotationActivity a = start(AddQuotationActivity.class, new Intent());
        Screens.await("CustomerAction.GetDefaultCustomer");
        a.findViewById(R.id.establishCat).performClick();
        assertEquals("客户、结算方式、送货方式不能为空", TestKit.toastText());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void detailsLoadTheQuotationAndShowItsHeadAndTotal() throws IOException {
        TestKit.fixture("SalQuoteAction.GetSalQuoteById", answer(
                "headTable", "[{\"docno\":\"BJ-9\",\"customername\":\"顺达修理厂\",\"paymentname\":\"现结\",\"delivername\":\"自提\",\"autamt\":\"560\"}]",
                "detailTable", "[{\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"price\":\"280\"}]",
                "detaiCount", "\"2\""));
        TestKit.fixture("CustomerAction.GetCustomerInfo", answer("dtCustomer",
                "[{\"name\":\"顺达修理厂\",\"address\":\"杭州路1号\",\"tel\":\"139\"}]"));
        // The list answer supplies recount, which this screen shows in xialaround.
        TestKit.fixture("SalQuoteAction.GetSaleQuoteList", answer("dt", "[]", "recount", "\"1\""));
        QuotationDetailsActivity a = start(QuotationDetailsActivity.class, new Intent().putExtra("danId", "9").putExtra("keId", "61"));
        // The customer lookup uses the keId extra and the quotation lookup uses the danId extra.
        assertEquals("61", Screens.await("CustomerAction.GetCustomerInfo").param("customerId"));
        assertEquals("9", Screens.await("SalQuoteAction.GetSalQuoteById").param("id"));
        assertEquals("BJ-9  现结  自提", text(a, R.id.danHaoinfo));
        // Here autamt 560 shows as 560.0, unlike the info screen's ￥560, so this screen formats
        // the total as a floating-point number.
        assertEquals("￥560.0", text(a, R.id.jiage));
        // detaiCount is stored in shared preferences under numsRound1, the same key partResults
        // seeds before opening the part results.
        assertEquals("2", new SharedPreferencesHelper(a).getString("numsRound1"));
        assertTrue(text(a, R.id.name1), text(a, R.id.name1).contains("杭州路1号  顺达修理厂  139"));
        assertEquals("1", text(a, R.id.xialaround));
    }

    @Test
    public void searchSendsTheTypedCodeToTheResultsWhichListTheParts() throws IOException {
        QuotationSearchActivity s = start(QuotationSearchActivity.class, new Intent().putExtra("danId", "9").putExtra("pag", "1").putExtra("keId", "61"));
        ((EditText) s.findViewById(R.id.edit01)).setText("P-1");
        // The typed code travels to the results screen inside a ZiYouPeiSAG serializable extra,
        // not as a plain string.
        s.findViewById(R.id.serch).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(QuotationProdInfoActivity.class.getName(), next.getComponent().getClassName());
        ZiYouPeiSAG sag = (ZiYouPeiSAG) next.getSerializableExtra("ziYouPeiSAG");
        assertEquals("P-1", sag.getBianMa());

        // The part count and selected-parts list are reset in shared preferences before the
        // results screen starts, as partResults also does.
        new SharedPreferencesHelper(s).putString("numsRound1", "0");
        new SharedPreferencesHelper(s).putString("selectPeiInfos1", "[]");
        TestKit.fixture("SalesOrderAction.GetSaleOrderProducts", answer("dtProducts",
                "[{\"prodid\":\"1\",\"code\":\"P-1\",\"name\":\"刹车片\",\"drawingno\":\"D1\",\"spec\":\"\",\"fitcarname\":\"\",\"addressname\":\"\","
                        + "\"fqty\":\"5\",\"onlineqty\":\"0\",\"purnotdepot\":\"0\",\"usedforsell\":\"1\",\"cansale\":\"4\",\"fprice\":\"0\","
                        + "\"saleprice\":\"280\",\"lastsaleprice\":\"270\",\"storename\":\"总仓\",\"stkid\":\"1\",\"whid\":\"1\",\"defaultimage\":\"\"}]"));
        // Copies every extra of the search's intent, so the results screen starts as the search
        // would open it.
        QuotationProdInfoActivity a = start(QuotationProdInfoActivity.class, new Intent().putExtras(next));
        ErpServer.Request r = Screens.await("SalesOrderAction.GetSaleOrderProducts");
        assertEquals("P-1", r.param("productCode"));
        assertEquals("61", r.param("customerId"));
        String shown = rows((ListView) a.findViewById(R.id.listView));
        // Stock comes from fqty and the price from saleprice. The two labels use different colon
        // characters, so match them exactly.
        assertTrue(shown, shown.contains("刹车片") && shown.contains("库存：5") && shown.contains("售价:￥280"));
    }

    /**
     * One part row, the same as the inline answer in the search test, shared by the tests below.
     */
    private static final String PART = "[{\"prodid\":\"1\",\"code\":\"P-1\",\"name\":\"刹车片\",\"drawingno\":\"D1\",\"spec\":\"\","
            + "\"fitcarname\":\"\",\"addressname\":\"\",\"fqty\":\"5\",\"onlineqty\":\"0\",\"purnotdepot\":\"0\",\"usedforsell\":\"1\","
            + "\"cansale\":\"4\",\"fprice\":\"0\",\"saleprice\":\"280\",\"lastsaleprice\":\"270\",\"storename\":\"总仓\",\"stkid\":\"1\","
            + "\"whid\":\"1\",\"defaultimage\":\"\"}]";

    /** The part results as the search opens them, for the quotation danId ("" before one is saved). */
    private static QuotationProdInfoActivity partResults(String danId) {
        // Seeds the quotation id, customer, part count and current selection in shared
        // preferences, because the intent below carries only the search criteria.
        SharedPreferencesHelper sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        sp.putString("danId1", danId);
        sp.putString("keId1", "61");
        sp.putString("numsRound1", "0");
        sp.putString("selectPeiInfos1", "[]");
        // The other criteria are set to empty strings rather than left null.
        ZiYouPeiSAG sag = new ZiYouPeiSAG();
        sag.setBianMa("P-1");
        sag.setPeiName("");
        sag.setCanDiName("");
        sag.setCheName("");
        QuotationProdInfoActivity a = start(QuotationProdInfoActivity.class, new Intent().putExtra("ziYouPeiSAG", sag));
        // Returns only after the first page request is recorded, so callers can swap the answer
        // and count further requests from 2.
        Screens.await("SalesOrderAction.GetSaleOrderProducts");
        return a;
    }

    @Test
    public void shortageRegistrationSendsTheRemarkAsTyped() throws IOException {
        TestKit.fixture("SalesOrderAction.GetSaleOrderProducts", answer("dtProducts", PART));
        QuotationProdInfoActivity a = partResults("");
        ListView lv = a.findViewById(R.id.listView);
        ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv).findViewById(R.id.quehuo).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.quehuoEdit)).setText("2");
        ((EditText) d.findViewById(R.id.beizhuEdit)).setText("补到50%+");
        d.findViewById(R.id.ok).performClick();
        ErpServer.Request r = Screens.await("SalesOrderAction.SetProductRequire");
        assertEquals("补到50%+", r.param("remarks"));
        // prodId is the row's prodid.
        assertEquals("1", r.param("prodId"));
    }

    @Test
    public void failedPartAnswersStopWaitingAndLoadMoreAsksForTheSamePageAgain() throws IOException {
        TestKit.fixture("SalesOrderAction.GetSaleOrderProducts", answer("dtProducts", PART));
        QuotationProdInfoActivity a = partResults("9");
        // Swapped after the first page has loaded, so only the following loads fail.
        TestKit.fixture("SalesOrderAction.GetSaleOrderProducts", FAILED);
        a.onLoadMore();
        // The first request was the initial load, so the second is this page-2 request.
        assertTrue(Screens.awaitNth("SalesOrderAction.GetSaleOrderProducts", 2).data.contains("\"PageIndex\":2"));
        // A failed answer must still dismiss the loading dialog.
        assertFalse(a.loadDialog.isShowing());
        assertEquals("服务器拒绝", TestKit.toastText());
        a.onLoadMore();
        // The third request asks for page 2 again, because a failed page does not advance the page
        // counter and load more retries it.
        ErpServer.Request again = Screens.awaitNth("SalesOrderAction.GetSaleOrderProducts", 3);
        assertTrue(again.data, again.data.contains("\"PageIndex\":2"));

        TestKit.fixture("SalQuoteAction.ExistsSalQuoteInfoByProdId", FAILED);
        ((ListView) a.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        assertEquals("9", Screens.await("SalQuoteAction.ExistsSalQuoteInfoByProdId").param("mid"));
        assertFalse(a.loadDialog.isShowing());
    }
}
