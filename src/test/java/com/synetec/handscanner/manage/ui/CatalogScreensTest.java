/*
 * Robolectric tests for the brand, category, category-goods and customer type/area screens. Each
 * test stores a user, registers canned server answers by action name and builds the activity with
 * the extras it reads. It then awaits the request the screen sends to check its parameters and
 * reads list rows through rows, which CloudPurchaseScreensTest also uses. Dialog tests take the
 * dialog just shown from ShadowDialog and press its OK button with fields empty and then filled.
 * This checks the toast for each missing field and that no request leaves until every field is
 * set. Screens that return a result are checked through the shadow's result intent after an item
 * click.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.ChildrenClassfic;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Brands and categories: lists from the server, searching them, adding a brand, picking a category. */
@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest {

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
        // Reset before each test so awaits cannot match requests recorded by an earlier one.
        TestKit.server().clear();
        Screens.storeUser();
    }

    @Test
    public void brandListShowsBrandsAndSearchesByKeyword() throws IOException {
        TestKit.fixture("MainKeyAction.GetBrandList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"name\":\"博世\",\"imepycode\":\"B\"},{\"name\":\"电装\",\"imepycode\":\"D\"}]}]}");
        BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
        // The brand list request is awaited only after the clock has moved 2100 ms on.
        TestKit.idleFor(2100);
        // The first load sends an empty keyword.
        assertEquals("", Screens.await("MainKeyAction.GetBrandList").param("keyword"));
        String rows = rows((ListView) a.findViewById(R.id.lv_brand));
        assertTrue(rows, rows.contains("博世") && rows.contains("电装"));

        ((EditText) a.findViewById(R.id.et_key)).setText("博");
        a.findViewById(R.id.bn_search).performClick();
        TestKit.idleFor(2100);
        // Nothing is cleared before the search, so instead of awaiting, the last recorded brand
        // request is polled for up to 5000 ms until it carries the typed keyword.
        assertTrue(TestKit.idleUntil(() -> "博".equals(TestKit.server().lastRequest("MainKeyAction.GetBrandList").param("keyword")), 5000));
    }

    @Test
    public void addBrandRefusesEmptyFieldsThenSendsNameAndFactory() throws IOException {
        TestKit.fixture("MainKeyAction.AddBrand", "{\"State\":1,\"Message\":\"添加成功\",\"Items\":[]}");
        BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
        // Opens the add-brand dialog, which the next line takes as the latest dialog shown.
        a.findViewById(R.id.rl_change_content).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // With both fields empty only the brand message appears, so the brand is checked before
        // the factory name.
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("品牌不能为空", TestKit.toastText());
        ((EditText) d.findViewById(R.id.et_brand)).setText("马勒");
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("厂家名称不能为空", TestKit.toastText());
        // Neither refused attempt reached the server.
        assertNull(TestKit.server().lastRequest("MainKeyAction.AddBrand"));

        ((EditText) d.findViewById(R.id.et_manufacturer_name)).setText("马勒滤清器厂");
        d.findViewById(R.id.tv_ok).performClick();
        ErpServer.Request r = Screens.await("MainKeyAction.AddBrand");
        assertEquals("马勒", r.param("name"));
        assertEquals("马勒滤清器厂", r.param("factory"));
        // The toast repeats the server's Message.
        assertEquals("添加成功", TestKit.toastText());
    }

    @Test
    public void categoriesLoadChildrenOfTheFirstParentAndReturnThePickedOne() throws IOException {
        TestKit.fixture("MainKeyAction.GetCategorys", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"cid\":\"10\",\"categoryname\":\"发动机系统\"},{\"cid\":\"20\",\"categoryname\":\"制动系统\"}]}]}");
        TestKit.fixture("MainKeyAction.GetCategorylists", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"101\",\"cid\":\"10\",\"name\":\"机油滤清器\",\"pycode\":\"J\"}]}]}");
        ClassficActivity a = Robolectric.buildActivity(ClassficActivity.class).setup().get();
        // The parent categories load first, and the children of the first parent (cid 10) are
        // requested right after without any click.
        assertEquals("10", Screens.await("MainKeyAction.GetCategorylists").param("parentid"));
        String parents = rows((ListView) a.findViewById(R.id.lv_parent_catagory));
        assertTrue(parents, parents.contains("发动机系统") && parents.contains("制动系统"));
        ListView children = a.findViewById(R.id.lv_children_catagory);
        assertTrue(rows(children).contains("机油滤清器"));

        // Here position 0 is the first child. Picking it finishes the activity and returns the row
        // as a serialized ChildrenClassfic under "childrenClassfic".
        children.performItemClick(null, 0, 0);
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("机油滤清器", ((ChildrenClassfic) result.getSerializableExtra("childrenClassfic")).name);
    }

    @Test
    public void categoriesFailureShowsTheServersMessage() throws IOException {
        // State 0 marks the failure, and its Message must reach the toast unchanged.
        TestKit.fixture("MainKeyAction.GetCategorys", "{\"State\":0,\"Message\":\"分类服务异常\",\"Items\":[]}");
        ClassficActivity a = Robolectric.buildActivity(ClassficActivity.class).setup().get();
        Screens.await("MainKeyAction.GetCategorys");
        assertEquals("分类服务异常", TestKit.toastText());
        // After the failed answer the parent list stays empty.
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_parent_catagory)).getAdapter().getCount());
    }

    @Test
    public void categoryProductsListTheCategorysGoodsAndOpenOne() throws IOException {
        TestKit.fixture("ProductsAction.GetProductList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"900\",\"name\":\"机油滤清器\",\"code\":\"JL-01\",\"retailprice\":\"25\",\"stocknum\":\"8\"}]}]}");
        ClassficShopActivity a = Robolectric.buildActivity(ClassficShopActivity.class,
                new Intent().putExtra("menuid", "101").putExtra("menuname", "机油滤清器类")).setup().get();
        // The product request is awaited only after the clock has moved 2100 ms on.
        TestKit.idleFor(2100);
        // The menuid extra is sent as typeid.
        assertEquals("101", Screens.await("ProductsAction.GetProductList").param("typeid"));
        String text = TestKit.screenText(a);
        // The screen's text carries the menuname passed in the intent.
        assertTrue(text, text.contains("电商商品") && text.contains("机油滤清器类"));
        ListView lv = a.findViewById(R.id.lv_produce);
        String rows = rows(lv);
        // The price is shown with the ￥ sign and the stock with its label.
        assertTrue(rows, rows.contains("JL-01 机油滤清器") && rows.contains("￥25") && rows.contains("库存：8"));
        // Position 1 opens the single product (id 900), so this list has an item ahead of its
        // rows.
        lv.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddShopProduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("900", next.getStringExtra("id"));
    }

    @Test
    public void customerAreaPickerListsAreasAddsOneAndReturnsThePickedRow() throws IOException {
        TestKit.fixture("CommonAction.BrandList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"61\",\"name\":\"城东片区\"},{\"id\":\"62\",\"name\":\"城西片区\"}]}]}");
        // A type extra of 1 makes the screen load with type parameter 10 and show its title.
        CustomTypeAreaActivity a = Robolectric.buildActivity(CustomTypeAreaActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals("10", Screens.await("CommonAction.BrandList").param("type"));
        assertTrue(TestKit.screenText(a).contains("客户区域"));
        ListView lv = a.findViewById(R.id.lv_data);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("城东片区") && rows.contains("城西片区"));

        a.findViewById(R.id.rl_change_content).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Pressing OK with an empty name shows a toast instead of adding.
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("客户区域", TestKit.toastText());
        ((EditText) d.findViewById(R.id.et_name)).setText("城南片区");
        d.findViewById(R.id.tv_ok).performClick();
        // The add request carries the typed name and the same type 10 as the list request.
        ErpServer.Request r = Screens.await("CommonAction.BrandAdd");
        assertEquals("城南片区", r.param("name"));
        assertEquals("10", r.param("type"));

        // Unlike the goods lists, position 1 here is the second row, so the returned map holds id
        // 62, not 61.
        lv.performItemClick(null, 1, 0);
        com.synetec.handscanner.util.SerializableMap picked =
                (com.synetec.handscanner.util.SerializableMap) shadowOf(a).getResultIntent().getSerializableExtra("seramap");
        assertEquals("62", picked.getMap().get("id"));
    }

    @Test
    public void ecommerceFlagPickerOffersTheTwoFixedChoices() {
        // A type extra of 2 needs no server fixture: its two rows are fixed, and the add control
        // is hidden.
        CustomTypeAreaActivity a = Robolectric.buildActivity(CustomTypeAreaActivity.class, new Intent().putExtra("type", 2)).setup().get();
        String rows = rows((ListView) a.findViewById(R.id.lv_data));
        assertTrue(rows, rows.contains("已开通") && rows.contains("未开通"));
        assertTrue(TestKit.screenText(a).contains("电商标识"));
        assertEquals(View.GONE, a.findViewById(R.id.rl_change_content).getVisibility());
    }

    @Test
    public void secondBrandWithoutAnUploadSendsNoLogo() throws IOException {
        TestKit.fixture("MainKeyAction.AddBrand", "{\"State\":1,\"Message\":\"添加成功\",\"Items\":[]}");
        BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
        a.findViewById(R.id.rl_change_content).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        a.imageUrl = "http://img.example/mahle.jpg"; // the upload of the first brand's logo answered
        ((EditText) d.findViewById(R.id.et_brand)).setText("马勒");
        ((EditText) d.findViewById(R.id.et_manufacturer_name)).setText("马勒滤清器厂");
        d.findViewById(R.id.tv_ok).performClick();
        // The first add sends the stored imageUrl as its logo.
        assertEquals("http://img.example/mahle.jpg", Screens.await("MainKeyAction.AddBrand").param("logo"));

        // Cleared so the next await returns the second brand's add request.
        TestKit.server().clear();
        a.findViewById(R.id.rl_change_content).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_brand)).setText("曼牌");
        ((EditText) d.findViewById(R.id.et_manufacturer_name)).setText("曼胡默尔");
        d.findViewById(R.id.tv_ok).performClick();
        ErpServer.Request r = Screens.await("MainKeyAction.AddBrand");
        assertEquals("曼牌", r.param("name"));
        // The second dialog had no upload, so the first brand's logo must not be sent again; the
        // parameter may be absent or empty.
        assertTrue(r.param("logo"), r.param("logo") == null || r.param("logo").isEmpty());
    }

    @Test
    public void emptyCategoryListUncoversTheScreen() throws IOException {
        // A successful answer with an empty table.
        TestKit.fixture("MainKeyAction.GetCategorys", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
        ClassficActivity a = Robolectric.buildActivity(ClassficActivity.class).setup().get();
        Screens.await("MainKeyAction.GetCategorys");
        // The first_load view is hidden even when there is nothing to show.
        assertEquals(View.GONE, a.findViewById(R.id.first_load).getVisibility());
    }

    /** The visible texts of every row the list's adapter draws. */
    static String rows(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            // A null convertView builds each row fresh, and header and footer items are drawn too
            // because the adapter counts them.
            View row = ad.getView(i, null, lv);
            for (String s : TestKit.visibleTexts(row, false)) sb.append(s).append('\n');
        }
        return sb.toString();
    }
}
