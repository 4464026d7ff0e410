/*
 * Robolectric tests that drive the customers tab of PayMainActivity against a local stub server.
 * Each test registers a canned JSON answer for each action name and builds the activity. It then
 * waits for the dashboard's opening request, switches to tab 3 and awaits the request the
 * customers tab sends. Finally it checks that request's parameters, the rendered rows, the toast,
 * or the next started activity. The server lives for the whole class and is cleared before each
 * test, so no test can await a request recorded by another.
 */
package com.synetec.handscanner.manage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.manage.ui.PayCustomInfoActivity;
import com.synetec.handscanner.manage.ui.PayMainActivity;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The customers tab of PayMainActivity (PayCustomManageFragment): list, search, opening a customer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void user() throws IOException {
        // Cleared before the user is stored, so requests left over from an earlier test cannot
        // satisfy this test's awaits.
        TestKit.server().clear();
        Screens.storeUser();
        // The dashboard tab opens first and reads these tables unconditionally.
        TestKit.fixture("GetSaleViewInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
        TestKit.fixture("GetStkMoneyViewInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
    }

    @Test
    public void customersListSearchAndOpenAnOpenedCustomer() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomersAndContract", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"301\",\"myname\":\"东风修理厂\",\"address\":\"长安街1号\",\"ispass\":\"1\"},"
                + "{\"id\":\"302\",\"myname\":\"长城汽修\",\"address\":\"建设路8号\",\"ispass\":\"0\"}]}]}");
        PayMainActivity a = Robolectric.buildActivity(PayMainActivity.class).setup().get();
        // Awaiting the dashboard's request first makes sure the opening load has finished before
        // the tab switch, so the next await belongs to the customers tab.
        Screens.await("GetSaleViewInfo");
        ((TabHost) a.findViewById(R.id.tab_host)).setCurrentTab(3);
        // The first load of the list sends an empty keyword.
        assertEquals("", Screens.await("CustomerAction.GetCustomersAndContract").param("keyword"));
        ListView lv = a.findViewById(R.id.lv_custom);
        String rows = rows(lv);
        // The ispass values 1 and 0 of the two rows must each show up as a status label, next to
        // the name and address; the joined text is the failure message.
        assertTrue(rows, rows.contains("东风修理厂") && rows.contains("长安街1号") && rows.contains("已开通") && rows.contains("未开通"));

        // Cleared so the await below returns the request the search button sends, not the initial
        // load.
        TestKit.server().clear();
        EditText key = a.findViewById(R.id.et_key);
        key.setText("长城");
        a.findViewById(R.id.bn_search).performClick();
        assertEquals("长城", Screens.await("CustomerAction.GetCustomersAndContract").param("keyword"));

        // Position 1 opens the first customer (id 301, ispass 1). The unverified test's list has a
        // single row and is also clicked at position 1, so position 0 is not a customer row.
        lv.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PayCustomInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unverifiedCustomerNeedsTheEditRight() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomersAndContract", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"303\",\"myname\":\"新客户\",\"ispass\":\"-11\"}]}]}");
        // State 0 makes the right check fail, and its Message is the text the toast must show.
        TestKit.fixture("ChainAction.CheckMobileRight", "{\"State\":0,\"Message\":\"没有修改客户权限\",\"Items\":[]}");
        PayMainActivity a = Robolectric.buildActivity(PayMainActivity.class).setup().get();
        Screens.await("GetSaleViewInfo");
        ((TabHost) a.findViewById(R.id.tab_host)).setCurrentTab(3);
        Screens.await("CustomerAction.GetCustomersAndContract");
        // Cleared so the await below sees only the right check that the row click triggers.
        TestKit.server().clear();
        ((ListView) a.findViewById(R.id.lv_custom)).performItemClick(null, 1, 0);
        // A row with ispass -11 triggers a right check with this authority instead of opening the
        // customer.
        assertEquals("MOBILE0201", Screens.await("ChainAction.CheckMobileRight").param("authority"));
        assertEquals("没有修改客户权限", TestKit.toastText());
    }

    @Test
    public void loadMoreAfterAFailedPageAsksForThatPageAgain() throws IOException {
        StringBuilder ten = new StringBuilder();
        // Builds ten rows with ids "30" to "39" and names 客户0 to 客户9, joined by commas with none
        // before the first.
        for (int i = 0; i < 10; i++) ten.append(i == 0 ? "" : ",").append("{\"id\":\"3").append(i).append("\",\"myname\":\"客户").append(i).append("\"}");
        TestKit.fixture("CustomerAction.GetCustomersAndContract", Screens.table(ten.toString()));
        PayMainActivity a = Robolectric.buildActivity(PayMainActivity.class).setup().get();
        Screens.await("GetSaleViewInfo");
        ((TabHost) a.findViewById(R.id.tab_host)).setCurrentTab(3);
        Screens.await("CustomerAction.GetCustomersAndContract");
        ListView lv = a.findViewById(R.id.lv_custom);
        // The adapter's last item is the load-more footer; its view is taken once here and clicked
        // twice below.
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);

        // The next page is answered with a failure.
        TestKit.fixture("CustomerAction.GetCustomersAndContract", Screens.failed("网络繁忙"));
        TestKit.server().clear();
        footer.performClick();
        String first = Screens.await("CustomerAction.GetCustomersAndContract").data;
        // With one page loaded, the footer asks for PageIndex 2.
        assertTrue(first, first.contains("\"PageIndex\":2"));

        TestKit.fixture("CustomerAction.GetCustomersAndContract", Screens.table(ten.toString()));
        TestKit.server().clear();
        footer.performClick();
        String again = Screens.await("CustomerAction.GetCustomersAndContract").data;
        // The failed answer did not advance the page counter, so the retry still asks for
        // PageIndex 2 rather than 3.
        assertTrue(again, again.contains("\"PageIndex\":2"));
    }

    /**
     * Concatenates the visible texts of every adapter item, one text per line, including header
     * and footer items the adapter counts. Each row view is built fresh with a null convertView,
     * so no recycled view carries text between rows.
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
