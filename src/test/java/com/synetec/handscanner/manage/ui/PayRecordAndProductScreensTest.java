/*
 * Robolectric tests that drive the payment-record, monthly-order, materiel-picking, shop-product
 * and main-business screens against a stub ERP server. Each test registers canned replies with
 * TestKit.fixture and builds an activity through setup. It then waits with Screens.await for the
 * request the screen sends and checks that request's parameters and what the screen shows, starts
 * or returns. One server serves the whole class, so every test clears its recorded requests and
 * stores a user first. Tests that await the same action twice clear in between, so the later
 * request is the one read.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static com.synetec.handscanner.manage.ui.ShopServiceScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.ProduceInfo;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.SerializableMap;
import com.synetec.handscanner.view.KeywordsFlow;
import com.synetec.stub.ErpServer;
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

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Payment records, monthly orders and their detail, materiel picking and its detail, shop products, main business tags. */
@RunWith(RobolectricTestRunner.class)
public class PayRecordAndProductScreensTest {

    /**
     * JUnit runs this once before any test, so every test in the class shares one server.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    /**
     * Pairs with up; the server is only stopped once the whole class has run.
     */
    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Clearing first means await and lastRequest only see requests made by the current test; a
     * stored user is then in place before any activity is built.
     */
    @Before
    public void user() {
        TestKit.server().clear();
        Screens.storeUser();
    }

    /**
     * Runs after every test, passing or failing.
     */
    @After
    public void quiet() {
        afterEach();
    }

    @Test
    public void paymentRecordsListTheBillsByStateAndOpenPaymentForAnUnpaidOne() throws IOException {
        // The returned user is changed to isERP "1" and saved again with addUser before the screen
        // is built, so the screen sends the ERP state codes asserted below.
        User u = Screens.storeUser();
        u.isERP = "1";
        DataUtil.addUser(RuntimeEnvironment.getApplication(), u);
        // The single bill has paystate 0, so its row must read as unpaid and offer the pay button
        // clicked below.
        TestKit.fixture("GetAppPayInfo", ok("{\"Key\":\"table\",\"Value\":[{\"id\":158,\"docno\":\"18112900065\",\"paystate\":0,"
                + "\"usernumber\":5,\"buydata\":\"1.0\",\"payamt\":980.0,\"createdate\":\"11/29/2018 10:00:00\"}]}"));
        PayMentRecordActivity a = Robolectric.buildActivity(PayMentRecordActivity.class).setup().get();
        ErpServer.Request r = Screens.await("GetAppPayInfo");
        // For an ERP account the default tab asks for state "0"; the non-ERP test below gets "2"
        // from the same tab.
        assertEquals("0", r.param("pay_state"));
        assertEquals("88", r.param("companyid"));
        ListView lv = a.findViewById(R.id.lv_data);
        // Inflates row 0 straight from the adapter with no recycled view, so its texts can be read
        // and its pay button clicked.
        View row = lv.getAdapter().getView(0, null, lv);
        String rows = String.join("\n", TestKit.visibleTexts(row, false));
        // The row must show the doc number, the unpaid label, usernumber 5 as "5人" and buydata
        // "1.0" as "1年", so the adapter formats these numbers rather than echoing them.
        assertTrue(rows, rows.contains("18112900065") && rows.contains("未支付") && rows.contains("5人") && rows.contains("1年"));
        row.findViewById(R.id.tv_go_pay).performClick();
        // The pay button must open SettledPayActivity with the bill id 158 as a string extra and
        // isopen 4.
        Intent pay = started(a, SettledPayActivity.class);
        assertEquals("158", pay.getStringExtra("buy_id"));
        assertEquals(4, pay.getIntExtra("isopen", 0));

        // Cleared so the await below returns the request sent by the tab click, not the one sent
        // on start.
        TestKit.server().clear();
        a.findViewById(R.id.tv_already_pay).performClick();
        assertEquals("1", Screens.await("GetAppPayInfo").param("pay_state"));
        TestKit.server().clear();
        a.findViewById(R.id.tv_all).performClick();
        // The all tab sends pay_state as an empty string rather than leaving it out.
        assertEquals("", Screens.await("GetAppPayInfo").param("pay_state"));
    }

    @Test
    public void paymentRecordsFailureShowsTheServersMessage() throws IOException {
        // A reply with State 0 is a failure; the screen must show its Message as a toast.
        TestKit.fixture("GetAppPayInfo", "{\"State\":0,\"Message\":\"账单查询失败\",\"Items\":[]}");
        Robolectric.buildActivity(PayMentRecordActivity.class).setup().get();
        Screens.await("GetAppPayInfo");
        assertEquals("账单查询失败", TestKit.toastText());
    }

