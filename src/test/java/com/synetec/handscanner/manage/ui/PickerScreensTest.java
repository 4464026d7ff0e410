/*
 * Drives the picker screens under Robolectric against a local stub server. Each test registers
 * canned JSON replies with TestKit.fixture and builds the activity with the intent extras that
 * pick its mode. It then taps views, reads the request the screen sent through Screens.await, and
 * checks that request's parameters, the toast and the result intent. The server is started once
 * for the class and stopped after the last test. Before every test its recorded state is cleared
 * and a user is stored, so an await or lastRequest only sees what the current test caused.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static com.synetec.handscanner.manage.ui.ShopServiceScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.PlaceUnit;
import com.synetec.handscanner.model.ProduceInfo;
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

import java.io.IOException;
import java.util.List;

/** Pickers: applicable car models, shop classification, place of origin / unit, searched pictures. */
@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest {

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
        // Clearing first is what lets the assertNull checks on lastRequest mean that the current
        // test sent nothing, whatever an earlier test left behind.
        TestKit.server().clear();
        Screens.storeUser();
    }

    @After
    public void quiet() {
        afterEach();
    }

    @Test
    public void applicableModelsForAProductSaveTheWholeCarChoice() throws IOException {
        // The car-model reply holds a single brand. The save call gets its own success envelope,
        // and that envelope's Message is what the test later expects as the toast.
        TestKit.fixture("MainKeyAction.GetCarModelsForMobile", ok("{\"Key\":\"table\",\"Value\":[{\"id\":\"5\",\"name\":\"大众\"}]}"));
        TestKit.fixture("ProductsAction.ProFitcarsAdd", "{\"State\":1,\"Message\":\"保存成功\",\"Items\":[]}");
        ProduceInfo p = new ProduceInfo();
        p.id = "61";
        // type 1 with a ProduceInfo whose id is 61 makes finish save the choice to the server for
        // that product, which is why the awaited request carries prodid 61.
        SelectApplicableModelsficActivity a = Robolectric.buildActivity(SelectApplicableModelsficActivity.class,
                new Intent().putExtra("type", 1).putExtra("produceInfo", p)).setup().get();
        // The car-model reply must be handled before rl_check_click is tapped, so the looper is
        // idled here first (arguments 300 and 5000).
        TestKit.idleUntilQuiet(300, 5000);
        a.findViewById(R.id.rl_check_click).performClick();
        a.findViewById(R.id.btn_finish).performClick();
        ErpServer.Request r = Screens.await("ProductsAction.ProFitcarsAdd");
        assertEquals("61", r.param("prodid"));
        // After one tap on rl_check_click the saved value is "-1". The same string comes back in
        // the result intent, so the server and the caller receive one and the same choice.
        assertEquals("-1", r.param("caridsthree"));
        assertEquals("保存成功", TestKit.toastText());
        assertEquals("-1", shadowOf(a).getResultIntent().getStringExtra("caridsthree"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void applicableModelsWithoutAProductReturnTheChoiceDirectly() {
        // No extras are given, so there is no product to save against and finish only returns the
        // choice.
        SelectApplicableModelsficActivity a = Robolectric.buildActivity(SelectApplicableModelsficActivity.class).setup().get();
        TestKit.idleUntilQuiet(300, 5000);
        // Clearing after the initial load means the assertNull below judges only what the finish
        // tap sends.
        TestKit.server().clear();
        a.findViewById(R.id.btn_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // With nothing ticked, the returned caridsthree is the empty string and the result code is
        // still RESULT_OK.
        assertEquals("", shadowOf(a).getResultIntent().getStringExtra("caridsthree"));
        assertNull(TestKit.server().lastRequest("ProductsAction.ProFitcarsAdd"));
    }

    @Test
    public void classificationListsTheClassesAndReturnsThePickedOne() throws IOException {
        TestKit.fixture("ProductsAction.ClassifyList", ok("{\"Key\":\"table\",\"Value\":["
                + "{\"menuid\":\"21\",\"menuname\":\"发动机\",\"parentid\":\"0\"},{\"menuid\":\"22\",\"menuname\":\"底盘\",\"parentid\":\"0\"}]}"));
        SelectShopClassficActivity a = Robolectric.buildActivity(SelectShopClassficActivity.class).setup().get();
        // The looper runs for 2100 ms before the list request is awaited; every list-loading test
        // in this class waits the same way.
        TestKit.idleFor(2100);
        // The first load asks for root classes, parentid "0".
        assertEquals("0", Screens.await("ProductsAction.ClassifyList").param("parentid"));
        ListView lv = a.findViewById(R.id.lv_view);
        assertTrue(rows(lv), rows(lv).contains("发动机") && rows(lv).contains("底盘"));
        // Adapter position 2 holds the second fixture class (22, 底盘), so one row sits ahead of the
        // data. Tapping that row's rl_click and then finish returns its id and name.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.rl_click).performClick();
        a.findViewById(R.id.btn_finish).performClick();
        assertEquals("22", shadowOf(a).getResultIntent().getStringExtra("id"));
        assertEquals("底盘", shadowOf(a).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void classificationForChosenProductsMovesThemToTheTappedClass() throws IOException {
        TestKit.fixture("ProductsAction.ClassifyList", ok("{\"Key\":\"table\",\"Value\":[{\"menuid\":\"21\",\"menuname\":\"发动机\",\"parentid\":\"0\"}]}"));
        TestKit.fixture("ProductsAction.ProductsTypes", "{\"State\":1,\"Message\":\"修改成功\",\"Items\":[]}");
        // toclassify 1 with ids "41,42" turns the screen into a mover for those products. A tap on
        // a class sends ProductsTypes at once and finishes the screen, with no finish button
        // involved.
        SelectShopClassficActivity a = Robolectric.buildActivity(SelectShopClassficActivity.class,
                new Intent().putExtra("toclassify", 1).putExtra("ids", "41,42")).setup().get();
        TestKit.idleFor(2100);
        Screens.await("ProductsAction.ClassifyList");
        ListView lv = a.findViewById(R.id.lv_view);
        // Because of the leading row, position 1 is the first and only fixture class, 21 发动机.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_click).performClick();
        ErpServer.Request r = Screens.await("ProductsAction.ProductsTypes");
        assertEquals("41,42", r.param("ids"));
        assertEquals("21", r.param("typeid"));
        assertEquals("发动机", r.param("typename"));
        assertEquals("修改成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void classificationAddRefusesAnEmptyNameAndAddsATypedOne() throws IOException {
        TestKit.fixture("ProductsAction.ClassifyAdd", "{\"State\":1,\"Message\":\"新增成功\",\"Items\":[]}");
        SelectShopClassficActivity a = Robolectric.buildActivity(SelectShopClassficActivity.class).setup().get();
        // rl_change_content opens the add dialog, and ShadowDialog.getLatestDialog returns it so
        // its views can be driven directly.
        a.findViewById(R.id.rl_change_content).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming while et_classfic is still empty gives the empty-name toast.
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("分类名称不能为空", TestKit.toastText());
        ((EditText) d.findViewById(R.id.et_classfic)).setText("电器");
        d.findViewById(R.id.tv_ok).performClick();
        ErpServer.Request r = Screens.await("ProductsAction.ClassifyAdd");
        assertEquals("电器", r.param("menuname"));
        // The new class is added at the root, parentid "0", and the dialog is closed after the
        // success reply.
        assertEquals("0", r.param("parentid"));
        assertEquals("新增成功", TestKit.toastText());
        assertTrue(!d.isShowing());
    }

    @Test
    public void placeOfOriginListsSearchesAndReturnsThePickedPlace() throws IOException {
        TestKit.fixture("CommonAction.BrandList", ok("{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"7\",\"name\":\"广州\",\"py\":\"G\"},{\"id\":\"8\",\"name\":\"上海\",\"py\":\"S\"}]}"));
        // placeorunit "1" selects origin mode, with the title 产地 and list type "4". Without the
        // extra, as in the next test, the screen is the unit list with title 单位 and type "8".
        PlaceOriginOrUnitActivity a = Robolectric.buildActivity(PlaceOriginOrUnitActivity.class,
                new Intent().putExtra("placeorunit", "1")).setup().get();
        assertEquals("产地", text(a, R.id.tv_title));
        TestKit.idleFor(2100);
        assertEquals("4", Screens.await("CommonAction.BrandList").param("type"));
        ListView lv = a.findViewById(R.id.lv_brand);
        assertTrue(rows(lv), rows(lv).contains("广州") && rows(lv).contains("上海"));

        // Clearing here lets the await below match only the search request, not the first load.
        TestKit.server().clear();
        ((EditText) a.findViewById(R.id.et_key)).setText("上");
        a.findViewById(R.id.bn_search).performClick();
        TestKit.idleFor(2100);
        assertEquals("上", Screens.await("CommonAction.BrandList").param("keyword"));
        // Item position 2 maps to the second place (id 8, 上海), and the click returns that
        // PlaceUnit in the result intent under placeunit.
        lv.performItemClick(null, 2, 2);
        assertEquals("8", ((PlaceUnit) shadowOf(a).getResultIntent().getSerializableExtra("placeunit")).id);
    }

    @Test
    public void unitsAreAddedEditedAndDeleted() throws IOException {
        TestKit.fixture("CommonAction.BrandList", ok("{\"Key\":\"table\",\"Value\":[{\"id\":\"9\",\"name\":\"个\",\"py\":\"G\"}]}"));
        PlaceOriginOrUnitActivity a = Robolectric.buildActivity(PlaceOriginOrUnitActivity.class).setup().get();
        assertEquals("单位", text(a, R.id.tv_title));
        TestKit.idleFor(2100);
        assertEquals("8", Screens.await("CommonAction.BrandList").param("type"));

        // The add dialog uses et_place. An empty value is refused with a toast, and a typed one is
        // sent to BrandAdd as name.
        a.findViewById(R.id.rl_change_content).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("单位不能为空", TestKit.toastText());
        ((EditText) d.findViewById(R.id.et_place)).setText("套");
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("套", Screens.await("CommonAction.BrandAdd").param("name"));

        ListView lv = a.findViewById(R.id.lv_brand);
        // Position 1 is the only unit (9, 个), so the list keeps one row before the data. rl_edit
        // opens a dialog pre-filled with the unit's name, and the change is sent with bid 9.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("个", ((EditText) edit.findViewById(R.id.et_place)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_place)).setText("只");
        edit.findViewById(R.id.tv_ok).performClick();
        ErpServer.Request r = Screens.await("CommonAction.BrandEdit");
        assertEquals("9", r.param("bid"));
        assertEquals("只", r.param("name"));

        // A fresh row view is inflated for the same entry, and its rl_delete sends BrandDelete
        // with the same bid.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_delete).performClick();
        assertEquals("9", Screens.await("CommonAction.BrandDelete").param("bid"));
    }

    @Test
    public void searchedPicturesShowAndReturnTheSelectedOnes() throws IOException {
        TestKit.fixture("ProductAction.GetProductImage", ok("{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"1\",\"imgurl\":\"http://img.test/a.jpg\"},{\"id\":\"2\",\"imgurl\":\"http://img.test/b.jpg\"}]}"));
        // prodCode and drawingNo are sent as productCode and drawingNo. The request goes out
        // during setup, so it is awaited without any idle wait.
        SearchPicActivity a = Robolectric.buildActivity(SearchPicActivity.class,
                new Intent().putExtra("prodCode", "P-200").putExtra("drawingNo", "DW-9")).setup().get();
        ErpServer.Request r = Screens.await("ProductAction.GetProductImage");
        assertEquals("P-200", r.param("productCode"));
        assertEquals("DW-9", r.param("drawingNo"));
        GridView gv = a.findViewById(R.id.gv);
        assertEquals(2, gv.getAdapter().getCount());
        // Ticking the second cell's img_select raises tv_num to 1. tv_select then returns only
        // that picture in mSelectList.
        gv.getAdapter().getView(1, null, gv).findViewById(R.id.img_select).performClick();
        assertEquals("1", text(a, R.id.tv_num));
        a.findViewById(R.id.tv_select).performClick();
        // The extra comes back as a Serializable, so the cast to a List is unchecked.
        @SuppressWarnings("unchecked")
        List<Object> picked = (List<Object>) shadowOf(a).getResultIntent().getSerializableExtra("mSelectList");
        assertEquals(1, picked.size());
        assertEquals("http://img.test/b.jpg", ((MySearchPicModle) picked.get(0)).pic);
    }

    @Test
    public void searchedPicturesFailureShowsTheServersMessage() throws IOException {
        // A State 0 envelope makes the screen toast the server's Message and leaves the selection
        // count at 0.
        TestKit.fixture("ProductAction.GetProductImage", "{\"State\":0,\"Message\":\"没有图片\",\"Items\":[]}");
        SearchPicActivity a = Robolectric.buildActivity(SearchPicActivity.class).setup().get();
        Screens.await("ProductAction.GetProductImage");
        assertEquals("没有图片", TestKit.toastText());
        assertEquals("0", text(a, R.id.tv_num));
    }
}
