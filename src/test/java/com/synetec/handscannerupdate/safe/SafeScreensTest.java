/*
 * Drives the safety screens under Robolectric against a local ERP server: the safety home, fence
 * settings and map, white-listed users and Wi-Fi, excluded dates, access logs, operation history
 * and access requests. Each test registers its own canned answers per action name and starts a
 * screen through the shared Screens helpers, which are statically imported. It waits for the
 * screen's requests and checks their parameters, the rows and texts shown, toasts, and which
 * screen opens next. Paged lists are exercised for first-page loads, appended pages, retries of a
 * failed page and reloads from page 1. data and log build the success envelope and the log record
 * that several screens share.
 */
package com.synetec.handscannerupdate.safe;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.basis.YuangongGuanliActivity;
import com.synetec.handscannerupdate.safe.model.FangwenRizhiModel;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Safety screens (safe/): the safety home, fence settings, white lists, excluded dates, Wi-Fi list, logs and requests. */
@RunWith(RobolectricTestRunner.class)
public class SafeScreensTest {

    /**
     * Access time in the form the server sends. SHOWN_TIME is the same moment reordered to
     * year-month-day, as the screens display it, so each list and detail check also covers this
     * reformatting.
     */
    static final String TIME = "12/01/2026 10:00:00";
    static final String SHOWN_TIME = "2026-12-01 10:00:00";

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
     * Wraps comma-separated JSON objects in a success envelope under the single key data. data("")
     * gives an empty array, which the excluded-dates test uses to answer a search with no rows.
     */
    static String data(String rows) {
        return "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"data\",\"Value\":[" + rows + "]}]}";
    }

    /**
     * A log record as a list hands it to the next screen: id 55 is what detail requests and the
     * history screen are checked against, and the user name becomes the history filter.
     */
    static FangwenRizhiModel log() {
        FangwenRizhiModel m = new FangwenRizhiModel();
        m.id = 55;
        m.user_name = "李四";
        m.op_name = "登录";
        m.access_time = TIME;
        return m;
    }

    @Test
    public void safeHomeShowsCountsAndRecentLogsAndOpensTheirScreens() throws IOException {
        TestKit.fixture("ElectricFenceAction.CountAccessApplications",
                "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"count\",\"Value\":\"3.0\"}]}");
        TestKit.fixture("ElectricFenceAction.CountOnlineUser",
                "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"count\",\"Value\":\"5\"}]}");
        TestKit.fixture("ElectricFenceAction.GetLastAccessLogs", data(
                "{\"id\":55,\"user_name\":\"李四\",\"op_name\":\"登录\",\"access_time\":\"" + TIME + "\"}"));
        SafeActivity a = start(SafeActivity.class);
        Screens.await("ElectricFenceAction.CountAccessApplications");
        Screens.await("ElectricFenceAction.CountOnlineUser");
        Screens.await("ElectricFenceAction.GetLastAccessLogs");
        // The application count arrives as 3.0 but shows as 3, so the screen drops the fraction.
        assertEquals("3个账号申请访问授权", text(a, R.id.tv_shouquancount));
        assertEquals("5个访问账号", text(a, R.id.tv_tongjizaixian));
        ListView lv = a.findViewById(R.id.listView1);
        // One line means exactly one row, with its time reformatted.
        assertEquals("李四 登录 " + SHOWN_TIME + "\n", rows(lv));
        // This list has no leading row, so position 0 opens the only record; the full log list
        // below needs position 1.
        lv.performItemClick(null, 0, 0);
        // The record itself travels to the detail screen as the serializable model extra.
        assertEquals(55, ((FangwenRizhiModel) started(a, RIzhiDetailActivity.class).getSerializableExtra("model")).id);
        a.findViewById(R.id.ll_dianziweilan).performClick();
        started(a, DianziWeilanActivity.class);
        a.findViewById(R.id.ll_shenqingshenhe).performClick();
        started(a, ShenqingShenheActivity.class);
        a.findViewById(R.id.tv_more).performClick();
        started(a, FangwenRizhiActivity.class);
    }

