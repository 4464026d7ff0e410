package com.synetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.User;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;

/**
 * Steps the screen tests share besides TestKit: a stored user, answers, starting screens, reading lists, waiting for
 * requests, a blocked System.exit. Test classes use them with {@code import static com.synetec.Screens.*}.
 */
public final class Screens {

    private Screens() {
    }

    /** Stores a logged-in user the way the login screen does (DataUtil.addUser). */
    public static User storeUser() {
        User u = new User();
        u.userid = "7";
        u.code = "13800000001";
        u.username = "张三";
        u.password = "pw";
        u.rentid = "12";
        u.chainid = "3";
        u.chainname = "示例汽配";
        u.xpartscompanyid = "88";
        u.userToken = "tok";
        u.issystem = "1";
        DataUtil.addUser(RuntimeEnvironment.getApplication(), u);
        return u;
    }

    /** Idles until a request with this Action came and its answer has reached the screen; returns the request. */
    public static ErpServer.Request await(final String action) {
        // Waits up to 8 s for the request, then 300 ms of quiet so its answer is handled, then
        // runs whatever that posted.
        assertTrue("no request " + action,
                TestKit.idleUntil(() -> TestKit.server().lastRequest(action) != null, 8000));
        TestKit.idleUntilQuiet(300, 8000);
        TestKit.idle();
        // If the action was requested more than once, this is the latest request.
        return TestKit.server().lastRequest(action);
    }

    /** Before each test: a silent media player, nothing due on the looper, no earlier requests, a stored user. */
    public static void beforeEach() {
        // Gives every data source empty media info, so screens that play sounds do not fail under
        // the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // Idling first lets work left by the previous test finish before its requests are
        // forgotten.
        TestKit.idle();
        TestKit.server().clear();
        storeUser();
    }

    /**
     * Before each test of a class that starts the stand-in afresh per test: forgets the receivers earlier tests' screens
     * left in the support library's static LocalBroadcastManager, starts the stand-in with an empty data dir, stores a user.
     */
    public static void freshStart() throws IOException, ReflectiveOperationException {
        // Found by reflection on the field name mInstance; clearing it makes the next getInstance
        // build a new manager with no receivers.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        TestKit.startServer();
        storeUser();
    }

    /** Deletes every answer of the stand-in's data dir: each test brings its own answers. */
    public static void dropAnswers() {
        File[] answers = TestKit.server().dataDir().listFiles();
        // listFiles returns null when the directory is missing. Only plain files and empty
        // directories are removed, and a failed delete is ignored.
        if (answers != null) for (File f : answers) f.delete();
    }

    /** After each test: lets the requests still on their way end, then forgets the requests. */
    public static void afterEach() {
        // Waits up to 3 s so a late answer is not counted by the next test.
        TestKit.idleUntilQuiet(200, 3000);
        TestKit.server().clear();
    }

    /** An answer with State 1 and these items. */
    public static String ok(String... items) {
        // Items are inserted as raw JSON. With no items, the answer has an empty Items array.
        return "{\"State\":1,\"Message\":\"\",\"Items\":[" + String.join(",", items) + "]}";
    }

    /** An answer with State 1 whose item "table" holds these rows. */
    public static String table(String rows) {
        return table("table", rows);
    }

    /** An answer with State 1 whose item key holds these rows. */
    public static String table(String key, String rows) {
        return "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"" + key + "\",\"Value\":[" + rows + "]}]}";
    }

    /** An answer with State 0 and this message. */
    public static String failed(String message) {
        // The message is inserted unescaped, so it must already be valid inside a JSON string.
        return "{\"State\":0,\"Message\":\"" + message + "\",\"Items\":[]}";
    }

