/*
 * Robolectric tests for WebViewWMSActivity that build the activity from an Intent carrying the
 * "http" extra, then drive its WebView through the shadow's chrome and view clients as the page
 * would. File chooser requests go in through onShowFileChooser. The activity's dialog choice or
 * started intent is then answered with receiveResult, and each test checks what reached the page's
 * ValueCallback. Link handling is tested by calling shouldOverrideUrlLoading and checking the last
 * loaded URL against the intents the activity started. The TestKit server is shared by every test:
 * it is started once before the class and stopped after it.
 */
package com.synetec.wmsboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.synetec.TestKit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The WMS web page screen: loads the "http" extra under the "title" extra; its file chooser hands the file to the page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewWMSActivityTest {

    /**
     * Runs once, before any activity in this class is built.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Test
    public void loadsThePageAndHandsThePickedFileToIt() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("http", "http://wms.test/task/list").putExtra("title", "拣货任务");
        // setup() takes the activity through create, start and resume, so the URL from the extra
        // has already been loaded when the assertions run.
        WebViewWMSActivity a = Robolectric.buildActivity(WebViewWMSActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals("http://wms.test/task/list", shadowOf(web).getLastLoadedUrl());
        assertTrue(TestKit.screenText(a).contains("拣货任务"));

        // A one-element array lets the lambda store the answer, since it may only capture
        // effectively final locals; it stays null until the page is answered.
        final Uri[][] handed = {null};
        ValueCallback<Uri[]> page = value -> handed[0] = value;
        // These params ask for a single empty accept type, the same as accepting(""), and this
        // leads to the choice dialog rather than a direct intent.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{""};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        });
        TestKit.idle();
        assertTrue(TestKit.dialogText().contains("浏览"));
        // clickOnItem counts from zero, so the browse entry must stay third in the dialog's list
        // or this test picks another item.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 浏览
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://files.test/doc/42");
        // The result is matched to the chooser intent, and the single data URI must come back to
        // the page as a one-element array.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, handed[0].length);
        assertEquals(file, handed[0][0]);
    }

    @Test
    public void keepsOutsideLinksAwayFromThePageBridge() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("http", "http://wms.test/task/list");
        WebViewWMSActivity a = Robolectric.buildActivity(WebViewWMSActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webView);
        // A link on the same host is loaded in the WebView itself, so it becomes the last loaded
        // URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wms.test/task/2");
        assertEquals("http://wms.test/task/2", shadowOf(web).getLastLoadedUrl());
        // A link to another host leaves the last loaded URL unchanged and is handed to an outside
        // activity as a view intent carrying that URI.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.test/");
        assertEquals("http://wms.test/task/2", shadowOf(web).getLastLoadedUrl());
        assertEquals(Uri.parse("http://elsewhere.test/"), shadowOf(a).getNextStartedActivity().getData());
    }

    /** The page's file input asking for these types. */
    private static WebChromeClient.FileChooserParams accepting(final String... types) {
        // createIntent returns null, so any intent the activity starts from these params is one it
        // builds itself.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return types;
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        };
    }

    @Test
    public void aFileOfAnotherTypeGetsTheChoiceAndACancelledBrowseStillAnswersThePage() {
        WebViewWMSActivity a = Robolectric.buildActivity(WebViewWMSActivity.class,
                new Intent().putExtra("http", "http://wms.test/task/list")).setup().get();
        WebView web = a.findViewById(R.id.webView);
        final List<Uri[]> answers = new ArrayList<>();
        // Collecting answers in a list lets the test check how many times the page was answered,
        // not just the last value.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, accepting("application/pdf"));
        TestKit.idle();
        assertTrue(TestKit.dialogText().contains("浏览"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 浏览
        // Cancelling with no data must still answer the page exactly once, with null, rather than
        // leave it waiting.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void aCameraPhotoAnsweredWithAnEmptyIntentIsHandedToThePage() throws IOException {
        WebViewWMSActivity a = Robolectric.buildActivity(WebViewWMSActivity.class,
                new Intent().putExtra("http", "http://wms.test/task/list")).setup().get();
        WebView web = a.findViewById(R.id.webView);
        final List<Uri[]> answers = new ArrayList<>();
        // With an image type the camera intent is started at once; no dialog or idle step comes
        // before it.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, accepting("image/*"));
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the path the activity put in EXTRA_OUTPUT, so the test writes a 4
        // by 4 JPEG there itself, as the camera would.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent directory may not exist yet, and FileOutputStream cannot create it.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera answers with an empty intent that has no data, so the activity has to take
        // the photo from its own output path rather than from the result.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0).length);
        assertNotNull(answers.get(0)[0]);
    }
}
