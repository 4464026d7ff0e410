/*
 * Checks behaviour the screens share: showing and hiding the loading dialog, the reaction to a
 * State -97 answer, and what happens with no network. The token and offline cases use
 * OpenCloudPurchaseActivity, which requests INFO as soon as it starts. Building that activity is
 * therefore enough to trigger the call.
 */
package com.synetec.handscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.manage.ui.OpenCloudPurchaseActivity;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** What every screen gets from BaseActivity and ApiCaller2: the loading dialog, token expiry, offline answers. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The action that OpenCloudPurchaseActivity requests on start.
     */
    static final String INFO = "CloudPurchaseAction.GetCloudPurchaseInfo";

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Test
    public void loadingDialogShowsTheWaitTextAndHides() {
        ExperienceProductActivity a = Robolectric.buildActivity(ExperienceProductActivity.class).setup().get();
        a.showLoadDialog();
        // The test reads loadDialog directly from the activity to check its state.
        assertTrue(a.loadDialog.isShowing());
        assertTrue(TestKit.dialogText().contains(a.getString(R.string.wait)));
        a.dismissLoadDialog();
        assertFalse(a.loadDialog.isShowing());
    }

    @Test
    public void expiredTokenLeadsBackToLogin() throws IOException {
        Screens.storeUser();
        TestKit.fixture(INFO, "{\"State\":-97,\"Message\":\"令牌失效\",\"Items\":[]}");
        OpenCloudPurchaseActivity a = Robolectric.buildActivity(OpenCloudPurchaseActivity.class).setup().get();
        // "tok" is the token of the user that Screens.storeUser stores, and the request carries it
        // as usertoken.
        assertEquals("tok", Screens.await(INFO).param("usertoken"));
        // State -97 is treated as an expired token: the screen shows a toast, jumps to
        // HjLoginActivity and closes itself.
        assertEquals("用户令牌过期或者已失效，需重新登录", TestKit.toastText());
        assertEquals(HjLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        // Logging out empties the stored USER_KEY value and clears AppContext's login flag.
        assertEquals("", PreferencesUtils.getData(app, "USER_KEY", "USER_KEY"));
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void offlineAnswersWithoutARequest() {
        Screens.storeUser();
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, the device counts as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OpenCloudPurchaseActivity a = Robolectric.buildActivity(OpenCloudPurchaseActivity.class).setup().get();
        // Gives the screen time to start a request, so the missing request below is not just a
        // matter of timing.
        TestKit.idleUntilQuiet(500, 3000);
        assertEquals("请检查网络", TestKit.toastText());
        // The offline check answers with a toast and never contacts the server.
        assertNull(TestKit.server().lastRequest(INFO));
        assertFalse(a.isFinishing());
    }
}
