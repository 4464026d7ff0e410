package com.synetec;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.User;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** Steps the screen tests share besides TestKit: a stored user, waiting for an answer, a blocked System.exit. */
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
        assertTrue("no request " + action,
                TestKit.idleUntil(() -> TestKit.server().lastRequest(action) != null, 8000));
        TestKit.idleUntilQuiet(300, 8000);
        TestKit.idle();
        return TestKit.server().lastRequest(action);
    }

    /** Index of the board row drawn highlighted (white text, MoreBoardAdapter), -1 when none. */
    public static int highlightedBoard(ListView lv) {
        int found = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TextView name = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_name);
            if (name.getCurrentTextColor() == Color.WHITE) found = i;
        }
        return found;
    }

    /** Runs r with System.exit blocked (a SecurityException ends r there); true when r tried to exit. */
    public static boolean triesToExit(Runnable r) {
        final boolean[] exit = {false};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = true;
                throw new SecurityException("System.exit(" + status + ") blocked by the test");
            }
        });
        try {
            r.run();
        } catch (SecurityException e) {
            if (!exit[0]) throw e;
        } finally {
            System.setSecurityManager(before);
        }
        return exit[0];
    }
}
