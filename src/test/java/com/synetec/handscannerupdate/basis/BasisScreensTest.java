/*
 * Covers the basic-data screens: warehouses, shelves, work areas, chains, staff, customers and
 * suppliers, along with contacts import, part details and the tab that opens them. Every test runs
 * between beforeEach and afterEach with stored answers dropped, so it registers the fixtures it
 * needs and starts a screen. It then waits for the stub to record the action sent and checks the
 * parameters, rendered rows, toasts, returned results and next launched screen. Pickers are never
 * run: their result is fed back with receiveResult. Shared builders and row strings keep the same
 * warehouse, shelf, staff, chain and partner across tests.
 */
package com.synetec.handscannerupdate.basis;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.handscannerupdate.basis.model.WorksModel;
import com.synetec.handscannerupdate.basis.model.YuangongGuanliModel;
import com.synetec.handscannerupdate.basis.model.LiansuoModel;
import com.synetec.handscannerupdate.basis.model.CustomerOrSupplierModel;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.handscannerupdate.basis.customer_update.CustomerDetailUpdateActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Basic data screens (basis/): warehouses, shelves, work areas, chains, staff, customers, suppliers and parts. */
@RunWith(RobolectricTestRunner.class)
public class BasisScreensTest {

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Before
    public void before() {
        beforeEach();
        dropAnswers(); // each test brings its own answers
    }

    @After
    public void after() {
        afterEach();
    }

    /**
     * Generic success answer whose message the screens need not show; the warehouse edit test
     * below still expects its own success text.
     */
    static final String OK = "{\"State\":1,\"Message\":\"操作成功\",\"Items\":[]}";

    /**
     * Returns the view of data row i without the header. When the list wraps its adapter in a
     * HeaderViewListAdapter, the index goes to the wrapped adapter, so 0 is the first data row
     * here. performItemClick positions, by contrast, still count the header.
     */
    static View row(ListView lv, int i) {
        Adapter ad = lv.getAdapter();
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        return ad.getView(i, null, lv);
    }

    /** The request with this Action whose parameter key has this value (requests answered concurrently arrive in any order). */
    static ErpServer.Request find(String action, String key, String value) {
        // Walks the recorded requests in order and returns the first that matches. A miss fails
        // the test and names the action, key and value.
        for (ErpServer.Request r : TestKit.server().requests())
            if (action.equals(r.action) && value.equals(r.param(key))) return r;
        throw new AssertionError("no " + action + " with " + key + "=" + value);
    }

    /**
     * Warehouse used as the picked or opened one: id 6, kind 1 and flag 1, which the detail shows
     * as enabled.
     */
    static CangkuModel store() {
        CangkuModel m = new CangkuModel();
        m.id = "6";
        m.name = "总仓";
        m.kind = "1";
        m.kindname = "普通仓";
        m.flag = "1";
        m.remark = "一楼";
        return m;
    }

    @Test
    public void warehouseListShowsStoresFiltersByTheSearchFormAndOpensTheDetail() throws IOException {
        // One enabled warehouse, rendered with its name and kind name joined by one space.
        TestKit.fixture("BasStoreAction.GetStoreList", table("{\"id\":\"6\",\"name\":\"总仓\",\"kindname\":\"普通仓\",\"flag\":\"1\"}"));
        CangkuActivity a = start(CangkuActivity.class);
        Screens.await("BasStoreAction.GetStoreList");
        ListView lv = a.findViewById(R.id.lv_list);
        assertTrue(rows(lv), rows(lv).contains("总仓 普通仓"));
        // The search icon opens the search form; its answer is then fed back by hand instead of
        // running that screen.
        a.findViewById(R.id.img_search).performClick();
        Intent search = started(a, CangkuSearchActivity.class);
        // Filters under the extra keys the list reads: name, the enabled flag 1 and the type 2.
        shadowOf(a).receiveResult(search, 0, new Intent().putExtra("name", "分仓")
                .putExtra("et_cangku_qiyong", "1").putExtra("tv_warehouse_type", "2"));
        // The filtered load is the third list request recorded. Since answers may come back in any
        // order, that request is then found by its storename instead of being taken as the last.
        awaitNth("BasStoreAction.GetStoreList", 3);
        ErpServer.Request r = find("BasStoreAction.GetStoreList", "storename", "分仓");
        // The search extras map onto parameters: et_cangku_qiyong becomes flag and
        // tv_warehouse_type becomes kind.
        assertEquals("1", r.param("flag"));
        assertEquals("2", r.param("kind"));
        // Position 1 is the first warehouse because position 0 is the list header; the detail
        // receives the model with id 6.
        lv.performItemClick(null, 1, 1);
        assertEquals("6", ((CangkuModel) started(a, CangkuXiangqingActivity.class).getSerializableExtra("cangkuModel")).id);
        // The add button opens the add screen; only the launched class is checked.
        a.findViewById(R.id.rl_add).performClick();
        started(a, AddCangkuActivity.class);
    }

