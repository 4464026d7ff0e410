/*
 * Robolectric tests for the promotion screens: FullReduceActivity's lists,
 * GroupTimeLimitActivity's time-limited list, AddEditFullReduceActivity's editor and condition
 * rows, and AddFullReduceShopActivity's goods picker. The int "type" extra picks the kind of
 * promotion, and the tests check the flag each type sends. In FullReduceActivity, 2 sends flag "3"
 * and 3 sends flag "5". In GroupTimeLimitActivity, 0 sends flag "2". In AddFullReduceShopActivity,
 * 1 sends flag "1" and 0 sends flag "2". The list screens are idled 2100 ms ahead before their
 * request is awaited or their rows are read.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.FullReduceAndPromite;
import com.synetec.handscanner.model.SecondKillAndGroupBuy;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Promotions: full-reduction / special-price lists, time-limited discounts, editing a promotion. */
@RunWith(RobolectricTestRunner.class)
public class PromotionScreensTest {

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

    @Test
    public void fullReductionListShowsActivitiesSearchesAndDeletesOne() throws IOException {
        // Dates arrive as month/day/year with a time and are shown as a year-month-day range
        // joined by 至. State "1" is shown as on shelf.
        TestKit.fixture("GetSalePromotionIndex", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"41\",\"name\":\"满500减50\",\"begindate\":\"03/01/2026 00:00:00\",\"enddate\":\"03/31/2026 00:00:00\",\"state\":\"1\"}]}]}");
        TestKit.fixture("ActivityAction.ActivityDelete", "{\"State\":1,\"Message\":\"删除成功\",\"Items\":[]}");
        FullReduceActivity a = Robolectric.buildActivity(FullReduceActivity.class, new Intent().putExtra("type", 2)).setup().get();
        // idleFor moves the main looper 2100 ms ahead, so any load the list has posted with a
        // delay up to that time has run.
        TestKit.idleFor(2100);
        assertEquals("3", Screens.await("GetSalePromotionIndex").param("flag"));
        assertTrue(TestKit.screenText(a).contains("满减活动"));
        ListView lv = a.findViewById(R.id.lv_full_reduce);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("满500减50") && rows.contains("2026-03-01至2026-03-31") && rows.contains("上架"));

        ((EditText) a.findViewById(R.id.et_key)).setText("满500");
        a.findViewById(R.id.bn_search).performClick();
        TestKit.idleFor(2100);
        // The first GetSalePromotionIndex request was already recorded by the initial load. The
        // search is therefore matched by polling, for up to 5000 ms, until the last request's
        // strwhere is the typed key.
        assertTrue(TestKit.idleUntil(() -> "满500".equals(TestKit.server().lastRequest("GetSalePromotionIndex").param("strwhere")), 5000));

