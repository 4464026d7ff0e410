/*
 * Robolectric tests that hand push intents straight to MyBroadCast.onReceive, or send the
 * permission broadcasts through the application, then check what was spoken, the stored message
 * counter, which activity was started and which request reached the test server. The test server
 * is started once for the class and stopped after the last test. setUp swaps the shared
 * BaiduSpeakUtils instance for one that records each spoken text in order before passing it on, so
 * speech can be asserted as a plain list.
 */
package com.synetec.handscanner.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.tts.client.SpeechSynthesizer;
import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.manage.ui.EachMessageListActivity;
import com.synetec.handscanner.manage.ui.PayOrderDetailCartActivity2;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.MainActivity;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.stub.ErpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The permission broadcast relayed locally, and the push receiver: speech and the screens a tapped notification opens. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {

    /**
     * Set again in setUp before each test, so every test sends its broadcasts and starts its
     * screens against the current Robolectric application.
     */
    private Application app;
    /**
     * Texts in the order speak received them. JUnit makes a new instance for each test method, so
     * each test starts with an empty list.
     */
    private final List<String> spoken = new ArrayList<String>();

    /**
     * Runs once before any test in the class. Tests that await requests rely on the server being
     * up before the receiver makes its first call.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Records what is spoken. The Baidu TTS model files the real initTTs copies from assets are not in this
        // build, so the engine (the silent stand-in) is taken as it is.
        BaiduSpeakUtils.baidu_speakUtils = new BaiduSpeakUtils() {
            @Override
            public void initTTs() {
                mSpeechSynthesizer = SpeechSynthesizer.getInstance();
            }

            @Override
            public void speak(String text) {
                // The text is recorded before the inherited speak runs, so the list holds it
                // whatever that call then does.
                spoken.add(text);
                super.speak(text);
            }
        };
    }

    /**
     * Builds an intent shaped like a push delivery: the push action plus the raw JSON string under
     * the "cn.jpush.android.EXTRA" key, e.g. push(NOTIFICATION_OPENED, "{\"msgTag\":\"n\"}").
     */
    private static Intent push(String action, String extraJson) {
        return new Intent(action).putExtra("cn.jpush.android.EXTRA", extraJson);
    }

    @Test
    public void jurisdictionActionsBecomeTheTwoLocalBroadcasts() {
        final List<String> got = new ArrayList<String>();
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        };
        IntentFilter f = new IntentFilter("cn.broadcast.jurisdictionbroadcast2");
        f.addAction("cn.broadcast.jurisdictionbroadcast.cancle2");
        // Only the relayed local actions are registered here, so the list can hold nothing but
        // what the relay re-sent.
        LocalBroadcastManager.getInstance(app).registerReceiver(r, f);
        // setPackage limits delivery to this application's own receivers. idle runs after each
        // send so the first relay is delivered before the second send, which fixes the order
        // checked below.
        app.sendBroadcast(new Intent("cn.broadcast.jurisdictionbroadcast").setPackage(app.getPackageName()));
        TestKit.idle();
        app.sendBroadcast(new Intent("cn.broadcast.jurisdictionbroadcast.cancle").setPackage(app.getPackageName()));
        TestKit.idle();
        // Called directly with an unrelated action. The exact two-entry result below proves this
        // call broadcast nothing.
        new JurisdictionBroadCast().onReceive(app, new Intent("other.action"));
        TestKit.idle();
        assertEquals("[cn.broadcast.jurisdictionbroadcast2, cn.broadcast.jurisdictionbroadcast.cancle2]", got.toString());
    }

    @Test
    public void pickingTaskAndPaymentVoicePushesAreSpokenOthersCounted() {
        Screens.storeUser();
        MyBroadCast receiver = new MyBroadCast();
        receiver.onReceive(app, push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"source\":\"new_stkout\"}"));
        receiver.onReceive(app, push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"source\":\"other\"}"));
        receiver.onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
                "{\"source\":\"gathering_voice_notify\",\"voice\":\"微信收款100元\"}"));
        // The counter is read only after the voice notification, so the final assertion measures
        // just the effect of the "order" notification.
        String before = PreferencesUtils.getData(app, "message_number_filename", "message_number");
        receiver.onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"source\":\"order\"}"));
        TestKit.idle();
        assertEquals("[您有新的拣货任务，请及时处理, 微信收款100元]", spoken.toString());
        // An empty stored counter counts as 0. For example, "" is expected to become "1" and "4"
        // to become "5".
        int n = before.isEmpty() ? 0 : Integer.parseInt(before);
        assertEquals(String.valueOf(n + 1), PreferencesUtils.getData(app, "message_number_filename", "message_number"));
    }

    @Test
    public void openedNotificationOpensTheScreenItsTagNames() {
        Screens.storeUser();
        MyBroadCast receiver = new MyBroadCast();
        receiver.onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"msgTag\":\"n\"}"));
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(EachMessageListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("type", -1));

        receiver.onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{\"msgTag\":\"D\",\"orderid\":\"501\",\"orderType\":\"OnlineOrder\"}"));
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(PayOrderDetailCartActivity2.class.getName(), order.getComponent().getClassName());
        assertEquals("501", order.getStringExtra("id"));
        assertEquals("SQ", order.getStringExtra("doctype"));
        ErpServer.Request read = Screens.await("MessageAction.UpdateOrderMsgByOrderId");
        assertEquals("501", read.param("orderid"));
        assertEquals("1", read.param("isread"));
    }

    @Test
    public void openedNotificationForANewVersionUserOpensTheMainScreen() {
        // The stored user is rewritten with appversion "1" before the push, so the receiver reads
        // that version when it handles the "N" tag.
        User u = Screens.storeUser();
        u.appversion = "1";
        com.synetec.handscanner.db.DataUtil.addUser(app, u);
        new MyBroadCast().onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"msgTag\":\"N\"}"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flag is tested with a bit mask because other flags may be set on the intent as well.
        // Only the presence of CLEAR_TOP is required.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void openedShippingOrderNotificationWithNoUserOpensNothing() {
        // With the current user cleared, even a fully filled ShippingOrder push must start no
        // activity.
        com.synetec.handscanner.db.DataUtil.clearCurrentUser(app);
        new MyBroadCast().onReceive(app, push("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{\"msgTag\":\"DD\",\"orderType\":\"ShippingOrder\",\"orderid\":\"601\",\"url\":\"https://wl.example/fy?id=601\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
