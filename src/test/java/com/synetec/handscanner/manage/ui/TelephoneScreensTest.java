/*
 * Covers the business-telephone screens against the stub server: the summary figures, the
 * call-record lists, one record's detail, the recharge fee grid and the form that adds or edits a
 * number. Each test loads canned JSON with TestKit.fixture and builds the activity. It then awaits
 * the request the screen sends and checks the shown texts, the toasts and the next started
 * activity. The CompanyId "88" checked in several requests is the value the tests expect from the
 * user stored before each test. rows() flattens every row of a list or grid into newline-separated
 * visible texts for contains checks.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.GetBusinessTelephone;
import com.synetec.handscanner.model.GetTopupFees;
import com.synetec.handscanner.model.TelephoneRecords;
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

/** Business telephone: figures, call records, one record's detail, recharge fees, editing the number. */
@RunWith(RobolectricTestRunner.class)
public class TelephoneScreensTest {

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
    public void businessTelephoneShowsTheFigures() throws IOException {
        // Each figure arrives as its own Key/Value item rather than inside a table.
        TestKit.fixture("CloudPurchaseAction.GetCloudPurchaseInfo", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"record\",\"Value\":\"40\"},{\"Key\":\"ordercount\",\"Value\":\"25\"},"
                + "{\"Key\":\"alltime\",\"Value\":\"300\"},{\"Key\":\"remtime\",\"Value\":\"120\"}]}");
        BusinessTelephoneActivity a = Robolectric.buildActivity(BusinessTelephoneActivity.class).setup().get();
        assertEquals("88", Screens.await("CloudPurchaseAction.GetCloudPurchaseInfo").param("CompanyId"));
        assertEquals("40", text(a, R.id.tv_record));
        assertEquals("25", text(a, R.id.tv_ordercount));
        // Times carry a 分钟 suffix. tv_comtime shows remtime (120) and tv_remtime shows alltime
        // (300).
        assertEquals("120分钟", text(a, R.id.tv_comtime));
        assertEquals("300分钟", text(a, R.id.tv_remtime));
        // ly_current_record opens CurrentRecordActivity, which is checked through the next started
        // intent.
        a.findViewById(R.id.ly_current_record).performClick();
        assertEquals(CurrentRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callRecordsListAllThenFavouritesAndOpenADetail() throws IOException {
        TestKit.fixture("TelephoneAction.GetTelephoneRecords", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"31\",\"companyname\":\"东风修理厂\",\"callstarttime\":\"2026-03-01 10:00\",\"callTime\":125,\"byetype\":3}]}]}");
        TestKit.fixture("TelephoneAction.GetFavoriteTelephoneRecords", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"32\",\"companyname\":\"长城汽修\",\"callstarttime\":\"2026-03-02 11:00\",\"callTime\":60,\"byetype\":3}]}]}");
        CurrentRecordActivity a = Robolectric.buildActivity(CurrentRecordActivity.class).setup().get();
        assertEquals("88", Screens.await("TelephoneAction.GetTelephoneRecords").param("CompanyId"));
        ListView lv = a.findViewById(R.id.lv_current_record);
        String rows = rows(lv);
        // callTime 125 shows as 3分钟, and 60 shows as 1分钟. In the detail test, 120 shows as 2分钟.
        // All three fit rounding up by 60.
        assertTrue(rows, rows.contains("东风修理厂") && rows.contains("3分钟"));

        // tv_collect switches the same list to favourites, so the earlier rows are replaced rather
        // than added to.
        a.findViewById(R.id.tv_collect).performClick();
        Screens.await("TelephoneAction.GetFavoriteTelephoneRecords");
        rows = rows(lv);
        assertTrue(rows, rows.contains("长城汽修") && rows.contains("1分钟") && !rows.contains("东风修理厂"));
        // This list has no leading row: position 0 is the single favourite, and its
        // TelephoneRecords (id 32) is passed on as an extra.
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("32", ((TelephoneRecords) next.getSerializableExtra("telephoneRecords")).id);
    }

    @Test
    public void recordDetailShowsTheCallAndTogglesFavourite() throws IOException {
        TestKit.fixture("TelephoneAction.GetTelephoneRecordInfo", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"IsFavorite\",\"Value\":\"0\"},{\"Key\":\"table\",\"Value\":[{\"id\":31,\"fromcompanyname\":\"东风修理厂\","
                + "\"callfrom\":\"13911112222\",\"callto\":\"4008001234\",\"callstarttime\":\"03/01/2026 10:00:00\"}]}]}");
        TestKit.fixture("TelephoneAction.AddFavoriteTelephoneRecord", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        // tv_length comes from this record's callTime, since the detail reply holds none. The
        // other texts come from GetTelephoneRecordInfo, fetched by id.
        TelephoneRecords r = new TelephoneRecords();
        r.id = "31";
        r.byetype = 3;
        r.callTime = 120;
        ContactRecordDetail a = Robolectric.buildActivity(ContactRecordDetail.class,
                new Intent().putExtra("telephoneRecords", r)).setup().get();
        assertEquals("31", Screens.await("TelephoneAction.GetTelephoneRecordInfo").param("id"));
        assertEquals("东风修理厂", text(a, R.id.tv_name));
        // The caller's number is shown wrapped in parentheses.
        assertEquals("(13911112222)", text(a, R.id.tv_call_from));
        assertEquals("2分钟", text(a, R.id.tv_length));
        assertEquals("4008001234", text(a, R.id.tv_call_to));
        // IsFavorite "0" makes the toggle offer 收藏语音. After a successful add it reads 取消收藏 and the
        // result code is set to RESULT_OK.
        assertEquals("收藏语音", text(a, R.id.tv_coloect_or_cancle));

        a.findViewById(R.id.tv_coloect_or_cancle).performClick();
        assertEquals("31", Screens.await("TelephoneAction.AddFavoriteTelephoneRecord").param("telephoneRecordId"));
        assertEquals("取消收藏", text(a, R.id.tv_coloect_or_cancle));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void rechargeShowsTheFeesAndOpensPaymentForThePickedOne() throws IOException {
        TestKit.fixture("TelephoneAction.GetTopupFees", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"1\",\"callTime\":\"100\",\"price\":\"10.00\"},{\"id\":\"2\",\"callTime\":\"500\",\"price\":\"45.00\"}]}]}");
        FlowDirectActivity a = Robolectric.buildActivity(FlowDirectActivity.class).setup().get();
        // The fee list is requested with isDisplay "1".
        assertEquals("1", Screens.await("TelephoneAction.GetTopupFees").param("isDisplay"));
        GridView gv = a.findViewById(R.id.gv_flow);
        String cells = rows(gv);
        assertTrue(cells, cells.contains("500分钟") && cells.contains("45.00") && cells.contains("100分钟"));
        // Position 1 picks the second fee, id 2, which is passed to SettledPayActivity.
        gv.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettledPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", ((GetTopupFees) next.getSerializableExtra("getTopupFees")).id);
    }

    @Test
    public void editTelRefusesEmptyAndBadNumbers() {
        // Checks run in order: label, then number, then number format. Each tap stops at the first
        // failure with its own toast.
        EditTelActivity a = Robolectric.buildActivity(EditTelActivity.class).setup().get();
        a.findViewById(R.id.rl_change_content).performClick();
        assertEquals("标识不能为空", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_biaoshi)).setText("销售热线");
        a.findViewById(R.id.rl_change_content).performClick();
        assertEquals("电话号码不能为空", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_tel)).setText("12ab");
        a.findViewById(R.id.rl_change_content).performClick();
        assertEquals("电话号码格式不正确", TestKit.toastText());
        // The looper is settled before the assertNull, so any request from the three refused taps
        // would have been recorded.
        TestKit.idleUntilQuiet(200, 1000);
        assertNull(TestKit.server().lastRequest("CompanyAction.AddBusinessTelephone"));
    }

    @Test
    public void editTelAddsANewNumberAndUpdatesAGivenOne() throws IOException {
        // With no extra the form adds a number. Name and Telephone are sent, and the screen
        // finishes after the success toast.
        EditTelActivity add = Robolectric.buildActivity(EditTelActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_biaoshi)).setText("销售热线");
        ((EditText) add.findViewById(R.id.et_tel)).setText("13912345678");
        add.findViewById(R.id.rl_change_content).performClick();
        ErpServer.Request r = Screens.await("CompanyAction.AddBusinessTelephone");
        assertEquals("销售热线", r.param("Name"));
        assertEquals("13912345678", r.param("Telephone"));
        assertEquals("添加成功", TestKit.toastText());
        assertTrue(add.isFinishing());

        GetBusinessTelephone tel = new GetBusinessTelephone();
        tel.id = 9;
        tel.name = "售后";
        tel.telephone = "13800001111";
        // A GetBusinessTelephone extra switches to edit mode: the fields are pre-filled and the
        // update is sent with Id 9.
        EditTelActivity edit = Robolectric.buildActivity(EditTelActivity.class,
                new Intent().putExtra("getBusinessTelephone", tel)).setup().get();
        assertEquals("售后", ((EditText) edit.findViewById(R.id.et_biaoshi)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_tel)).setText("13800002222");
        edit.findViewById(R.id.rl_change_content).performClick();
        r = Screens.await("CompanyAction.UpdateBusinessTelephone");
        assertEquals("9", r.param("Id"));
        assertEquals("13800002222", r.param("Telephone"));
        assertEquals("修改成功", TestKit.toastText());
    }

    /**
     * Taking AbsListView lets the same helper read both ListView and GridView. A fresh view is
     * inflated for each position, and every visible text is kept, followed by a newline.
     */
    static String rows(android.widget.AbsListView lv) {
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            View row = ad.getView(i, null, lv);
            for (String s : TestKit.visibleTexts(row, false)) sb.append(s).append('\n');
        }
        return sb.toString();
    }
}
