/*
 * Exercises the notice and message screens against the stub server: the notice list with its
 * received and sent tabs, marking notices read, the detail view, writing a new notice, the message
 * centre summary and the lists for each message type. Several screens send their first request
 * only after the scheduler has advanced, so those tests idle 2100 ms before awaiting it. rows()
 * renders every adapter position so that one string search covers all rows. NOTICES is shared by
 * the list tests, and its first notice is both pinned and unread.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.model.NoticeMessage;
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

/** Notices and messages: the received/sent notice lists, opening one, writing a new notice, the message centre and its lists. */
@RunWith(RobolectricTestRunner.class)
public class NoticeScreensTest {

    /**
     * Two notices: id 5 is pinned (istop 1) and unread (isreader 0), id 6 is neither. createdate
     * is month/day/year with a time, and the list shows it in a shortened year-month-day form.
     */
    private static final String NOTICES = "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
            + "{\"id\":\"5\",\"title\":\"春节放假通知\",\"content\":\"2月1日起放假\",\"createdate\":\"01/20/2026 09:30:00\",\"istop\":\"1\",\"msgtype\":\"1\",\"isreader\":\"0\"},"
            + "{\"id\":\"6\",\"title\":\"盘点安排\",\"content\":\"周五盘点\",\"createdate\":\"01/21/2026 10:00:00\",\"istop\":\"0\",\"msgtype\":\"2\",\"isreader\":\"1\"}]}]}";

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
    public void noticeListShowsInternalNoticesAndMarksTheOpenedOneRead() throws IOException {
        TestKit.fixture("MessageAction.GetReceiverMsgForAll", NOTICES);
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // Advances the scheduler past two seconds so the delayed list load has run before the
        // request is awaited.
        TestKit.idleFor(2100);
        // The received list is requested with type 1, the same type later sent when a single
        // notice is marked read.
        assertEquals("1", Screens.await("MessageAction.GetReceiverMsgForAll").param("type"));
        ListView lv = a.findViewById(R.id.lv_message);
        String rows = rows(lv);
        assertTrue(rows, rows.contains("春节放假通知") && rows.contains("盘点安排") && rows.contains("26-01-20"));

        // Position 1 maps to notice id 5, the first one in the fixture, so list positions are
        // offset by one from the data.
        lv.performItemClick(null, 1, 0);
        ErpServer.Request read = Screens.await("MessageAction.SetMsgReadForAll");
        assertEquals("5", read.param("messageid"));
        assertEquals("1", read.param("type"));
        // Opening a notice also starts the detail screen, passing the whole notice as a
        // serializable extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("春节放假通知", ((NoticeMessage) next.getSerializableExtra("currentNoticeMessage")).title);
    }

    @Test
    public void sentTabAsksForSentNoticesAndFailureShowsMessage() throws IOException {
        TestKit.fixture("MessageAction.GetReceiverMsgForAll", NOTICES);
        // The sent tab's request fails with State 0, and its Message should appear as a toast.
        TestKit.fixture("MsgManageAction.GetSendMessage", "{\"State\":0,\"Message\":\"没有权限\",\"Items\":[]}");
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        TestKit.idleFor(2100);
        Screens.await("MessageAction.GetReceiverMsgForAll");
        // Switching tabs sends a second, different request, which is why the clock is advanced
        // again before awaiting it.
        a.findViewById(R.id.tv_sent_out).performClick();
        TestKit.idleFor(2100);
        // UserId 7 is expected to come from the user stored in user().
        assertEquals("7", Screens.await("MsgManageAction.GetSendMessage").param("UserId"));
        assertEquals("没有权限", TestKit.toastText());
    }

