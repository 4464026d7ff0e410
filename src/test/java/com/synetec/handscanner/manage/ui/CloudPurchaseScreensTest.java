/*
 * Robolectric tests for the cloud-purchase screens: the main business categories, the screen for
 * choosing new ones, the customer enquiry list and the offer screen for one enquiry. Each test
 * registers canned answers by action name and builds the activity with the extras it reads. It
 * then awaits the requests the activity sends and checks their parameters, the rendered text and
 * rows, and any started or finishing activity. The offer tests share one enquiry answer built by
 * enquiry, whose publish time decides whether quoting is still offered and whose optional extra
 * items add a draft quote. offerIntent supplies the extras the offer screen opens with, and rows
 * are read through CatalogScreensTest.rows.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Cloud purchase: the company's main business categories, picking new ones, customers' enquiries and offering on one. */
@RunWith(RobolectricTestRunner.class)
public class CloudPurchaseScreensTest {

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
    public void mainBusinessListsCategoriesDeletesOneAndAddsMore() throws IOException {
        TestKit.fixture("CloudPurchaseAction.GetCompanyBusiness", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"bid\":\"5\",\"typename\":\"滤清器\",\"name\":\"博世\",\"begintime\":\"01/01/2026 00:00:00\",\"endtime\":\"12/31/2026 00:00:00\"},"
                + "{\"bid\":\"6\",\"typename\":\"刹车片\",\"name\":\"菲罗多\"}]}]}");
        TestKit.fixture("CloudPurchaseAction.DeleteCompanyBusiness", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        CloudPurchaseMainBusinessActivity a = Robolectric.buildActivity(CloudPurchaseMainBusinessActivity.class).setup().get();
        assertEquals("88", Screens.await("CloudPurchaseAction.GetCompanyBusiness").param("CompanyId"));
        ListView lv = a.findViewById(R.id.lv_main_business);
        String rows = CatalogScreensTest.rows(lv);
        // The first row's begin and end times, given as MM/dd/yyyy with a time, render as
        // "2026-01-01至2026-12-31"; the second row has no dates.
        assertTrue(rows, rows.contains("滤清器") && rows.contains("博世") && rows.contains("2026-01-01至2026-12-31") && rows.contains("菲罗多"));

        // Clicks the delete control of adapter item 1 (bid 6, typename 刹车片) on a freshly built row
        // view.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_delete).performClick();
        ErpServer.Request r = Screens.await("CloudPurchaseAction.DeleteCompanyBusiness");
        assertEquals("6", r.param("bid"));
        // The type parameter carries the row's typename.
        assertEquals("刹车片", r.param("type"));
        rows = CatalogScreensTest.rows(lv);
        // Right after the answer, the deleted row is gone from the adapter and the other row
        // remains.
        assertTrue(rows, !rows.contains("菲罗多") && rows.contains("博世"));

        a.findViewById(R.id.tv_add).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainBusinessChoiceActivity.class.getName(), next.getComponent().getClassName());
        // The choice screen opens in main-business mode, with ismainbusiness 1.
        assertEquals(1, next.getIntExtra("ismainbusiness", 0));
    }

