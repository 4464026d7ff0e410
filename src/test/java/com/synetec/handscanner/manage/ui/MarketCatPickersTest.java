/*
 * Exercises the sales-order picker screens under Robolectric against a stub ERP server started
 * once for the class. Each test sets a fixture and opens a screen, either through its intent
 * extras or by typing into searchEdit. It awaits the request to check its parameters and reads the
 * listed rows through rows(). It then clicks row 0 and checks the extras the screen returns.
 * Search screens are also checked to toast a hint and send nothing when the search is tapped with
 * no text. rows() is package-private, so other tests in this package can use it.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.io.IOException;

/** The sales order's pickers: customer, contact, alliance vendor, supplier, and a part's sale/purchase history. */
@RunWith(RobolectricTestRunner.class)
public class MarketCatPickersTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Before each test the stub is cleared and a user is stored; no after-test cleanup runs in
     * this class.
     */
    @Before
    public void user() {
        TestKit.server().clear();
        Screens.storeUser();
    }

    /**
     * Tapping search with an empty box only toasts, and lastRequest being null proves no request
     * was sent. Setting text alone then starts the search, since no second tap comes before the
     * await.
     */
    @Test
    public void customerSearchRefusesEmptyThenReturnsThePickedCustomer() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerInfoList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtCustomer\",\"Value\":["
                + "{\"id\":\"301\",\"name\":\"东风修理厂\",\"deliverid\":\"2\",\"delivername\":\"送货\",\"paymentid\":\"5\",\"paymentname\":\"月结\"}]}]}");
        MarketCatSearchActivity a = Robolectric.buildActivity(MarketCatSearchActivity.class, new Intent().putExtra("pag", "1")).setup().get();
        a.findViewById(R.id.search).performClick();
        assertEquals("没有输入任何搜索内容哦", TestKit.toastText());
        assertNull(TestKit.server().lastRequest("CustomerAction.GetCustomerInfoList"));

        ((EditText) a.findViewById(R.id.searchEdit)).setText("东风");
        assertEquals("东风", Screens.await("CustomerAction.GetCustomerInfoList").param("keyword"));
        ListView lv = a.findViewById(R.id.listView);
        String rows = rows(lv);
        // Each row shows the delivery name and the payment name joined by two spaces.
        assertTrue(rows, rows.contains("东风修理厂") && rows.contains("送货  月结"));
        // A click with a null view at position 0 is enough for the screen's item listener. The
        // result maps id to keHuId and paymentname to jieName, with RESULT_OK.
        lv.performItemClick(null, 0, 0);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("301", result.getStringExtra("keHuId"));
        assertEquals("月结", result.getStringExtra("jieName"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void contactsOfTheCustomerReturnThePickedContact() throws IOException {
        TestKit.fixture("CustomerAction.GetLinkmen", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtLinkMen\",\"Value\":["
                + "{\"linkname\":\"王经理\",\"tel\":\"13911112222\",\"address\":\"长安街1号\",\"ismaincontactman\":\"1\"}]}]}");
        MarketCatLianXiRenActivity a = Robolectric.buildActivity(MarketCatLianXiRenActivity.class,
                new Intent().putExtra("keId", "301").putExtra("keName", "东风修理厂")).setup().get();
        // keId becomes the customerId parameter, and keName is shown as screen text.
        assertEquals("301", Screens.await("CustomerAction.GetLinkmen").param("customerId"));
        assertTrue(TestKit.screenText(a).contains("东风修理厂"));
        ListView lv = a.findViewById(R.id.listView);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("王经理") && rows.contains("长安街1号") && rows.contains("13911112222"));
        lv.performItemClick(null, 0, 0);
        Intent result = shadowOf(a).getResultIntent();
        // The picked row returns linkname, address and tel as shouHuoMan, adress and lianXiPhone.
        assertEquals("王经理", result.getStringExtra("shouHuoMan"));
        assertEquals("长安街1号", result.getStringExtra("adress"));
        assertEquals("13911112222", result.getStringExtra("lianXiPhone"));
    }

    /**
     * This screen needs no intent extras, and its empty-search hint differs from the customer
     * search's hint. Its request carries state "1" next to the keyword.
     */
    @Test
    public void allianceSearchReturnsThePickedVendor() throws IOException {
        TestKit.fixture("LeagueAction.GetRelationVendorInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtRelationVendor\",\"Value\":["
                + "{\"companyname\":\"联盟汽配城\",\"companyid\":77,\"telephone\":\"4008009999\"}]}]}");
        MarketCatLianMengActivity a = Robolectric.buildActivity(MarketCatLianMengActivity.class).setup().get();
        a.findViewById(R.id.search).performClick();
        assertEquals("还没有输入任何搜索内容哦", TestKit.toastText());
        ((EditText) a.findViewById(R.id.searchEdit)).setText("联盟");
        ErpServer.Request r = Screens.await("LeagueAction.GetRelationVendorInfo");
        assertEquals("联盟", r.param("keyword"));
        assertEquals("1", r.param("state"));
        ListView lv = a.findViewById(R.id.listView);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("联盟汽配城") && rows.contains("4008009999"));
        lv.performItemClick(null, 0, 0);
        // companyid arrives as the number 77 and is returned as the string "77".
        assertEquals("77", shadowOf(a).getResultIntent().getStringExtra("mengId"));
        assertEquals("联盟汽配城", shadowOf(a).getResultIntent().getStringExtra("mengName"));
    }

    @Test
    public void supplierPickerSearchesVendorsAndReturnsThePickedOne() throws IOException {
        TestKit.fixture("GetVendorsList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"myname\":\"博世配件供应\",\"customerid\":55}]}]}");
        // The pag extra "gong" opens the supplier search. The numeric customerid 55 is returned as
        // the string gongId.
        MarketCatSearch01Activity a = Robolectric.buildActivity(MarketCatSearch01Activity.class,
                new Intent().putExtra("pag", "gong")).setup().get();
        a.findViewById(R.id.search).performClick();
        assertEquals("没有输入任何搜索内容哦", TestKit.toastText());
        ((EditText) a.findViewById(R.id.searchEdit)).setText("博世");
        assertEquals("博世", Screens.await("GetVendorsList").param("keyword"));
        ListView lv = a.findViewById(R.id.listView);
        assertTrue(rows(lv).contains("博世配件供应"));
        lv.performItemClick(null, 0, 0);
        assertEquals("55", shadowOf(a).getResultIntent().getStringExtra("gongId"));
        assertEquals("博世配件供应", shadowOf(a).getResultIntent().getStringExtra("gongName"));
    }

    /**
     * History loads as the screen opens, with no search: peiId becomes prodId and keId becomes
     * customerId. Each row shows the price with a ¥ prefix.
     */
    @Test
    public void saleHistoryOfAPartForTheCustomer() throws IOException {
        TestKit.fixture("SalesOrderAction.GetProductSaleHistory", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtSaleHistory\",\"Value\":["
                + "{\"customerName\":\"东风修理厂\",\"dates\":\"2026-02-02\",\"orprice\":\"35.5\",\"qty\":\"4\"}]}]}");
        MarketCatLieBiaoSearchActivity a = Robolectric.buildActivity(MarketCatLieBiaoSearchActivity.class,
                new Intent().putExtra("keId", "301").putExtra("peiId", "900").putExtra("keName", "东风修理厂")).setup().get();
        ErpServer.Request r = Screens.await("SalesOrderAction.GetProductSaleHistory");
        assertEquals("900", r.param("prodId"));
        assertEquals("301", r.param("customerId"));
        String rows = rows((ListView) a.findViewById(R.id.listView));
        assertTrue(rows, rows.contains("东风修理厂") && rows.contains("¥35.5") && rows.contains("2026-02-02"));
    }

    /**
     * Purchase history is asked for by peiId alone. Its failure case replaces the fixture with
     * State 0, opens a second screen and expects the server's Message as a toast.
     */
    @Test
    public void purchaseHistoryOfAPartAndItsFailure() throws IOException {
        TestKit.fixture("PurchaseAction.GetProductPurchaseHistory", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtPurchaseHistory\",\"Value\":["
                + "{\"vendorName\":\"博世配件供应\",\"orderdate\":\"2026-01-15\",\"price\":\"20\",\"qty\":\"10\"}]}]}");
        MarketCatCaiSearchActivity a = Robolectric.buildActivity(MarketCatCaiSearchActivity.class,
                new Intent().putExtra("peiId", "900")).setup().get();
        assertEquals("900", Screens.await("PurchaseAction.GetProductPurchaseHistory").param("prodId"));
        String rows = rows((ListView) a.findViewById(R.id.listView));
        assertTrue(rows, rows.contains("博世配件供应") && rows.contains("¥20") && rows.contains("2026-01-15"));

        TestKit.fixture("PurchaseAction.GetProductPurchaseHistory", "{\"State\":0,\"Message\":\"查询失败\",\"Items\":[]}");
        TestKit.server().clear();
        Robolectric.buildActivity(MarketCatCaiSearchActivity.class, new Intent().putExtra("peiId", "900")).setup();
        Screens.await("PurchaseAction.GetProductPurchaseHistory");
        assertEquals("查询失败", TestKit.toastText());
    }

    /**
     * Collects the visible texts of every row, one per line. Each position is rendered through
     * getView with a null convertView, so the result reflects the adapter's data without any
     * layout pass.
     */
    static String rows(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, lv);
            for (String s : TestKit.visibleTexts(row, false)) sb.append(s).append('\n');
        }
        return sb.toString();
    }
}
