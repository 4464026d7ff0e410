/*
 * Checks the three-page start guide. pageTo jumps the pager to a page and reports which screen, if
 * any, that jump started. With no stored user the last page opens login and finishes the guide.
 * Once Screens.storeUser has run, a new guide opens the main screen instead.
 */
package com.synetec.handscannerupdate.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The start guide: three pages; reaching the third opens login, or the main screen when a user is stored. */
@RunWith(RobolectricTestRunner.class)
public class BeginStartActivityTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /** Pages the guide to the given page and returns the class name of the screen it opened, or null. */
    static String pageTo(BeginStartActivity a, int page) {
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without smooth scrolling, then idles 100 ms so the page change is handled before
        // the started intent is read.
        pager.setCurrentItem(page, false);
        TestKit.idleFor(100);
        // Robolectric hands back and removes the next queued start intent, so each call sees only
        // what this page change started.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void thirdPageOpensLoginWithoutUserAndMainWithOne() {
        BeginStartActivity guide = Robolectric.buildActivity(BeginStartActivity.class).setup().get();
        // Page 1, the second page, starts nothing, and the guide stays open.
        assertNull(pageTo(guide, 1));
        assertFalse(guide.isFinishing());
        assertEquals(HjLoginActivity.class.getName(), pageTo(guide, 2));
        assertTrue(guide.isFinishing());

        Screens.storeUser();
        BeginStartActivity withUser = Robolectric.buildActivity(BeginStartActivity.class).setup().get();
        assertEquals(UpdateMainActivity.class.getName(), pageTo(withUser, 2));
    }
}