    /** Starts cls with the intent (its class set) through create, start, resume and visible. */
    public static <T extends Activity> T start(Class<T> cls, Intent in) {
        // setClass changes the intent that is passed in.
        return Robolectric.buildActivity(cls, in.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** Starts c with extras (none when null) through create, start, resume and visible. */
    public static <T extends Activity> T open(Class<T> c, Intent extras) {
        // The given extras intent is changed too; its class is set to c.
        Intent i = extras == null ? new Intent() : extras;
        i.setClass(RuntimeEnvironment.getApplication(), c);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The next activity a started; fails unless it is expected. */
    public static Intent started(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The text of the TextView id of a. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types value into the field id of a and presses its search key. */
    public static void enter(Activity a, int id, String value) {
        EditText et = a.findViewById(id);
        et.setText(value);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The list's own adapter (inside the header adapter when the list has headers or footers). */
    private static Adapter adapter(ListView lv) {
        Adapter ad = lv.getAdapter();
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        return ad;
    }

    /** The rows of the list, a line each, a row's visible texts joined by spaces (headers and footers left out). */
    public static String rows(ListView lv) {
        Adapter ad = adapter(lv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            // Passing a null convertView builds a new row each time, so rows that are not on
            // screen are included.
            sb.append(String.join(" ", TestKit.visibleTexts(ad.getView(i, null, lv), false))).append('\n');
        }
        return sb.toString();
    }

    /** How many rows the list has (headers and footers left out). */
    public static int count(ListView lv) {
        return adapter(lv).getCount();
    }

    /** Picks row position of the list in the latest popup window (SelectPicPopupWindow03 and the like). */
    public static void pickInPopup(int position) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", pop);
        ListView lv = pop.getContentView().findViewById(R.id.listView);
        // No row view is passed and the position doubles as the id, so the item click listener
        // must work without a view.
        lv.performItemClick(null, position, position);
        TestKit.idle();
    }

    /** How many requests with this Action the stand-in has had. */
    public static int countOf(String action) {
        int c = 0;
        for (ErpServer.Request r : TestKit.server().requests()) if (action.equals(r.action)) c++;
        return c;
    }

    /** Idles until the n-th request with this Action came and its answer has reached the screen; returns the last. */
    public static ErpServer.Request awaitNth(String action, int n) {
        // Returns the latest request with that action, which is the n-th only if no later one has
        // arrived.
        assertTrue("no request " + action + " #" + n, TestKit.idleUntil(() -> countOf(action) >= n, 8000));
        TestKit.idleUntilQuiet(300, 8000);
        TestKit.idle();
        return TestKit.server().lastRequest(action);
    }

    /** The last plain-form post to a service method (the old direct calls, ApiCaller), or null. */
    public static ErpServer.Request lastPost(String method) {
        ErpServer.Request found = null;
        // Keeps the last match; a path matches when it ends in "/" plus the method name.
        for (ErpServer.Request r : TestKit.server().requests()) if (r.path.endsWith("/" + method)) found = r;
        return found;
    }

    /** The last plain-form post to a service method, after its answer arrived. */
    public static ErpServer.Request awaitPost(String method) {
        assertTrue("no post " + method, TestKit.idleUntil(() -> lastPost(method) != null, 8000));
        TestKit.idleUntilQuiet(300, 8000);
        TestKit.idle();
        return lastPost(method);
    }

    /** Index of the board row drawn highlighted (white text, MoreBoardAdapter), -1 when none. */
    public static int highlightedBoard(ListView lv) {
        int found = -1;
        // Uses the list's adapter without unwrapping, so the list must have no headers or footers.
        // If several rows are white, the last one wins.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TextView name = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_name);
            if (name.getCurrentTextColor() == Color.WHITE) found = i;
        }
        return found;
    }

    /** Runs r with System.exit blocked (a SecurityException ends r there); true when r tried to exit. */
    public static boolean triesToExit(Runnable r) {
        final boolean[] exit = {false};
        // Newer JVMs refuse setSecurityManager unless they were started with
        // -Djava.security.manager=allow.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission, including putting back the previous manager in
            // finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = true;
                // Throwing stops the exit and ends r at that point. exit[0] stays true even if r
                // catches the exception itself.
                throw new SecurityException("System.exit(" + status + ") blocked by the test");
            }
        });
        try {
            r.run();
        } catch (SecurityException e) {
            // A SecurityException that did not come from the blocked exit is rethrown.
            if (!exit[0]) throw e;
        } finally {
            System.setSecurityManager(before);
        }
        return exit[0];
    }
}