    @Test
    public void monthOrdersStartAtThisMonthAndOpenTheDetailWhichShowsTheOrder() {
        PayMonthOrdersActivity a = Robolectric.buildActivity(PayMonthOrdersActivity.class).setup().get();
        Calendar c = Calendar.getInstance();
        // The begin date uses the 1-based month with no zero padding and day 01; a Calendar month
        // index of 2 gives "-3-01" after the year.
        assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-01", text(a, R.id.tv_begin_date));
        ListView lv = a.findViewById(R.id.lv_oreders);
        // Four rows appear with no fixture registered, so this list is not filled from a server
        // reply.
        assertEquals(4, lv.getAdapter().getCount());
        // A null view at position 0 is enough to fire the item listener and open the detail
        // screen.
        lv.performItemClick(null, 0, 0);
        started(a, PayMonthOrdersDetailActivity.class);

        // The detail screen reads its order from a SerializableMap extra, so the test builds the
        // map itself.
        Map<String, Object> order = new HashMap<>();
        order.put("row$_index", "3");
        order.put("order_no", "DD-2026-01");
        order.put("trading_no", "LS-991");
        order.put("trading_money", "1234.5");
        order.put("online_trading_money", "1200");
        order.put("platform_handling_money", "34.5");
        SerializableMap m = new SerializableMap();
        m.setMap(order);
        PayMonthOrdersDetailActivity d = Robolectric.buildActivity(PayMonthOrdersDetailActivity.class,
                new Intent().putExtra("serializablemap", m)).setup().get();
        // row$_index, not order_no, is what fills the order id field.
        assertEquals("3", text(d, R.id.tv_order_id));
        assertEquals("DD-2026-01", text(d, R.id.tv_order_no));
        // trading_money "1234.5" is shown grouped with two decimals and no currency sign, while
        // the next two amounts get a ￥ prefix: "1200" becomes "￥1,200.00" and "34.5" becomes
        // "￥34.50".
        assertEquals("1,234.50", text(d, R.id.tv_money));
        assertEquals("LS-991", text(d, R.id.tv_order_code));
        assertEquals("￥1,200.00", text(d, R.id.tv_pay_type_money));
        assertEquals("￥34.50", text(d, R.id.tv_trade_service_fee));
    }

    @Test
    public void selectProduceSearchesTheGivenWordsAndReturnsTheTappedMateriel() throws IOException {
        TestKit.fixture("MaterielAction.GetSearchMateriels", ok("{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"61\",\"code\":\"M-61\",\"name\":\"刹车片\"},{\"id\":\"62\",\"code\":\"M-62\",\"name\":\"刹车盘\"}]}"));
        // Both extras must reach the search request unchanged, as the params checked below show.
        SelectProduceActivity a = Robolectric.buildActivity(SelectProduceActivity.class,
                new Intent().putExtra("keyword", "DW-9").putExtra("proname", "刹车")).setup().get();
        // The search is only sent once the clock has moved on, so 2100 ms of idling must come
        // before await or no request would be found.
        TestKit.idleFor(2100);
        ErpServer.Request r = Screens.await("MaterielAction.GetSearchMateriels");
        assertEquals("DW-9", r.param("keyword"));
        assertEquals("刹车", r.param("proname"));
        ListView lv = a.findViewById(R.id.lv_produce);
        assertTrue(rows(lv), rows(lv).contains("M-62") && rows(lv).contains("刹车片"));
        // Position 2 returns the second materiel, id 62, as the assertions below prove, so one row
        // sits ahead of the data rows.
        lv.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result carries the whole ProduceInfo as a Serializable extra under "produceInfo".
        assertEquals("62", ((ProduceInfo) shadowOf(a).getResultIntent().getSerializableExtra("produceInfo")).id);
    }

    @Test
    public void selectProduceFailureShowsTheServersMessage() throws IOException {
        TestKit.fixture("MaterielAction.GetSearchMateriels", "{\"State\":0,\"Message\":\"没有找到商品\",\"Items\":[]}");
        // Only keyword is passed here; the search is still sent after the same delay.
        Robolectric.buildActivity(SelectProduceActivity.class, new Intent().putExtra("keyword", "x")).setup().get();
        TestKit.idleFor(2100);
        Screens.await("MaterielAction.GetSearchMateriels");
        assertEquals("没有找到商品", TestKit.toastText());
    }

    @Test
    public void selectProduceDetailShowsThePassedMateriel() {
        ProduceInfo p = new ProduceInfo();
        p.code = "M-61";
        p.name = "刹车片";
        p.spec = "前";
        p.brandname = "博世";
        p.retailprice = "88";
        p.defaultcarname = "宝来";
        // The detail screen shows only the object passed in the intent; no fixture is needed.
        SelectProduceDetailActivity a = Robolectric.buildActivity(SelectProduceDetailActivity.class,
                new Intent().putExtra("produceInfo", p)).setup().get();
        assertEquals("M-61", text(a, R.id.tv_qpy_code));
        assertEquals("刹车片", text(a, R.id.tv_name));
        assertEquals("博世", text(a, R.id.tv_brand));
        assertEquals("宝来", text(a, R.id.tv_applicable_models));
        assertEquals("88", text(a, R.id.tv_price));
    }