    @Test
    public void warehousePickerForShelvesReturnsTheTappedStore() throws IOException {
        TestKit.fixture("BasStoreAction.GetStoreList", table("{\"id\":\"6\",\"name\":\"总仓\",\"kindname\":\"普通仓\",\"flag\":\"1\"}"));
        // The isHuojia extra turns the list into a picker. The title changes, and a tap finishes
        // with the tapped model as the result instead of opening the detail.
        CangkuActivity a = start(CangkuActivity.class, new Intent().putExtra("isHuojia", "isHuojia"));
        Screens.await("BasStoreAction.GetStoreList");
        assertEquals("选择仓库", text(a, R.id.title));
        ((ListView) a.findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        assertEquals("总仓", ((CangkuModel) shadowOf(a).getResultIntent().getSerializableExtra("cangkuModel")).name);
    }

    @Test
    public void warehouseListFailureShowsTheServerMessageAndNoRows() throws IOException {
        // A failed answer must become the toast and leave no rows in the list.
        TestKit.fixture("BasStoreAction.GetStoreList", failed("仓库读取失败"));
        CangkuActivity a = start(CangkuActivity.class);
        Screens.await("BasStoreAction.GetStoreList");
        assertEquals("仓库读取失败", TestKit.toastText());
        assertEquals(0, count(a.findViewById(R.id.lv_list)));
    }

    @Test
    public void warehouseSearchFormReturnsTheChosenFilters() throws IOException {
        // The kind list is a single object mapping id 2 to its name. Picking entry 0 shows the
        // name and returns 2 as type.
        TestKit.fixture("BasStoreAction.GetStoreKindList", table("{\"2\":\"虚拟仓\"}"));
        CangkuSearchActivity a = start(CangkuSearchActivity.class);
        a.findViewById(R.id.tv_warehouse_type).performClick();
        Screens.await("BasStoreAction.GetStoreKindList");
        // Entry 0 of the kind popup is the only kind in the answer.
        pickInPopup(0);
        assertEquals("虚拟仓", text(a, R.id.tv_warehouse_type));
        // Entry 1 of the enabled popup shows its label and returns 0 as et_cangku_qiyong.
        a.findViewById(R.id.tv_cangku_qiyong).performClick();
        pickInPopup(1);
        assertEquals("否", text(a, R.id.tv_cangku_qiyong));
        ((EditText) a.findViewById(R.id.et_cks_name)).setText("分仓");
        a.findViewById(R.id.tv_cks_search).performClick();
        // The result carries the typed name, the picked kind id under type and the enabled flag,
        // and the form then finishes.
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("分仓", result.getStringExtra("name"));
        assertEquals("2", result.getStringExtra("type"));
        assertEquals("0", result.getStringExtra("et_cangku_qiyong"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void addWarehouseRefusesMissingNameAndTypeThenSendsTheForm() throws IOException {
        TestKit.fixture("BasStoreAction.GetStoreKindList", table("{\"1\":\"普通仓\"}"));
        TestKit.fixture("BasStoreAction.AddStore", "{\"State\":1,\"Message\":\"添加成功\",\"Items\":[]}");
        AddCangkuActivity a = start(AddCangkuActivity.class);
        // Validation runs in order, name first and then type, each with its own toast, before
        // AddStore is sent.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完仓库名称信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_addcangku_name)).setText("二号仓");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完仓库类型信息", TestKit.toastText());
        // The kind list is fetched only when the type field is tapped; entry 0 gives kind 1.
        a.findViewById(R.id.tv_addcangku_type).performClick();
        Screens.await("BasStoreAction.GetStoreKindList");
        pickInPopup(0);
        ((EditText) a.findViewById(R.id.et_addcangku_beizhu)).setText("二楼");
        ((android.widget.CheckBox) a.findViewById(R.id.cb_addcangku_qiyong)).setChecked(true);
        // With the enable box ticked, the request carries flag 1 along with the name, kind 1 and
        // the remark.
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("BasStoreAction.AddStore");
        assertEquals("二号仓", r.param("name"));
        assertEquals("1", r.param("kind"));
        assertEquals("二楼", r.param("remark"));
        assertEquals("1", r.param("flag"));
        assertEquals("添加成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void warehouseDetailShowsTheStoreOpensTheEditFormAndDeletes() throws IOException {
        TestKit.fixture("BasStoreAction.DeleteStore", "{\"State\":1,\"Message\":\"删除成功\",\"Items\":[]}");
        // The detail is filled from the model extra alone; no load action is registered for it.
        CangkuXiangqingActivity a = start(CangkuXiangqingActivity.class, new Intent().putExtra("cangkuModel", store()));
        assertEquals("总仓", text(a, R.id.tv_cangkuxiangqing_name));
        assertEquals("普通仓", text(a, R.id.tv_cangkuxiangqing_kind));
        // flag 1 is shown as the enabled label.
        assertEquals("启用", text(a, R.id.tv_cangkuxiangqing_qiyong));
        assertEquals("一楼", text(a, R.id.tv_cangkuxiangqing_beizhu));
        a.findViewById(R.id.btn_cangkuxiangqing_update).performClick();
        assertEquals("6", ((CangkuModel) started(a, CangkuXiugaiActivity.class).getSerializableExtra("cangkuModel")).id);
        // Delete sends the model's id as storeid and closes the screen after the success toast.
        a.findViewById(R.id.tv_delete).performClick();
        assertEquals("6", Screens.await("BasStoreAction.DeleteStore").param("storeid"));
        assertEquals("删除成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editWarehouseShowsTheStoreRefusesAnEmptyNameAndSendsTheChanges() throws IOException {
        // The answer's message is not what the toast must show; the screen shows its own success
        // text.
        TestKit.fixture("BasStoreAction.EditStore", OK);
        CangkuXiugaiActivity a = start(CangkuXiugaiActivity.class, new Intent().putExtra("cangkuModel", store()));
        assertEquals("修改仓库", text(a, R.id.title));
        assertEquals("总仓", text(a, R.id.et_addcangku_name));
        assertEquals("普通仓", text(a, R.id.tv_addcangku_type));
        ((EditText) a.findViewById(R.id.et_addcangku_name)).setText("");
        // An emptied name is refused before anything is sent.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完仓库名称信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_addcangku_name)).setText("总仓A");
        ((android.widget.CheckBox) a.findViewById(R.id.cb_addcangku_qiyong)).setChecked(false);
        // Unticking enabled sends flag 0, and kind keeps the model's 1 because the type was not
        // changed.
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("BasStoreAction.EditStore");
        assertEquals("6", r.param("storeid"));
        assertEquals("总仓A", r.param("name"));
        assertEquals("1", r.param("kind"));
        assertEquals("0", r.param("flag"));
        assertEquals("修改成功", TestKit.toastText());
        // The result carries the model updated with the new name.
        assertEquals("总仓A", ((CangkuModel) shadowOf(a).getResultIntent().getSerializableExtra("cangkuModel")).name);
    }

    @Test
    public void editWarehouseFailureShowsTheServerMessageAndStays() throws IOException {
        TestKit.fixture("BasStoreAction.EditStore", failed("名称已存在"));
        CangkuXiugaiActivity a = start(CangkuXiugaiActivity.class, new Intent().putExtra("cangkuModel", store()));
        // Saving an unchanged form still sends the edit. On a failed answer its message is shown
        // and the screen stays open.
        a.findViewById(R.id.title_sure).performClick();
        Screens.await("BasStoreAction.EditStore");
        assertEquals("名称已存在", TestKit.toastText());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void addWorkAreaNeedsANameAndAUseThenSendsBothUses() throws IOException {
        TestKit.fixture("DictionaryManageAction.AddCargoAccess", "{\"State\":1,\"Message\":\"添加成功\",\"Items\":[]}");
        AddWorksActivity a = start(AddWorksActivity.class);
        // A name is required first, and then at least one use.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请填写名称", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_worksdetail_name)).setText("收货区");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请在用途中选择进货或者出货", TestKit.toastText());
        ((android.widget.CheckBox) a.findViewById(R.id.cb_worksdetail_jinhuo)).setChecked(true);
        ((android.widget.CheckBox) a.findViewById(R.id.cb_worksdetail_chuhuo)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_worksdetail_remark)).setText("东门");
        // With both uses ticked, typeids joins them as 30,31, with the in-stock use 30 first.
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("DictionaryManageAction.AddCargoAccess");
        assertEquals("收货区", r.param("name"));
        assertEquals("30,31", r.param("typeids"));
        assertEquals("东门", r.param("remark"));
        assertEquals("添加成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void saleScreenExpandsAndShrinksItsActions() {
        // pagetype 1 selects the sales title. Expanding shows the extra actions and hides the
        // second entry row, and shrinking swaps them back.
        BaseSaleActivity a = start(BaseSaleActivity.class, new Intent().putExtra("pagetype", 1));
        assertEquals("销售", text(a, R.id.title));
        a.findViewById(R.id.tv_expand).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_expand).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ly_produce_enter2).getVisibility());
        a.findViewById(R.id.tv_shrike).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ly_expand).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_produce_enter2).getVisibility());
    }

    @Test
    public void shelfSearchFormReturnsTheWarehousePickedAndTheName() throws IOException {
        HuojiaSearchActivity a = start(HuojiaSearchActivity.class);
        // The warehouse field opens the warehouse list in picker mode; its result is fed back by
        // hand.
        a.findViewById(R.id.tv_warehouse_type).performClick();
        Intent pick = started(a, CangkuActivity.class);
        assertEquals("isHuojia", pick.getStringExtra("isHuojia"));
        shadowOf(a).receiveResult(pick, 0, new Intent().putExtra("cangkuModel", store()));
        assertEquals("总仓", text(a, R.id.tv_warehouse_type));
        ((EditText) a.findViewById(R.id.et_cks_name)).setText("A-01");
        a.findViewById(R.id.tv_cks_search).performClick();
        Intent result = shadowOf(a).getResultIntent();
        // The picked warehouse's id, not its name, is returned under type.
        assertEquals("6", result.getStringExtra("type"));
        assertEquals("A-01", result.getStringExtra("name"));
        assertTrue(a.isFinishing());
    }

    /**
     * Shelf 15, named A-01, in warehouse 6; it matches SHELF_ROW.
     */
    static HuojiaModel shelf() {
        HuojiaModel m = new HuojiaModel();
        m.id = "15";
        m.name = "A-01";
        m.storename = "总仓";
        m.whid = "6";
        return m;
    }

    static final String SHELF_ROW = "{\"id\":\"15\",\"name\":\"A-01\",\"storename\":\"总仓\",\"whid\":\"6\"}";

    @Test
    public void shelfListShowsShelvesSearchesAndOpensTheDetail() throws IOException {
        TestKit.fixture("StkShelfAction.GetStkShelfList", table(SHELF_ROW));
        HuojiaActivity a = start(HuojiaActivity.class);
        // The shelf list posts a JSON body, so the page index is found in the raw request data
        // rather than in a parameter.
        assertTrue(Screens.await("StkShelfAction.GetStkShelfList").data.contains("\"PageIndex\":1"));
        ListView lv = a.findViewById(R.id.lv_list);
        assertTrue(rows(lv), rows(lv).contains("A-01") && rows(lv).contains("总仓"));
        a.findViewById(R.id.img_search).performClick();
        Intent search = started(a, HuojiaSearchActivity.class);
        // The search result gives a keyword and a warehouse id, which the second list request must
        // send as keywords and whid.
        shadowOf(a).receiveResult(search, 0, new Intent().putExtra("name", "B-").putExtra("type", "6"));
        ErpServer.Request r = awaitNth("StkShelfAction.GetStkShelfList", 2);
        assertEquals("B-", r.param("keywords"));
        assertEquals("6", r.param("whid"));
        // Position 1 opens the first shelf because 0 is the header.
        lv.performItemClick(null, 1, 1);
        assertEquals("15", ((HuojiaModel) started(a, HuojiaXiangqingActivity.class).getSerializableExtra("huojiaModel")).id);
        a.findViewById(R.id.rl_add).performClick();
        started(a, AddHuojiaActivity.class);
    }

    @Test
    public void shelfListKeepsItsRowsWhenALaterPageComesBackEmpty() throws IOException {
        TestKit.fixture("StkShelfAction.GetStkShelfList", table(SHELF_ROW));
        HuojiaActivity a = start(HuojiaActivity.class);
        Screens.await("StkShelfAction.GetStkShelfList");
        // The fixture is registered again with an empty table, so the next page comes back empty.
        TestKit.fixture("StkShelfAction.GetStkShelfList", table(""));
        // onLoadMore is called directly to ask for page 2. The empty page must not wipe the row of
        // page 1.
        a.onLoadMore();
        assertTrue(awaitNth("StkShelfAction.GetStkShelfList", 2).data.contains("\"PageIndex\":2"));
        ListView lv = a.findViewById(R.id.lv_list);
        assertTrue(rows(lv), rows(lv).contains("A-01"));
    }

    @Test
    public void batchShelvesNeedAWarehouseAndOrderedRangesThenSendTheRanges() throws IOException {
        // The list starts empty, and the batch dialog is reached through tv_cangku_dialog after
        // the user parameter request.
        TestKit.fixture("StkShelfAction.GetStkShelfList", table(""));
        TestKit.fixture("StkShelfAction.AddStkShelfList", "{\"State\":1,\"Message\":\"生成成功\",\"Items\":[{\"Key\":\"lstShelfName\",\"Value\":[\"A-1-1\"]}]}");
        HuojiaActivity a = start(HuojiaActivity.class);
        Screens.await("StkShelfAction.GetStkShelfList");
        assertEquals(0, count(a.findViewById(R.id.lv_list)));
        // The dialog's views are read from the latest dialog's decor view, not from the activity.
        a.findViewById(R.id.tv_cangku_dialog).performClick();
        Screens.await("StkShelfAction.GetUserParameter");
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Generating with no warehouse is refused first.
        d.findViewById(R.id.tv_batchSkid).performClick();
        assertEquals("所属仓库不能为空！", TestKit.toastText());
        d.findViewById(R.id.tv_whid).performClick();
        // The warehouse comes from the warehouse list's result, fed back by hand.
        shadowOf(a).receiveResult(started(a, CangkuActivity.class), 0, new Intent().putExtra("cangkuModel", store()));
        // Three min/max pairs. The first pair, 3 to 1, is reversed, so the column check must
        // refuse it.
        int[] ids = {R.id.et_d1_1, R.id.et_d1_2, R.id.et_d2_1, R.id.et_d2_2, R.id.et_d3_1, R.id.et_d3_2};
        String[] bad = {"3", "1", "1", "2", "1", "2"};
        for (int i = 0; i < ids.length; i++) ((EditText) d.findViewById(ids[i])).setText(bad[i]);
        // Refused by the column range check before any request is sent.
        d.findViewById(R.id.tv_batchSkid).performClick();
        assertEquals("列号最小值大于列号最大值,请确认", TestKit.toastText());
        ((EditText) d.findViewById(R.id.et_d1_1)).setText("1");
        // With the first pair fixed to 1 to 1, the total shown is 1 × 2 × 2 = 4 shelves.
        assertTrue(((TextView) d.findViewById(R.id.tv_allSkidNums)).getText().toString().contains("4"));
        ((EditText) d.findViewById(R.id.et_tag)).setText("A");
        // The tag goes out as flag, together with the warehouse id and the range values; only the
        // answer's message reaches the toast.
        d.findViewById(R.id.tv_batchSkid).performClick();
        ErpServer.Request r = Screens.await("StkShelfAction.AddStkShelfList");
        assertEquals("6", r.param("whid"));
        assertEquals("A", r.param("flag"));
        assertEquals("1", r.param("shelfFrom"));
        assertEquals("1", r.param("shelf"));
        assertEquals("2", r.param("place"));
        assertEquals("生成成功", TestKit.toastText());
    }

    @Test
    public void shelfDetailShowsItsPartsAndOpensEditAndPartDetails() throws IOException {
        // The products answer carries a table item and a rowcount item.
        TestKit.fixture("StkShelfAction.GetStkShelfProduct", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"prodid\":\"41\",\"code\":\"P-200\",\"name\":\"机油滤清器\",\"fqty\":\"12\",\"cansell\":\"10\",\"dis_fprice\":\"8\"}]},"
                + "{\"Key\":\"rowcount\",\"Value\":\"1\"}]}");
        HuojiaXiangqingActivity a = start(HuojiaXiangqingActivity.class, new Intent().putExtra("huojiaModel", shelf()));
        // The load is keyed by the shelf's name and warehouse id, not by its numeric id.
        ErpServer.Request r = Screens.await("StkShelfAction.GetStkShelfProduct");
        assertEquals("A-01", r.param("shelfname"));
        assertEquals("6", r.param("whid"));
        assertEquals("A-01", text(a, R.id.et_huojiadetail_name));
        assertEquals("总仓", text(a, R.id.tv_huojiadetail_cangku));
        ListView lv = a.findViewById(R.id.lv_list);
        // Rows join code and name with one space and show the quantity.
        assertTrue(rows(lv), rows(lv).contains("P-200 机油滤清器") && rows(lv).contains("12"));
        // This list has no header: position 0 is the first product, and it opens part details by
        // prodid.
        lv.performItemClick(null, 0, 0);
        assertEquals("41", started(a, PartsDetailsActivity.class).getStringExtra("id"));
        // The title button opens the shelf edit screen, with the model under a different key,
        // mHuojiaModel.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("15", ((HuojiaModel) started(a, HuojiaXiugaiActivity.class).getSerializableExtra("mHuojiaModel")).id);
    }

    @Test
    public void shelfDetailPutsAScannedPartOnTheShelf() throws IOException {
        TestKit.fixture("StkShelfAction.UpdateProductShelf", "{\"State\":1,\"Message\":\"上架成功\",\"Items\":[]}");
        HuojiaXiangqingActivity a = start(HuojiaXiangqingActivity.class, new Intent().putExtra("huojiaModel", shelf()));
        Screens.await("StkShelfAction.GetStkShelfProduct");
        // Putaway opens a dialog whose scan field sends on the search IME action. The code goes
        // out with the shelf name as skid and the warehouse id.
        a.findViewById(R.id.ll_parts_putaway).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText code = d.findViewById(R.id.et_scan_parts_number);
        code.setText("P-200");
        // The search IME action alone triggers the request; there is no button press.
        code.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ErpServer.Request r = Screens.await("StkShelfAction.UpdateProductShelf");
        assertEquals("P-200", r.param("code"));
        assertEquals("A-01", r.param("skid"));
        assertEquals("6", r.param("whid"));
        assertEquals("上架成功", TestKit.toastText());
    }

    @Test
    public void editShelfSendsTheNewNameAndThePickedWarehouse() throws IOException {
        HuojiaXiugaiActivity a = start(HuojiaXiugaiActivity.class, new Intent().putExtra("mHuojiaModel", shelf()));
        assertEquals("A-01", text(a, R.id.et_huojiadetail_name));
        assertEquals("总仓", text(a, R.id.tv_huojiadetail_cangku));
        a.findViewById(R.id.ll_huojiadetail_cangku).performClick();
        CangkuModel other = store();
        other.id = "7";
        other.name = "分仓";
        // A second warehouse, id 7, comes back from the picker. Both the request and the returned
        // model must carry 7.
        shadowOf(a).receiveResult(started(a, CangkuActivity.class), 0, new Intent().putExtra("cangkuModel", other));
        assertEquals("分仓", text(a, R.id.tv_huojiadetail_cangku));
        ((EditText) a.findViewById(R.id.et_huojiadetail_name)).setText("B-02");
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("StkShelfAction.UpdateStkShelf");
        assertEquals("15", r.param("id"));
        assertEquals("B-02", r.param("shelfname"));
        assertEquals("7", r.param("whid"));
        // The result carries the new name as a plain extra as well as inside the model.
        assertEquals("B-02", shadowOf(a).getResultIntent().getStringExtra("name"));
        assertEquals("7", ((HuojiaModel) shadowOf(a).getResultIntent().getSerializableExtra("mHuojiaModel")).whid);
    }

    @Test
    public void addShelfNeedsNameAndWarehouseThenSendsThem() throws IOException {
        TestKit.fixture("StkShelfAction.AddStkShelf", "{\"State\":1,\"Message\":\"添加成功\",\"Items\":[]}");
        AddHuojiaActivity a = start(AddHuojiaActivity.class);
        // A name is required first, and then a warehouse.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完货架名称信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_addhuojia_name)).setText("C-03");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完所属仓库信息", TestKit.toastText());
        a.findViewById(R.id.tv_addhuojia_type).performClick();
        shadowOf(a).receiveResult(started(a, CangkuActivity.class), 0, new Intent().putExtra("cangkuModel", store()));
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("StkShelfAction.AddStkShelf");
        assertEquals("C-03", r.param("shelfname"));
        assertEquals("6", r.param("whid"));
        assertEquals("添加成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addShelfFromAScannedCodeShowsTheWarehouseNameOfItsId() throws IOException {
        TestKit.fixture("BasStoreAction.GetStoreList", table("{\"id\":\"5\",\"name\":\"分仓\"},{\"id\":\"6\",\"name\":\"总仓\"}"));
        // Opened with a scanned shelf code and only a warehouse id. The screen loads the warehouse
        // list to show the name of id 6, the second of the two rows.
        AddHuojiaActivity a = start(AddHuojiaActivity.class, new Intent().putExtra("huoHao", "D-04").putExtra("whid", "6"));
        Screens.await("BasStoreAction.GetStoreList");
        assertEquals("D-04", text(a, R.id.et_addhuojia_name));
        assertEquals("总仓", text(a, R.id.tv_addhuojia_type));
    }

    @Test
    public void putPartOnShelfSendsTheTypedCodeAndOpensThePartsList() throws IOException {
        TestKit.fixture("StkShelfAction.UpdateProductShelf", failed("商品不存在"));
        // After a failed answer the screen stays open, and its list button still opens the parts
        // list.
        ShelvesAddPartsActivity a = start(ShelvesAddPartsActivity.class, new Intent().putExtra("whid", "6")
                .putExtra("skid", "A-01").putExtra("whid_name", "总仓"));
        EditText code = a.findViewById(R.id.et_scan_parts_number);
        code.setText("X-1");
        code.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ErpServer.Request r = Screens.await("StkShelfAction.UpdateProductShelf");
        assertEquals("X-1", r.param("code"));
        assertEquals("A-01", r.param("skid"));
        assertEquals("商品不存在", TestKit.toastText());
        assertTrue(!a.isFinishing());
        // The parts list gets the shelf and the warehouse name passed on.
        a.findViewById(R.id.view_select).performClick();
        Intent list = started(a, PartsSelectListActivity.class);
        assertEquals("A-01", list.getStringExtra("skid"));
        assertEquals("总仓", list.getStringExtra("whid_name"));
    }

    @Test
    public void partsSelectListShowsPartsAndMovesTheTappedOneToTheShelf() throws IOException {
        // One part on shelf B-09. Tapping it moves it to this screen's shelf A-01.
        TestKit.fixture("StkShelfAction.GetShelfProductsNew", table("{\"prodid\":\"41\",\"whid\":\"6\",\"vendorid\":\"3\","
                + "\"code\":\"P-200\",\"name\":\"机油滤清器\",\"stkid\":\"B-09\",\"whname_\":\"总仓\",\"defaultimage\":\"\"}"));
        TestKit.fixture("ReportsAction.StkIdForEditNew", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"newStkid\",\"Value\":\"A-01\"},{\"Key\":\"stkid\",\"Value\":\"B-09\"}]}");
        PartsSelectListActivity a = start(PartsSelectListActivity.class, new Intent().putExtra("whid", "6")
                .putExtra("skid", "A-01").putExtra("whid_name", "总仓"));
        ErpServer.Request r = Screens.await("StkShelfAction.GetShelfProductsNew");
        assertEquals("6", r.param("whid"));
        ListView lv = a.findViewById(R.id.lv_parts);
        // Rows join code and name with two spaces, and the shelf is shown under its own label.
        assertTrue(rows(lv), rows(lv).contains("P-200  机油滤清器") && rows(lv).contains("货架:B-09"));
        // Position 1 is the first part because 0 is the header.
        lv.performItemClick(null, 1, 1);
        // The move sends the target shelf, the part and its vendor. After the answer, the row
        // shows A-01, the answer's newStkid.
        ErpServer.Request move = Screens.await("ReportsAction.StkIdForEditNew");
        assertEquals("A-01", move.param("stkId"));
        assertEquals("41", move.param("prodId"));
        assertEquals("3", move.param("vendorid"));
        assertTrue(rows(lv), rows(lv).contains("A-01"));
    }

    @Test
    public void partsSelectListKeepsItsRowsWhenALaterPageFails() throws IOException {
        TestKit.fixture("StkShelfAction.GetShelfProductsNew", table("{\"prodid\":\"41\",\"whid\":\"6\",\"vendorid\":\"3\","
                + "\"code\":\"P-200\",\"name\":\"机油滤清器\",\"stkid\":\"B-09\",\"whname_\":\"总仓\",\"defaultimage\":\"\"}"));
        PartsSelectListActivity a = start(PartsSelectListActivity.class, new Intent().putExtra("whid", "6")
                .putExtra("skid", "A-01").putExtra("whid_name", "总仓"));
        Screens.await("StkShelfAction.GetShelfProductsNew");
        // The fixture is replaced by a failure for the next page.
        TestKit.fixture("StkShelfAction.GetShelfProductsNew", failed("查询失败"));
        // Page 2 fails, and page 1's row must stay.
        a.onLoadMore();
        assertTrue(awaitNth("StkShelfAction.GetShelfProductsNew", 2).data.contains("\"PageIndex\":2"));
        ListView lv = a.findViewById(R.id.lv_parts);
        assertTrue(rows(lv), rows(lv).contains("P-200  机油滤清器"));
    }

    /**
     * Work area 8, whose only use is type 30, the in-stock use.
     */
    static WorksModel works() {
        WorksModel m = new WorksModel();
        m.id = "8";
        m.name = "收货区";
        m.typeid = "30";
        m.typename = "进货";
        m.remark = "东门";
        return m;
    }

    @Test
    public void workAreaListShowsAreasSearchesAndOpensTheDetail() throws IOException {
        TestKit.fixture("DictionaryManageAction.GetCargoAccessList", table(
                "{\"id\":\"8\",\"name\":\"收货区\",\"typeid\":\"30\",\"typename\":\"进货\",\"remark\":\"东门\"}"));
        WorksActivity a = start(WorksActivity.class);
        Screens.await("DictionaryManageAction.GetCargoAccessList");
        ListView lv = a.findViewById(R.id.lv_list);
        // A row joins name, type name and remark with single spaces.
        assertTrue(rows(lv), rows(lv).contains("收货区 进货 东门"));
        EditText kw = a.findViewById(R.id.et_works_keywords);
        kw.setText("收");
        // The keyword is sent on the search IME action, and it goes out on the second list
        // request.
        kw.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("收", awaitNth("DictionaryManageAction.GetCargoAccessList", 2).param("keywords"));
        lv.performItemClick(null, 1, 1);
        assertEquals("8", ((WorksModel) started(a, WorksDetailActivity.class).getSerializableExtra("worksModel")).id);
        // On this screen img_search opens the add form, not a search form.
        a.findViewById(R.id.img_search).performClick();
        started(a, AddWorksActivity.class);
    }

    @Test
    public void workAreaListFailureShowsTheServerMessage() throws IOException {
        TestKit.fixture("DictionaryManageAction.GetCargoAccessList", failed("无工作区权限"));
        WorksActivity a = start(WorksActivity.class);
        Screens.await("DictionaryManageAction.GetCargoAccessList");
        assertEquals("无工作区权限", TestKit.toastText());
        // A failed answer leaves the list with no rows.
        assertEquals(0, count(a.findViewById(R.id.lv_list)));
    }

    @Test
    public void workAreaDetailShowsTheAreaRefusesAnEmptyNameAndSendsTheEdit() throws IOException {
        TestKit.fixture("DictionaryManageAction.UpdateDictionnary", "{\"State\":1,\"Message\":\"修改成功\",\"Items\":[]}");
        WorksDetailActivity a = start(WorksDetailActivity.class, new Intent().putExtra("worksModel", works()));
        assertEquals("编辑工作区", text(a, R.id.title));
        assertEquals("收货区", text(a, R.id.et_worksdetail_name));
        // typeid 30 ticks the in-stock box when the model is loaded.
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.cb_worksdetail_jinhuo)).isChecked());
        ((EditText) a.findViewById(R.id.et_worksdetail_name)).setText("");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请输入名称", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_worksdetail_name)).setText("收货一区");
        // The boxes were left untouched, so typeid keeps 30.
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("DictionaryManageAction.UpdateDictionnary");
        assertEquals("8", r.param("id"));
        assertEquals("收货一区", r.param("name"));
        assertEquals("30", r.param("typeid"));
        assertEquals("修改成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    /**
     * Staff member 21 in chain 3. Chain 3 is also what the role requests below expect as
     * tarchainid.
     */
    static YuangongGuanliModel staff() {
        YuangongGuanliModel m = new YuangongGuanliModel();
        m.userid = "21";
        m.code = "wangwu";
        m.username = "王五";
        m.mobile = "13900000009";
        m.chainid = "3";
        m.chainname = "示例汽配";
        return m;
    }

    /**
     * List row for the same person, adding the department and state 1.
     */
    static final String STAFF_ROW = "{\"userid\":\"21\",\"code\":\"wangwu\",\"username\":\"王五\",\"name\":\"王五\","
            + "\"mobile\":\"13900000009\",\"depname\":\"销售部\",\"chainname\":\"示例汽配\",\"chainid\":\"3\",\"state\":\"1\"}";

    @Test
    public void staffListShowsStaffSearchesAndOpensTheDetail() throws IOException {
        TestKit.fixture("UserAction.GetUserList", table(STAFF_ROW));
        YuangongGuanliActivity a = start(YuangongGuanliActivity.class);
        Screens.await("UserAction.GetUserList");
        ListView lv = a.findViewById(R.id.lv_list);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("王五") && shown.contains("13900000009") && shown.contains("销售部") && shown.contains("示例汽配"));
        ((EditText) a.findViewById(R.id.et_keywords)).setText("王");
        // The keyword search button sends keywords on the second list request.
        a.findViewById(R.id.iv_search).performClick();
        assertEquals("王", awaitNth("UserAction.GetUserList", 2).param("keywords"));
        // The chain field opens the chain picker; its result is a LiansuoModel under the extra
        // name username.
        a.findViewById(R.id.ll_yuangong_liansuo).performClick();
        Intent chains = started(a, LiansuoSearchActivity.class);
        LiansuoModel chain = new LiansuoModel();
        chain.chainkeyid = "4";
        chain.chainname = "二店";
        shadowOf(a).receiveResult(chains, 0, new Intent().putExtra("username", chain));
        // The third list request filters by the picked chainkeyid as tarchainid, and the field
        // shows the chain's name.
        assertEquals("4", awaitNth("UserAction.GetUserList", 3).param("tarchainid"));
        assertEquals("二店", text(a, R.id.tv_yuangong_liansuo));
        // Position 1 opens the first person because 0 is the header.
        lv.performItemClick(null, 1, 1);
        assertEquals("21", ((YuangongGuanliModel) started(a, YuangongXiangqingActivity.class)
                .getSerializableExtra("guangongguanliModel")).userid);
    }

