/*
 * Fills in the trial-request form, presses the use button and follows the chain of calls it
 * starts. The chain runs from the trial request, to a login with the account the answer returns,
 * to the ERP check, and finally to UpdateMainActivity. Canned answers for all three calls are set
 * before the activity starts, because the chain runs without further input.
 */
package com.synetec.handscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.first.UpdateMainActivity;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Trial request: the typed phone, contact and code go to the server; the trial account it answers is logged in. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceProductActivityTest {

    static final String APPLY = "DataCoreAction.GetExperienceforapp";

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Test
    public void sendsTheTypedRequestAndLogsInTheTrialAccount() throws IOException {
        // The answer's table holds the trial account's code and pwd; an endTime is also supplied.
        TestKit.fixture(APPLY, "{\"State\":1,\"Message\":\"体验账号已开通\",\"Items\":[{\"Key\":\"table\",\"Value\":"
                + "[{\"code\":\"ty001\",\"pwd\":\"p1\"}]},{\"Key\":\"endTime\",\"Value\":\"2027-01-01 00:00:00\"}]}");
        // The following CheckLoginNew goes to the webservice named here.
        TestKit.fixture("XtUserAction.AppLogin", "{\"State\":1,\"Items\":[{\"Key\":\"key\",\"Value\":[{\"rentid\":\"12\","
                + "\"chainid\":\"3\",\"webservice\":\"http://erp.test\"}]}]}");
        TestKit.fixture("CheckLoginNew", "{\"state\":1,\"table\":{\"userid\":\"9\",\"code\":\"ty001\",\"rentid\":\"12\"}}");
        ExperienceProductActivity a = Robolectric.buildActivity(ExperienceProductActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000003");
        ((EditText) a.findViewById(R.id.et_linkman)).setText("李四");
        ((EditText) a.findViewById(R.id.et_validate)).setText("5566");
        a.findViewById(R.id.tv_use).performClick();

        ErpServer.Request apply = Screens.await(APPLY);
        assertEquals("13800000003", apply.param("phone"));
        assertEquals("李四", apply.param("linkname"));
        assertEquals("5566", apply.param("code"));
        // The login uses the code ty001 taken from the trial answer, not the typed phone.
        assertEquals("ty001", Screens.await("XtUserAction.AppLogin").param("code"));
        // The chain runs in the background, so the test waits up to 8000 ms; peek leaves the
        // intent in place, so getNextStartedActivity below still sees it.
        assertTrue(TestKit.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 8000));
        // The trial answer's Message is shown once the chain has finished.
        assertEquals("体验账号已开通", TestKit.toastText());
        assertEquals(UpdateMainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
