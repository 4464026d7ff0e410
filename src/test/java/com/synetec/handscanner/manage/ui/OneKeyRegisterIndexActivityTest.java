/*
 * Opens the upgrade invitation screen against a stub server shared by the class. Opening the
 * screen logs the stored user in again, and the text shown follows the `isPass` and `level` values
 * of the login answer.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The upgrade invitation: logs the stored user in again and shows the certification state the server answers. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyRegisterIndexActivityTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Test
    public void showsARejectedCertification() throws IOException {
        User user = Screens.storeUser();
        // `isPass` `"-1"` is the rejected case. `level` matches the `v_level` extra the screen is
        // opened with.
        TestKit.fixture("XtUserAction.AppLogin", "{\"State\":1,\"Items\":[{\"Key\":\"key\",\"Value\":[{\"logintoken\":\"lt-2\"}]},"
                + "{\"Key\":\"isPass\",\"Value\":\"-1\"},{\"Key\":\"level\",\"Value\":\"v1\"}]}");
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("v_level", "v1");
        OneKeyRegisterIndexActivity a = Robolectric.buildActivity(OneKeyRegisterIndexActivity.class, intent).setup().get();
        // The login is sent with the code of the user stored just before.
        assertEquals(user.code, Screens.await("XtUserAction.AppLogin").param("code"));
        String text = TestKit.screenText(a);
        assertTrue(text, text.contains("尊敬的注册用户,您好,") && text.contains("1.认证失败，请重新提交相关资料，谢谢")
                && text.contains("去认证"));
    }
}
