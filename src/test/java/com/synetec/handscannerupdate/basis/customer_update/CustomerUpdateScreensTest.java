/*
 * Robolectric tests that drive the customer detail screens against the stub ERP server, which is
 * started once for the class. Each test registers JSON answers per action name with
 * TestKit.fixture, starts an activity, waits for the request with Screens.await or awaitNth, and
 * then checks both the request parameters and what the screen shows. Answers have to be registered
 * before the activity starts, because most screens send their first request while starting.
 * openCustomer() is the shared path into the tabbed customer page. The two map helpers, type() and
 * deliverLocation(), stand in for keyboard input and for a location fix on the visit form.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import static com.synetec.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.basis.AddCustomActivity;
import com.synetec.handscannerupdate.basis.customer_update.baidumap_my.LocationBean;
import com.synetec.handscannerupdate.basis.model.CustomerOrSupplierModel;
import com.synetec.handscannerupdate.mymodle.LinkNameModle;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

/** Customer detail screens (basis/customer_update/): the tabbed customer page, contacts, visits, pictures and the map screens. */
@RunWith(RobolectricTestRunner.class)
public class CustomerUpdateScreensTest {

    /**
     * Starting the server once per class lets every test share one server; only its stored answers
     * are dropped between tests.
     */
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
        // Shared per-test setup from Screens runs first; dropAnswers() then clears the answers
        // that earlier tests left behind.
        beforeEach();
        dropAnswers(); // each test brings its own answers
    }

    @After
    public void after() {
        afterEach();
    }

    /**
     * The id 31 is what the tests later expect as the id, customerid or customerId parameter of
     * the requests the screens send.
     */
    static CustomerOrSupplierModel customer() {
        CustomerOrSupplierModel m = new CustomerOrSupplierModel();
        m.id = 31;
        m.name = "宏达汽修";
        return m;
    }

    /**
     * A single detail row. The header address is proname, cityname, disname and address joined
     * with spaces, which gives "上海 上海市 黄浦区 中山路1号". The coordinate fields are what the page's map
     * button needs.
     */
    static final String CUSTOMER_DETAIL = "{\"id\":31,\"name\":\"宏达汽修\",\"type\":1,\"customertype\":\"VIP\",\"duty\":\"采购\","
            + "\"linkname\":\"周十\",\"mobie\":\"13900000013\",\"tel\":\"021-5555\",\"proname\":\"上海\",\"cityname\":\"上海市\","
            + "\"disname\":\"黄浦区\",\"address\":\"中山路1号\",\"balanceamt\":\"80\",\"pricelevel\":\"批发价\",\"payname\":\"月结\","
            + "\"transname\":\"自提\",\"ispass\":\"1\",\"coordinate_x\":\"121.4\",\"coordinate_y\":\"31.2\"}";

    /** The order list and the other tabs read their tables without a null check (as the code does): empty tables unless a test set rows. */
    static void otherTabsAnswerEmpty() throws IOException {
        // The answer is written only when no file for that action exists yet in the server's data
        // directory. Rows a test registered before calling this helper therefore win over the
        // empty default.
        for (String action : new String[]{"OrderManageAction.GetUnconfirmedOrderList", "CustomerAction.GetCustomerLinkmanList", "CustomerAction.GetVisitinfoList", "CustomerAction.GetCustomerImage"}) {
            if (!new File(TestKit.server().dataDir(), action + ".json").exists()) TestKit.fixture(action, table(""));
        }
    }

    static CustomerDetailUpdateActivity openCustomer() throws IOException {
        // This call has to come first so the tab defaults do not overwrite rows the test set. The
        // order list answer below still replaces the empty default on every call.
        otherTabsAnswerEmpty();
        TestKit.fixture("CustomerAction.GetCustomerInfoById", table(CUSTOMER_DETAIL));
        // rowCount 4 and isNotPaidCount 2 feed the business tab's counters that the first test
        // checks.
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", "{\"State\":1,\"Message\":\"\",\"Items\":["
                + "{\"Key\":\"table\",\"Value\":[]},{\"Key\":\"rowCount\",\"Value\":\"4\"},{\"Key\":\"isNotPaidCount\",\"Value\":\"2\"}]}");
        CustomerDetailUpdateActivity a = start(CustomerDetailUpdateActivity.class, new Intent().putExtra("customerOrSupplierModel", customer()));
        // Waiting for both requests before returning means the header and the business tab are
        // already filled when a test reads them.
        assertEquals("31", Screens.await("CustomerAction.GetCustomerInfoById").param("id"));
        Screens.await("OrderManageAction.GetUnconfirmedOrderList");
        return a;
    }

    @Test
    public void customerPageShowsTheCustomerInTheHeaderAndTheBusinessTab() throws IOException {
        // A btnedit value of 1 in the module parameters is the answer under which the edit button
        // opens the edit form in this test.
        TestKit.fixture("CustomerAction.GetModuleParameter", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"btnedit\",\"Value\":\"1\"}]}");
        CustomerDetailUpdateActivity a = openCustomer();
        assertEquals("宏达汽修", text(a, R.id.tv_name));
        assertEquals("上海 上海市 黄浦区 中山路1号", text(a, R.id.tv_adress));
        assertEquals("VIP", text(a, R.id.tv_cusType));
        View tab = a.businessInfoFragment.getView();
        assertEquals("13900000013", ((TextView) tab.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("批发价", ((TextView) tab.findViewById(R.id.tv_priceRank)).getText().toString());
        // The rowCount "4" from openCustomer's answer is shown as "进行交易4笔", and isNotPaidCount "2"
        // is shown as it stands.
        assertEquals("进行交易4笔", ((TextView) tab.findViewById(R.id.tv_jiaoyi)).getText().toString());
        assertEquals("2", ((TextView) tab.findViewById(R.id.tv_to_be_pay)).getText().toString());
        assertEquals("31", TestKit.server().lastRequest("OrderManageAction.GetUnconfirmedOrderList").param("customerid"));
        // Tapping the to-be-sent counter sends a second order list request, this time with paid
        // set to 1. awaitNth counts from the page's first load.
        tab.findViewById(R.id.ly_tv_to_be_send).performClick();
        ErpServer.Request send = awaitNth("OrderManageAction.GetUnconfirmedOrderList", 2);
        assertEquals("1", send.param("paid"));
        // The header's search area first asks for module parameters with flag 1 and only then
        // starts AddCustomActivity in edit mode.
        a.findViewById(R.id.rl_search).performClick();
        assertEquals("1", Screens.await("CustomerAction.GetModuleParameter").param("flag"));
        Intent edit = started(a, AddCustomActivity.class);
        assertEquals("isXiuagai", edit.getStringExtra("isXiuagai"));
    }

    @Test
    public void customerPageFailureShowsTheServerMessage() throws IOException {
        otherTabsAnswerEmpty();
        // failed() builds a refused answer whose message is the text the screen shows in its
        // toast.
        TestKit.fixture("CustomerAction.GetCustomerInfoById", failed("客户不存在"));
        CustomerDetailUpdateActivity a = start(CustomerDetailUpdateActivity.class, new Intent().putExtra("customerOrSupplierModel", customer()));
        Screens.await("CustomerAction.GetCustomerInfoById");
        assertEquals("客户不存在", TestKit.toastText());
        // When the detail load failed, the page has no coordinates, so the map button shows an
        // error toast and does not open the map.
        a.findViewById(R.id.img_adree).performClick();
        assertEquals("接口请求数据错误，获取经纬度失败，无法进入地图", TestKit.toastText());
    }

    @Test
    public void customerPageWithOnlyTheShopRowsStillOpens() throws IOException {
        otherTabsAnswerEmpty();
        // The table is empty and only the companyopenmanage rows are present. The test checks only
        // that the page stays open with this shape.
        TestKit.fixture("CustomerAction.GetCustomerInfoById", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":[]},"
                + "{\"Key\":\"companyopenmanage\",\"Value\":[{\"createttime\":\"2026-01-01\",\"xpartsid\":1001,\"auditdate\":\"2026-01-02\",\"code\":\"A1\"}]}]}");
        CustomerDetailUpdateActivity a = start(CustomerDetailUpdateActivity.class, new Intent().putExtra("customerOrSupplierModel", customer()));
        Screens.await("CustomerAction.GetCustomerInfoById");
        assertTrue(!a.isFinishing());
    }

    @Test
    public void contactsTabListsTheCustomersContactsAndOpensTheAddForm() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerLinkmanList", table("{\"id\":\"61\",\"linkname\":\"周十\",\"duty\":\"经理\","
                + "\"tel\":\"13900000013\",\"qqnum\":\"10001\",\"isguide\":\"1\",\"islunar\":\"1\",\"birthday\":\"1990-01-01\",\"remarks\":\"常联系\"}"));
        CustomerDetailUpdateActivity a = openCustomer();
        // The contacts list is requested only when its tab is tapped, not when the page opens.
        a.findViewById(R.id.tv_linkName).performClick();
        assertEquals("31", Screens.await("CustomerAction.GetCustomerLinkmanList").param("customerid"));
        ListView lv = a.linkNameFragment.getView().findViewById(R.id.lv);
        String shown = rows(lv);
        // Each row shows the name with the duty in brackets, the phone after "Tel: ", "导购员" for
        // isguide 1, and the remark after "备注:".
        assertTrue(shown, shown.contains("周十(经理)") && shown.contains("Tel: 13900000013") && shown.contains("导购员") && shown.contains("备注:常联系"));
        // Adding a contact hands the customer's id and name to the form, which is how the form
        // knows which customer it belongs to.
        a.linkNameFragment.getView().findViewById(R.id.lr_add).performClick();
        Intent add = started(a, LinkAddAndDetailActivity.class);
        assertEquals("31", add.getStringExtra("cusId"));
        assertEquals("宏达汽修", add.getStringExtra("cusName"));
    }

    @Test
    public void visitsTabListsTheVisitsAndOpensTheAddForm() throws IOException {
        // visitdate arrives as "12/01/2026 10:30" and the row shows it as the date "2026-12-01"
        // plus the time "10:30".
        TestKit.fixture("CustomerAction.GetVisitinfoList", table("{\"id\":\"71\",\"visitdate\":\"12/01/2026 10:30\",\"detail\":\"谈新品\","
                + "\"visitpersonname\":\"张三\",\"linkname\":\"周十\",\"visitimgurl\":\"\",\"yuyinfiles\":\"\",\"visitaddress\":\"中山路\"}"));
        CustomerDetailUpdateActivity a = openCustomer();
        a.findViewById(R.id.tv_seeInfo).performClick();
        ErpServer.Request r = Screens.await("CustomerAction.GetVisitinfoList");
        assertEquals("31", r.param("customerid"));
        // The visit list request carries paging in its data, and the first page is PageIndex 1.
        assertTrue(r.data, r.data.contains("\"PageIndex\":1"));
        ListView lv = a.seeInfoFragment.getView().findViewById(R.id.xLv);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("谈新品") && shown.contains("张三") && shown.contains("2026-12-01") && shown.contains("10:30"));
        a.seeInfoFragment.getView().findViewById(R.id.lr_add).performClick();
        Intent add = started(a, SeeInfoAddActivity.class);
        assertEquals("31", add.getStringExtra("cusId"));
    }

    @Test
    public void visitsTabKeepsItsRowsWhenALaterPageFails() throws IOException {
        StringBuilder visits = new StringBuilder();
        // Ten visit rows with ids 71 to 80 and details 拜访1 to 拜访10.
        for (int i = 1; i <= 10; i++) {
            visits.append(i > 1 ? "," : "").append("{\"id\":\"").append(70 + i).append("\",\"visitdate\":\"12/01/2026 10:30\",\"detail\":\"拜访")
                    .append(i).append("\",\"visitimgurl\":\"\",\"yuyinfiles\":\"\"}");
        }
        TestKit.fixture("CustomerAction.GetVisitinfoList", table(visits.toString()));
        CustomerDetailUpdateActivity a = openCustomer();
        a.findViewById(R.id.tv_seeInfo).performClick();
        Screens.await("CustomerAction.GetVisitinfoList");
        ListView lv = a.seeInfoFragment.getView().findViewById(R.id.xLv);
        assertEquals(10, count(lv));
        // The answer is swapped to a failure only after the first page is shown, so only the
        // load-more request fails.
        TestKit.fixture("CustomerAction.GetVisitinfoList", failed("网络错误"));
        a.seeInfoFragment.onLoadMore();
        ErpServer.Request more = awaitNth("CustomerAction.GetVisitinfoList", 2);
        assertTrue(more.data, more.data.contains("\"PageIndex\":2"));
        // The failed second page leaves the ten rows already shown in place.
        assertEquals(10, count(lv));
    }

    @Test
    public void picturesTabSortsTheImagesByKind() throws IOException {
        // One image of type 0 and two of type 1, with none of any other kind.
        TestKit.fixture("CustomerAction.GetCustomerImage", table("{\"id\":\"1\",\"type\":\"0\",\"url\":\"http://img.test/license.jpg\"},"
                + "{\"id\":\"2\",\"type\":\"1\",\"url\":\"http://img.test/door.jpg\"},{\"id\":\"3\",\"type\":\"1\",\"url\":\"http://img.test/door2.jpg\"}"));
        CustomerDetailUpdateActivity a = openCustomer();
        a.findViewById(R.id.tv_companyPic).performClick();
        assertEquals("31", Screens.await("CustomerAction.GetCustomerImage").param("customerId"));
        View tab = a.companyPicFragment.getView();
        // Each strip holds the images of its kind plus one more entry. License has 1 image and a
        // count of 2, door has 2 and a count of 3, company has 0 and a count of 1.
        assertEquals(2, ((android.widget.AdapterView<?>) tab.findViewById(R.id.hLv_businessLicense)).getAdapter().getCount());
        assertEquals(3, ((android.widget.AdapterView<?>) tab.findViewById(R.id.hLv_doorHeaderPic)).getAdapter().getCount());
        assertEquals(1, ((android.widget.AdapterView<?>) tab.findViewById(R.id.hLv_company)).getAdapter().getCount());
    }

    @Test
    public void walkingRouteScreenShowsTheMapAndHandsNothingOnWithoutAMapApp() {
        // The screen is started with no extras. It must keep the map, start no other app and not
        // close itself.
        CustomerDetailUpdateAdressActivity a = start(CustomerDetailUpdateAdressActivity.class);
        assertNotNull(a.findViewById(R.id.mapView));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(!a.isFinishing());
    }

    /**
     * Focuses the field before setting its text, the way a user would edit it from the keyboard.
     */
    static void type(Activity a, int id, String value) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        e.setText(value);
    }

    @Test
    public void newContactNeedsNameAndMobileThenSendsTheContact() throws IOException {
        TestKit.fixture("CustomerAction.CustomerLinkmanAdd", "{\"State\":1,\"Message\":\"保存成功\",\"Items\":[]}");
        LinkAddAndDetailActivity a = start(LinkAddAndDetailActivity.class, new Intent().putExtra("cusId", "31").putExtra("cusName", "宏达汽修"));
        assertEquals("宏达汽修", text(a, R.id.tv_selectCus));
        // Saving with an empty name and mobile is refused with a toast, and no request is sent.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("姓名,手机,所属客户不能为空哦!", TestKit.toastText());
        type(a, R.id.et_name, "吴一");
        type(a, R.id.et_phone, "13900000015");
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("CustomerAction.CustomerLinkmanAdd");
        assertEquals("31", r.param("customerid"));
        assertEquals("吴一", r.param("linkname"));
        assertEquals("13900000015", r.param("mobileno"));
        // After a successful add, the form returns RESULT_OK and closes, so the calling screen can
        // refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactDetailLoadsTheContactAndSendsTheEdit() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerLinkmanDetail", table("{\"linkname\":\"周十\",\"mobileno\":\"13900000013\","
                + "\"qqnum\":\"10001\",\"sex\":\"0\",\"islunar\":\"1\",\"birthday\":\"1990-01-01\",\"imprtlvl\":\"重要\","
                + "\"ismaincontactman\":\"1\",\"isguide\":\"0\",\"duty\":\"经理\",\"remarks\":\"常联系\"}"));
        TestKit.fixture("CustomerAction.CustomerLinkmanEdit", "{\"State\":1,\"Message\":\"保存成功\",\"Items\":[]}");
        LinkNameModle link = new LinkNameModle();
        link.id = "61";
        link.cusId = "31";
        link.cusName = "宏达汽修";
        link.linkname = "周十";
        // Passing a LinkNameModle instead of cusId and cusName opens the form in detail mode,
        // which first loads the contact by customer id and link id.
        LinkAddAndDetailActivity a = start(LinkAddAndDetailActivity.class, new Intent().putExtra("linkNameModle", link));
        ErpServer.Request get = Screens.await("CustomerAction.GetCustomerLinkmanDetail");
        assertEquals("31", get.param("customerid"));
        assertEquals("61", get.param("linkid"));
        assertEquals("周十", text(a, R.id.et_name));
        assertEquals("13900000013", text(a, R.id.et_phone));
        assertEquals("1990-01-01", text(a, R.id.tv_bir));
        assertEquals("宏达汽修", text(a, R.id.tv_selectCus));
        // Only the phone is changed. The edit request must still carry the loaded fields, such as
        // imprtlvl and ismaincontactman, unchanged.
        type(a, R.id.et_phone, "13900000016");
        a.findViewById(R.id.title_sure).performClick();
        ErpServer.Request r = Screens.await("CustomerAction.CustomerLinkmanEdit");
        assertEquals("61", r.param("id"));
        // The edit request names the field linkmanname, whereas the add request names it linkname.
        assertEquals("周十", r.param("linkmanname"));
        assertEquals("13900000016", r.param("mobileno"));
        assertEquals("重要", r.param("imprtlvl"));
        assertEquals("1", r.param("ismaincontactman"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactSaveFailureShowsTheServerMessageAndStays() throws IOException {
        // With a refused save, the server's message is toasted and the form stays open, so the
        // input is kept.
        TestKit.fixture("CustomerAction.CustomerLinkmanAdd", failed("手机号已存在"));
        LinkAddAndDetailActivity a = start(LinkAddAndDetailActivity.class, new Intent().putExtra("cusId", "31").putExtra("cusName", "宏达汽修"));
        type(a, R.id.et_name, "吴一");
        type(a, R.id.et_phone, "13900000015");
        a.findViewById(R.id.title_sure).performClick();
        Screens.await("CustomerAction.CustomerLinkmanAdd");
        assertEquals("手机号已存在", TestKit.toastText());
        assertTrue(!a.isFinishing());
    }

    /** A location fix as the device's location service reports it to the screen's map helper. */
    static void deliverLocation(double lat, double lng) {
        // Only the getters the screen reads are overridden. They return a fixed point and an
        // address split into province, city, district, street and number.
        com.baidu.location.BDLocation fix = new com.baidu.location.BDLocation() {
            @Override public double getLatitude() { return lat; }
            @Override public double getLongitude() { return lng; }
            @Override public String getProvince() { return "上海市"; }
            @Override public String getCity() { return "上海市"; }
            @Override public String getDistrict() { return "黄浦区"; }
            @Override public String getStreet() { return "中山东一路"; }
            @Override public String getStreetNumber() { return "1号"; }
            @Override public String getAddrStr() { return "上海市黄浦区中山东一路1号"; }
        };
        try {
            // The listener is a private field of the BaiduMapGetAdressUtils singleton. It is read
            // by reflection and fed the fix directly, as the location service would do.
            java.lang.reflect.Field f = com.synetec.handscanner.util.BaiduMapGetAdressUtils.class.getDeclaredField("bdLocationListener");
            f.setAccessible(true);
            ((com.baidu.location.BDAbstractLocationListener) f.get(com.synetec.handscanner.util.BaiduMapGetAdressUtils.getInstence())).onReceiveLocation(fix);
        } catch (ReflectiveOperationException e) {
            // A reflection failure is turned into a test failure instead of being skipped.
            throw new AssertionError(e);
        }
        // Runs the work the listener posted, so the screen shows the address before the test reads
        // it.
        TestKit.idle();
    }

    @Test
    public void visitFormNeedsTimeAndLocationThenPostsTheVisitWithItsMapSnapshot() throws IOException {
        // Two contacts are listed. Index 1 in the popup is 吴一, whose id is 62.
        TestKit.fixture("CustomerAction.GetCustomerLinkmanList", table("{\"id\":\"61\",\"linkname\":\"周十\"},{\"id\":\"62\",\"linkname\":\"吴一\"}"));
        TestKit.fixture("CustomerAction.AddVisitInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[]}");
        TestKit.fixture("UploadUserImage", "{\"state\":1,\"table\":\"http://img.test/visit-map.jpg\"}");
        SeeInfoAddActivity a = start(SeeInfoAddActivity.class, new Intent().putExtra("cusId", "31").putExtra("cusName", "宏达汽修"));
        assertEquals("宏达汽修", text(a, R.id.tv_selectCus));
        // Saving before a time and a location are set is refused with a toast.
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("客户和实际跟进时间不能为空!", TestKit.toastText());
        a.findViewById(R.id.rl_selectLink).performClick();
        assertEquals("31", Screens.await("CustomerAction.GetCustomerLinkmanList").param("customerid"));
        pickInPopup(1);
        assertEquals("吴一", text(a, R.id.tv_selectLink));
        a.findViewById(R.id.rl_selectTime).performClick();
        // SaveData is called directly after each row is tapped. The row tapped last decides
        // whether the value becomes the visit time or the next visit time.
        a.SaveData("2026-12-01 10:30");
        a.findViewById(R.id.rl_selectNextTime).performClick();
        a.SaveData("2026-12-08 09:00");
        assertEquals("2026-12-01 10:30", text(a, R.id.tv_selectTime));
        ((EditText) a.findViewById(R.id.et_remark)).setText("谈新品");

        // External storage is marked as mounted before the location arrives and the map snapshot
        // is taken.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        deliverLocation(31.23, 121.47);
        // The shown address is province, city, district, street and number joined with spaces, all
        // taken from deliverLocation's fix.
        assertEquals("上海市 上海市 黄浦区 中山东一路 1号", text(a, R.id.tv_selectAdrees));
        a.findViewById(R.id.title_sure).performClick();
        TestKit.idleFor(5100); // the map snapshot is taken 5 s after the marker is placed
        ErpServer.Request r = Screens.await("CustomerAction.AddVisitInfo");
        assertEquals("上海市 上海市 黄浦区 中山东一路 1号", r.param("address"));
        // visitX carries the longitude, 121.47, and not the latitude.
        assertEquals("121.47", r.param("visitX"));
        // The URL in the upload answer's table field is what becomes the visit's visitaddressimg.
        assertEquals("http://img.test/visit-map.jpg", r.param("visitaddressimg"));
        assertEquals("31", r.param("customerid"));
        assertEquals("宏达汽修", r.param("customername"));
        // The contact parameters are named lingname and lingmanid, and they carry 吴一 and 62.
        assertEquals("吴一", r.param("lingname"));
        assertEquals("62", r.param("lingmanid"));
        assertEquals("2026-12-01 10:30", r.param("visitdate"));
        assertEquals("2026-12-08 09:00", r.param("nextvisitdate"));
        assertEquals("谈新品", r.param("details"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void visitRecordingUnderASecondIsNotAdded() {
        SeeInfoAddActivity a = start(SeeInfoAddActivity.class, new Intent().putExtra("cusId", "31").putExtra("cusName", "宏达汽修"));
        View button = a.findViewById(R.id.btn_record);
        // Taps 0 and 1 start and stop a recording at once. Tap 2 starts another, and tap 3 stops
        // it after 1.5 s of idling.
        for (int tap = 0; tap < 4; tap++) { // tap to start, tap to stop: at once, then 1.5 s later
            if (tap == 3) TestKit.idleFor(1500);
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            // After the first, instant recording the list is still empty.
            if (tap == 1) assertEquals(0, count((ListView) a.findViewById(R.id.lv)));
        }
        // Only the 1.5 s recording was added.
        assertEquals(1, count((ListView) a.findViewById(R.id.lv)));
    }

    @Test
    public void placePickerShowsTheLocatedPointAndReturnsIt() {
        // isCustomerDetail true gives the title button the text 确定.
        SeeInfoAddBaiduMapActivity a = start(SeeInfoAddBaiduMapActivity.class, new Intent().putExtra("cusId", "31").putExtra("isCustomerDetail", true));
        assertEquals("确定", text(a, R.id.title_sure));
        assertEquals("31.23,121.47", text(a, R.id.tv_showLocation));
        a.findViewById(R.id.title_sure).performClick();
        // The picked point comes back as a serializable LocationBean under "mLocationBean".
        LocationBean b = (LocationBean) shadowOf(a).getResultIntent().getSerializableExtra("mLocationBean");
        assertEquals("31.23,121.47", b.latitude + "," + b.longitude);
        assertTrue(a.isFinishing());
    }

    @Test
    public void customerMapRemarkSendsThePointTheMapHolds() {
        // The start point comes from the latitude and longitude extras, and the screen shows it as
        // "31.2,121.4".
        SeeInfoAddBaiduMapUpdateActivity a = start(SeeInfoAddBaiduMapUpdateActivity.class, new Intent().putExtra("isCustomerDetail", true)
                .putExtra("latitude", "31.2").putExtra("longitude", "121.4").putExtra("cusId", "31"));
        assertEquals("31.2,121.4", text(a, R.id.tv_showLocation));
        // This first tap on the title button comes before the drag. Only the later tap asks
        // whether to sync and then sends the point.
        a.findViewById(R.id.title_sure).performClick();
        TestKit.idle();
        MapView map = a.findViewById(R.id.mapView);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) // drag the map
            map.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 100 : 200, 0));
        TestKit.idle();
        // The expected point is read back from the map's own status after the drag, not computed
        // by the test.
        LatLng p = map.getMap().getMapStatus().target;
        assertEquals(p.latitude + "," + p.longitude, text(a, R.id.tv_showLocation));
        a.findViewById(R.id.title_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick(); // 是: sync to the customer
        ErpServer.Request r = Screens.await("CustomerAction.EditAddressInfo");
        assertEquals("31", r.param("customerId"));
        // Latitude and longitude are sent as the map target's values, and the address is those two
        // joined by a comma.
        assertEquals(p.latitude + "", r.param("latitude"));
        assertEquals(p.longitude + "", r.param("longitude"));
        assertEquals(p.latitude + "," + p.longitude, r.param("address"));
        // After the sync, the button text changes to 重新标注.
        assertEquals("重新标注", text(a, R.id.title_sure));
    }
}
