/*
 * Drives both request paths of OkHttpManage against a local stub server and records which callback
 * fires. send builds an Entrance request whose data field is a JSON envelope naming an action and
 * one parameter. It routes the request through execRequest or execLoginRequest, advances the
 * looper until a callback lands, and then checks that the stub received the parameter. A fixture
 * registered per action name sets the answer the stub returns, so each test registers its fixture
 * before calling send.
 */
package com.synetec.handscanner.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.synetec.TestKit;
import com.synetec.handscanner.http.RequestEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/** How OkHttpManage sorts answers: State 1 to onSuccess, any other State to onFailure with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpManageTest {

    /**
     * The stub server is started once for the class and stopped after the last test, so every test
     * here shares it and registers its own fixtures.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /** Records which callback got the answer. */
    static class Outcome implements ResponseCallback {
        /**
         * kind stays null until one of the callbacks runs. send polls on that to know the
         * asynchronous call has finished.
         */
        String kind;
        ReturnValue value;

        public void onSuccess(ReturnValue v) {
            kind = "success";
            value = v;
        }

        public void onError(Call call, ReturnValue v) {
            kind = "error";
            value = v;
        }

        public void onFailure(ReturnValue v) {
            kind = "failure";
            value = v;
        }
    }

    private static Outcome send(boolean login, String action) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> fields = new HashMap<String, Object>();
        // The envelope carries the action name and a Key/Value parameter list. The value A1 under
        // key code is what the check after the wait expects the stub to have received.
        fields.put("data", "{\"Action\":\"" + action + "\",\"Parameteres\":[{\"Key\":\"code\",\"Value\":\"A1\"}]}");
        okhttp3.Request request = RequestManage.getInstance()
                .getRequest(new RequestEntity("http://erp.test/appservice.asmx/Entrance", 1, fields));
        final Outcome out = new Outcome();
        if (login) OkHttpManage.getInstance().execLoginRequest(activity, request, out);
        else OkHttpManage.getInstance().execRequest(activity, request, out);
        // Waits up to 8000 ms for any callback, so a hung request fails here rather than as a null
        // kind in the caller.
        assertTrue(TestKit.idleUntil(() -> out.kind != null, 8000));
        assertEquals("A1", TestKit.server().lastRequest(action).param("code"));
        return out;
    }

    @Test
    public void stateOtherThanOneGoesToOnFailureWithTheServersMessage() throws IOException {
        TestKit.fixture("StockAction.Take", "{\"State\":0,\"Message\":\"库存不足\",\"Items\":[]}");
        Outcome direct = send(false, "StockAction.Take");
        // On the direct path, a State 0 answer reaches onFailure with only the server's message
        // text.
        assertEquals("failure", direct.kind);
        assertEquals("库存不足", direct.value.Message);
        // the login/Entrance path hands on the whole answer, which the callers parse
        Outcome entrance = send(true, "StockAction.Take");
        assertEquals("failure", entrance.kind);
        // On the Entrance path, State is still 0 but Message holds more than the bare message
        // text, so the check uses contains instead of equals.
        assertEquals(0, entrance.value.State);
        assertTrue(entrance.value.Message.contains("库存不足"));
    }

    @Test
    public void entrancePathReadsLowerCaseStateAsSuccess() throws IOException {
        TestKit.fixture("CheckLoginNew", "{\"state\":1,\"table\":{\"userid\":\"7\"}}");
        Outcome out = send(true, "CheckLoginNew");
        assertEquals("success", out.kind);
        // Lower-case state 1 counts as success on this path, and the raw body is passed on in
        // Message, so the userid key is searched for as text. Pager is expected to stay unset.
        assertNotNull(out.value.Message);
        assertTrue(out.value.Message.contains("\"userid\""));
        assertNull(out.value.Pager);
    }
}
