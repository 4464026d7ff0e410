/*
 * Checks the login screen from typing to the next screen. typeAndLogin builds a fresh activity,
 * fills in account and password, and presses login. The tests then check local refusals, a failed
 * first step, or the full two-step path, in which the AppLogin answer names the ERP host that
 * receives CheckLoginNew. After success, the stored user combines fields from both answers and
 * MainActivity opens.
 */
package com.synetec.handscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Login: input checks, the two-step login (data centre, then the company's ERP), the stored user, the next screen. */
@RunWith(RobolectricTestRunner.class)
public class HjLoginActivityTest {

    static final String LOGIN = "XtUserAction.AppLogin";

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Each call builds a new activity, so a test that calls it twice checks the toast of the
     * second screen while still holding the first.
     */
    static HjLoginActivity typeAndLogin(String account, String password) {
        HjLoginActivity a = Robolectric.buildActivity(HjLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_user)).setText(account);
        ((EditText) a.findViewById(R.id.et_pass)).setText(password);
        a.findViewById(R.id.bn_login).performClick();
        return a;
    }

    @Test
    public void refusesEmptyAccountOrPassword() {
        HjLoginActivity a = typeAndLogin("", "secret");
        assertEquals("帐号不能为空", TestKit.toastText());
        typeAndLogin("13800000001", "");
        assertEquals("密码不能为空", TestKit.toastText());
        // Gives any request time to appear before checking that none was sent.
        TestKit.idleUntilQuiet(300, 3000);
        assertNull(TestKit.server().lastRequest(LOGIN));
        // A refused input leaves the login button usable.
        assertTrue(a.findViewById(R.id.bn_login).isEnabled());
    }

    @Test
    public void logsInStoresTheUserAndOpensTheMainScreen() throws IOException {
        // isERP comes from the separate "isERP" item, not from the key row.
        TestKit.fixture(LOGIN, "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"key\",\"Value\":[{\"isadmin\":\"1\","
                + "\"logintoken\":\"lt-1\",\"id\":\"5\",\"rentid\":\"12\",\"chainid\":\"3\",\"webservice\":\"http://erp.test\","
                + "\"mobile\":\"13800000001\",\"pwd\":\"\"}]},{\"Key\":\"isERP\",\"Value\":\"1\"},{\"Key\":\"level\",\"Value\":\"v3\"}]}");
        TestKit.fixture("CheckLoginNew", "{\"state\":1,\"expireTime\":\"2027-01-01\",\"table\":{\"userid\":\"7\","
                + "\"code\":\"13800000001\",\"username\":\"张三\",\"rentid\":\"12\",\"chainid\":\"3\",\"userToken\":\"tok\",\"appversion\":\"1\"}}");
        HjLoginActivity a = typeAndLogin("13800000001", "secret");
        ErpServer.Request login = Screens.await(LOGIN);
        assertEquals("13800000001", login.param("code"));
        // The password is sent as the result of StringUtil.encrypt, not as typed.
        assertEquals(StringUtil.encrypt("secret"), login.param("pwd"));
        assertTrue(TestKit.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 8000));

        ErpServer.Request erp = null;
        // The ERP host is known only from the first answer, so the loop scans all recorded
        // requests and keeps the last one on the ERP check path.
        for (ErpServer.Request r : TestKit.server().requests()) {
            if (r.path.endsWith("/hosting/appserver.asmx/CheckLoginNew")) erp = r;
        }
        assertNotNull("no CheckLoginNew on the ERP named by the answer", erp);
        // The webservice value from the AppLogin answer becomes the base of this request's URL.
        assertTrue(erp.url.startsWith("http://erp.test/"));
        // The ERP call is read through its form fields: the account as userName and the rentid
        // from the first answer as rentId.
        assertEquals("13800000001", erp.fields.get("userName"));
        assertEquals("12", erp.fields.get("rentId"));

        User stored = DataUtil.findCurrentUser(RuntimeEnvironment.getApplication());
        // userid "7" comes from CheckLoginNew, not from AppLogin's id "5", while logintoken comes
        // from AppLogin.
        assertEquals("7", stored.userid);
        assertEquals("lt-1", stored.logintoken);
        assertEquals("1", stored.isERP);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedAnswerShowsTheServersMessage() throws IOException {
        TestKit.fixture(LOGIN, "{\"State\":0,\"Message\":\"用户名或密码错误\",\"Items\":[]}");
        HjLoginActivity a = typeAndLogin("13800000001", "wrong");
        Screens.await(LOGIN);
        assertEquals("用户名或密码错误", TestKit.toastText());
        // After a failed answer, the button is enabled again and no screen opens.
        assertTrue(a.findViewById(R.id.bn_login).isEnabled());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
