/*
 * Opens the main screen after storing a user and checks the company lookup, the three tab labels,
 * and the user's code and name in the side menu. The AppImageAction reply carries an empty table,
 * so the screen's image request gets a valid but empty answer.
 */
package com.synetec.handscannerupdate.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.User;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The main screen for a stored user: tabs, the user in the side menu, the company looked up for that user. */
@RunWith(RobolectricTestRunner.class)
public class UpdateMainActivityTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Test
    public void opensForAStoredUser() throws IOException {
        User user = Screens.storeUser();
        TestKit.fixture("AppImageAction.GetAppImgInfo", "{\"State\":1,\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
        UpdateMainActivity a = Robolectric.buildActivity(UpdateMainActivity.class).setup().get();
        // The lookup carries CompanyId 88. The market tests see the same 88 after storeUser, as
        // supperXid and as companyId.
        assertEquals("88", Screens.await("CompanyAction.GetCompanyInfoById").param("CompanyId"));
        String text = TestKit.screenText(a);
        assertTrue(text, text.contains("首页") && text.contains("仓库") && text.contains("基础"));
        // The side menu shows the code of the User that storeUser returned as the account, and its
        // username as the name.
        assertEquals(user.code, ((TextView) a.findViewById(R.id.tv_account)).getText().toString());
        assertEquals(user.username, ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(a.loadDialog == null || !a.loadDialog.isShowing()); // a system user skips the fence check
    }
}
