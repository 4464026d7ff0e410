/*
 * Covers the part-matching screen and the car-model tree picker against the stub server. The match
 * screen is opened with a SendOfferParmtModel whose product, drawing number and car name fill the
 * condition panel. A search sends those conditions plus the edited fields to
 * GetSaleOrderProductList, and confirming returns the picked row as a RelateProducts. The tree
 * picker loads root brands, inserts children under a clicked node, collapses an open node,
 * re-opens it from its own cache without a request, and finishes when a leaf is clicked. After
 * each test the looper is let settle before the log is cleared.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.model.RelateProducts;
import com.synetec.handscannerupdate.mymodle.SendOfferParmtModel;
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

/** Part matching (condition panel and match list) and the car-model tree of the applicable-models picker. */
@RunWith(RobolectricTestRunner.class)
public class FittingScreensTest {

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
        TestKit.server().clear();
        Screens.storeUser();
    }

    @After
    public void quiet() {
        // Waits until the looper has been quiet for 200 ms, giving up after 3000 ms, before
        // clearing the log, so late work from this test is done before the next one begins.
        TestKit.idleUntilQuiet(200, 3000);
        TestKit.server().clear();
    }

    /**
     * Opens the match screen with product name, drawing number and car name carried in the model,
     * then idles once so its setup has run before the test reads the panel.
     */
    private static FittingMatchingActivity matching() {
        SendOfferParmtModel m = new SendOfferParmtModel();
        m.prodName = "刹车片";
        m.drawingNo = "D1234";
        m.carName = "大众 朗逸";
        FittingMatchingActivity a = Robolectric.buildActivity(FittingMatchingActivity.class,
                new Intent().putExtra("sendOfferParmtModel", m)).setup().get();
        TestKit.idle();
        return a;
    }

    @Test
    public void searchSendsTheConditionsAndReturnsThePickedPart() throws IOException {
        // The first row's prodid and whid have a .0 suffix. The returned part is expected with 501
        // and 2, so the suffix is removed on the way out.
        TestKit.fixture("GetSaleOrderProductList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"prodid\":\"501.0\",\"namealias\":\"博世刹车片\",\"xpartsprice\":\"120\",\"fqty\":\"8\",\"whid\":\"2.0\"},"
                + "{\"prodid\":\"502\",\"namealias\":\"原厂刹车片\",\"xpartsprice\":\"260\",\"fqty\":\"1\",\"whid\":\"2\"}]}]}");
        FittingMatchingActivity a = matching();
        String text = TestKit.screenText(a);
        assertTrue(text, text.contains("配件匹配") && text.contains("刹车片") && text.contains("大众 朗逸"));
        assertEquals("D1234", ((EditText) a.findViewById(R.id.et_draw_no)).getText().toString());
        // The confirm button is hidden while the condition panel is showing.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.rl_change_content).getVisibility());

        ((EditText) a.findViewById(R.id.et_code)).setText("BS-01");
        ((EditText) a.findViewById(R.id.et_adddress)).setText("杭州");
        ((Checkable) a.findViewById(R.id.cb_check)).setChecked(true);
        // The checked box is sent as iszeroqty 1; the next test leaves it unchecked and expects 0.
        // Product name, drawing number and car name come from the model passed in, and code and
        // address from the edited fields.
        a.findViewById(R.id.bn_search).performClick();
        TestKit.idle();
        ErpServer.Request r = Screens.await("GetSaleOrderProductList");
        assertEquals("BS-01", r.param("prodcode"));
        assertEquals("D1234", r.param("drawingno"));
        assertEquals("刹车片", r.param("prodname"));
        assertEquals("大众 朗逸", r.param("fitcar"));
        assertEquals("杭州", r.param("addressname"));
        assertEquals("1", r.param("iszeroqty"));

        ListView lv = a.findViewById(R.id.lv_matche_list);
        String rows = MoreManageScreensTest.rows(lv);
        assertTrue(rows, rows.contains("博世刹车片") && rows.contains("120") && rows.contains("原厂刹车片") && rows.contains("260"));
        // Position 1 selects the first part, because the list has a header row before its parts,
        // as the next test's unwrapping of HeaderViewListAdapter shows.
        lv.performItemClick(null, 1, 0);
        a.findViewById(R.id.rl_change_content).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        RelateProducts p = (RelateProducts) shadowOf(a).getResultIntent().getSerializableExtra("relateProducts");
        assertEquals("501", p.productId);
        assertEquals("博世刹车片", p.productName);
        assertEquals("120", p.xpartsPrice);
        // Trace of the pick: prodid 501.0 becomes 501, whid 2.0 becomes 2, and the price 120 is
        // passed as is.
        assertEquals("2", p.whid);
    }

    @Test
    public void confirmWithoutAPickIsRefusedAndAFailedSearchShowsTheMessage() throws IOException {
        TestKit.fixture("GetSaleOrderProductList", "{\"State\":0,\"Message\":\"查询配件失败\",\"Items\":[]}");
        FittingMatchingActivity a = matching();
        // The two delete icons clear the product and car names, so the search sends both as empty
        // strings.
        a.findViewById(R.id.img_delete_prod).performClick();
        a.findViewById(R.id.img_delete_car).performClick();
        assertEquals("", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        a.findViewById(R.id.bn_search).performClick();
        TestKit.idle();
        ErpServer.Request r = Screens.await("GetSaleOrderProductList");
        assertEquals("", r.param("prodname"));
        assertEquals("", r.param("fitcar"));
        assertEquals("0", r.param("iszeroqty"));
        assertEquals("查询配件失败", TestKit.toastText());
        ListView lv = a.findViewById(R.id.lv_matche_list);
        // The list's adapter wraps the parts adapter because of the header, so the part count is
        // read from the wrapped adapter.
        assertEquals(0, ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());

        // Confirming with nothing picked shows a toast and keeps the screen open.
        a.findViewById(R.id.rl_change_content).performClick();
        assertEquals("您还没选择配件", TestKit.toastText());
        assertTrue(!a.isFinishing());

        // Returning to the condition panel hides the confirm button again.
        a.findViewById(R.id.tv_select_condition).performClick();
        TestKit.idle();
        assertEquals(android.view.View.GONE, a.findViewById(R.id.rl_change_content).getVisibility());
        assertEquals("", ((EditText) a.findViewById(R.id.et_code)).getText().toString());
    }

    @Test
    public void carTreeExpandsLevelByLevelAndReturnsTheModel() throws IOException {
        TestKit.fixture("MainKeyAction.GetCarModelsForMobile", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"5\",\"name\":\"大众\"},{\"id\":\"6\",\"name\":\"丰田\"}]}]}");
        SelectApplicableModelsficActivity a = Robolectric.buildActivity(SelectApplicableModelsficActivity.class,
                new Intent().putExtra("isSerViceProd", true)).setup().get();
        ErpServer.Request r = Screens.await("MainKeyAction.GetCarModelsForMobile");
        // The root load uses key -1 and type 1.
        assertEquals("-1", r.param("key"));
        assertEquals("1", r.param("type"));
        ListView lv = a.findViewById(R.id.lv_car);
        assertEquals(2, lv.getAdapter().getCount());

        TestKit.fixture("MainKeyAction.GetCarModelsForMobile", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"51\",\"name\":\"朗逸\"}]}]}");
        TestKit.server().clear();
        lv.performItemClick(null, 0, 0);
        assertEquals("5", Screens.await("MainKeyAction.GetCarModelsForMobile").param("key"));
        // Clicking a brand fetches its children with the brand's id as key and inserts them after
        // it: 2 roots plus 1 child gives 3 rows, with the child at position 1.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("朗逸", ((CarModel) lv.getAdapter().getItem(1)).name);

        TestKit.fixture("MainKeyAction.GetCarModelsForMobile", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"511\",\"name\":\"朗逸 2018 1.5L\"}]}]}");
        lv.performItemClick(null, 1, 0);
        // The second expansion is detected by polling lastRequest for key 51, and the looper is
        // then let settle so the inserted row is in place before counting: 3 plus 1 gives 4.
        assertTrue(TestKit.idleUntil(() -> "51".equals(TestKit.server().lastRequest("MainKeyAction.GetCarModelsForMobile").param("key")), 5000));
        TestKit.idleUntilQuiet(300, 5000);
        assertEquals(4, lv.getAdapter().getCount());
        // Row 2 is the third-level model. Clicking it finishes the screen with RESULT_OK and the
        // model in currentCarModel.
        lv.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("511", ((CarModel) shadowOf(a).getResultIntent().getSerializableExtra("currentCarModel")).id);
        assertTrue(a.isFinishing());
    }

    @Test
    public void carTreeCollapsesFromCacheAndAFailedAnswerShowsTheMessage() throws IOException {
        TestKit.fixture("MainKeyAction.GetCarModelsForMobile", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"5\",\"name\":\"大众\"}]}]}");
        SelectApplicableModelsficActivity a = Robolectric.buildActivity(SelectApplicableModelsficActivity.class,
                new Intent().putExtra("isSerViceProd", true)).setup().get();
        Screens.await("MainKeyAction.GetCarModelsForMobile");
        ListView lv = a.findViewById(R.id.lv_car);
        TestKit.fixture("MainKeyAction.GetCarModelsForMobile", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"51\",\"name\":\"朗逸\"},{\"id\":\"52\",\"name\":\"速腾\"}]}]}");
        TestKit.server().clear();
        lv.performItemClick(null, 0, 0);
        Screens.await("MainKeyAction.GetCarModelsForMobile");
        assertEquals(3, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        // Opening the brand gives 1 plus 2 children, 3 rows; clicking the open brand again
        // collapses it back to 1.
        assertEquals(1, lv.getAdapter().getCount());
        // The log is cleared before re-opening, so the null lastRequest below shows that the
        // children came from the screen's cache rather than from the server.
        TestKit.server().clear();
        lv.performItemClick(null, 0, 0);
        TestKit.idleUntilQuiet(300, 3000);
        assertEquals(3, lv.getAdapter().getCount());
        assertNull(TestKit.server().lastRequest("MainKeyAction.GetCarModelsForMobile"));

        // A fresh picker whose root load fails shows the server's message and has no rows.
        TestKit.fixture("MainKeyAction.GetCarModelsForMobile", "{\"State\":0,\"Message\":\"车型服务异常\",\"Items\":[]}");
        SelectApplicableModelsficActivity b = Robolectric.buildActivity(SelectApplicableModelsficActivity.class,
                new Intent().putExtra("isSerViceProd", true)).setup().get();
        Screens.await("MainKeyAction.GetCarModelsForMobile");
        assertEquals("车型服务异常", TestKit.toastText());
        assertEquals(0, ((ListView) b.findViewById(R.id.lv_car)).getAdapter().getCount());
    }
}
