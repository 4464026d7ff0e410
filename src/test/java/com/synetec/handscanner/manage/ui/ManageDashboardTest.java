/*
 * Checks what the dashboard tab of PayMainActivity shows from several server answers: visit, call
 * and order counts, stock value, balance, and monthly sales against target. Each test installs its
 * fixtures before building the activity, because building it sends the rights check and the figure
 * requests straight away. The rights answer decides which figures are filled in and which stay
 * masked as five asterisks, and a failed counts answer falls back to zeros. Number formatting is
 * asserted as well: 5000 is shown as 5,000.00 and 300 as 300.00.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The manage dashboard (ManageFragment, first tab of PayMainActivity): figures shown only for the rights the user holds. */
@RunWith(RobolectricTestRunner.class)
public class ManageDashboardTest {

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
        TestKit.server().clear();
        // Must run before the activity is built, because the requests carry values from the stored
        // user; the companyId and xpartsid of 88 asserted below are expected to come from it.
        Screens.storeUser();
        // The figure answers always carry their table; the screen reads it unconditionally.
        TestKit.fixture("GetSaleViewInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
        // Stock value fixture shared by every test; only the first test asserts its formatted
        // form.
        TestKit.fixture("GetStkMoneyViewInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[{\"stockmoney\":\"5000\"}]}]}");
    }

    @Test
    public void figuresShowForHeldRightsAndStayMaskedOtherwise() throws IOException {
        // Three rights are granted. The assertions below show their effect: visits, stock and
        // balance are shown, while calls and orders stay masked even though their counts arrive.
        TestKit.fixture("ChainAction.CheckMobileRight", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"MOBILE0102\"},{\"id\":\"MOBILE0106\"},{\"id\":\"MOBILE0107\"}]}]}");
        TestKit.fixture("CompanyAction.GetCompanyVisitAndTelephone", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"VisitCount\",\"Value\":\"45\"},{\"Key\":\"TelephoneCount\",\"Value\":\"7\"},{\"Key\":\"OrderCount\",\"Value\":\"3\"}]}");
        TestKit.fixture("AccountManageAction.GetMyBalance", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"myBalance\",\"Value\":\"1234.5\"}]}");
        PayMainActivity a = Robolectric.buildActivity(PayMainActivity.class).setup().get();
        // The rights check is sent with an empty authority parameter.
        assertEquals("", Screens.await("ChainAction.CheckMobileRight").param("authority"));
        assertEquals("88", Screens.await("CompanyAction.GetCompanyVisitAndTelephone").param("companyId"));
        assertEquals("88", Screens.await("AccountManageAction.GetMyBalance").param("xpartsid"));
        // The count 45 arrives as a bare number and is shown with the unit 次 appended.
        assertEquals("45次", text(a, R.id.tv_access_amount));
        assertEquals("*****", text(a, R.id.tv_call));
        assertEquals("*****", text(a, R.id.tv_order));
        assertEquals("5,000.00", text(a, R.id.tv_stock_amount));
        // Either grouping of the balance is accepted, so the test pins only the two decimals of
        // 1234.5 and not the thousands separator.
        assertTrue(text(a, R.id.tv_account_balance), text(a, R.id.tv_account_balance).contains("1,234.50")
                || text(a, R.id.tv_account_balance).contains("1234.50"));
    }

    @Test
    public void failedVisitFiguresShowZero() throws IOException {
        // A State 0 answer puts zeros with their units into all three count fields instead of
        // leaving them masked.
        TestKit.fixture("CompanyAction.GetCompanyVisitAndTelephone", "{\"State\":0,\"Message\":\"统计服务异常\",\"Items\":[]}");
        PayMainActivity a = Robolectric.buildActivity(PayMainActivity.class).setup().get();
        Screens.await("CompanyAction.GetCompanyVisitAndTelephone");
        assertEquals("0次", text(a, R.id.tv_access_amount));
        assertEquals("0次", text(a, R.id.tv_call));
        assertEquals("0单", text(a, R.id.tv_order));
    }

    @Test
    public void salesWithoutAMonthPlanShowTheSalesAndAnEmptyTarget() throws IOException {
        // A single right is enough for the month's sales figure to be shown.
        TestKit.fixture("ChainAction.CheckMobileRight", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[{\"id\":\"MOBILE0101\"}]}]}");
        // The sales row has no target field, so the target view stays empty rather than showing a
        // zero.
        TestKit.fixture("GetSaleViewInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[{\"monthsaleamt\":\"300\"}]}]}");
        PayMainActivity a = Robolectric.buildActivity(PayMainActivity.class).setup().get();
        Screens.await("GetSaleViewInfo");
        // The raw "300" is formatted to two decimals.
        assertEquals("300.00", text(a, R.id.tv_deal_month));
        assertEquals("", text(a, R.id.tv_target_month));
    }
}