    @Test
    public void noticeDetailShowsTheNotice() {
        // Built by hand, so the detail screen is tested without any server answer; with msgtype 3
        // both audience boxes come out checked.
        NoticeMessage m = new NoticeMessage();
        m.title = "春节放假通知";
        m.content = "2月1日起放假";
        m.createdate = "01/20/2026 09:30:00";
        m.istop = "1";
        m.msgtype = "3";
        NoticeDetailActivity a = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent().putExtra("currentNoticeMessage", m)).setup().get();
        String text = TestKit.screenText(a);
        // The detail view reformats createdate into year-month-day order with a 24-hour time.
        assertTrue(text, text.contains("春节放假通知") && text.contains("2月1日起放假") && text.contains("2026-01-20 09:30:00"));
        // istop "1" shows as a checked top box.
        assertTrue(((CheckBox) a.findViewById(R.id.cb_top)).isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.cb_all_custom)).isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.cb_all_staff)).isChecked());
    }

    @Test
    public void newNoticeToAllStaffSendsTitleContentAndTop() throws IOException {
        TestKit.fixture("MsgManageAction.SendMessageToUsers", "{\"State\":1,\"Message\":\"发送成功\",\"Items\":[]}");
        // No fixture is needed before building: this screen only talks to the server when the send
        // row is clicked.
        AddNewNoticeActivity a = Robolectric.buildActivity(AddNewNoticeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_title)).setText("盘点安排");
        ((EditText) a.findViewById(R.id.et_content)).setText("周五下午盘点");
        ((CheckBox) a.findViewById(R.id.cb_top)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.cb_all_staff)).setChecked(true);
        // rl_change_content acts as the send button. With the all-staff box checked, the notice
        // goes to SendMessageToUsers, and the checked top box is sent as IsTop 1.
        a.findViewById(R.id.rl_change_content).performClick();
        ErpServer.Request r = Screens.await("MsgManageAction.SendMessageToUsers");
        assertEquals("盘点安排", r.param("Title"));
        assertEquals("周五下午盘点", r.param("Content"));
        assertEquals("1", r.param("IsTop"));
        assertEquals("发送成功", TestKit.toastText());
        // A successful send toasts the server's message and closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void newNoticeWithoutReceiversSendsNothing() {
        // Only a title is entered and no receiver box is checked.
        AddNewNoticeActivity a = Robolectric.buildActivity(AddNewNoticeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_title)).setText("盘点安排");
        a.findViewById(R.id.rl_change_content).performClick();
        // After the looper goes quiet, none of the three send actions may have been recorded. The
        // send row stays enabled and the screen stays open, so the user can still pick receivers.
        TestKit.idleUntilQuiet(200, 1000);
        assertNull(TestKit.server().lastRequest("MsgManageAction.SendMessageToUsers"));
        assertNull(TestKit.server().lastRequest("MessageAction.SendMessageToCustomers"));
        assertNull(TestKit.server().lastRequest("MessageAction.SendMessageToAll"));
        assertTrue(a.findViewById(R.id.rl_change_content).isEnabled());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void messageCentreShowsUnreadCountsAndLatestTitles() throws IOException {
        // Unread counts 2 + 120 + 0 + 3 make the 125 in the title. The msgdt table supplies the
        // latest title for each message type.
        TestKit.fixture("MessageAction.GetMsgInfo", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"table\",\"Value\":[{\"platformmsg\":2,\"ordermsg\":120,\"staffmsg\":0,\"shopmsg\":3}]},"
                + "{\"Key\":\"msgdt\",\"Value\":[{\"msgtype\":\"OrderMsg\",\"title\":\"新订单待确认\",\"createdate\":\"02/03/2026 08:00:00\"}]}]}");
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // The summary request is tagged with app ERP, like the platform list below.
        assertEquals("ERP", Screens.await("MessageAction.GetMsgInfo").param("app"));
        assertEquals("消息(125)", ((android.widget.TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // 120 is more than the badge shows, so it is capped at 99+.
        assertEquals("99+", ((android.widget.TextView) a.findViewById(R.id.tv_order_indicate)).getText().toString());
        // The internal badge is hidden, matching the zero staffmsg count.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_internal_indicate).getVisibility());
        assertTrue(TestKit.screenText(a).contains("新订单待确认"));
        // The latest title's createdate is shortened in the same way as in the notice list.
        assertTrue(TestKit.screenText(a).contains("26-02-03"));
    }

    @Test
    public void orderAndEnquiryMessagesListTheServersMessages() throws IOException {
        TestKit.fixture("MessageAction.GetOrderMsgList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"81\",\"title\":\"订单已付款\",\"content\":\"XS20260301 已付款\",\"createtime\":\"2026-03-01 10:00\",\"state\":0}]}]}");
        // type 1 opens the order list: the request carries no orderType at all, and the title
        // reads 订单消息.
        EachMessageListActivity a = Robolectric.buildActivity(EachMessageListActivity.class, new Intent().putExtra("type", 1)).setup().get();
        TestKit.idleFor(2100);
        ErpServer.Request r = Screens.await("MessageAction.GetOrderMsgList");
        assertNull(r.param("orderType"));
        assertTrue(TestKit.screenText(a).contains("订单消息"));
        String rows = rows((ListView) a.findViewById(R.id.lv_message));
        assertTrue(rows, rows.contains("订单已付款") && rows.contains("XS20260301 已付款"));

        // Cleared so the next await sees only the second screen's request.
        TestKit.server().clear();
        EachMessageListActivity enquiry = Robolectric.buildActivity(EachMessageListActivity.class, new Intent().putExtra("type", 4)).setup().get();
        TestKit.idleFor(2100);
        // type 4 uses the same action, but with orderType enquiryordermsg and the enquiry title.
        assertEquals("enquiryordermsg", Screens.await("MessageAction.GetOrderMsgList").param("orderType"));
        assertTrue(TestKit.screenText(enquiry).contains("询价消息"));
    }

    @Test
    public void platformMessagesListTitles() throws IOException {
        TestKit.fixture("MessageAction.GetPlatMsgList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"id\":\"91\",\"title\":\"平台升级公告\",\"synopsis\":\"今晚维护\",\"createdate\":\"2026-03-02\"}]}]}");
        // type 0 switches to the separate platform message action, sent with app ERP.
        EachMessageListActivity a = Robolectric.buildActivity(EachMessageListActivity.class, new Intent().putExtra("type", 0)).setup().get();
        TestKit.idleFor(2100);
        assertEquals("ERP", Screens.await("MessageAction.GetPlatMsgList").param("app"));
        assertTrue(TestKit.screenText(a).contains("平台消息"));
        assertTrue(rows((ListView) a.findViewById(R.id.lv_message)).contains("平台升级公告"));
    }

    /**
     * Renders every adapter position into a fresh row view and joins the visible texts one per
     * line, so assertions can search all rows at once, including rows a real screen would not have
     * laid out. An empty adapter gives an empty string.
     */
    static String rows(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            // Passing null as convertView forces a new view for each position, so no text carries
            // over from another row.
            View row = ad.getView(i, null, lv);
            for (String s : TestKit.visibleTexts(row, false)) sb.append(s).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void openingANoticeAfterMarkAllMarksOnlyThatNotice() throws IOException {
        TestKit.fixture("MessageAction.GetReceiverMsgForAll", NOTICES);
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        TestKit.idleFor(2100);
        Screens.await("MessageAction.GetReceiverMsgForAll");
        a.findViewById(R.id.tv_set_all_read).performClick();
        // Mark-all uses the same action with type 11.
        assertEquals("11", Screens.await("MessageAction.SetMsgReadForAll").param("type"));

        // Cleared so the await below cannot return the mark-all request.
        TestKit.server().clear();
        ((ListView) a.findViewById(R.id.lv_message)).performItemClick(null, 1, 0);
        ErpServer.Request read = Screens.await("MessageAction.SetMsgReadForAll");
        assertEquals("5", read.param("messageid"));
        // Opening the notice still sends its own id 5 with type 1.
        assertEquals("1", read.param("type"));
    }
}