    @Test
    public void staffPickerForTheWhiteListSendsTheTickedStaff() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetUsers", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"data\",\"Value\":["
                + STAFF_ROW + ",{\"userid\":\"22\",\"name\":\"赵六\"}]}]}");
        // In white-list mode the screen calls a different action, reads the data key and pages
        // from 1.
        YuangongGuanliActivity a = start(YuangongGuanliActivity.class, new Intent().putExtra("isBaimingdan", "isBaimingdan"));
        assertTrue(Screens.await("ElectricFenceAction.GetUsers").data.contains("\"PageIndex\":1"));
        assertEquals("白名单", text(a, R.id.title));
        ListView lv = a.findViewById(R.id.lv_list);
        assertEquals(2, count(lv));
        ((android.widget.CheckBox) row(lv, 1).findViewById(R.id.cb_yuangong_select)).setChecked(true);
        // Only the box in data row 1, the second person, is ticked, so ids is just 22. The screen
        // then toasts and finishes.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("22", Screens.await("ElectricFenceAction.SetWhiteUsers").param("ids"));
        assertEquals("添加成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void staffDetailShowsTheUserAndRolesRefusesABadMobileAndSendsTheUpdate() throws IOException {
        // Two roles, ids 2 and 3, loaded for the model's chain.
        TestKit.fixture("UserRoleAction.GetRoleList", table("{\"roleid\":\"2\",\"rolename\":\"店长\"},{\"roleid\":\"3\",\"rolename\":\"仓管\"}"));
        // The user load returns the user table, the roles the user holds (roletable) and the
        // login-auth flag, each as a separate item.
        TestKit.fixture("UserAction.GetUserList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[" + STAFF_ROW + "]},"
                + "{\"Key\":\"roletable\",\"Value\":[{\"roleid\":\"2\"}]},{\"Key\":\"isloginauth\",\"Value\":\"1\"}]}");
        TestKit.fixture("UserAction.UpdateUser", "{\"State\":1,\"Message\":\"保存成功\",\"Items\":[]}");
        YuangongXiangqingActivity a = start(YuangongXiangqingActivity.class, new Intent().putExtra("guangongguanliModel", staff()));
        // Roles are fetched for chainid 3, and the user for userid 21.
        assertEquals("3", Screens.await("UserRoleAction.GetRoleList").param("tarchainid"));
        assertEquals("21", Screens.await("UserAction.GetUserList").param("id"));
        assertEquals("王五", text(a, R.id.tv_yuanggongxiangqing_name));
        assertEquals("wangwu", text(a, R.id.tv_yuanggongxiangqing_zhanghao));
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.cb_yuanggongxiangqing_qiyong)).isChecked());
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.cb_yuanggongxiangqing_loginauth)).isChecked());
        ListView roles = a.findViewById(R.id.lv_list);
        assertTrue(rows(roles), rows(roles).contains("店长") && rows(roles).contains("仓管"));
        // The user holds role 2, so the first role row's box starts ticked.
        assertTrue(((android.widget.CheckBox) row(roles, 0).findViewById(R.id.cb_yuangong_guanli)).isChecked());
        ((EditText) a.findViewById(R.id.et_yuanggongxiangqing_tel)).setText("123");
        // A three-digit mobile fails the phone check before the update is sent.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请输入正确手机号信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_yuanggongxiangqing_tel)).setText("13900000010");
        // roleids comes from the ticked rows, still only 2, and flag 1 comes from the enabled box.
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("UserAction.UpdateUser");
        assertEquals("21", r.param("id"));
        assertEquals("13900000010", r.param("mobile"));
        assertEquals("2", r.param("roleids"));
        assertEquals("1", r.param("flag"));
        assertEquals("保存成功", TestKit.toastText());
        // The other-chain roles screen opens with the same staff model.
        a.findViewById(R.id.ll_yuangong_other).performClick();
        assertEquals("21", ((YuangongGuanliModel) started(a, AddYuangong2Activity.class)
                .getSerializableExtra("yuangongGuanliModel")).userid);
    }

    @Test
    public void addStaffChecksTheFormAndSendsTheUserWithTheTickedRole() throws IOException {
        TestKit.fixture("UserRoleAction.GetRoleList", table("{\"roleid\":\"2\",\"rolename\":\"店长\"}"));
        TestKit.fixture("UserAction.AddUser", "{\"State\":1,\"Message\":\"新增成功\",\"Items\":[]}");
        AddYuangongActivity a = start(AddYuangongActivity.class);
        // With no chain picked, the roles and the chain field come from the stored user's chain,
        // 3.
        assertEquals("3", Screens.await("UserRoleAction.GetRoleList").param("tarchainid"));
        assertEquals("示例汽配", text(a, R.id.tv_addyuangong_liansuo));
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完员工姓名信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_addyuangong_name)).setText("孙七");
        ((EditText) a.findViewById(R.id.et_addyuangong_tel)).setText("13900000011");
        // tv_yushouji copies the mobile into the account field.
        a.findViewById(R.id.tv_yushouji).performClick();
        assertEquals("13900000011", text(a, R.id.et_addyuangong_zhanghao));
        ((EditText) a.findViewById(R.id.et_addyuangong_pw)).setText("abc123");
        ((EditText) a.findViewById(R.id.et_addyuangong_repw)).setText("abc124");
        a.findViewById(R.id.title_sure).performClick();
        // Mismatched passwords are refused before sending.
        assertEquals("密码不一致", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_addyuangong_repw)).setText("abc123");
        ListView roles = a.findViewById(R.id.lv_list);
        // Ticking role 2 makes roledata map chain 3 to role 2.
        row(roles, 0).findViewById(R.id.cb_yuangong_guanli).performClick();
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("UserAction.AddUser");
        assertEquals("孙七", r.param("username"));
        assertEquals("13900000011", r.param("code"));
        assertEquals("abc123", r.param("pwd"));
        assertEquals("3", r.param("tarchainid"));
        assertEquals("{\"3\":\"2\"}", r.param("roledata"));
        assertEquals("新增成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addStaffSendsTheRolesUnderThePickedChain() throws IOException {
        TestKit.fixture("UserRoleAction.GetRoleList", table("{\"roleid\":\"2\",\"rolename\":\"店长\"}"));
        TestKit.fixture("UserAction.AddUser", "{\"State\":1,\"Message\":\"新增成功\",\"Items\":[]}");
        AddYuangongActivity a = start(AddYuangongActivity.class);
        Screens.await("UserRoleAction.GetRoleList");
        a.findViewById(R.id.tv_addyuangong_liansuo).performClick();
        // Picking chain 4 reloads the roles for that chain.
        shadowOf(a).receiveResult(started(a, LiansuoSearchActivity.class), 0, new Intent().putExtra("username", chain()));
        // roledata is then keyed by 4, and tarchainid becomes 4.
        assertEquals("4", awaitNth("UserRoleAction.GetRoleList", 2).param("tarchainid"));
        ((EditText) a.findViewById(R.id.et_addyuangong_name)).setText("孙七");
        ((EditText) a.findViewById(R.id.et_addyuangong_tel)).setText("13900000011");
        ((EditText) a.findViewById(R.id.et_addyuangong_zhanghao)).setText("13900000011");
        ((EditText) a.findViewById(R.id.et_addyuangong_pw)).setText("abc123");
        ((EditText) a.findViewById(R.id.et_addyuangong_repw)).setText("abc123");
        row(a.findViewById(R.id.lv_list), 0).findViewById(R.id.cb_yuangong_guanli).performClick();
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("UserAction.AddUser");
        assertEquals("4", r.param("tarchainid"));
        assertEquals("{\"4\":\"2\"}", r.param("roledata"));
    }

    @Test
    public void otherChainRolesShowTheChainsRolesAndSendTheTickedOnes() throws IOException {
        // roletable lists the roles the user already holds in each chain.
        TestKit.fixture("UserRoleAction.GetOtherChainRole", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"roletable\",\"Value\":["
                + "{\"chainid\":\"4\",\"roleid\":\"2\"}]}]}");
        // GetRoleOtherDt gives each chain as a head row and that chain's roles as body rows.
        TestKit.fixture("UserRoleAction.GetRoleOtherDt", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"head\",\"Value\":[{\"chainid\":\"4\",\"name\":\"二店\"}]},"
                + "{\"Key\":\"body\",\"Value\":[{\"chainid\":\"4\",\"roleid\":\"2\",\"rolename\":\"店长\"},"
                + "{\"chainid\":\"4\",\"roleid\":\"3\",\"rolename\":\"仓管\"}]}]}");
        AddYuangong2Activity a = start(AddYuangong2Activity.class, new Intent().putExtra("yuangongGuanliModel", staff()));
        assertEquals("21", Screens.await("UserRoleAction.GetOtherChainRole").param("taruserid"));
        assertEquals("3", Screens.await("UserRoleAction.GetRoleOtherDt").param("tarchainid"));
        ListView lv = a.findViewById(R.id.lv_list);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("连锁1 二店") && shown.contains("店长") && shown.contains("仓管"));
        // Row 0 is the chain, row 1 is role 2 (already ticked from roletable) and row 2 is role 3.
        // Ticking row 2 makes chain 4's list 2,3.
        row(lv, 2).findViewById(R.id.cb_check).performClick();
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("UserRoleAction.AddOthenChainRole");
        assertEquals("21", r.param("taruserid"));
        assertEquals("{\"4\":\"2,3\"}", r.param("roledata"));
        assertTrue(a.isFinishing());
    }

    /**
     * Chain 4 with company id 88, which the detail load sends as xpartsid.
     */
    static LiansuoModel chain() {
        LiansuoModel m = new LiansuoModel();
        m.chainkeyid = "4";
        m.chainname = "二店";
        m.xpartscompanyid = "88";
        return m;
    }

    /**
     * One place, id 11, used as the answer for the province, city and district lookups alike.
     */
    static final String PLACES = table("{\"dicid\":11,\"dicname\":\"上海\"}");

    @Test
    public void chainPickerListsChainsFiltersByTypeAndReturnsTheTappedOne() throws IOException {
        TestKit.fixture("ChainAction.GetChainList", table("{\"chainkeyid\":\"4\",\"chainname\":\"二店\"}"));
        LiansuoSearchActivity a = start(LiansuoSearchActivity.class);
        Screens.await("ChainAction.GetChainList");
        ListView lv = a.findViewById(R.id.lv_list);
        assertTrue(rows(lv), rows(lv).contains("二店"));
        // Entry 2 of the type popup changes the label and reloads with chaintypeid 1.
        a.findViewById(R.id.tv_type).performClick();
        pickInPopup(2);
        assertEquals("加盟", text(a, R.id.tv_type));
        assertEquals("1", awaitNth("ChainAction.GetChainList", 2).param("chaintypeid"));
        lv.performItemClick(null, 1, 1);
        // The tapped chain comes back under username, and the picker closes.
        assertEquals("4", ((LiansuoModel) shadowOf(a).getResultIntent().getSerializableExtra("username")).chainkeyid);
        assertTrue(a.isFinishing());
    }

    @Test
    public void chainPickerWithAllRowReturnsAllChains() throws IOException {
        TestKit.fixture("ChainAction.GetChainList", table("{\"chainkeyid\":\"4\",\"chainname\":\"二店\"}"));
        // isLiebiao adds an all-chains row at the top. Position 1 now returns that row, with an
        // empty key, instead of chain 4.
        LiansuoSearchActivity a = start(LiansuoSearchActivity.class, new Intent().putExtra("isLiebiao", "isLiebiao"));
        Screens.await("ChainAction.GetChainList");
        ((ListView) a.findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
        LiansuoModel all = (LiansuoModel) shadowOf(a).getResultIntent().getSerializableExtra("username");
        assertEquals("全部连锁", all.chainname);
        assertEquals("", all.chainkeyid);
    }

    @Test
    public void addChainChecksRequiredFieldsAndSendsTheChain() throws IOException {
        TestKit.fixture("CompanyAction.GetProvinceCitiesForList", PLACES);
        TestKit.fixture("ChainAction.AddChain", "{\"State\":1,\"Message\":\"添加成功\",\"Items\":[]}");
        AddLiansuoActivity a = start(AddLiansuoActivity.class);
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完连锁名称信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_liansuo_name)).setText("三店");
        ((EditText) a.findViewById(R.id.et_liansuo_contactman)).setText("钱八");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完连锁省份信息", TestKit.toastText());
        // Picking a city before a province is refused with a toast.
        a.findViewById(R.id.tv_liansuo_adresss_shi).performClick();
        assertEquals("请先选择省", TestKit.toastText());
        // Province, city and district are tapped in turn. Each time the loop idles up to 8 s until
        // a popup is showing, then picks entry 0.
        for (int id : new int[]{R.id.tv_liansuo_adress_sheng, R.id.tv_liansuo_adresss_shi, R.id.tv_liansuo_adresss_qu}) {
            a.findViewById(id).performClick();
            TestKit.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 8000);
            pickInPopup(0);
        }
        // The last place lookup carries ProvideId 11, the id picked before it.
        assertEquals("11", TestKit.server().lastRequest("CompanyAction.GetProvinceCitiesForList").param("ProvideId"));
        ((EditText) a.findViewById(R.id.et_liansuo_adresss_detail)).setText("中山路1号");
        ((EditText) a.findViewById(R.id.et_liansuo_contactmanmobile)).setText("12345");
        // A five-digit mobile fails the phone check.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请输入正确手机号信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_liansuo_contactmanmobile)).setText("13900000012");
        // Entry 3 of the type popup becomes chaintypeid 2.
        a.findViewById(R.id.ll_liansuo_zhiying).performClick();
        pickInPopup(3);
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("ChainAction.AddChain");
        assertEquals("三店", r.param("chainname"));
        assertEquals("钱八", r.param("contactman"));
        assertEquals("11", r.param("provideId"));
        assertEquals("上海", r.param("areaName"));
        assertEquals("中山路1号", r.param("chainAddress"));
        assertEquals("2", r.param("chaintypeid"));
        assertEquals("添加成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void chainDetailShowsTheLoadedChainAndSendsTheEdit() throws IOException {
        // Province, city and district come as id-name strings such as 13-黄浦区. The screen shows the
        // part after the dash and sends the part before it, here 13 as areaId.
        TestKit.fixture("ChainAction.GetChainById", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"name\":\"二店\",\"contactman\":\"钱八\",\"contactmanmobile\":\"13900000012\",\"chaintel\":\"021-1\","
                + "\"flag\":\"1\",\"chaintypeid\":\"1\",\"ismain\":\"0\",\"chainaddress\":\"中山路1号\"}]},"
                + "{\"Key\":\"email\",\"Value\":\"a@b.c\"},{\"Key\":\"provideid\",\"Value\":\"11-上海\"},"
                + "{\"Key\":\"cityid\",\"Value\":\"12-上海市\"},{\"Key\":\"areaid\",\"Value\":\"13-黄浦区\"}]}");
        TestKit.fixture("ChainAction.EditChain", "{\"State\":1,\"Message\":\"修改成功\",\"Items\":[]}");
        LiansuoDetailActivity a = start(LiansuoDetailActivity.class, new Intent().putExtra("liansuoModel", chain()));
        // The load is keyed by chain key 4 and company id 88, both from the model.
        ErpServer.Request get = Screens.await("ChainAction.GetChainById");
        assertEquals("4", get.param("tarchainid"));
        assertEquals("88", get.param("xpartsid"));
        assertEquals("二店", text(a, R.id.et_liansuo_name));
        assertEquals("上海", text(a, R.id.tv_liansuo_adress_sheng));
        assertEquals("黄浦区", text(a, R.id.tv_liansuo_adresss_qu));
        assertEquals("加盟", text(a, R.id.tv_liansuo_zhiying));
        assertEquals("否", text(a, R.id.tv_liansuo_ismain));
        ((EditText) a.findViewById(R.id.et_liansuo_contactman)).setText("");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完连锁负责人信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_liansuo_contactman)).setText("孙九");
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("ChainAction.EditChain");
        assertEquals("4", r.param("tarchainid"));
        assertEquals("孙九", r.param("contactman"));
        assertEquals("13", r.param("areaId"));
        assertEquals("1", r.param("chaintypeid"));
        assertEquals("修改成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void chainDetailFailureShowsTheServerMessage() throws IOException {
        TestKit.fixture("ChainAction.GetChainById", failed("连锁不存在"));
        LiansuoDetailActivity a = start(LiansuoDetailActivity.class, new Intent().putExtra("liansuoModel", chain()));
        Screens.await("ChainAction.GetChainById");
        assertEquals("连锁不存在", TestKit.toastText());
        // After a failed load the form stays empty.
        assertEquals("", text(a, R.id.et_liansuo_name));
    }

    /**
     * Some numbers come as JSON numbers and some as strings; id 31 is numeric.
     */
    static final String CUSTOMER_ROW = "{\"id\":31,\"name\":\"宏达汽修\",\"linkname\":\"周十\",\"custypename\":\"VIP\","
            + "\"mobile\":\"13900000013\",\"salenums\":5,\"returnnums\":\"1\",\"balanceamt\":\"200\",\"leaguereation\":0,\"xpartsid\":0}";

    /**
     * Builds one entry of the map that the filter screen returns.
     */
    static SaveSearchModel filter(String pag, String name, String key) {
        SaveSearchModel m = new SaveSearchModel();
        m.pag = pag;
        m.nameStr = name;
        m.keyStr = key;
        return m;
    }

    @Test
    public void customerListShowsCustomersAppliesTheFilterScreenAndOpensTheCustomer() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomersListForMobile", table(CUSTOMER_ROW));
        CustomActivity a = start(CustomActivity.class);
        ErpServer.Request r = Screens.await("CustomerAction.GetCustomersListForMobile");
        // flag 0 asks for customers; the supplier list below sends 1.
        assertEquals("0", r.param("flag"));
        assertEquals("", r.param("keyword"));
        ListView lv = a.findViewById(R.id.lv_list);
        assertTrue(rows(lv), rows(lv).contains("宏达汽修") && rows(lv).contains("周十") && rows(lv).contains("VIP"));
        a.findViewById(R.id.rl_search).performClick();
        Intent search = started(a, com.synetec.handscannerupdate.first.AllStatisticsSearchActivity.class);
        // The filter screen is opened with the page code 8_1.
        assertEquals("8_1", search.getStringExtra("pag"));
        java.util.HashMap<Integer, SaveSearchModel> map = new java.util.HashMap<>();
        map.put(0, filter("customer", "宏达", ""));
        map.put(1, filter("heZuoState", "联盟", ""));
        // The filter result is a map from position to entry, fed back with RESULT_OK.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("map", map));
        r = awaitNth("CustomerAction.GetCustomersListForMobile", 2);
        assertEquals("宏达", r.param("custname"));
        // The heZuoState entry has an empty keyStr, yet leaguereation goes out as 2, so the screen
        // maps the entry's name text to the code.
        assertEquals("2", r.param("leaguereation"));
        assertEquals("0", r.param("flag"));
        // Position 1 is the first customer because 0 is the header.
        lv.performItemClick(null, 1, 1);
        assertEquals(31, ((CustomerOrSupplierModel) started(a, CustomerDetailUpdateActivity.class)
                .getSerializableExtra("customerOrSupplierModel")).id);
    }

    @Test
    public void customerAddIsOpenedOnlyWithTheServersPermission() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomersListForMobile", table(""));
        TestKit.fixture("CustomerAction.GetModuleParameter", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"btnadd\",\"Value\":\"0\"}]}");
        CustomActivity a = start(CustomActivity.class);
        Screens.await("CustomerAction.GetCustomersListForMobile");
        assertEquals(0, count(a.findViewById(R.id.lv_list)));
        a.findViewById(R.id.rl_add).performClick();
        assertEquals("1", Screens.await("CustomerAction.GetModuleParameter").param("flag"));
        assertEquals("没有权限,请到ERP管理后台查看!", TestKit.toastText());
        // With btnadd 0, the press shows the no-permission toast and opens nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        TestKit.fixture("CustomerAction.GetModuleParameter", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"btnadd\",\"Value\":\"1\"}]}");
        a.findViewById(R.id.rl_add).performClick();
        awaitNth("CustomerAction.GetModuleParameter", 2);
        started(a, AddCustomActivity.class);
        a.findViewById(R.id.rl_contact).performClick();
        // Contacts import is opened with the isCustomer extra.
        assertEquals("isCustomer", started(a, ContactActivity.class).getStringExtra("isCustomer"));
    }

    @Test
    public void supplierListSearchesByKeywordAndOpensTheSupplier() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomersListForMobile", table(CUSTOMER_ROW.replace("宏达汽修", "远东配件")));
        SupplyActivity a = start(SupplyActivity.class);
        // flag 1 makes the same list action return suppliers.
        assertEquals("1", Screens.await("CustomerAction.GetCustomersListForMobile").param("flag"));
        ListView lv = a.findViewById(R.id.lv_list);
        assertTrue(rows(lv), rows(lv).contains("远东配件") && rows(lv).contains("周十"));
        EditText kw = a.findViewById(R.id.et_search);
        kw.setText("远东");
        // The keyword is sent on the search IME action.
        kw.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ErpServer.Request r = awaitNth("CustomerAction.GetCustomersListForMobile", 2);
        assertEquals("远东", r.param("keyword"));
        assertEquals("1", r.param("flag"));
        lv.performItemClick(null, 1, 1);
        assertEquals(31, ((CustomerOrSupplierModel) started(a, SupplyDetailActivity.class)
                .getSerializableExtra("customerOrSupplierModel")).id);
    }

    @Test
    public void supplierListFailureShowsTheServerMessage() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomersListForMobile", failed("供应商读取失败"));
        SupplyActivity a = start(SupplyActivity.class);
        Screens.await("CustomerAction.GetCustomersListForMobile");
        assertEquals("供应商读取失败", TestKit.toastText());
        assertEquals(0, count(a.findViewById(R.id.lv_list)));
    }

    /** The phone's contacts: one person, as the contacts provider answers a phone query. */
    public static class FakeContacts extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the query's arguments and returns one row shaped by the caller's projection, so
         * the three values only line up if the screen asks for its columns in that order.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            c.addRow(new Object[]{"Alice", "139 0000 0014", "501"});
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactsImportNeedsAChosenPersonThenSendsIt() throws IOException {
        // Registered under the contacts authority, so the screen's contacts query reaches this
        // provider.
        Robolectric.setupContentProvider(FakeContacts.class, android.provider.ContactsContract.AUTHORITY);
        TestKit.fixture("CustomerAction.ImportCustomersForMobile", "{\"State\":1,\"Message\":\"导入成功\",\"Items\":[]}");
        ContactActivity a = start(ContactActivity.class, new Intent().putExtra("isCustomer", "isCustomer"));
        ListView lv = a.findViewById(R.id.lv_list);
        // The contacts do not load at once, so the test idles up to 5 s for one row.
        assertTrue(TestKit.idleUntil(() -> lv.getAdapter().getCount() == 1, 5000));
        assertTrue(rows(lv), rows(lv).contains("Alice") && rows(lv).contains("139 0000 0014"));
        // Confirming with no one ticked is refused.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请先选择联系人", TestKit.toastText());
        android.widget.CheckBox cb = row(lv, 0).findViewById(R.id.cb_check);
        cb.performClick();
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("CustomerAction.ImportCustomersForMobile");
        assertEquals("0", r.param("flag"));
        // The number is sent with its spaces removed, inside a JSON import list together with the
        // name.
        assertTrue(r.param("importjson"), r.param("importjson").contains("\"mobile\":\"13900000014\"")
                && r.param("importjson").contains("\"name\":\"Alice\""));
        assertEquals("导入成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    /**
     * Partner 31, used for both the supplier and the customer detail screens.
     */
    static CustomerOrSupplierModel partner() {
        CustomerOrSupplierModel m = new CustomerOrSupplierModel();
        m.id = 31;
        m.name = "远东配件";
        return m;
    }

    /**
     * type 2 marks a supplier, and the customer tests swap it to 1. The mobile is read from the
     * key mobie, as spelled.
     */
    static final String PARTNER_DETAIL = "{\"id\":31,\"name\":\"远东配件\",\"type\":2,\"customertype\":\"一级\",\"linkname\":\"周十\","
            + "\"mobie\":\"13900000013\",\"statename\":\"启用\",\"payname\":\"月结\",\"proname\":\"上海\",\"cityname\":\"上海市\","
            + "\"disname\":\"黄浦区\",\"address\":\"中山路1号\",\"remark\":\"老客户\",\"vbalanceamt\":\"120\",\"balanceamt\":\"80\","
            + "\"pricelevel\":\"批发价\",\"transname\":\"自提\",\"areaname\":\"华东\",\"routename\":\"一号线\",\"ispass\":\"1\"}";

    @Test
    public void supplierDetailShowsTheSupplierAndOpensTheEditForm() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerInfoById", table(PARTNER_DETAIL));
        TestKit.fixture("CustomerAction.GetModuleParameter", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"btnedit\",\"Value\":\"1\"}]}");
        SupplyDetailActivity a = start(SupplyDetailActivity.class, new Intent().putExtra("customerOrSupplierModel", partner()));
        ErpServer.Request r = Screens.await("CustomerAction.GetCustomerInfoById");
        assertEquals("31", r.param("id"));
        // flag 1 loads the partner as a supplier.
        assertEquals("1", r.param("flag"));
        assertEquals("远东配件", text(a, R.id.title));
        assertEquals("周十", text(a, R.id.tv_supplydetail_personname));
        assertEquals("13900000013", text(a, R.id.tv_supplydetail_tel));
        assertEquals("供应商", text(a, R.id.tv_supplydetail_iskehu));
        // The address joins province, city, district and street with single spaces.
        assertEquals("上海 上海市 黄浦区 中山路1号", text(a, R.id.tv_supplydetail_adress));
        a.findViewById(R.id.title_sure).performClick();
        // Edit checks the module parameter with flag 2 before opening the add screen in edit mode.
        assertEquals("2", Screens.await("CustomerAction.GetModuleParameter").param("flag"));
        Intent edit = started(a, AddSupplyActivity.class);
        assertEquals("isXiugai", edit.getStringExtra("isXiugai"));
        assertTrue(edit.getBooleanExtra("isEdit", true));
    }

    @Test
    public void addSupplierSendsTheTypePickedInThePopup() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerBaseInfo", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"custypetb\",\"Value\":[{\"id\":3,\"name\":\"一级\"}]},"
                + "{\"Key\":\"paymenttb\",\"Value\":[{\"id\":5,\"name\":\"现结\"}]}]}");
        TestKit.fixture("CommonAction.GetBaseAreaList", table("{\"id\":11,\"name\":\"上海\"}"));
        TestKit.fixture("CustomerAction.CustomerAdd", "{\"State\":1,\"Message\":\"添加成功\",\"Items\":[]}");
        AddSupplyActivity a = start(AddSupplyActivity.class);
        Screens.await("CustomerAction.GetCustomerBaseInfo");
        ((EditText) a.findViewById(R.id.et_addsupply_name)).setText("远东配件");
        ((EditText) a.findViewById(R.id.et_supply_adresss_detail)).setText("中山路1号");
        ((EditText) a.findViewById(R.id.et_supply_tel)).setText("13900000013");
        ((EditText) a.findViewById(R.id.et_supply_fuzeren)).setText("周十");
        a.findViewById(R.id.tv_supply_jiesuan).performClick();
        // The payment popup appears only after the base info has been read, so the test idles up
        // to 8 s for it.
        TestKit.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 8000);
        pickInPopup(0);
        a.findViewById(R.id.tv_province).performClick();
        Screens.await("CommonAction.GetBaseAreaList");
        pickInPopup(0);
        // Entry 1 of the kind popup is the option for both customer and supplier, which goes out
        // as flag 0.
        a.findViewById(R.id.tv_supplydetail_iskehu).performClick();
        pickInPopup(1);
        assertEquals("既是客户又是供应商", text(a, R.id.tv_supplydetail_iskehu));
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("CustomerAction.CustomerAdd");
        assertEquals("5", r.param("paymentid"));
        assertEquals("0", r.param("flag"));
    }

    @Test
    public void supplierDetailFailureShowsTheServerMessage() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerInfoById", failed("供应商不存在"));
        SupplyDetailActivity a = start(SupplyDetailActivity.class, new Intent().putExtra("customerOrSupplierModel", partner()));
        Screens.await("CustomerAction.GetCustomerInfoById");
        assertEquals("供应商不存在", TestKit.toastText());
        // After a failed load the title stays at its default text.
        assertEquals("供应商详情", text(a, R.id.title));
    }

    @Test
    public void customerDetailShowsTheCustomerAndItsOrderCountsPerState() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerInfoById", table(PARTNER_DETAIL.replace("\"type\":2", "\"type\":1")));
        // The counts arrive as strings. isNotPaidCount 1.0 is shown as 1, so the screen drops the
        // decimal part.
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"table\",\"Value\":[]},{\"Key\":\"rowCount\",\"Value\":\"3\"},"
                + "{\"Key\":\"isNotCheckCount\",\"Value\":\"2\"},{\"Key\":\"isNotPaidCount\",\"Value\":\"1.0\"}]}");
        CustomerDetailActivity a = start(CustomerDetailActivity.class, new Intent().putExtra("customerOrSupplierModel", partner()));
        // The first order query asks for checked orders (ischeck 1) of customer 31.
        ErpServer.Request orders = Screens.await("OrderManageAction.GetUnconfirmedOrderList");
        assertEquals("31", orders.param("customerid"));
        assertEquals("1", orders.param("ischeck"));
        Screens.await("CustomerAction.GetCustomerInfoById");
        assertEquals("客户", text(a, R.id.tv_supplydetail_iskehu));
        assertEquals("一级", text(a, R.id.tv_supplydetail_type));
        assertEquals("批发价", text(a, R.id.tv_supplydetail_pricelevel));
        // rowCount 3 becomes the deal count in the summary text.
        assertEquals("进行交易3笔", text(a, R.id.tv_jiaoyi));
        assertEquals("2", text(a, R.id.tv_confirm_num));
        assertEquals("1", text(a, R.id.tv_to_be_pay));
        // The to-confirm tab asks for unchecked, unpaid orders.
        a.findViewById(R.id.ly_confirm).performClick();
        ErpServer.Request unchecked = awaitNth("OrderManageAction.GetUnconfirmedOrderList", 2);
        assertEquals("0", unchecked.param("ischeck"));
        assertEquals("0", unchecked.param("paid"));
    }

    @Test
    public void customerDetailReturnTabAsksForTheReturnOrders() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerInfoById", table(PARTNER_DETAIL.replace("\"type\":2", "\"type\":1")));
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", table(""));
        TestKit.fixture("OrderManageAction.GetSalReturnOrderList", table(""));
        CustomerDetailActivity a = start(CustomerDetailActivity.class, new Intent().putExtra("customerOrSupplierModel", partner()));
        Screens.await("OrderManageAction.GetUnconfirmedOrderList");
        a.findViewById(R.id.ly_tv_to_be_return).performClick();
        // The return tab uses its own action, still keyed by the customer id.
        assertEquals("31", Screens.await("OrderManageAction.GetSalReturnOrderList").param("customerid"));
    }

    @Test
    public void commonSearchRefusesAnEmptySearchAndReturnsTheTappedCustomer() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerInfoList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"dtCustomer\",\"Value\":["
                + "{\"id\":\"31\",\"name\":\"宏达汽修\",\"deliverid\":\"2\",\"delivername\":\"送货\",\"paymentid\":\"5\",\"paymentname\":\"现结\"}]}]}");
        CommonSearchActivity a = start(CommonSearchActivity.class, new Intent().putExtra("pag", "1"));
        a.findViewById(R.id.search).performClick();
        // An empty search is refused with a toast.
        assertEquals("没有输入任何搜索内容哦", TestKit.toastText());
        ((EditText) a.findViewById(R.id.searchEdit)).setText("宏达");
        // Setting the text is enough to send the search; the button is not pressed again.
        assertEquals("宏达", Screens.await("CustomerAction.GetCustomerInfoList").param("keyword"));
        assertEquals("搜索结果", text(a, R.id.lishi));
        ListView lv = a.findViewById(R.id.listView);
        // A row joins the delivery and payment names with two spaces.
        assertTrue(rows(lv), rows(lv).contains("宏达汽修") && rows(lv).contains("送货  现结"));
        // There is no header here: position 0 is the first customer, and the result carries its
        // name, id and payment id.
        lv.performItemClick(null, 0, 0);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("宏达汽修", result.getStringExtra("keHuName"));
        assertEquals("31", result.getStringExtra("keHuId"));
        assertEquals("5", result.getStringExtra("jieId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void basisTabShowsTheShopAndBalanceAndOpensTheBasicDataScreens() throws IOException {
        TestKit.fixture("CompanyAction.GetCompanyInfoById", table("{\"companyname\":\"示例汽配公司\"}"));
        TestKit.fixture("CommonAction.GetProductParms", table("{\"isautomaticcode\":\"1\"}"));
        // The fragment is hosted in a plain FragmentActivity and added with commitNow, so its view
        // exists before the requests are awaited.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        BasisFragment f = new BasisFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The company lookup is keyed by CompanyId 88.
        assertEquals("88", Screens.await("CompanyAction.GetCompanyInfoById").param("CompanyId"));
        Screens.await("CommonAction.GetProductParms");
        assertEquals("示例汽配公司", ((TextView) f.getView().findViewById(R.id.tv_company_name)).getText().toString());
        assertEquals("张三", ((TextView) f.getView().findViewById(R.id.tv_name)).getText().toString());
        // The product parameter isautomaticcode is copied into the app context.
        assertEquals("1", com.synetec.handscanner.AppContext.getInstance().get("isautomaticcode"));
        int[] entries = {R.id.rl_basic_custom, R.id.rl_basic_supply, R.id.rl_basic_shelf, R.id.rl_basic_work, R.id.ll_basic_cangku, R.id.rl_basic_employ};
        Class<?>[] screens = {CustomActivity.class, SupplyActivity.class, HuojiaActivity.class, WorksActivity.class, CangkuActivity.class, YuangongGuanliActivity.class};
        // entries and screens are parallel arrays. Each click is followed by an idle and a check
        // of the next launched screen, so both arrays must keep the same order.
        for (int i = 0; i < entries.length; i++) {
            f.getView().findViewById(entries[i]).performClick();
            TestKit.idle();
            started(host, screens[i]);
        }
    }

    /**
     * One entry per table, ids 1 to 5, for price level, transport, customer type, area and
     * payment.
     */
    static final String BASE_INFO = "{\"State\":1,\"Message\":\"\",\"Items\":["
            + "{\"Key\":\"pricetb\",\"Value\":[{\"id\":1,\"name\":\"批发价\"}]},{\"Key\":\"transtb\",\"Value\":[{\"id\":2,\"name\":\"自提\"}]},"
            + "{\"Key\":\"custypetb\",\"Value\":[{\"id\":3,\"name\":\"一级\"}]},{\"Key\":\"areatb\",\"Value\":[{\"id\":4,\"name\":\"华东\"}]},"
            + "{\"Key\":\"paymenttb\",\"Value\":[{\"id\":5,\"name\":\"月结\"}]}]}";

    static void awaitPopup() {
        // Idles until the latest popup window exists and is showing, and fails the test after 8 s.
        assertTrue("no popup", TestKit.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 8000));
    }

    @Test
    public void addCustomerFillsTheDefaultsChecksTheFormAndSendsTheCustomer() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerBaseInfo", BASE_INFO);
        TestKit.fixture("CommonAction.GetBaseAreaList", table("{\"id\":11,\"name\":\"上海\"}"));
        TestKit.fixture("CustomerAction.CustomerAdd", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        AddCustomActivity a = start(AddCustomActivity.class);
        Screens.await("CustomerAction.GetCustomerBaseInfo");
        // The first price level and the first customer type are filled in on load.
        assertEquals("批发价", text(a, R.id.tv_customer_pricelevel));
        assertEquals("一级", text(a, R.id.tv_customer_type));
        a.findViewById(R.id.title_sure).performClick();
        // The payment method is checked before anything else.
        assertEquals("请补充完结算方式信息", TestKit.toastText());
        a.findViewById(R.id.tv_customer_jiesuan).performClick();
        awaitPopup();
        pickInPopup(0);
        assertEquals("月结", text(a, R.id.tv_customer_jiesuan));
        // After picking payment the code field is not empty, so the name is checked next.
        assertTrue(text(a, R.id.et_addcustomer_code).length() > 0);
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完客户名称信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_addcustomer_code)).setText("");
        ((EditText) a.findViewById(R.id.et_addcustomer_name)).setText("宏达汽修");
        // With the code cleared and a name typed, the code check is the one that fails.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完客户编码信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_addcustomer_code)).setText("C-31");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请选择省份", TestKit.toastText());
        a.findViewById(R.id.tv_city).performClick();
        // Picking a city before a province is refused.
        assertEquals("请先选择省", TestKit.toastText());
        a.findViewById(R.id.tv_province).performClick();
        awaitPopup();
        pickInPopup(0);
        assertEquals("上海", text(a, R.id.tv_province));
        ((EditText) a.findViewById(R.id.et_customer_adress)).setText("中山路1号");
        ((EditText) a.findViewById(R.id.et_customer_tel)).setText("13900000013");
        ((EditText) a.findViewById(R.id.et_customer_fuzeren)).setText("周十");
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("CustomerAction.CustomerAdd");
        assertEquals("宏达汽修", r.param("name"));
        assertEquals("C-31", r.param("customerCode"));
        // Payment 5 and price level 1 come from BASE_INFO, and province 11 comes from the area
        // list.
        assertEquals("5", r.param("paymentid"));
        assertEquals("1", r.param("pricelevelid"));
        assertEquals("11", r.param("province"));
        assertEquals("周十", r.param("linkman"));
        assertEquals("添加成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addSupplierChecksTheFormAndSendsTheSupplier() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerBaseInfo", BASE_INFO);
        TestKit.fixture("CommonAction.GetBaseAreaList", table("{\"id\":11,\"name\":\"上海\"}"));
        TestKit.fixture("CustomerAction.CustomerAdd", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        AddSupplyActivity a = start(AddSupplyActivity.class);
        Screens.await("CustomerAction.GetCustomerBaseInfo");
        assertEquals("一级", text(a, R.id.tv_supply_type));
        assertTrue(text(a, R.id.et_addsupply_code).length() > 0);
        a.findViewById(R.id.title_sure).performClick();
        // Supplier checks run in order: name, code, payment and then mobile.
        assertEquals("请补充完供应商名称信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_addsupply_code)).setText("");
        ((EditText) a.findViewById(R.id.et_addsupply_name)).setText("远东配件");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完供应商编码信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_addsupply_code)).setText("S-9");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完结算方式信息", TestKit.toastText());
        a.findViewById(R.id.tv_supply_jiesuan).performClick();
        awaitPopup();
        pickInPopup(0);
        a.findViewById(R.id.tv_province).performClick();
        awaitPopup();
        pickInPopup(0);
        ((EditText) a.findViewById(R.id.et_supply_adresss_detail)).setText("中山路2号");
        a.findViewById(R.id.title_sure).performClick();
        // The mobile is still empty, so the phone check refuses the form.
        assertEquals("请输入正确手机号信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_supply_tel)).setText("13900000017");
        ((EditText) a.findViewById(R.id.et_supply_fuzeren)).setText("郑二");
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("CustomerAction.CustomerAdd");
        assertEquals("远东配件", r.param("name"));
        assertEquals("S-9", r.param("customerCode"));
        assertEquals("5", r.param("paymentid"));
        // customertypeid 3 is the default type taken from BASE_INFO.
        assertEquals("3", r.param("customertypeid"));
        assertEquals("11", r.param("province"));
        assertEquals("郑二", r.param("linkman"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void partDetailsShowThePartAndItsStockPerWarehouse() throws IOException {
        TestKit.fixture("ProductAction.GetProductDetail", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"table\",\"Value\":[{\"id\":\"41\",\"code\":\"P-200\",\"name\":\"机油滤清器\",\"drawingno\":\"D1\","
                + "\"fitcarname\":\"卡罗拉\",\"addressname\":\"日本\",\"spec\":\"大\",\"featurecodes\":\"FC\",\"defaultimage\":\"\"}]},"
                + "{\"Key\":\"tableStore\",\"Value\":[{\"whid\":6,\"storename\":\"总仓\",\"stkid\":\"A-01\",\"fqty\":12,\"cansale\":10}]}]}");
        PartsDetailsActivity a = start(PartsDetailsActivity.class, new Intent().putExtra("id", "41"));
        assertEquals("41", Screens.await("ProductAction.GetProductDetail").param("id"));
        // Code and name are joined by four spaces, and the second line joins drawing number, car,
        // origin, spec and feature codes the same way.
        assertEquals("P-200    机油滤清器", text(a, R.id.tv_produce_no));
        assertEquals("D1    卡罗拉    日本    大    FC", text(a, R.id.tv_produce_name));
        ListView stores = a.findViewById(R.id.lv_depot);
        assertTrue(rows(stores), rows(stores).contains("总仓") && rows(stores).contains("A-01") && rows(stores).contains("12"));
        // Purchases open the statistics search with the page code 9_3 and the part code.
        a.findViewById(R.id.tv_parts_details_purchase).performClick();
        Intent purchase = started(a, com.synetec.handscannerupdate.first.AllStatisticsSearchActivity.class);
        assertEquals("9_3", purchase.getStringExtra("pag"));
        assertEquals("P-200", purchase.getStringExtra("code"));
        // The toggle shows all the information and switches its own text to the hide label.
        a.findViewById(R.id.tv_parts_open).performClick();
        assertEquals("隐藏信息项", text(a, R.id.tv_parts_open));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_all_information).getVisibility());
    }

    @Test
    public void partDetailsByScannedCodeShowTheServerMessageOnFailure() throws IOException {
        TestKit.fixture("ProductAction.ScanBarCode", failed("条码不存在"));
        PartsDetailsActivity a = start(PartsDetailsActivity.class, new Intent().putExtra("code", "6901"));
        // Opened by code rather than by id, the screen uses the scan action.
        ErpServer.Request r = Screens.await("ProductAction.ScanBarCode");
        assertEquals("6901", r.param("code"));
        // isQpyunBarcode goes out as 0; on failure the stock list stays empty.
        assertEquals("0", r.param("isQpyunBarcode"));
        assertEquals("条码不存在", TestKit.toastText());
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_depot)).getAdapter().getCount());
    }

    @Test
    public void chainManagementSearchesChainsAndOpensDetailAndAdd() throws IOException {
        TestKit.fixture("ChainAction.GetChainList", table("{\"chainkeyid\":\"4\",\"chainname\":\"二店\",\"xpartscompanyid\":\"88\"}"));
        YuangongLiansuoActivity a = start(YuangongLiansuoActivity.class);
        Screens.await("ChainAction.GetChainList");
        ListView lv = a.findViewById(R.id.lv_list);
        assertTrue(rows(lv), rows(lv).contains("二店"));
        EditText kw = a.findViewById(R.id.et_keywords);
        kw.setText("二");
        kw.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The keyword is sent on the search IME action as keywords.
        assertEquals("二", awaitNth("ChainAction.GetChainList", 2).param("keywords"));
        lv.performItemClick(null, 1, 1);
        assertEquals("4", ((LiansuoModel) started(a, LiansuoDetailActivity.class).getSerializableExtra("liansuoModel")).chainkeyid);
        // img_search opens the add screen here as well.
        a.findViewById(R.id.img_search).performClick();
        started(a, AddLiansuoActivity.class);
    }
}