    @Test
    public void shopProductsListAndSearchTheTypedWord() throws IOException {
        TestKit.fixture("ProductsAction.GetProductList", ok("{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"41\",\"code\":\"P-200\",\"name\":\"机油滤清器\",\"retailprice\":\"25\",\"stocknum\":\"7\"}]}"));
        ShoProduceSerachActivity a = Robolectric.buildActivity(ShoProduceSerachActivity.class).setup().get();
        // The first load asks with an empty keyword.
        assertEquals("", Screens.await("ProductsAction.GetProductList").param("keyword"));
        ListView lv = a.findViewById(R.id.lv_produce);
        String rows = rows(lv);
        // A row joins code and name with one space, prefixes the price with ￥ and the stock with
        // "库存：".
        assertTrue(rows, rows.contains("P-200 机油滤清器") && rows.contains("￥25") && rows.contains("库存：7"));

        // Cleared so the await below reads the keyword search, not the first load.
        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.et_key)).setText("滤清");
        a.findViewById(R.id.bn_search).performClick();
        assertEquals("滤清", Screens.await("ProductsAction.GetProductList").param("keyword"));
    }

    @Test
    public void mainBusinessShowsTheTagsAndSubmitsThePickedIds() throws IOException {
        TestKit.fixture("ChainAction.ChainBusiness", ok("{\"Key\":\"table\",\"Value\":["
                + "{\"bid\":\"11\",\"name\":\"轿车配件\"},{\"bid\":\"12\",\"name\":\"货车配件\"},{\"bid\":\"13\",\"name\":\"轮胎\"}]}"));
        // State 1 here is what lets the screen show the success toast and set RESULT_OK.
        TestKit.fixture("ChainAction.ChainBusinessAdd", "{\"State\":1,\"Message\":\"保存成功\",\"Items\":[]}");
        // businesConStr names "轿车配件", which must pre-select the tag with bid 11 even though it is
        // never tapped.
        PayMainBusiness a = Robolectric.buildActivity(PayMainBusiness.class,
                new Intent().putExtra("businesConStr", "轿车配件")).setup().get();
        Screens.await("ChainAction.ChainBusiness");
        // The tags only become findable after the clock advances, so the test idles before
        // searching the KeywordsFlow.
        TestKit.idleFor(1000);
        TextView tyre = tag(a.findViewById(R.id.keywordsflow), "轮胎");
        assertTrue(tag(a.findViewById(R.id.keywordsflow), "货车配件") != null && tyre != null);
        tyre.performClick();
        a.findViewById(R.id.rl_change_content).performClick();
        // The picked bids are joined each with a trailing comma: pre-selected 11 plus tapped 13
        // gives "11,13,", and untapped 12 stays out.
        assertEquals("11,13,", Screens.await("ChainAction.ChainBusinessAdd").param("code"));
        assertEquals("保存成功", TestKit.toastText());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void mainBusinessRefusesAnEmptyChoice() {
        // No businesConStr is passed and no tag is tapped, so the picked set is empty.
        PayMainBusiness a = Robolectric.buildActivity(PayMainBusiness.class).setup().get();
        Screens.await("ChainAction.ChainBusiness");
        a.findViewById(R.id.rl_change_content).performClick();
        assertEquals("请先选择主营方式", TestKit.toastText());
        // The empty choice is refused on the device; no save request reaches the server.
        assertNull(TestKit.server().lastRequest("ChainAction.ChainBusinessAdd"));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, in child order; it
     * returns null when none matches, so callers can assert presence. It does not skip hidden
     * views.
     */
    static TextView tag(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = tag(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void paymentRecordsOfANonErpAccountFilterByItsOwnStateCodes() throws IOException {
        User u = Screens.storeUser();
        // Same set-up as the ERP test but with isERP "0", which switches the screen to other state
        // codes.
        u.isERP = "0";
        DataUtil.addUser(RuntimeEnvironment.getApplication(), u);
        TestKit.fixture("GetAppPayInfo", ok("{\"Key\":\"table\",\"Value\":[]}"));
        PayMentRecordActivity a = Robolectric.buildActivity(PayMentRecordActivity.class).setup().get();
        // A non-ERP account sends "2" for the default tab and "3" for the paid tab, where an ERP
        // account sends "0" and "1".
        assertEquals("2", Screens.await("GetAppPayInfo").param("pay_state"));
        TestKit.server().clear();
        a.findViewById(R.id.tv_already_pay).performClick();
        assertEquals("3", Screens.await("GetAppPayInfo").param("pay_state"));
    }
}
