/*
 * Drives the board picker against a stub server that is started once for the class. Each test
 * registers a canned answer for the platform action, builds the activity and waits for the
 * recorded request. It then checks the list, the highlight moved by the on-screen button and the
 * D-pad, and the web screen launched with the chosen board's url. An empty or failed answer must
 * skip the list and open the default board. A key pressed before the answer arrives must not move
 * the highlight off row 0.
 */
package com.synetec.handscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.wmsboard.R;
import com.synetec.wmsboard.TencentX5WebActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The board picker: boards from the platform service, highlight moved by arrows and D-pad, Enter opens the board. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Every fixture and every await in this class is keyed by this action name.
     */
    static final String ACTION = "AccountAction.GetPlatformDate";
    /**
     * Expected value of the url extra when the service gives no boards or reports a failure.
     */
    static final String DEFAULT_BOARD = "https://miniprog.board-vendor.example/wms/task/DeliveryKanban";

    @BeforeClass
    public static void up() throws IOException {
        // One server serves all tests here, so each test only adds or clears fixtures on it and
        // never restarts it.
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Sends a full press, down then up, through the activity's own dispatch, so one call counts as
     * one key press whichever of the two events the screen acts on.
     */
    static void press(StartActivity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void showsBoardsMovesHighlightAndOpensTheChosenOne() throws IOException {
        TestKit.fixture(ACTION, "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtWmsPanelUrl\",\"Value\":["
                + "{\"name\":\"发货看板\",\"url\":\"http://board.test/send\"},"
                + "{\"name\":\"收货看板\",\"url\":\"http://board.test/receive\"}]}]}");
        // setup() runs the whole lifecycle, so the board request is already out; the returned
        // request must carry getWmsPanelUrl set to 1.
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("1", Screens.await(ACTION).param("getWmsPanelUrl"));

        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_showBoard).getVisibility());
        String text = TestKit.screenText(a);
        assertTrue(text, text.contains("发货看板") && text.contains("收货看板"));
        ListView lv = a.findViewById(R.id.lv);
        // The highlight starts on the first board.
        assertEquals(0, Screens.highlightedBoard(lv));

        // With two boards, the on-screen down button moves 0 to 1, the next D-pad down wraps 1
        // back to 0, and one more moves to 1 again.
        a.findViewById(R.id.tv_xia).performClick();
        assertEquals(1, Screens.highlightedBoard(lv));
        press(a, KeyEvent.KEYCODE_DPAD_DOWN); // wraps around
        assertEquals(0, Screens.highlightedBoard(lv));
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, Screens.highlightedBoard(lv));

        // Enter opens highlighted row 1. So the web screen gets the second board's url, the toast
        // ends with that board's name, and the picker finishes itself.
        press(a, KeyEvent.KEYCODE_ENTER);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TencentX5WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://board.test/receive", next.getStringExtra("url"));
        assertEquals("正在进入收货看板", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyOrFailedAnswerOpensTheDefaultBoard() throws IOException {
        // The first answer succeeds with no items and the second reports failure with State 0;
        // both must land on the default board.
        String[] answers = {"{\"State\":1,\"Message\":\"\",\"Items\":[]}", "{\"State\":0,\"Message\":\"平台维护中\"}"};
        for (String answer : answers) {
            // Resets the stub between the two answers, so the await and the started intent belong
            // to the current answer only.
            TestKit.server().clear();
            TestKit.fixture(ACTION, answer);
            StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
            Screens.await(ACTION);
            Intent next = shadowOf(a).getNextStartedActivity();
            // The answer itself is the assertion message, so a failure shows which of the two
            // cases broke.
            assertEquals(answer, TencentX5WebActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(answer, DEFAULT_BOARD, next.getStringExtra("url"));
        }
    }

    @Test
    public void upPressedBeforeTheBoardsArriveStillOpensTheHighlightedBoard() throws IOException {
        TestKit.fixture(ACTION, "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtWmsPanelUrl\",\"Value\":["
                + "{\"name\":\"发货看板\",\"url\":\"http://board.test/send\"},"
                + "{\"name\":\"收货看板\",\"url\":\"http://board.test/receive\"}]}]}");
        // Only create() is run, so the up key below is pressed before the board answer has been
        // awaited.
        StartActivity a = Robolectric.buildActivity(StartActivity.class).create().get();
        press(a, KeyEvent.KEYCODE_DPAD_UP); // the answer is still on its way
        Screens.await(ACTION);
        // The up press made while no boards were loaded leaves the highlight on row 0 once the two
        // boards arrive, so Enter opens the first board.
        assertEquals(0, Screens.highlightedBoard((ListView) a.findViewById(R.id.lv)));

        press(a, KeyEvent.KEYCODE_ENTER);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("http://board.test/send", next.getStringExtra("url"));
        assertEquals("正在进入发货看板", TestKit.toastText());
    }
}
