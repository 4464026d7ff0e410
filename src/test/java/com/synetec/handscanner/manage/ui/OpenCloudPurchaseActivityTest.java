/*
 * Checks the cloud purchase screen against one stubbed answer. Building the screen requests counts
 * for the stored user's company and loads a web page whose address is Constant.CLOUDPURCHASE
 * followed by the company id. The counts fill their text fields, and the two time values get a
 * minutes suffix.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.http.Constant;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Cloud purchase: the company's page and the counts the server answers for the stored user's company. */
@RunWith(RobolectricTestRunner.class)
public class OpenCloudPurchaseActivityTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Test
    public void showsTheCompanysCounts() throws IOException {
        // There is no @Before in this class, so the user is stored here, before the activity is
        // built; the request reads CompanyId 88 from it.
        Screens.storeUser();
        TestKit.fixture("CloudPurchaseAction.GetCloudPurchaseInfo", "{\"State\":1,\"Items\":[{\"Key\":\"record\",\"Value\":\"12\"},"
                + "{\"Key\":\"ordercount\",\"Value\":\"30\"},{\"Key\":\"alltime\",\"Value\":\"600\"},"
                + "{\"Key\":\"VisitCount\",\"Value\":\"45\"},{\"Key\":\"remtime\",\"Value\":\"120\"}]}");
        OpenCloudPurchaseActivity a = Robolectric.buildActivity(OpenCloudPurchaseActivity.class).setup().get();
        assertEquals("88", Screens.await("CloudPurchaseAction.GetCloudPurchaseInfo").param("CompanyId"));
        // The page address is the constant with the company id appended, with no separator added.
        assertEquals(Constant.CLOUDPURCHASE + "88", shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertEquals("12", text(a, R.id.tv_record));
        assertEquals("30", text(a, R.id.tv_ordercount));
        // alltime 600 is shown in tv_remtime and remtime 120 in tv_comtime, each with the 分钟
        // suffix; the key names do not follow the view ids.
        assertEquals("600分钟", text(a, R.id.tv_remtime));
        assertEquals("120分钟", text(a, R.id.tv_comtime));
        // VisitCount is shown as a bare number here, without the unit the dashboard adds.
        assertEquals("45", text(a, R.id.tv_access_amount));
        assertTrue(TestKit.screenText(a).contains("云采购"));
    }
}
