/*
 * Exercises the applicable-models picker against the stub server across its two tabs. On the
 * platform tab, a level is loaded, a node is expanded by requesting the next level with its uuid,
 * and the finish button returns the checked end models in the result intent. On the own-models
 * tab, the fit-car tree is requested. Each test registers a fixture, builds the activity, waits
 * for the matching request, then clicks list rows and their rl_click area. Before each test the
 * request log is cleared and a user is stored; after each, shared cleanup runs.
 */
package com.synetec.handscanner.manage.selectcar_update;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.CarModel;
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

import java.io.IOException;
import java.util.List;

/** Applicable car models (platform EPC tree and own fit-car tree) picked level by level. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarUpdateScreensTest {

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
        // Clearing the request log means await and lastRequest see only this test's calls.
        TestKit.server().clear();
        Screens.storeUser();
    }

    @After
    public void quiet() {
        afterEach();
    }

    @Test
    public void platformModelsExpandABrandAndReturnThePickedEndModel() throws IOException {
        // is_end 0 marks the brand as a node that can still be opened, so clicking it should fetch
        // the next level instead of selecting it.
        TestKit.fixture("EPCSearchAction.SearchModel", table("table0", "{\"uuid\":\"u1\",\"name\":\"大众\",\"is_end\":\"0\"}"));
        SelectApplicableModelsficUpdateActivity a = Robolectric.buildActivity(SelectApplicableModelsficUpdateActivity.class).setup().get();
        // The first load asks for level 0.
        assertEquals("0", Screens.await("EPCSearchAction.SearchModel").param("level"));
        ListView lv = a.mPlatformCar.getView().findViewById(R.id.lv_car);
        assertEquals("大众", name(lv, 0));

        // The next answer is registered and the log cleared before the click, so the await below
        // can match only the expansion request.
        TestKit.fixture("EPCSearchAction.SearchModel", table("table0", "{\"uuid\":\"u2\",\"name\":\"宝来 2020\",\"is_end\":\"1\"}"));
        TestKit.server().clear();
        lv.performItemClick(null, 0, 0);
        ErpServer.Request r = Screens.await("EPCSearchAction.SearchModel");
        assertEquals("u1", r.param("uuid"));
        assertEquals("1", r.param("level"));
        // Two rows now: the opened brand at 0 and its single child inserted after it at 1.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("宝来 2020", name(lv, 1));

        // Clicking an end model (is_end 1) does not open it and only shows a toast. Selecting it
        // goes through the row's rl_click view instead.
        lv.performItemClick(null, 1, 1);
        assertEquals("已经是末级了哦", TestKit.toastText());
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_click).performClick();
        a.findViewById(R.id.btn_finish).performClick();
        @SuppressWarnings("unchecked")
        List<CarModel> picked = (List<CarModel>) shadowOf(a).getResultIntent().getSerializableExtra("listPlatformTemp");
        // Only the checked end model is returned, under listPlatformTemp.
        assertEquals(1, picked.size());
        assertEquals("u2", picked.get(0).uuid);
    }

    @Test
    public void finishingWithoutAnEndModelIsRefused() throws IOException {
        TestKit.fixture("EPCSearchAction.SearchModel", table("table0", "{\"uuid\":\"u1\",\"name\":\"大众\",\"is_end\":\"0\"}"));
        SelectApplicableModelsficUpdateActivity a = Robolectric.buildActivity(SelectApplicableModelsficUpdateActivity.class).setup().get();
        Screens.await("EPCSearchAction.SearchModel");
        ListView lv = a.mPlatformCar.getView().findViewById(R.id.lv_car);
        // Checking a node that is not an end model and pressing finish returns nothing. A toast is
        // shown and the activity stays open.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_click).performClick();
        a.findViewById(R.id.btn_finish).performClick();
        assertEquals("还未选择任何末级车型哦", TestKit.toastText());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void ownModelsTabReadsTheFitCarTreeAndReturnsALeaf() throws IOException {
        TestKit.fixture("ProductAction.GetFitCarTree", table("table", "{\"id\":\"31\",\"name\":\"自定义车型\",\"childlength\":\"0\"}"));
        SelectApplicableModelsficUpdateActivity a = Robolectric.buildActivity(SelectApplicableModelsficUpdateActivity.class,
                new Intent().putExtra("isSerViceProd", true)).setup().get();
        // With isSerViceProd set, the finish button starts hidden. Switching to the own-models tab
        // then loads the tree with an empty parentId for the root.
        assertEquals(View.GONE, a.findViewById(R.id.btn_finish).getVisibility());
        a.findViewById(R.id.tv_privately).performClick();
        assertEquals("", Screens.await("ProductAction.GetFitCarTree").param("parentId"));
        ListView lv = a.mPrivately.getView().findViewById(R.id.lv_car);
        assertEquals("自定义车型", name(lv, 0));
        // With childlength 0, this row is a leaf, so checking it is enough for finish to return it
        // under listPrivatelyTemp.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_click).performClick();
        a.findViewById(R.id.btn_finish).performClick();
        @SuppressWarnings("unchecked")
        List<CarModel> picked = (List<CarModel>) shadowOf(a).getResultIntent().getSerializableExtra("listPrivatelyTemp");
        assertEquals("31", picked.get(0).id);
    }

    @Test
    public void failedAnswerShowsTheServersMessage() throws IOException {
        // A State 0 answer shows its Message as a toast and leaves the platform list with no rows.
        TestKit.fixture("EPCSearchAction.SearchModel", "{\"State\":0,\"Message\":\"车型库维护中\",\"Items\":[]}");
        SelectApplicableModelsficUpdateActivity a = Robolectric.buildActivity(SelectApplicableModelsficUpdateActivity.class).setup().get();
        Screens.await("EPCSearchAction.SearchModel");
        assertEquals("车型库维护中", TestKit.toastText());
        assertEquals(0, ((ListView) a.mPlatformCar.getView().findViewById(R.id.lv_car)).getAdapter().getCount());
    }

    /**
     * Builds row i through the adapter and reads its name view, so the test gets the text a user
     * would see without laying out the whole list.
     */
    static String name(ListView lv, int i) {
        return ((android.widget.TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_model_name)).getText().toString();
    }
}