    @Test
    public void fenceShowsTheStoredSettingsAndSendsSwitchesAndDayChanges() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetSetting", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"elefence_enable\",\"Value\":\"0\"},{\"Key\":\"elefence_wifi_limit\",\"Value\":\"1\"}]}");
        TestKit.fixture("ElectricFenceAction.GetGpsLimit", data("{\"longitude\":121.4,\"latitude\":31.2,\"distance\":3}"));
        TestKit.fixture("ElectricFenceAction.GetOpenTimeList", data(
                "{\"id\":1,\"enable\":\"1\",\"begin_time\":\"08:00\",\"end_time\":\"18:00\",\"day\":1}"));
        DianziWeilanActivity a = start(DianziWeilanActivity.class);
        Screens.await("ElectricFenceAction.GetSetting");
        Screens.await("ElectricFenceAction.GetGpsLimit");
        Screens.await("ElectricFenceAction.GetOpenTimeList");
        // distance is a choice index, not a length: 3 shows as 1公里 here, while the map tests below
        // show 5 as 5公里 and 1 as 200米.
        assertEquals("1公里", text(a, R.id.tv_denglu_fanwei));
        assertEquals("08:00", text(a, R.id.tv_one_fromtime));
        assertEquals("18:00", text(a, R.id.tv_one_totime));
        // With these settings the ll_gone section stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_gone).getVisibility());
        // No tap triggers this request; loading the settings makes the screen write them back.
        Screens.await("ElectricFenceAction.UpdateSetting");
        String sent = "";
        // Collects every UpdateSetting request as key=value; pairs, so the check holds whichever
        // request carried the enable flag.
        for (ErpServer.Request u : TestKit.server().requests())
            if ("ElectricFenceAction.UpdateSetting".equals(u.action)) sent += u.param("key") + "=" + u.param("value") + ";";
        assertTrue(sent, sent.contains("elefence_enable=0;"));

        // Toggling the day-1 checkbox sends that day's open-time row with the begin and end times
        // shown above.
        a.findViewById(R.id.cb_one).performClick();
        ErpServer.Request day = Screens.await("ElectricFenceAction.SetOpentingTime");
        assertEquals("1", day.param("day"));
        assertEquals("08:00", day.param("begin_time"));
        assertEquals("18:00", day.param("end_time"));
        // Each entry row opens its own sub-screen.
        a.findViewById(R.id.ll_baimingdan).performClick();
        started(a, BaiMingdanActivity.class);
        a.findViewById(R.id.ll_paichu_riqi).performClick();
        started(a, PaichuRiqiActivity.class);
        a.findViewById(R.id.ll_wifi).performClick();
        started(a, WiFiAdressActivity.class);
    }

    @Test
    public void excludedDatesListSearchesByNameAndOpensTheAddForm() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetcloseTimeList", data(
                "{\"id\":4,\"name\":\"春节\",\"begin_date\":\"2027-02-01\",\"end_date\":\"2027-02-07\"}"));
        PaichuRiqiActivity a = start(PaichuRiqiActivity.class);
        ErpServer.Request r = Screens.await("ElectricFenceAction.GetcloseTimeList");
        // The first load asks for page 1.
        assertTrue(r.data, r.data.contains("\"PageIndex\":1"));
        ListView lv = a.findViewById(R.id.lv_list);
        assertTrue(rows(lv), rows(lv).contains("春节") && rows(lv).contains("2027-02-01") && rows(lv).contains("2027-02-07"));
        ((EditText) a.findViewById(R.id.et_keywords)).setText("国庆");
        TestKit.fixture("ElectricFenceAction.GetcloseTimeList", data(""));
        // A keyword search sends the typed text as name and replaces the list, so the empty answer
        // leaves zero rows instead of keeping the earlier one.
        a.findViewById(R.id.iv_keywords).performClick();
        assertEquals("国庆", awaitNth("ElectricFenceAction.GetcloseTimeList", 2).param("name"));
        assertEquals(0, count(lv));
        // On this screen the img_search view opens the add form.
        a.findViewById(R.id.img_search).performClick();
        started(a, AddPaichuRiqiActivity.class);
    }

    @Test
    public void excludedDatesReloadFromTheFirstPageAfterAnAdd() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetcloseTimeList", data(
                "{\"id\":4,\"name\":\"春节\",\"begin_date\":\"2027-02-01\",\"end_date\":\"2027-02-07\"}"));
        PaichuRiqiActivity a = start(PaichuRiqiActivity.class);
        Screens.await("ElectricFenceAction.GetcloseTimeList");
        TestKit.fixture("ElectricFenceAction.GetcloseTimeList", data(
                "{\"id\":5,\"name\":\"国庆\",\"begin_date\":\"2027-10-01\",\"end_date\":\"2027-10-07\"}"));
        // Load more appends the second page, so the list holds two rows before the reload.
        a.onLoadMore();
        awaitNth("ElectricFenceAction.GetcloseTimeList", 2);
        // Returning with request and result codes of 0 reloads from page 1 and replaces the list.
        // The page-1 answer now has one row, so the count is 1 rather than the 3 that appending
        // would give.
        a.onActivityResult(0, 0, new Intent());
        ErpServer.Request r = awaitNth("ElectricFenceAction.GetcloseTimeList", 3);
        assertTrue(r.data, r.data.contains("\"PageIndex\":1"));
        assertEquals(1, count((ListView) a.findViewById(R.id.lv_list)));
    }

    @Test
    public void addExcludedDateRefusesMissingFieldsThenSendsTheRange() throws IOException {
        TestKit.fixture("ElectricFenceAction.AddCloseTime", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        AddPaichuRiqiActivity a = start(AddPaichuRiqiActivity.class);
        // Save checks the fields in turn (name, then start date, then end date) and toasts the
        // first one that is missing.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完名称信息", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_paichu_riqi_name)).setText("春节");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完日期起始时间信息", TestKit.toastText());
        // Tapping the start view before SaveData decides which field the picked date fills; the
        // end date follows the same pattern.
        a.findViewById(R.id.tv_style_time_chuanJiantimeStart).performClick();
        a.SaveData("2027-02-01");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完日期结束时间信息", TestKit.toastText());
        a.findViewById(R.id.tv_style_time_chuanJiantimeEnd).performClick();
        a.SaveData("2027-02-07");
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("ElectricFenceAction.AddCloseTime");
        assertEquals("春节", r.param("name"));
        assertEquals("2027-02-01", r.param("begin_date"));
        assertEquals("2027-02-07", r.param("end_date"));
        assertEquals("保存成功", TestKit.toastText());
        // A successful save closes the form.
        assertTrue(a.isFinishing());
    }

    @Test
    public void addExcludedDateFailureShowsTheServerMessageAndStays() throws IOException {
        TestKit.fixture("ElectricFenceAction.AddCloseTime", failed("日期重复"));
        AddPaichuRiqiActivity a = start(AddPaichuRiqiActivity.class);
        ((EditText) a.findViewById(R.id.et_paichu_riqi_name)).setText("春节");
        ((TextView) a.findViewById(R.id.tv_style_time_chuanJiantimeStart)).setText("2027-02-01");
        ((TextView) a.findViewById(R.id.tv_style_time_chuanJiantimeEnd)).setText("2027-02-07");
        // Setting the date views directly is enough, because the save reads whatever text they
        // show.
        a.findViewById(R.id.title_sure).performClick();
        Screens.await("ElectricFenceAction.AddCloseTime");
        assertEquals("日期重复", TestKit.toastText());
        // A refused save leaves the form open.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void whiteListShowsUsersDeletesOneAndAddsThroughStaffPicker() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetWhiteUsers", data("{\"userid\":9,\"username\":\"wangwu\",\"name\":\"一号店\","
                + "\"mobile\":\"13900000009\",\"createtime\":\"" + TIME + "\"}"));
        BaiMingdanActivity a = start(BaiMingdanActivity.class);
        Screens.await("ElectricFenceAction.GetWhiteUsers");
        ListView lv = a.findViewById(R.id.lv_list);
        String shown = rows(lv);
        // Each row shows the user name, the name field and the mobile number.
        assertTrue(shown, shown.contains("wangwu") && shown.contains("一号店") && shown.contains("13900000009"));
        TestKit.fixture("ElectricFenceAction.RemoveWhiteUser", "{\"State\":1,\"Message\":\"删除成功\",\"Items\":[]}");
        Adapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // The delete button of a freshly built row sends the row's userid as user_id, and the
        // server's Message becomes the toast.
        ad.getView(0, null, lv).findViewById(R.id.tv_delete).performClick();
        assertEquals("9", Screens.await("ElectricFenceAction.RemoveWhiteUser").param("user_id"));
        assertEquals("删除成功", TestKit.toastText());
        a.findViewById(R.id.img_search).performClick();
        // The staff picker is opened with an isBaimingdan extra whose value equals its key.
        assertEquals("isBaimingdan", started(a, YuangongGuanliActivity.class).getStringExtra("isBaimingdan"));
    }

    @Test
    public void whiteListLoadMoreAsksForTheNextPageAndAgainAfterAFailure() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetWhiteUsers", data("{\"userid\":9,\"username\":\"wangwu\",\"createtime\":\"" + TIME + "\"}"));
        BaiMingdanActivity a = start(BaiMingdanActivity.class);
        Screens.await("ElectricFenceAction.GetWhiteUsers");
        TestKit.fixture("ElectricFenceAction.GetWhiteUsers", failed("查询失败"));
        // Page 2 is answered with a refusal.
        a.onLoadMore();
        ErpServer.Request r = awaitNth("ElectricFenceAction.GetWhiteUsers", 2);
        assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
        TestKit.fixture("ElectricFenceAction.GetWhiteUsers", data("{\"userid\":10,\"username\":\"zhaoliu\",\"createtime\":\"" + TIME + "\"}"));
        // The retry asks for page 2 again, since the failure did not advance the page. Its row is
        // then appended below the first page's row.
        a.onLoadMore();
        r = awaitNth("ElectricFenceAction.GetWhiteUsers", 3);
        assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
        String shown = rows((ListView) a.findViewById(R.id.lv_list));
        assertTrue(shown, shown.contains("wangwu") && shown.contains("zhaoliu"));
    }

    @Test
    public void accessLogListSearchesAndOpensTheDetail() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetLogList", data(
                "{\"id\":55,\"user_name\":\"李四\",\"op_name\":\"登录\",\"access_time\":\"" + TIME + "\"}"));
        FangwenRizhiActivity a = start(FangwenRizhiActivity.class);
        Screens.await("ElectricFenceAction.GetLogList");
        ListView lv = a.findViewById(R.id.lv_list);
        assertEquals("李四 登录 " + SHOWN_TIME + "\n", rows(lv));
        ((EditText) a.findViewById(R.id.et_keywords)).setText("李");
        a.findViewById(R.id.iv_keywords).performClick();
        // The typed text is sent as keyword.
        assertEquals("李", awaitNth("ElectricFenceAction.GetLogList", 2).param("keyword"));
        // Position 1 opens the only record, because positions here run one ahead of the data,
        // unlike the home screen's list.
        lv.performItemClick(null, 1, 1);
        assertEquals(55, ((FangwenRizhiModel) started(a, RIzhiDetailActivity.class).getSerializableExtra("model")).id);
    }

    @Test
    public void logDetailLoadsTheRecordByIdAndOpensItsHistory() throws IOException {
        TestKit.fixture("ElectricFenceAction.LogDetail", data("{\"id\":55,\"user_name\":\"李四\",\"user_code\":\"13900000009\","
                + "\"model\":\"PDA-1\",\"os\":\"Android 9\",\"mac\":\"AA:BB\",\"ip\":\"10.0.0.9\",\"network\":\"WIFI\","
                + "\"access_time\":\"" + TIME + "\",\"longitude\":\"121.4\",\"latitude\":\"31.2\"}"));
        RIzhiDetailActivity a = start(RIzhiDetailActivity.class, new Intent().putExtra("model", log()));
        // The detail is fetched by the passed model's id, sent as the string 55.
        assertEquals("55", Screens.await("ElectricFenceAction.LogDetail").param("id"));
        // The account field shows user_code.
        assertEquals("13900000009", text(a, R.id.tv_zhanghao));
        assertEquals("李四", text(a, R.id.tv_name));
        assertEquals(SHOWN_TIME, text(a, R.id.tv_time));
        assertEquals("PDA-1", text(a, R.id.tv_jixing));
        assertEquals("AA:BB", text(a, R.id.tv_mac));
        assertEquals("10.0.0.9", text(a, R.id.tv_ip));
        a.findViewById(R.id.ll_caozuo_history).performClick();
        // The history screen receives the same model under a different extra name,
        // fangwenRizhiModel.
        Intent history = started(a, CaozuoHistoryActivity.class);
        assertEquals(55, ((FangwenRizhiModel) history.getSerializableExtra("fangwenRizhiModel")).id);
    }

    @Test
    public void logDetailFailureShowsTheServerMessage() throws IOException {
        TestKit.fixture("ElectricFenceAction.LogDetail", failed("记录不存在"));
        RIzhiDetailActivity a = start(RIzhiDetailActivity.class, new Intent().putExtra("model", log()));
        Screens.await("ElectricFenceAction.LogDetail");
        assertEquals("记录不存在", TestKit.toastText());
        // The passed model already carries a user name, yet the name stays empty on failure, so
        // this screen fills its fields only from the LogDetail answer.
        assertEquals("", text(a, R.id.tv_name));
    }

    @Test
    public void operationHistoryFiltersByTheLoggedUserAndDates() throws IOException {
        TestKit.fixture("OperateLogAction.GetServiceOperateLog", data("{\"userid\":9,\"user_name\":\"李四\","
                + "\"action_cnname\":\"新增客户\",\"actionname\":\"AddCustomer\",\"createtime\":\"" + TIME + "\"}"));
        CaozuoHistoryActivity a = start(CaozuoHistoryActivity.class, new Intent().putExtra("fangwenRizhiModel", log()));
        ErpServer.Request r = Screens.await("OperateLogAction.GetServiceOperateLog");
        // The history is filtered by the model's user name, sent as keyword rather than as a user
        // id.
        assertEquals("李四", r.param("keyword"));
        ListView lv = a.findViewById(R.id.lv_list);
        assertTrue(rows(lv), rows(lv).contains("李四") && rows(lv).contains("新增客户") && rows(lv).contains(SHOWN_TIME));
        // Each date view tap followed by SaveData sets one end of the range; the search button
        // then sends both.
        a.findViewById(R.id.tv_style_time_chuanJiantimeStart).performClick();
        a.SaveData("2026-11-01");
        a.findViewById(R.id.tv_style_time_chuanJiantimeEnd).performClick();
        a.SaveData("2026-11-30");
        a.findViewById(R.id.iv_keywords).performClick();
        r = awaitNth("OperateLogAction.GetServiceOperateLog", 2);
        assertEquals("2026-11-01", r.param("begin_date"));
        assertEquals("2026-11-30", r.param("end_date"));
    }

    @Test
    public void operationHistoryLoadMoreAddsTheNextPageBelowTheFirst() throws IOException {
        TestKit.fixture("OperateLogAction.GetServiceOperateLog", data("{\"userid\":9,\"user_name\":\"李四\","
                + "\"action_cnname\":\"新增客户\",\"actionname\":\"AddCustomer\",\"createtime\":\"" + TIME + "\"}"));
        CaozuoHistoryActivity a = start(CaozuoHistoryActivity.class, new Intent().putExtra("fangwenRizhiModel", log()));
        Screens.await("OperateLogAction.GetServiceOperateLog");
        TestKit.fixture("OperateLogAction.GetServiceOperateLog", data("{\"userid\":9,\"user_name\":\"李四\","
                + "\"action_cnname\":\"删除客户\",\"actionname\":\"RemoveCustomer\",\"createtime\":\"" + TIME + "\"}"));
        // The page-2 row is appended, so both actions show.
        a.onLoadMore();
        ErpServer.Request r = awaitNth("OperateLogAction.GetServiceOperateLog", 2);
        assertTrue(r.data, r.data.contains("\"PageIndex\":2"));
        String shown = rows((ListView) a.findViewById(R.id.lv_list));
        assertTrue(shown, shown.contains("新增客户") && shown.contains("删除客户"));
    }

    @Test
    public void accessRequestsListAndSendApproveAndReject() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetAccessApplications", data("{\"id\":1,\"user_id\":21,\"user_name\":\"赵六\","
                + "\"mobile\":\"13700000001\",\"apply_date\":\"" + TIME + "\",\"address\":\"上海市\",\"state\":0}"));
        TestKit.fixture("ElectricFenceAction.AuditAccessApplication", "{\"State\":1,\"Message\":\"审核成功\",\"Items\":[]}");
        ShenqingShenheActivity a = start(ShenqingShenheActivity.class);
        Screens.await("ElectricFenceAction.GetAccessApplications");
        ListView lv = a.findViewById(R.id.lv_list);
        String shown = rows(lv);
        // state 0 is shown as the pending-authorisation label.
        assertTrue(shown, shown.contains("赵六") && shown.contains("13700000001") && shown.contains("上海市") && shown.contains("待授权"));
        Adapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // Approving sends the row's user_id (21), not its id (1), together with state 1.
        ad.getView(0, null, lv).findViewById(R.id.tv_tongguo).performClick();
        ErpServer.Request audit = Screens.await("ElectricFenceAction.AuditAccessApplication");
        assertEquals("21", audit.param("user_id"));
        assertEquals("1", audit.param("state"));
        assertEquals("审核成功", TestKit.toastText());
        // A fresh row view again; rejecting sends state 2.
        ad.getView(0, null, lv).findViewById(R.id.tv_jujue).performClick();
        assertEquals("2", awaitNth("ElectricFenceAction.AuditAccessApplication", 2).param("state"));
    }

    @Test
    public void accessRequestsFailureShowsTheServerMessageAndNoRows() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetAccessApplications", failed("无权限"));
        ShenqingShenheActivity a = start(ShenqingShenheActivity.class);
        Screens.await("ElectricFenceAction.GetAccessApplications");
        assertEquals("无权限", TestKit.toastText());
        // A refused answer leaves no rows.
        assertEquals(0, count(a.findViewById(R.id.lv_list)));
    }

    @Test
    public void wifiListShowsEntriesAndTheAddDialogRefusesAnEmptyMac() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetWhiteWifiList", data("{\"id\":3,\"wifi\":\"shop-wifi\",\"mac\":\"11:22:33\"}"));
        TestKit.fixture("ElectricFenceAction.AddWhiteWifi", "{\"State\":1,\"Message\":\"添加成功\",\"Items\":[]}");
        WiFiAdressActivity a = start(WiFiAdressActivity.class);
        Screens.await("ElectricFenceAction.GetWhiteWifiList");
        ListView lv = a.findViewById(R.id.lv_list);
        assertTrue(rows(lv), rows(lv).contains("shop-wifi") && rows(lv).contains("11:22:33"));
        a.findViewById(R.id.img_search).performClick();
        // The dialog's fields are looked up through its window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_wifi_name)).setText("back-wifi");
        // With only a name typed, the empty MAC address is refused locally: a toast appears and no
        // request is sent at all.
        dialog.findViewById(R.id.tv_wifi_sure).performClick();
        assertEquals("mac地址不能为空", TestKit.toastText());
        assertNull(TestKit.server().lastRequest("ElectricFenceAction.AddWhiteWifi"));
        ((EditText) dialog.findViewById(R.id.et_wifi_mac)).setText("44:55:66");
        dialog.findViewById(R.id.tv_wifi_sure).performClick();
        ErpServer.Request add = Screens.await("ElectricFenceAction.AddWhiteWifi");
        assertEquals("back-wifi", add.param("wifi"));
        assertEquals("44:55:66", add.param("mac"));
        assertEquals("添加成功", TestKit.toastText());
        // The help text opens the MAC lookup screen.
        a.findViewById(R.id.tv_ruhechakan).performClick();
        started(a, HuoquMACActivity.class);
    }

    @Test
    public void macScreenWithoutWifiSaysSoAndCopiesTheShownAddress() {
        HuoquMACActivity a = start(HuoquMACActivity.class);
        // The test environment has no Wi-Fi connection, so the screen shows its no-connection
        // label.
        assertEquals("无WIFI连接", text(a, R.id.wifi_name));
        ((TextView) a.findViewById(R.id.tv_huoqu_mac)).setText("AA:BB:CC");
        // Copy takes whatever the MAC view currently shows, so setting its text directly is
        // enough.
        a.findViewById(R.id.tv_copy).performClick();
        assertEquals("复制成功", TestKit.toastText());
        android.content.ClipboardManager cm = (android.content.ClipboardManager)
                a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("AA:BB:CC", cm.getText().toString());
    }

    @Test
    public void fenceMapTapSendsTheStoredRangeWithTheTappedPoint() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetGpsLimit", data("{\"longitude\":121.4,\"latitude\":31.2,\"distance\":5}"));
        DianziWeilanActivity a = start(DianziWeilanActivity.class);
        awaitNth("ElectricFenceAction.GetGpsLimit", 2); // fetched again after the first location fix
        assertEquals("5公里", text(a, R.id.tv_denglu_fanwei));
        // The map view's first child receives touches; a down and an up at the same point make a
        // tap.
        View surface = ((MapView) a.findViewById(R.id.bmapView)).getChildAt(0);
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // The tap sends the stored distance choice 5 unchanged.
        assertEquals("5", Screens.await("ElectricFenceAction.SetGpsLimit").param("distance"));
    }

    @Test
    public void fenceRadiusPickSendsTheNewLimitAroundTheStoredPoint() throws IOException {
        TestKit.fixture("ElectricFenceAction.GetGpsLimit", data("{\"longitude\":121.4,\"latitude\":31.2,\"distance\":1}"));
        DianziWeilanActivity a = start(DianziWeilanActivity.class);
        Screens.await("ElectricFenceAction.GetGpsLimit");
        assertEquals("200米", text(a, R.id.tv_denglu_fanwei));
        a.findViewById(R.id.tv_denglu_fanwei).performClick();
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) pop.getContentView().findViewById(R.id.listView)).performItemClick(null, 4, 4);
        assertEquals("5公里", text(a, R.id.tv_denglu_fanwei));
        ErpServer.Request r = Screens.await("ElectricFenceAction.SetGpsLimit");
        assertEquals("5", r.param("distance"));
        // The stored point is sent unchanged; only the distance is new.
        assertEquals("121.4", r.param("longitude"));
        assertEquals("31.2", r.param("latitude"));
    }
}
