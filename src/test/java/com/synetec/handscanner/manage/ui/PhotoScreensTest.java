/*
 * Robolectric tests for the product-photo screens: ShopPaiActivity's counts and ranking, the
 * ScreenFragment parts list with filtering, scanning and paging, RuKuActivity's stock-in and
 * stock-out lists, PeiXiangQingActivity's part detail, and PhotographActivity. Each test sets
 * fixtures, builds the screen, awaits the request and checks its parameters and the visible text.
 * Paging tests swap a fixture between loads so the next request gets a different answer.
 * awaitNth(name, n) then picks the nth recorded request of that name. Before each test, stored
 * answers are dropped, the server is cleared, a user is stored and ShadowMediaPlayer gets a
 * media-info provider.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static com.synetec.handscanner.manage.ui.ShopServiceScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.manage.fragment.ScreenFragment;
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

/** Product photos: the photo home with its counts and ranking, the lists of parts to photograph, a part's detail, taking photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    /**
     * A complete GetProducts answer with three items: the part row, its stock row under
     * tableStore, and an empty productImgs list. The part-detail test and both photo tests share
     * it.
     */
    static final String PRODUCT = ok("{\"Key\":\"table\",\"Value\":[{\"id\":\"41\",\"code\":\"P-200\",\"name\":\"机油滤清器\","
            + "\"drawingno\":\"DW-9\",\"fitcarname\":\"宝来\",\"retailprice\":\"25\",\"xpartsprice\":\"22\"}]},"
            + "{\"Key\":\"tableStore\",\"Value\":[{\"storename\":\"总仓\",\"stkid\":\"A-01\",\"fqty\":\"12\",\"onlineqty\":\"3\","
            + "\"usedforsell\":\"2\",\"cansale\":\"10\"}]},{\"Key\":\"productImgs\",\"Value\":[]}");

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
        // Every data source gets a default MediaInfo, so ShadowMediaPlayer can prepare any sound a
        // screen plays instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        TestKit.server().clear();
        dropAnswers(); // each test brings its own answers
        Screens.storeUser();
    }

    @After
    public void quiet() {
        afterEach();
    }

    @Test
    public void photoHomeShowsTheCountsAndTheRankingAndOpensTheLists() throws IOException {
        // Counts arrive as JSON numbers. imgp 0.35 is shown with a percent sign appended and no
        // scaling, as "0.35%". ruku 3 and baojia 5 appear inside sentences on the screen.
        TestKit.fixture("ProductAction.GetTotalProductCount", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"total\",\"Value\":120},{\"Key\":\"img\",\"Value\":42},{\"Key\":\"imgp\",\"Value\":0.35},"
                + "{\"Key\":\"noimg\",\"Value\":78},{\"Key\":\"noimgp\",\"Value\":0.65},"
                + "{\"Key\":\"ruku\",\"Value\":3},{\"Key\":\"chuku\",\"Value\":4},{\"Key\":\"baojia\",\"Value\":5}]}");
        // One ranked user with a count of 30; the grid shows that user's name with the label NO1.
        TestKit.fixture("ProductAction.GetUserRank", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"userid\":7,\"username\":\"张三\",\"totalcount\":30,\"userportrait\":\"\"}]}]}");
        ShopPaiActivity a = Robolectric.buildActivity(ShopPaiActivity.class).setup().get();
        Screens.await("ProductAction.GetTotalProductCount");
        Screens.await("ProductAction.GetUserRank");
        assertEquals("商品拍照", text(a, R.id.tv_title));
        assertEquals("120", text(a, R.id.peijianNum));
        assertEquals("0.35%", text(a, R.id.youtuPercentage));
        assertEquals("3项待入库商品需拍照处理", text(a, R.id.rukuNums));
        assertEquals("5项商品需拍照处理", text(a, R.id.baojiaNums));
        String rank = rows((GridView) a.findViewById(R.id.grid));
        assertTrue(rank, rank.contains("张三") && rank.contains("NO1"));
        // relative02 opens RuKuActivity with "pag" "2", the value that
        // stockOutPhotosAskForTheSoldParts uses to get the stock-out list.
        a.findViewById(R.id.relative02).performClick();
        assertEquals("2", started(a, RuKuActivity.class).getStringExtra("pag"));
    }

    @Test
    public void partsFilterLoadMoreThatFindsNoMoreShowsTheEnd() throws IOException {
        TestKit.fixture("ProductAction.GetTotalProductCount", ok("{\"Key\":\"total\",\"Value\":120}", "{\"Key\":\"img\",\"Value\":42}",
                "{\"Key\":\"imgp\",\"Value\":0.35}", "{\"Key\":\"noimg\",\"Value\":78}", "{\"Key\":\"noimgp\",\"Value\":0.65}"));
        String[] rows = new String[10];
        // Ten rows whose productid is "4"+i and code "P-20"+i; for example, i = 3 gives productid
        // 43 and code P-203.
        for (int i = 0; i < 10; i++) rows[i] = "{\"productid\":\"4" + i + "\",\"code\":\"P-20" + i + "\",\"name\":\"滤清器\",\"storename\":\"总仓\",\"imgcount\":0,\"imgurls\":\"\",\"imgcdn\":\"\"}";
        TestKit.fixture("ProductAction.SearchProductList", ok(table(String.join(",", rows))));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list and its first request exist before
        // the next lines look for them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ScreenFragment()).commitNow();
        Screens.await("ProductAction.GetNewProducts");
        ListView lv = host.findViewById(R.id.listView);
        // Adapter position 1 builds the filter header that holds the edit fields and the guolv
        // button.
        View head = lv.getAdapter().getView(1, null, lv);
        ((EditText) head.findViewById(R.id.edit01)).setText("P-20");
        head.findViewById(R.id.guolv).performClick();
        Screens.await("ProductAction.SearchProductList");
        // The next SearchProductList answer is an empty table, so the load-more click below finds
        // nothing.
        TestKit.fixture("ProductAction.SearchProductList", table(""));
        // The last adapter position is the footer; clicking it asks for PageIndex 2 of the same
        // search.
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        footer.performClick();
        assertTrue(awaitNth("ProductAction.SearchProductList", 2).data.contains("\"PageIndex\":2"));
        assertEquals("没有更多查询数据了哦", TestKit.toastText());
        // visibleTexts doubles as the failure message, so a failing check prints what the footer
        // showed.
        assertTrue(TestKit.visibleTexts(footer, false).toString(), TestKit.visibleTexts(footer, false).contains("没有更多数据了"));
    }

    /** The parts filter tab with ten new parts listed, its counts answered. */
    static FragmentActivity partsFilter() throws IOException {
        TestKit.fixture("ProductAction.GetTotalProductCount", ok("{\"Key\":\"total\",\"Value\":120}", "{\"Key\":\"img\",\"Value\":42}",
                "{\"Key\":\"imgp\",\"Value\":0.35}", "{\"Key\":\"noimg\",\"Value\":78}", "{\"Key\":\"noimgp\",\"Value\":0.65}"));
        String[] rows = new String[10];
        for (int i = 0; i < 10; i++) rows[i] = "{\"productid\":\"4" + i + "\",\"code\":\"P-20" + i + "\",\"name\":\"滤清器\",\"storename\":\"总仓\",\"imgcount\":0,\"imgurls\":\"\",\"imgcdn\":\"\"}";
        // Both list requests get the same ten rows, so the new-parts list and the filtered search
        // each have a first page.
        TestKit.fixture("ProductAction.GetNewProducts", table(String.join(",", rows)));
        TestKit.fixture("ProductAction.SearchProductList", table(String.join(",", rows)));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ScreenFragment()).commitNow();
        Screens.await("ProductAction.GetNewProducts");
        return host;
    }

    @Test
    public void partsLoadMoreAfterAFailedOneAsksForTheSamePageAgain() throws IOException {
        ListView lv = partsFilter().findViewById(R.id.listView);
        // From here GetNewProducts fails. The first footer click asks for page 2 and fails, and
        // the second click must ask for page 2 again rather than page 3.
        TestKit.fixture("ProductAction.GetNewProducts", failed("服务忙"));
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        footer.performClick();
        assertTrue(awaitNth("ProductAction.GetNewProducts", 2).data.contains("\"PageIndex\":2"));
        footer.performClick();
        assertTrue(awaitNth("ProductAction.GetNewProducts", 3).data.contains("\"PageIndex\":2"));
    }

    @Test
    public void partsScannedOnTheFirstListAreWhatLoadMorePages() throws IOException {
        FragmentActivity host = partsFilter();
        ListView lv = host.findViewById(R.id.listView);
        // Scanner input arrives as a "com.scanner.broadcast" broadcast with the code in "data",
        // limited to the app's own package. The fragment turns it into a SearchProductList request
        // with that code.
        host.sendBroadcast(new Intent("com.scanner.broadcast").putExtra("data", "P-20").setPackage(host.getPackageName()));
        assertEquals("P-20", Screens.await("ProductAction.SearchProductList").param("code"));
        // Loading more after a scan pages the scanned search, asking for page 2 with the same
        // code, rather than the new-parts list.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        ErpServer.Request r = awaitNth("ProductAction.SearchProductList", 2);
        assertTrue(r.data, r.data.contains("\"PageIndex\":2") && "P-20".equals(r.param("code")));
    }

    @Test
    public void partsFilterSendsAPercentSignAsTyped() throws IOException {
        ListView lv = partsFilter().findViewById(R.id.listView);
        View head = lv.getAdapter().getView(1, null, lv);
        ((EditText) head.findViewById(R.id.edit07)).setText("50%");
        head.findViewById(R.id.guolv).performClick();
        assertEquals("50%", Screens.await("ProductAction.SearchProductList").param("specFeature"));
    }

    @Test
    public void stockInPhotosListThePartsAndSearchATypedWord() throws IOException {
        TestKit.fixture("ProductAction.SearchPurchaseProducts", ok("{\"Key\":\"table\",\"Value\":[{\"productid\":41,\"code\":\"P-200\","
                + "\"name\":\"机油滤清器\",\"docno\":\"RK-1001\",\"isimage\":0,\"imgcount\":0}]}"));
        // With "pag" "1" the screen is the stock-in list. It asks SearchPurchaseProducts with
        // storeId "0" and groupBy "byDocno", and its rows show the document number.
        RuKuActivity a = Robolectric.buildActivity(RuKuActivity.class, new Intent().putExtra("pag", "1")).setup().get();
        assertEquals("入库商品拍照", text(a, R.id.tv_title));
        ErpServer.Request r = Screens.await("ProductAction.SearchPurchaseProducts");
        assertEquals("0", r.param("storeId"));
        assertEquals("byDocno", r.param("groupBy"));
        ListView lv = a.findViewById(R.id.listView);
        assertTrue(rows(lv), rows(lv).contains("RK-1001"));

        // With the sousuo field empty, the search button only toasts a prompt. The server is then
        // cleared, so the await after typing matches the typed search.
        a.findViewById(R.id.sousou).performClick();
        assertEquals("还未输入任何的搜索信息哦", TestKit.toastText());
        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.sousuo)).setText("RK-1001");
        a.findViewById(R.id.sousou).performClick();
        assertEquals("RK-1001", Screens.await("ProductAction.SearchPurchaseProducts").param("code"));
    }

    @Test
    public void stockOutPhotosAskForTheSoldParts() throws IOException {
        // the answer's first item is read without a check
        TestKit.fixture("ProductAction.SearchSaleProducts", ok("{\"Key\":\"table\",\"Value\":[]}"));
        // With "pag" "2" the same activity shows the stock-out list and asks SearchSaleProducts
        // with isImg "0".
        RuKuActivity a = Robolectric.buildActivity(RuKuActivity.class, new Intent().putExtra("pag", "2")).setup().get();
        assertEquals("出库商品拍照", text(a, R.id.tv_title));
        assertEquals("0", Screens.await("ProductAction.SearchSaleProducts").param("isImg"));
    }

    @Test
    public void partDetailShowsThePartAndItsStock() throws IOException {
        TestKit.fixture("GetProducts", PRODUCT);
        // The part id goes in as "peiId" and is sent as GetProducts' id. The store name is passed
        // under STORE_NAME_KEY and shown in the cangKu field.
        PeiXiangQingActivity a = Robolectric.buildActivity(PeiXiangQingActivity.class,
                new Intent().putExtra("peiId", "41").putExtra(PeiXiangQingActivity.STORE_NAME_KEY, "总仓")).setup().get();
        assertEquals("41", Screens.await("GetProducts").param("id"));
        assertEquals("机油滤清器", text(a, R.id.biaoTi));
        assertEquals("总仓", text(a, R.id.cangKu));
        assertEquals("A-01", text(a, R.id.huojia));
        assertEquals("12", text(a, R.id.textView02_01));
        // The explanation text starts with fitcarname, name and drawingno run together, taken from
        // PRODUCT's first row.
        assertTrue(text(a, R.id.explain), text(a, R.id.explain).startsWith("宝来机油滤清器DW-9"));
        // relative013 opens PhotographActivity with the part id as peiId and the fitcarname as
        // biaoTi.
        a.findViewById(R.id.relative013).performClick();
        Intent photo = started(a, PhotographActivity.class);
        assertEquals("41", photo.getStringExtra("peiId"));
        assertEquals("宝来", photo.getStringExtra("biaoTi"));
    }

    @Test
    public void takingPhotosRefusesToSaveWithoutAPictureAndSearchesPicturesOfThePart() throws IOException {
        TestKit.fixture("GetProducts", PRODUCT);
        PhotographActivity a = Robolectric.buildActivity(PhotographActivity.class,
                new Intent().putExtra("peiId", "41").putExtra("biaoTi", "宝来")).setup().get();
        assertEquals("41", Screens.await("GetProducts").param("id"));
        assertEquals("宝来", text(a, R.id.biaoti));
        // Pressing ok with no picture taken only shows a dialog whose text is checked next.
        a.findViewById(R.id.ok).performClick();
        assertTrue(TestKit.dialogText(), TestKit.dialogText().contains("没有图片上传!"));
        // img_searchPic opens SearchPicActivity with the code and drawing number from the
        // GetProducts answer.
        a.findViewById(R.id.img_searchPic).performClick();
        Intent search = started(a, SearchPicActivity.class);
        assertEquals("P-200", search.getStringExtra("prodCode"));
        assertEquals("DW-9", search.getStringExtra("drawingNo"));
    }

    @Test
    public void takingPhotosListsEveryLabelTheUserAdds() throws IOException {
        TestKit.fixture("GetProducts", PRODUCT);
        PhotographActivity a = Robolectric.buildActivity(PhotographActivity.class,
                new Intent().putExtra("peiId", "41").putExtra("biaoTi", "宝来")).setup().get();
        Screens.await("GetProducts");
        // Seventeen labels are typed into holderEnd[0].editext one after another. Each is
        // confirmed with an Enter key-down and followed by idle, so the label list updates before
        // the next one is typed.
        for (int i = 1; i <= 17; i++) {
            EditText label = a.holderEnd[0].editext;
            label.setText("标签" + i);
            label.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            TestKit.idle();
        }
        // every row in order, as a grid tall enough to show them all lays them out
        ListAdapter labels = ((GridView) a.findViewById(R.id.gridView)).getAdapter();
        LinearLayout grid = new LinearLayout(a);
        for (int p = 0; p < labels.getCount(); p++) grid.addView(labels.getView(p, null, grid));
        // The grid's adapter has 24 cells once 17 labels have been added, and the last label must
        // be among the visible texts.
        assertEquals(24, grid.getChildCount());
        assertTrue(TestKit.visibleTexts(grid, false).contains("标签17"));
    }
}
