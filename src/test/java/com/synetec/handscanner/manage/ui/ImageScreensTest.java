/*
 * Drives the product-picture screens under Robolectric against a stub ERP server that is started
 * once for the class, and checks the requests each screen sends, the rows it lists, and the
 * intents, toasts and result codes it produces. The screens pass the current picture path through
 * static imageUrl fields on the dispose activities, and the crop screens read that path back. Each
 * test therefore resets those fields before it runs. Local photos are real small JPEG files
 * written into the shadowed external storage by photo(). Listed rows are read by rendering every
 * adapter position through strip(), so a test can assert on their text.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.manage.ui.photographupdate.ImageDispose01UpdateActivity;
import com.synetec.handscannerupdate.mymodle.MySearchPicModle;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Product pictures: viewing, deleting, cropping (CaiJian*), marking up (ImageOverLays) and the large-picture picker. */
@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {

    /**
     * Two pictures, ids 71 and 72, in the Items[0] "table" shape. The order matters: 71 is shown
     * first, so a delete removes it, and 72 then becomes the picture handed to crop and markup.
     */
    private static final String PICTURES = "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
            + "{\"id\":\"71\",\"imgurl\":\"http://img.test/a.jpg\",\"imgtag\":\"1\",\"imgtagname\":\"正面\"},"
            + "{\"id\":\"72\",\"imgurl\":\"http://img.test/b.jpg\",\"imgtag\":\"2\",\"imgtagname\":\"侧面\"}]}]}";

    /**
     * One stub server serves every test in the class; per-test state is reset in user() and
     * quiet() instead of restarting it.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Runs before each test. Storage is mounted because photo() and the crop screens write files,
     * and cropWithoutStorageOnlyWarns sets it to removed.
     */
    @Before
    public void user() {
        TestKit.server().clear();
        Screens.storeUser();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These fields are static, so without resetting them a path set by one test could be read
        // by a crop screen in the next.
        ImageDisposeActivity.imageUrl = null;
        ImageDispose01Activity.imageUrl = null;
        ImageDispose01UpdateActivity.imageUrl = null;
        ImageDispose02Activity.imageUrl = null;
    }

    @After
    public void quiet() {
        // Waits through TestKit.idleUntilQuiet with these limits before clearing, so work a screen
        // left pending is less likely to reach the stub after the next test's clear.
        TestKit.idleUntilQuiet(200, 3000);
        TestKit.server().clear();
    }

    /**
     * Writes a 60x40 ARGB_8888 bitmap, compressed as JPEG at quality 90, to a file under the
     * external storage directory and returns its absolute path. Tests use that path both as an
     * intent extra and as a static imageUrl. mkdirs creates the parent folder in case the storage
     * root does not exist yet.
     */
    private static String photo(String name) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        // try-with-resources closes the stream, so the file is complete before any screen reads
        // it.
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Joins the visible texts of every adapter row, one line per row. getView with a null
     * convertView builds a fresh row for each position, so the result follows the adapter's
     * current data even though the list is never laid out.
     */
    private static String strip(AdapterView<ListAdapter> hlv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hlv.getAdapter().getCount(); i++) {
            sb.append(TestKit.visibleTexts(hlv.getAdapter().getView(i, null, hlv), false)).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void productPicturesAreListedDeletedAndHandedToCropAndMarkup() throws IOException {
        TestKit.fixture("ProductAction.GetProductImages", PICTURES);
        TestKit.fixture("ProductAction.DeleteProductImage", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        // The peiId extra becomes the productId parameter of the picture request awaited below.
        ImageDisposeActivity a = Robolectric.buildActivity(ImageDisposeActivity.class,
                new Intent().putExtra("peiId", "900").putExtra("pagXianShi", "1")).setup().get();
        assertEquals("900", Screens.await("ProductAction.GetProductImages").param("productId"));
        AdapterView<ListAdapter> hlv = a.findViewById(R.id.horizontallistview2);
        String s = strip(hlv);
        assertTrue(s, s.contains("正面") && s.contains("侧面"));

        // The delete button opens a confirm dialog. Clicking its cancel_button is what sends the
        // delete request awaited next.
        a.findViewById(R.id.shanchu).performClick();
        assertTrue(TestKit.dialogText().contains("确定删除照片?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        ErpServer.Request r = Screens.await("ProductAction.DeleteProductImage");
        // The deleted id is 71, the picture shown first. The count then drops from 2 to 1.
        assertEquals("71", r.param("imgId"));
        assertEquals("900", r.param("productId"));
        assertEquals("删除图片成功", TestKit.toastText());
        assertEquals(1, hlv.getAdapter().getCount());

        // Crop opens CaiJianActivity for the picture now shown (72, with tag name and id as
        // extras) and stores its URL in the static field that CaiJianActivity reads.
        a.findViewById(R.id.chaijian).performClick();
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CaiJianActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("72", crop.getStringExtra("imgId"));
        assertEquals("侧面", crop.getStringExtra("imgTagName"));
        assertEquals("http://img.test/b.jpg", ImageDisposeActivity.imageUrl);

        a.findViewById(R.id.custom_biaozu).performClick();
        Intent mark = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageOverLaysActivity.class.getName(), mark.getComponent().getClassName());
        // pag carries "2", which matches the imgtag of the remaining picture 72.
        assertEquals("2", mark.getStringExtra("pag"));
        assertEquals("http://img.test/b.jpg", mark.getStringExtra("url"));
    }

    /**
     * With State 0 the screen toasts the server's Message and keeps both pictures listed.
     */
    @Test
    public void aFailedDeleteKeepsThePictureAndShowsTheMessage() throws IOException {
        TestKit.fixture("ProductAction.GetProductImages", PICTURES);
        TestKit.fixture("ProductAction.DeleteProductImage", "{\"State\":0,\"Message\":\"图片正在使用\",\"Items\":[]}");
        ImageDisposeActivity a = Robolectric.buildActivity(ImageDisposeActivity.class,
                new Intent().putExtra("peiId", "900").putExtra("pagXianShi", "1")).setup().get();
        Screens.await("ProductAction.GetProductImages");
        a.findViewById(R.id.shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        Screens.await("ProductAction.DeleteProductImage");
        assertEquals("图片正在使用", TestKit.toastText());
        assertEquals(2, ((AdapterView<?>) a.findViewById(R.id.horizontallistview2)).getAdapter().getCount());
    }

    /**
     * Tapping textViewCai uploads the clipped image first, and the upload fixture returns the
     * stored URL in "table". EditProductImage is then sent with imgInfo holding the picture id,
     * its tag name and that URL. The screen finishes with result code 4.
     */
    @Test
    public void cropUploadsTheClippedPictureAndSavesItOnTheProduct() throws IOException {
        TestKit.fixture("UploadUserImage", "{\"state\":1,\"table\":\"http://img.test/cut.jpg\"}");
        TestKit.fixture("ProductAction.EditProductImage", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        // CaiJianActivity takes its source image from this static field rather than from its
        // intent, so a real local file must be set before the activity is built.
        ImageDisposeActivity.imageUrl = photo("cut-src.jpg");
        CaiJianActivity a = Robolectric.buildActivity(CaiJianActivity.class, new Intent().putExtra("peiId", "900")
                .putExtra("imgId", "72").putExtra("imgTagName", "侧面").putExtra("imgTag", "2")).setup().get();
        a.findViewById(R.id.textViewCai).performClick();
        ErpServer.Request r = Screens.await("ProductAction.EditProductImage");
        assertEquals("900", r.param("productId"));
        String info = r.param("imgInfo");
        assertTrue(info, info.contains("72") && info.contains("侧面") && info.contains("cut.jpg"));
        assertEquals("更新图片成功", TestKit.toastText());
        assertEquals(4, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /**
     * ImageDispose01Activity holds three parallel lists (files, titles, pag values) addressed by
     * the same index. Deleting the first photo removes entry 0 from each list, so the lists handed
     * back hold only p2 and its title.
     */
    @Test
    public void newPhotoScreenDeletesCropsAndReturnsItsLists() throws IOException {
        String p1 = photo("p1.jpg");
        String p2 = photo("p2.jpg");
        ImageDispose01Activity a = Robolectric.buildActivity(ImageDispose01Activity.class, new Intent().putExtra("peiId", "900")
                .putStringArrayListExtra("listImagfeile", new ArrayList<>(Arrays.asList(p1, p2)))
                .putStringArrayListExtra("listImageTitle", new ArrayList<>(Arrays.asList("正面", "铭牌")))
                .putStringArrayListExtra("listNamePag", new ArrayList<>(Arrays.asList("1", "2")))
                .putExtra("tag", "newShop")).setup().get();
        AdapterView<ListAdapter> hlv = a.findViewById(R.id.horizontallistview2);
        String s = strip(hlv);
        assertTrue(s, s.contains("正面") && s.contains("铭牌"));

        a.findViewById(R.id.chaijian).performClick();
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CaiJian01Activity.class.getName(), crop.getComponent().getClassName());
        assertEquals(p1, ImageDispose01Activity.imageUrl);
        // The crop intent from the dispose screen is reused to build CaiJian01Activity. Its result
        // carries picPath, a non-empty cut file, and no server request is made.
        CaiJian01Activity c = Robolectric.buildActivity(CaiJian01Activity.class, crop).setup().get();
        c.findViewById(R.id.textViewCai).performClick();
        assertEquals(4, shadowOf(c).getResultCode());
        String cut = shadowOf(c).getResultIntent().getStringExtra("picPath");
        assertTrue(cut, new File(cut).length() > 0);
        // Delivering the crop result with code 4 makes the dispose screen use the cut file for the
        // shown photo, as the markup url below shows.
        shadowOf(a).receiveResult(crop, 4, shadowOf(c).getResultIntent());

        a.findViewById(R.id.custom_biaozu).performClick();
        Intent mark = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageOverLaysActivity.class.getName(), mark.getComponent().getClassName());
        assertEquals(cut, mark.getStringExtra("url"));
        assertEquals("1", mark.getStringExtra("pag"));

        // Deleting a local photo still toasts success, and no request to the stub server is
        // awaited here.
        a.findViewById(R.id.shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals("删除图片成功", TestKit.toastText());
        // Back returns result code 12 with the lists as they stand after the delete.
        a.findViewById(R.id.ly_back).performClick();
        assertEquals(12, shadowOf(a).getResultCode());
        Intent back = shadowOf(a).getResultIntent();
        assertEquals(Arrays.asList(p2), back.getStringArrayListExtra("listImagfeile"));
        assertEquals(Arrays.asList("铭牌"), back.getStringArrayListExtra("listImageTitle"));
    }

    /**
     * With storage removed, crop only toasts and leaves the screen open; back still finishes it.
     * The activity is built without an intent because its source comes from the static imageUrl.
     */
    @Test
    public void cropWithoutStorageOnlyWarns() throws IOException {
        ImageDispose01Activity.imageUrl = photo("p3.jpg");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        CaiJian01Activity c = Robolectric.buildActivity(CaiJian01Activity.class).setup().get();
        c.findViewById(R.id.textViewCai).performClick();
        assertEquals("未找到SD卡", TestKit.toastText());
        assertFalse(c.isFinishing());
        c.findViewById(R.id.back).performClick();
        assertTrue(c.isFinishing());
    }

    /**
     * On the update screen, deleting the only photo finishes at once with result code 11 and an
     * empty file list, with no back tap needed.
     */
    @Test
    public void updatedPhotoScreenReturnsEmptyListsWhenTheLastPhotoGoes() throws IOException {
        String p1 = photo("u1.jpg");
        ImageDispose01UpdateActivity a = Robolectric.buildActivity(ImageDispose01UpdateActivity.class, new Intent().putExtra("peiId", "900")
                .putStringArrayListExtra("listImagfeile", new ArrayList<>(Arrays.asList(p1)))
                .putStringArrayListExtra("listImageTitle", new ArrayList<>(Arrays.asList("正面")))
                .putStringArrayListExtra("listNamePag", new ArrayList<>(Arrays.asList("1")))).setup().get();
        a.findViewById(R.id.chaijian).performClick();
        assertEquals(CaiJian01Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(p1, ImageDispose01UpdateActivity.imageUrl);
        a.findViewById(R.id.shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(11, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getStringArrayListExtra("listImagfeile").isEmpty());
    }

    @Test
    public void savedProductPicturesComeAfterTheLocalOnesAndCropReturnsCode5() throws IOException {
        TestKit.fixture("ProductAction.GetProductImages", PICTURES);
        String local = photo("local.jpg");
        // Two passed URLs plus two server pictures end up as three pages; one passed URL repeats a
        // server picture's URL, and the local file is the picture shown first.
        ImageDispose02Activity a = Robolectric.buildActivity(ImageDispose02Activity.class, new Intent().putExtra("peiId", "900")
                .putStringArrayListExtra("listUrls", new ArrayList<>(Arrays.asList(local, "http://img.test/a.jpg")))).setup().get();
        assertEquals("900", Screens.await("ProductAction.GetProductImages").param("productId"));
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPage)).getAdapter().getCount());

        a.findViewById(R.id.chaijian).performClick();
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CaiJian02Activity.class.getName(), crop.getComponent().getClassName());
        assertEquals(local, ImageDispose02Activity.imageUrl);
        CaiJian02Activity c = Robolectric.buildActivity(CaiJian02Activity.class, crop).setup().get();
        c.findViewById(R.id.textViewCai).performClick();
        // CaiJian02Activity reports code 5 where CaiJian01Activity reports 4.
        assertEquals(5, shadowOf(c).getResultCode());
        assertNotNull(shadowOf(c).getResultIntent().getStringExtra("picPath"));

        a.findViewById(R.id.custom_biaozu).performClick();
        Intent mark = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageOverLaysActivity.class.getName(), mark.getComponent().getClassName());
        assertEquals("3", mark.getStringExtra("pag"));
    }

    @Test
    public void markupLoadsTheProductAndReturnsTheMarkedPicture() throws IOException {
        // On opening, the screen requests the product by the peiId extra and the company with
        // rentId 12; that value is not among the intent's extras.
        ImageOverLaysActivity a = Robolectric.buildActivity(ImageOverLaysActivity.class, new Intent().putExtra("peiId", "900")
                .putExtra("url", photo("mark.jpg")).putExtra("pag", "1")).setup().get();
        assertEquals("900", Screens.await("GetProducts").param("id"));
        assertEquals("12", Screens.await("CompanyAction.GetCompanyByRidAndCid").param("rentId"));
        // Touching relative01 and then btn_biaozhu generates the marked image. The screen returns
        // its path under imagePathStr with code 4 and finishes.
        a.findViewById(R.id.relative01).performClick();
        a.findViewById(R.id.btn_biaozhu).performClick();
        assertEquals("成功生成标注", TestKit.toastText());
        assertEquals(4, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().hasExtra("imagePathStr"));
        assertTrue(a.isFinishing());
    }

    /**
     * Builds pictures with ids 1..n and URLs by index, with only the first one selected. For
     * example, pics(3) gives ids 1, 2 and 3, with only 1 selected.
     */
    private static ArrayList<MySearchPicModle> pics(int n) {
        ArrayList<MySearchPicModle> l = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            MySearchPicModle m = new MySearchPicModle();
            m.id = String.valueOf(i);
            m.pic = "http://img.test/" + i + ".jpg";
            m.isSelect = i == 1;
            l.add(m);
        }
        return l;
    }

    @Test
    public void largePictureAddsTheShownPictureToTheChoice() {
        // position 1 shows the second picture. tv_num counts selected pictures, so it starts at 1
        // (only id 1) and becomes 2 once the shown one is selected.
        LargePicLookActivity a = Robolectric.buildActivity(LargePicLookActivity.class, new Intent().putExtra("mList", pics(3))
                .putExtra("position", 1).putExtra("page", 1).putExtra("productCode", "P1").putExtra("drawingNo", "D1")).setup().get();
        TextView num = a.findViewById(R.id.tv_num);
        assertEquals("1", num.getText().toString());
        a.findViewById(R.id.img_select).performClick();
        assertEquals("2", num.getText().toString());
        a.findViewById(R.id.tv_select).performClick();
        // tv_select returns RESULT_OK with the list under mListLast. Items 0 and 1 are now
        // selected and item 2 is not.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<?> back = (List<?>) shadowOf(a).getResultIntent().getSerializableExtra("mListLast");
        assertTrue(((MySearchPicModle) back.get(0)).isSelect);
        assertTrue(((MySearchPicModle) back.get(1)).isSelect);
        assertFalse(((MySearchPicModle) back.get(2)).isSelect);
        assertTrue(a.isFinishing());
    }

    @Test
    public void largePictureLoadsTheNextPageAtTheEndAndShowsAFailure() throws IOException {
        TestKit.fixture("ProductAction.GetProductImage", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"16\",\"imgurl\":\"http://img.test/16.jpg\"}]}]}");
        // With 15 pictures on page 1, moving to the last index, 14, makes the screen request more
        // pictures by productCode and drawingNo. It appends the one returned picture: 15 + 1 = 16.
        LargePicLookActivity a = Robolectric.buildActivity(LargePicLookActivity.class, new Intent().putExtra("mList", pics(15))
                .putExtra("position", 0).putExtra("page", 1).putExtra("productCode", "P1").putExtra("drawingNo", "D1")).setup().get();
        ViewPager vp = a.findViewById(R.id.viewPage);
        vp.setCurrentItem(14);
        ErpServer.Request r = Screens.await("ProductAction.GetProductImage");
        assertEquals("P1", r.param("productCode"));
        assertEquals("D1", r.param("drawingNo"));
        assertEquals(16, vp.getAdapter().getCount());

        // The second screen gets a State 0 response, so its list stays at 15 and the server's
        // Message is toasted.
        TestKit.fixture("ProductAction.GetProductImage", "{\"State\":0,\"Message\":\"图片服务异常\",\"Items\":[]}");
        TestKit.server().clear();
        LargePicLookActivity b = Robolectric.buildActivity(LargePicLookActivity.class, new Intent().putExtra("mList", pics(15))
                .putExtra("position", 0).putExtra("page", 1).putExtra("productCode", "P1").putExtra("drawingNo", "D1")).setup().get();
        ((ViewPager) b.findViewById(R.id.viewPage)).setCurrentItem(14);
        Screens.await("ProductAction.GetProductImage");
        assertEquals(15, ((ViewPager) b.findViewById(R.id.viewPage)).getAdapter().getCount());
        assertEquals("图片服务异常", TestKit.toastText());
    }
}