    @Test
    public void mainBusinessChoiceRefusesNothingPickedThenAddsThePickedBrand() throws IOException {
        TestKit.fixture("BrandAction.GetBrands", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"uuid\":\"u-1\",\"name\":\"大众\",\"picurl\":\"vw.png\"},{\"uuid\":\"u-2\",\"name\":\"丰田\",\"picurl\":\"tt.png\"}]}]}");
        TestKit.fixture("CloudPurchaseAction.AddCompanyBusiness", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        MainBusinessChoiceActivity a = Robolectric.buildActivity(MainBusinessChoiceActivity.class,
                new Intent().putExtra("ismainbusiness", 1)).setup().get();
        // Brands are requested with brandType 0.
        assertEquals("0", Screens.await("BrandAction.GetBrands").param("brandType"));
        ListView lv = a.findViewById(R.id.lv_car);
        String rows = CatalogScreensTest.rows(lv);
        assertTrue(rows, rows.contains("大众") && rows.contains("丰田"));

        a.findViewById(R.id.tv_ok).performClick();
        // Pressing OK with nothing picked only shows a toast and sends no add request.
        assertEquals("您还没有选择项", TestKit.toastText());
        // Selects item 1 (丰田) through its row's click area.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_click).performClick();
        a.findViewById(R.id.tv_ok).performClick();
        ErpServer.Request r = Screens.await("CloudPurchaseAction.AddCompanyBusiness");
        // The code joins uuid, name, the text 乘用车 (which is not in the answer) and picurl with
        // dashes: u-2, 丰田, 乘用车, tt.png.
        assertEquals("u-2-丰田-乘用车-tt.png", r.param("code"));
        assertEquals("88", r.param("CompanyId"));
        // A successful add closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void customerEnquiriesShowCountsAndRowsAndOpenTheOfferScreen() throws IOException {
        TestKit.fixture("CloudPurchaseAction.GetCloudPurchaseParameters", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"code\":\"QuoteExpireTime\",\"value\":48}]}]}");
        // waitCount arrives as the string "3.0", while the other two counts are whole.
        TestKit.fixture("DataCoreAction.GetEnquiryOrderCountForMobile", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"waitCount\",\"Value\":\"3.0\"},{\"Key\":\"quotedCount\",\"Value\":\"5\"},{\"Key\":\"expiredCount\",\"Value\":\"1\"}]}");
        TestKit.fixture("DataCoreAction.GetEnquiryOrdersForMobile", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"e-77\",\"xpartsId\":301,\"companyName\":\"东风修理厂\",\"statusName\":\"待报价\",\"vehicleDesc\":\"大众 朗逸 2018\",\"vin\":\"LSVAA4180J2123456\"}]}]}");
        CustomerInquiryActivity a = Robolectric.buildActivity(CustomerInquiryActivity.class).setup().get();
        assertEquals("88", Screens.await("DataCoreAction.GetEnquiryOrdersForMobile").param("vendorXpartsId"));
        Screens.await("DataCoreAction.GetEnquiryOrderCountForMobile");
        Screens.await("CloudPurchaseAction.GetCloudPurchaseParameters");
        String text = TestKit.screenText(a);
        // Each count appears in brackets after its tab label, and "3.0" is shown as 3.
        assertTrue(text, text.contains("待报价[3]") && text.contains("已报价[5]") && text.contains("已失效[1]"));
        ListView lv = a.findViewById(R.id.lv_data);
        String rows = CatalogScreensTest.rows(lv);
        assertTrue(rows, rows.contains("东风修理厂") && rows.contains("大众 朗逸 2018") && rows.contains("VIN:LSVAA4180J2123456"));

        // Position 1 opens the single enquiry row.
        lv.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InquryOfferActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e-77", next.getStringExtra("enquiryOrderId"));
        // The customer id arrives as the JSON number 301 and may be passed on as "301.0", so a
        // trailing ".0" is stripped before comparing.
        assertEquals("301", next.getStringExtra("customerXpartsId").replace(".0", ""));
        // quoteExpireTime carries the value 48 from the QuoteExpireTime parameter.
        assertEquals(48, next.getIntExtra("quoteExpireTime", 0));

        a.findViewById(R.id.tv_quoted_price).performClick();
        // The quoted tab requests again with queryType 2. This is polled because nothing was
        // cleared before the click.
        assertTrue(TestKit.idleUntil(() -> "2".equals(TestKit.server().lastRequest("DataCoreAction.GetEnquiryOrdersForMobile").param("queryType")), 5000));
    }

    @Test
    public void enquiryOfferShowsTheEnquiryAndStartsAQuote() throws IOException {
        // Publishing now keeps the enquiry open to quotes.
        enquiry(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        TestKit.fixture("SaleQuoteAction.AddSaleQuoteForCloudPurchase", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        InquryOfferActivity a = Robolectric.buildActivity(InquryOfferActivity.class, offerIntent()).setup().get();
        ErpServer.Request r = Screens.await("DataCoreAction.GetEnquiryOrder");
        assertEquals("e-77", r.param("enquiryOrderId"));
        // The intent's customerXpartsId goes out as xpartsId.
        assertEquals("301", r.param("xpartsId"));
        String text = TestKit.screenText(a);
        assertTrue(text, text.contains("东风修理厂") && text.contains("VIN:LSVAA4180J2123456") && text.contains("大众 朗逸 2018"));
        String rows = CatalogScreensTest.rows((ListView) a.findViewById(R.id.lv_want_to_price));
        // Each detail row shows the name, drawing number and quantity.
        assertTrue(rows, rows.contains("刹车片") && rows.contains("D1234") && rows.contains("数量：2"));

        // The start-quote button is visible for an enquiry published now with no draft quote.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.tv_want_to_price).getVisibility());
        a.findViewById(R.id.tv_want_to_price).performClick();
        // Starting a quote sends the enquiry, customer and vendor ids.
        r = Screens.await("SaleQuoteAction.AddSaleQuoteForCloudPurchase");
        assertEquals("e-77", r.param("enquiryOrderId"));
        assertEquals("301", r.param("customerXpartsId"));
        assertEquals("88", r.param("vendorXpartsId"));
    }

    @Test
    public void expiredEnquiryOffersNoQuoteButton() throws IOException {
        // A publish time in 2020 lies far in the past, and the screen then hides both the quote
        // button and the bottom bar.
        enquiry("2020-01-01 08:00:00");
        InquryOfferActivity a = Robolectric.buildActivity(InquryOfferActivity.class, offerIntent()).setup().get();
        Screens.await("DataCoreAction.GetEnquiryOrder");
        assertTrue(CatalogScreensTest.rows((ListView) a.findViewById(R.id.lv_want_to_price)).contains("刹车片"));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.tv_want_to_price).getVisibility());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void aDraftQuoteIsSentWithItsLinesOrGivenUp() throws IOException {
        enquiry(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                ",{\"Key\":\"tableSalOrder\",\"Value\":[{\"saleid\":900,\"docstatus\":8,\"amt\":70}]}");
        TestKit.fixture("SaleQuoteAction.SaveSaleQuoteDetailsForCloudPurchase", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        TestKit.fixture("DeleteSaleQuote", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        InquryOfferActivity a = Robolectric.buildActivity(InquryOfferActivity.class, offerIntent()).setup().get();
        Screens.await("DataCoreAction.GetEnquiryOrder");
        // Both send and give-up are shown for this draft.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.tv_send_price).getVisibility());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.tv_give_up_offer).getVisibility());

        a.findViewById(R.id.tv_send_price).performClick();
        ErpServer.Request r = Screens.await("SaleQuoteAction.SaveSaleQuoteDetailsForCloudPurchase");
        // Sending posts the draft with isSend 1 under its saleid.
        assertEquals("1", r.param("isSend"));
        assertEquals("900", r.param("salQuoteId"));
        assertEquals("e-77", r.param("enquiryOrderId"));
        // orderDetails carries the detail line with its name and its productPrice of 35.
        assertTrue(r.param("orderDetails"), r.param("orderDetails").contains("刹车片") && r.param("orderDetails").contains("35"));

        // Nothing is cleared here because the await below is for a different action.
        a.findViewById(R.id.tv_give_up_offer).performClick();
        r = Screens.await("DeleteSaleQuote");
        assertEquals("900", r.param("id"));
        assertEquals("e-77", r.param("enquiryOrderId"));
    }

    /**
     * Extras as the enquiry list passes them: enquiry id, customer id as a string, queryType 1 and
     * quoteExpireTime 240.
     */
    private static Intent offerIntent() {
        return new Intent().putExtra("enquiryOrderId", "e-77").putExtra("customerXpartsId", "301")
                .putExtra("queryType", 1).putExtra("quoteExpireTime", 240);
    }

    private static void enquiry(String published) throws IOException {
        // No extra items, so the answer holds only the enquiry and its detail line.
        enquiry(published, "");
    }

    /** The enquiry as the server answers it; extraItems adds further Items (e.g. the quote, tableSalOrder). */
    private static void enquiry(String published, String extraItems) throws IOException {
        // extraItems is appended after the detail item inside the Items array, so it must be empty
        // or begin with a comma.
        TestKit.fixture("DataCoreAction.GetEnquiryOrder", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"tableEnquiryOrder\",\"Value\":[{\"id\":\"e-77\",\"xpartsId\":301,\"companyName\":\"东风修理厂\","
                + "\"vin\":\"LSVAA4180J2123456\",\"vehicleDesc\":\"大众 朗逸 2018\",\"publishTimeString\":\"" + published + "\"}]},"
                + "{\"Key\":\"tableEnquiryOrderDetail\",\"Value\":[{\"id\":1,\"name\":\"刹车片\",\"drawingNo\":\"D1234\",\"qty\":2,"
                + "\"partsTypeName\":\"原厂件\",\"productPrice\":\"35\"}]}" + extraItems + "]}");
    }

    @Test
    public void aDraftQuoteShowsTheQuotedAmount() throws IOException {
        enquiry(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                ",{\"Key\":\"tableSalOrder\",\"Value\":[{\"saleid\":901,\"docstatus\":1,\"amt\":70.5}]}");
        InquryOfferActivity a = Robolectric.buildActivity(InquryOfferActivity.class, offerIntent()).setup().get();
        Screens.await("DataCoreAction.GetEnquiryOrder");
        // The total keeps its decimal part and is prefixed with ￥.
        assertEquals("￥70.5", ((android.widget.TextView) a.findViewById(R.id.tv_total_price)).getText().toString());
    }
}