        // getView(1) builds the row for activity 41; its delete control sends ActivityDelete with
        // that id as mid.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ly_delete).performClick();
        assertEquals("41", Screens.await("ActivityAction.ActivityDelete").param("mid"));
        assertEquals("删除成功", TestKit.toastText());
    }

    @Test
    public void specialPriceRowTakesOffShelfAndFailedListShowsMessage() throws IOException {
        TestKit.fixture("GetStockPromotionIndex", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"42\",\"name\":\"机油特价\",\"state\":\"1\"}]}]}");
        TestKit.fixture("ActivityAction.ActivityIsStart", "{\"State\":1,\"Message\":\"已下架\",\"Items\":[]}");
        FullReduceActivity a = Robolectric.buildActivity(FullReduceActivity.class, new Intent().putExtra("type", 3)).setup().get();
        TestKit.idleFor(2100);
        assertEquals("5", Screens.await("GetStockPromotionIndex").param("flag"));
        ListView lv = a.findViewById(R.id.lv_full_reduce);
        // The shelf control on row 42 sends ActivityIsStart with the activity id and state "1".
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ly_shelves).performClick();
        ErpServer.Request r = Screens.await("ActivityAction.ActivityIsStart");
        assertEquals("42", r.param("activityid"));
        assertEquals("1", r.param("state"));

        // The fixture is replaced before the clear, and the toast still comes from it, which shows
        // that clear keeps fixtures while dropping recorded requests.
        TestKit.fixture("GetStockPromotionIndex", "{\"State\":0,\"Message\":\"促销服务异常\",\"Items\":[]}");
        TestKit.server().clear();
        a.findViewById(R.id.bn_search).performClick();
        TestKit.idleFor(2100);
        Screens.await("GetStockPromotionIndex");
        assertEquals("促销服务异常", TestKit.toastText());
    }

    @Test
    public void timeLimitedListDeletesAProductAndOpensTheEditor() throws IOException {
        TestKit.fixture("GetSecondKillIndex", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"51\",\"prodid\":\"900\",\"prodname\":\"刹车片\",\"begindate\":\"04/01/2026 00:00:00\",\"enddate\":\"04/02/2026 00:00:00\",\"state\":\"0\"}]}]}");
        TestKit.fixture("ActivityAction.ActivityProductDelete", "{\"State\":1,\"Message\":\"已删除\",\"Items\":[]}");
        GroupTimeLimitActivity a = Robolectric.buildActivity(GroupTimeLimitActivity.class, new Intent().putExtra("type", 0)).setup().get();
        TestKit.idleFor(2100);
        // Type 0 sends flag "2", and the row's state "0" is shown as off shelf.
        assertEquals("2", Screens.await("GetSecondKillIndex").param("flag"));
        ListView lv = a.findViewById(R.id.lv_full_reduce);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("刹车片") && rows.contains("下架"));

        // Deleting a time-limited product sends the row id as mid and the product's prodid as pid.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ly_delete).performClick();
        ErpServer.Request r = Screens.await("ActivityAction.ActivityProductDelete");
        assertEquals("51", r.param("mid"));
        assertEquals("900", r.param("pid"));
        assertEquals("已删除", TestKit.toastText());

        // A click on list position 1 opens TimeLimitEditActivity with that row passed whole as the
        // serializable "secondkillandgroupbuy" extra.
        lv.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TimeLimitEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("刹车片", ((SecondKillAndGroupBuy) next.getSerializableExtra("secondkillandgroupbuy")).prodname);
    }

    @Test
    public void editingAPromotionSavesItsFields() throws IOException {
        TestKit.fixture("ActivityAction.ActivityCutMainAdd", "{\"State\":1,\"Message\":\"保存成功\",\"Items\":[]}");
        FullReduceAndPromite p = new FullReduceAndPromite();
        p.id = "42";
        p.name = "机油特价";
        p.begindate = "03/01/2026 00:00:00";
        p.enddate = "03/31/2026 00:00:00";
        p.state = "1";
        // The promotion goes in as the "fullReduceAndPromite" extra with type 3, the special-price
        // editor. Saving sends p.id as mid, converts both dates to year-month-day, sends flag "5"
        // and p's state, and sends the description field as remark.
        AddEditFullReduceActivity a = Robolectric.buildActivity(AddEditFullReduceActivity.class,
                new Intent().putExtra("type", 3).putExtra("fullReduceAndPromite", p)).setup().get();
        assertTrue(TestKit.screenText(a).contains("特价促销"));
        ((EditText) a.findViewById(R.id.et_name)).setText("机油特价周");
        ((EditText) a.findViewById(R.id.et_activity_desc)).setText("全场机油8折");
        a.findViewById(R.id.tv_save).performClick();
        ErpServer.Request r = Screens.await("ActivityAction.ActivityCutMainAdd");
        assertEquals("42", r.param("mid"));
        assertEquals("机油特价周", r.param("name"));
        assertEquals("2026-03-01", r.param("begin"));
        assertEquals("2026-03-31", r.param("end"));
        assertEquals("5", r.param("flag"));
        assertEquals("1", r.param("state"));
        assertEquals("全场机油8折", r.param("remark"));
        assertEquals("保存成功", TestKit.toastText());
    }

    @Test
    public void pickingGoodsForAPromotionAsksForThatPromotionsGoods() throws IOException {
        TestKit.fixture("ActivityAction.ActivityProducts", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]}]}");
        // Type 1 is the group-buy picker and type 0 the discount picker. A State 0 answer for the
        // second one toasts its Message.
        AddFullReduceShopActivity group = Robolectric.buildActivity(AddFullReduceShopActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals("1", Screens.await("ActivityAction.ActivityProducts").param("flag"));
        assertTrue(TestKit.screenText(group).contains("选择团购商品"));

        TestKit.server().clear();
        TestKit.fixture("ActivityAction.ActivityProducts", "{\"State\":0,\"Message\":\"商品加载失败\",\"Items\":[]}");
        AddFullReduceShopActivity discount = Robolectric.buildActivity(AddFullReduceShopActivity.class, new Intent().putExtra("type", 0)).setup().get();
        assertEquals("2", Screens.await("ActivityAction.ActivityProducts").param("flag"));
        assertTrue(TestKit.screenText(discount).contains("选择打折商品"));
        assertEquals("商品加载失败", TestKit.toastText());
    }

    @Test
    public void fullReductionSearchWithNoMatchClearsTheOldRows() throws IOException {
        // Screens.table wraps the given rows into a table answer; one row makes Screens.count
        // return 1.
        TestKit.fixture("GetSalePromotionIndex", Screens.table("{\"id\":\"41\",\"name\":\"满500减50\",\"state\":\"1\"}"));
        FullReduceActivity a = Robolectric.buildActivity(FullReduceActivity.class, new Intent().putExtra("type", 2)).setup().get();
        TestKit.idleFor(2100);
        Screens.await("GetSalePromotionIndex");
        ListView lv = a.findViewById(R.id.lv_full_reduce);
        assertEquals(1, Screens.count(lv));
        // The second search gets an empty table, and the list must drop the old row and end with 0
        // rows.
        TestKit.fixture("GetSalePromotionIndex", Screens.table(""));
        ((EditText) a.findViewById(R.id.et_key)).setText("满1000");
        a.findViewById(R.id.bn_search).performClick();
        TestKit.idleFor(2100);
        Screens.awaitNth("GetSalePromotionIndex", 2);
        assertEquals(0, Screens.count(lv));
    }

    @Test
    public void conditionRowsKeepTheirOwnAmountsWhenOneIsDeleted() {
        // With type 2 and no promotion extra, the editor starts a new full-reduction promotion
        // whose condition list already has at least two rows.
        AddEditFullReduceActivity a = Robolectric.buildActivity(AddEditFullReduceActivity.class, new Intent().putExtra("type", 2)).setup().get();
        ListView lv = a.findViewById(R.id.lv_condiction);
        // idle lets the list lay out its children, so getChildAt returns real rows.
        TestKit.idle();
        ((EditText) lv.getChildAt(0).findViewById(R.id.et_money)).setText("50");
        ((EditText) lv.getChildAt(1).findViewById(R.id.et_full_money)).setText("500");
        // An amount is typed into row 0 and a threshold into row 1, then row 0 is deleted. The
        // remaining row must show its own "500" with an empty amount, and mAdCondiation's first
        // entry must hold "500" as fullmoney.
        lv.getChildAt(0).findViewById(R.id.ly_delete).performClick();
        TestKit.idle();
        assertEquals(1, lv.getChildCount());
        assertEquals("500", ((EditText) lv.getChildAt(0).findViewById(R.id.et_full_money)).getText().toString());
        assertEquals("", ((EditText) lv.getChildAt(0).findViewById(R.id.et_money)).getText().toString());
        assertEquals("500", a.mAdCondiation.get(0).get("fullmoney"));
    }

    /**
     * Builds every adapter position with a fresh view and joins each row's visible texts one per
     * line, so contains checks cover every row, whether or not the ListView has laid it out.
     */
    static String rows(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, lv);
            for (String s : TestKit.visibleTexts(row, false)) sb.append(s).append('\n');
        }
        return sb.toString();
    }
}
