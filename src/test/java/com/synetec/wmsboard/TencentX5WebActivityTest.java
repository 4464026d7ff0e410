/*
 * Robolectric tests build TencentX5WebActivity with a "url" extra and then check several
 * behaviours: the WebView's loaded URLs, a cover view's visibility around page start and finish, a
 * board picker that volume-up opens and D-pad keys drive, and a double back press that exits. Both
 * tests share one TestKit server, started once in up() and stopped in down(). The board-list
 * answer is set with TestKit.fixture before the key that requests it.
 */
package com.synetec.wmsboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;

/** The board page: X5 (system WebView here) loads the board, a cover while loading, its own board picker, exit. */
@RunWith(RobolectricTestRunner.class)
public class TencentX5WebActivityTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * setup() takes the activity through create, start and resume, so it is on screen before any
     * check runs. The URL goes in the "url" extra, which is the same extra the switch test reads
     * from the next activity.
     */
    static TencentX5WebActivity open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("url", url);
        return Robolectric.buildActivity(TencentX5WebActivity.class, intent).setup().get();
    }

    /**
     * A down event followed by an up event, so a handler tied to either action sees a complete key
     * press.
     */
    static void press(TencentX5WebActivity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void loadsTheBoardCoversItWhileLoadingAndSwitchesBoards() throws IOException {
        TencentX5WebActivity a = open("http://board.test/send");
        // The view from getView() is cast to a system WebView so that ShadowWebView can record
        // loads and hand out the WebViewClient.
        WebView web = (WebView) ((X5WebView) a.findViewById(R.id.x5WebView)).getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://board.test/send", shadow.getLastLoadedUrl());

        View cover = a.findViewById(R.id.img_bg);
        // The shadow runs no real page load, so the client callbacks are called by hand:
        // onPageStarted must show the cover and onPageFinished must hide it.
        shadow.getWebViewClient().onPageStarted(web, "http://board.test/send", null);
        assertEquals(View.VISIBLE, cover.getVisibility());
        shadow.getWebViewClient().onPageFinished(web, "http://board.test/send");
        assertEquals(View.GONE, cover.getVisibility());
        // After the page finishes, the last load is a javascript: call to resetClient, which
        // passes the page a clientCode.
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:resetClient({clientCode:"));

        // This must be set before volume-up, because that key sends the GetPlatformDate request
        // whose dtWmsPanelUrl list fills the picker. The list has two boards, so index 1 is the
        // receive board.
        TestKit.fixture("AccountAction.GetPlatformDate", "{\"State\":1,\"Items\":[{\"Key\":\"dtWmsPanelUrl\",\"Value\":["
                + "{\"name\":\"发货看板\",\"url\":\"http://board.test/send\"},"
                + "{\"name\":\"收货看板\",\"url\":\"http://board.test/receive\"}]}]}");
        press(a, KeyEvent.KEYCODE_VOLUME_UP); // asks for the board list
        assertEquals("1", Screens.await("AccountAction.GetPlatformDate").param("getWmsPanelUrl"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_showBoard).getVisibility());
        assertTrue(TestKit.screenText(a).contains("收货看板"));
        // One DPAD_DOWN moves the highlight from index 0 to 1. DPAD_CENTER then starts a new
        // TencentX5WebActivity with that board's url and finishes this one.
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, Screens.highlightedBoard((ListView) a.findViewById(R.id.lv)));
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TencentX5WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://board.test/receive", next.getStringExtra("url"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        final TencentX5WebActivity a = open("http://board.test/send");
        TestKit.idleFor(3000); // the clock starts near 0; the first press must come 2 s after it
        press(a, KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出程序", TestKit.toastText());
        assertFalse(a.isFinishing());
        // The second press comes within two seconds of the toast, so it must try to exit.
        // ShadowProcess then shows this process was killed, and the activity is finishing.
        assertTrue(Screens.triesToExit(() -> press(a, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(a.isFinishing());
    }
}
