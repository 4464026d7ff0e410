/*
 * Exercises the bottom pop-up pickers under Robolectric, checking the rows each one lists and what
 * a tapped row hands back. One warehouse picker is opened through its screen's own control, and it
 * reloads that screen's product search. The other pop-ups are built directly on a
 * SalesListActivity, each with a callback that stores its result in a one-slot array for the
 * assertions. items() reduces every row to its first visible text, so a whole list can be compared
 * as one '|'-joined string.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.mymodel.CangModle;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.interface_modle.WhidInterfaceModle;
import com.synetec.wmsboard.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bottom pop-up pickers: warehouse (photo lists and stock screens), plain choice lists. */
@RunWith(RobolectricTestRunner.class)
public class PopupScreensTest {

    /**
     * Two stores shared by both warehouse tests. Each picker adds its own leading rows above them,
     * so positions differ between the two.
     */
    static final String STORES = ok("{\"Key\":\"table\",\"Value\":[{\"id\":\"3\",\"name\":\"总仓\"},{\"id\":\"4\",\"name\":\"分仓\"}]}");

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
        // Robolectric's ShadowMediaPlayer needs media info for any data source it is given.
        // Returning a default MediaInfo for every source lets screens that set up a MediaPlayer
        // run.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        TestKit.server().clear();
        Screens.storeUser();
    }

    @After
    public void quiet() {
        afterEach();
    }

    @Test
    public void warehousePickerOfThePhotoListReloadsItForThePickedStore() throws IOException {
        TestKit.fixture("ProductAction.SearchPurchaseProducts", ok("{\"Key\":\"table\",\"Value\":[]}"));
        TestKit.fixture("GetStoresList", STORES);
        // pag "1" opens the photo-list mode. Its first product search is awaited before the
        // warehouse control is tapped, so that request cannot be mistaken for the reload.
        RuKuActivity a = Robolectric.buildActivity(RuKuActivity.class, new Intent().putExtra("pag", "1")).setup().get();
        Screens.await("ProductAction.SearchPurchaseProducts");
        a.findViewById(R.id.relative01).performClick();
        Screens.await("GetStoresList");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView lv = pop.getContentView().findViewById(R.id.listView);
        // This picker lists a prompt row and 不分仓 ahead of the stores, so item position 2 is 总仓
        // with id 3.
        assertEquals("请选择仓库|不分仓|总仓|分仓", items(lv));

        // Clearing lets the await below return only the reload caused by the pick.
        TestKit.server().clear();
        lv.performItemClick(null, 2, 2);
        // Picking a store reloads the search with its id and writes its name into bufenchang. It
        // also dismisses the pop-up.
        assertEquals("3", Screens.await("ProductAction.SearchPurchaseProducts").param("storeId"));
        assertEquals("总仓", text(a, R.id.bufenchang));
        assertTrue(!pop.isShowing());
    }

    @Test
    public void warehousePickerReturnsThePickedStoreToTheScreen() throws IOException {
        TestKit.fixture("GetStoresList", STORES);
        SalesListActivity a = Robolectric.buildActivity(SalesListActivity.class).setup().get();
        CangModle[] picked = new CangModle[1];
        // Building the pop-up is enough to request the store list, which is awaited right after.
        // The list is read through mMenuView without the pop-up ever being shown.
        SelectPicPopupWindow02 pop = new SelectPicPopupWindow02(a, 4, null, new WhidInterfaceModle() {
            @Override
            public void sucess(CangModle modle) {
                picked[0] = modle;
            }

            @Override
            public void failue() {
            }
        });
        Screens.await("GetStoresList");
        ListView lv = pop.mMenuView.findViewById(R.id.listView);
        // Only the prompt row precedes the stores here, so position 2 is 分仓 with id 4, and that is
        // what reaches sucess.
        assertEquals("请选择仓库|总仓|分仓", items(lv));
        lv.performItemClick(null, 2, 2);
        assertEquals("4", picked[0].getId());
        assertEquals("分仓", picked[0].getName());
    }

    @Test
    public void choiceListReturnsTheTappedEntry() {
        SalesListActivity a = Robolectric.buildActivity(SalesListActivity.class).setup().get();
        Object[] result = new Object[1];
        List<Object> choices = new ArrayList<>(Arrays.asList("现金", "转账"));
        // This list has no prompt row: position 1 is the second choice, 转账, which is passed to the
        // lambda before the pop-up dismisses itself.
        SelectPicPopupWindow03 pop = new SelectPicPopupWindow03(a, 7, choices, obj -> result[0] = obj);
        pop.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ListView lv = pop.mMenuView.findViewById(R.id.listView);
        assertEquals("现金|转账", items(lv));
        lv.performItemClick(null, 1, 1);
        assertEquals("转账", result[0]);
        assertTrue(!pop.isShowing());
    }

    @Test
    public void scopePickerReportsThePositionAndBackDismisses() {
        SalesListActivity a = Robolectric.buildActivity(SalesListActivity.class).setup().get();
        // The slot starts at -1 so the assertion can tell the callback actually ran.
        int[] position = {-1};
        SelectPicPopupWindow04 pop = new SelectPicPopupWindow04(a, 1, new PopupSelectPositionResult() {
            @Override
            public void sucess(int p) {
                position[0] = p;
            }

            @Override
            public void failue() {
            }
        });
        pop.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ListView lv = pop.mMenuView.findViewById(R.id.listView);
        assertEquals("与我相关|全部", items(lv));
        lv.performItemClick(null, 1, 1);
        assertEquals(1, position[0]);
        assertTrue(!pop.isShowing());
        // Showing the pop-up again and clicking relative01 checks the second way it closes.
        pop.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.mMenuView.findViewById(R.id.relative01).performClick();
        assertTrue(!pop.isShowing());
    }

    /**
     * Each row is inflated fresh with a null convertView. Its first visible text is taken, or an
     * empty segment when the row has none, so "a||b" would reveal a blank row.
     */
    static String items(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            List<String> t = TestKit.visibleTexts(ad.getView(i, null, lv), false);
            if (sb.length() > 0) sb.append('|');
            sb.append(t.isEmpty() ? "" : t.get(0));
        }
        return sb.toString();
    }
}
