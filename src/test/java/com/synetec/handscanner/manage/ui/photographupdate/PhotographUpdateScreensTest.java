/*
 * Drives the picture-update screen for one return line and checks what it sends to the stub ERP
 * server. Each test builds the activity with the image list in the "return_imgs" extra and a line
 * id in "detailId", presses the ok button, and then reads the recorded request, the toast and the
 * activity's result. The tests cover the purchase path, the sales path chosen by "isReturn", and
 * the local limit on picture count. The stub server is started once for the class, and its log is
 * cleared around every test.
 */
package com.synetec.handscanner.manage.ui.photographupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** Pictures of a return line: the stored ones are sent back as the line's image list. */
@RunWith(RobolectricTestRunner.class)
public class PhotographUpdateScreensTest {

    /**
     * Two comma-separated URLs; the tests repeat this list to reach a given picture count.
     */
    static final String IMGS = "http://img.test/a.jpg,http://img.test/b.jpg";

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void user() {
        // Robolectric's media player shadow needs media info for each data source it is given, so
        // an empty info is returned for every source to let the screen load.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        TestKit.server().clear();
        Screens.storeUser();
    }

    @After
    public void quiet() {
        // Waits out work still in flight before clearing, so a request sent late by one test does
        // not appear in the next test's log.
        TestKit.idleUntilQuiet(200, 3000);
        TestKit.server().clear();
    }

    @Test
    public void purchaseReturnLineSavesItsPictures() {
        PhotographUpdateActivity a = Robolectric.buildActivity(PhotographUpdateActivity.class,
                new Intent().putExtra("return_imgs", IMGS).putExtra("detailId", "77")).setup().get();
        a.findViewById(R.id.ok).performClick();
        ErpServer.Request r = Screens.await("PurReturnAction.UpdateReturnDetailImgs");
        assertEquals("77", r.param("detailId"));
        // The list is sent with a comma after each entry, so the two URLs become "a,b," with a
        // trailing comma.
        assertEquals(IMGS + ",", r.param("imgUrls"));
        assertEquals("上传图片成功", TestKit.toastText());
        // On success the screen reports result code 3 to its caller and closes.
        assertEquals(3, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void salesReturnLineGoesToTheSalesReturnAndShowsAFailure() throws IOException {
        TestKit.fixture("SalesReturnAction.UpdateReturnDetailImgs", "{\"State\":0,\"Message\":\"退货单已审核\",\"Items\":[]}");
        PhotographUpdateActivity a = Robolectric.buildActivity(PhotographUpdateActivity.class, new Intent()
                .putExtra("return_imgs", IMGS).putExtra("detailId", 78).putExtra("isReturn", true)).setup().get();
        a.findViewById(R.id.ok).performClick();
        assertEquals("78", Screens.await("SalesReturnAction.UpdateReturnDetailImgs").param("detailId"));
        assertNull(TestKit.server().lastRequest("PurReturnAction.UpdateReturnDetailImgs"));
        assertEquals("退货单已审核", TestKit.toastText());
        // A State 0 answer shows the server's Message and keeps the screen open.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void moreThanFivePicturesAreRefused() {
        PhotographUpdateActivity a = Robolectric.buildActivity(PhotographUpdateActivity.class, new Intent()
                .putExtra("return_imgs", IMGS + "," + IMGS + "," + IMGS).putExtra("detailId", "77")).setup().get();
        a.findViewById(R.id.ok).performClick();
        assertEquals("最多只允许五张哦！", TestKit.toastText());
        // Gives a request time to appear, so the null check below means something.
        TestKit.idleUntilQuiet(200, 1000);
        assertNull(TestKit.server().lastRequest("PurReturnAction.UpdateReturnDetailImgs"));
    }
}
