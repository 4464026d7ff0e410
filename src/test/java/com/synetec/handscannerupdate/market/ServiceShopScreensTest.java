/*
 * Robolectric tests cover the repair-shop list, one shop's service page and map, service home,
 * service capacity, cloud-shop settings, marketing, POS apply and logo upload, all against one
 * local server for the class. Each test stores a user and settles first. The supplier id 88 and
 * user id 7 that the tests expect are not set in this class, so they come from that shared setup.
 * shop builds the MemberModle that the shop screens receive under the memberModle extra, and
 * overlays counts the markers on a map view.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.manage.ui.OpenCloudPurchaseActivity;
import com.synetec.handscannerupdate.mymodle.MemberModle;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

/** Part service and shop screens: repair shops, one shop's service page and map, service home, capacity, cloud shop, marketing. */
@RunWith(RobolectricTestRunner.class)
public class ServiceShopScreensTest {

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
        Screens.storeUser();
        settle();
    }

    /**
     * The coordinate is passed in as a longitude,latitude string. An empty one drives the
     * no-position branch of the map screen.
     */
    private static MemberModle shop(String coordinate) {
        MemberModle m = new MemberModle();
        m.customerxpartsid = "901";
        m.companyname = "顺达修理厂";
        m.companyman = "王五";
        m.telephone = "139";
        m.address = "杭州路1号";
        m.coordinate = coordinate;
        return m;
    }

    @Test
    public void repairShopsListTheSuppliersCustomersAndOpenTheTappedOne() throws IOException {
        TestKit.fixture("CarOwnerAction.GetCustomerListBySupplier", table("table",
                "{\"customerxpartsid\":\"901\",\"companyname\":\"顺达修理厂\",\"pnum\":\"12\",\"vnum\":\"3\"}"));
        MemberActivity a = start(MemberActivity.class);
        // The customer list is requested for the stored user's supplier id.
        assertEquals("88", Screens.await("CarOwnerAction.GetCustomerListBySupplier").param("supperXid"));
        ListView lv = a.findViewById(R.id.xLv);
        // pnum 12 and vnum 3 are rendered together as one summary line on the row.
        assertTrue(rows(lv), rows(lv).contains("顺达修理厂") && rows(lv).contains("配件12种 车辆3辆"));
        lv.performItemClick(null, 1, 1);
        Intent next = started(a, MemberInfoActivity.class);
        // Tapping row 1 opens the shop page with the tapped MemberModle as an extra, checked here
        // by its id 901.
        assertEquals("901", ((MemberModle) next.getSerializableExtra("memberModle")).customerxpartsid);
    }

    @Test
    public void repairShopsShowTheServersMessageWhenRefused() throws IOException {
        TestKit.fixture("CarOwnerAction.GetCustomerListBySupplier", FAILED);
        MemberActivity a = start(MemberActivity.class);
        Screens.await("CarOwnerAction.GetCustomerListBySupplier");
        assertEquals("服务器拒绝", TestKit.toastText());
        assertEquals(0, count((ListView) a.findViewById(R.id.xLv)));
    }

    @Test
    public void shopServicePageShowsItsCountsAndOpensTheIntentOrders() throws IOException {
        TestKit.fixture("CarOwnerAction.GetSerCustomerIndex", items(item("accAmt", "\"100\""), item("carmodelNum", "\"4\""),
                item("carNum", "\"6\""), item("enquiryCount", "\"2\""), item("onlineCount", "\"5\""), item("productNum", "\"30\""),
                item("saleCount", "\"7\""), item("customerIds", "\"61\"")));
        MemberInfoActivity a = start(MemberInfoActivity.class, new Intent().putExtra("memberModle", shop("")));
        // The shop page sends the id of the shop it was given as customerXpartsId.
        assertEquals("901", Screens.await("CarOwnerAction.GetSerCustomerIndex").param("customerXpartsId"));
        String shown = TestKit.screenText(a);
        assertTrue(shown, shown.contains("王五  139") && shown.contains("杭州路1号") && shown.contains("30") && shown.contains("询价单"));
        // The intent-order link passes the shop id on as customerXid once the main looper has run.
        a.findViewById(R.id.lr_intentOrder).performClick();
        TestKit.idle();
        Intent next = started(a, OnelineOrderActivity.class);
        assertEquals("901", next.getStringExtra("customerXid"));
    }

    /**
     * BaiduMap keeps its overlays in a private field, so it is read by reflection to count the
     * markers placed.
     */
    @SuppressWarnings("unchecked")
    private static int overlays(MapView v) throws ReflectiveOperationException {
        java.lang.reflect.Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        return ((List<Object>) f.get(v.getMap())).size();
    }

    @Test
    public void shopMapMarksTheShopOrSaysItHasNoPosition() throws Exception {
        // With a parsable coordinate, the page shows the shop name and places exactly one overlay.
        MyMapViewOnlyActivity a = start(MyMapViewOnlyActivity.class, new Intent().putExtra("memberModle", shop("120.15,30.28")));
        assertTrue(TestKit.screenText(a).contains("顺达修理厂"));
        assertEquals(1, overlays((MapView) a.findViewById(R.id.myMapView)));

        // With an empty coordinate, the page shows a toast and places no overlay.
        MyMapViewOnlyActivity b = start(MyMapViewOnlyActivity.class, new Intent().putExtra("memberModle", shop("")));
        assertEquals("未获取到正确的经纬度！", TestKit.toastText());
        assertEquals(0, overlays((MapView) b.findViewById(R.id.myMapView)));
    }

    @Test
    public void serviceHomeShowsTodaysCountsAndOpensTheOnlineEnquiries() throws IOException {
        // The counts are answered as separate items. customerCount goes to the member count view,
        // and productNum 31 goes to the product count view.
        TestKit.fixture("SerProductAction.GetSerProductIndex", items(item("customerCount", "\"9\""), item("enquiryCount", "\"2\""),
                item("onlineCount", "\"5\""), item("saleCount", "\"7\""), item("carNum", "\"6\""), item("carmodelNum", "\"4\""),
                item("productNum", "\"31\"")));
        SerViceActivity a = start(SerViceActivity.class);
        ErpServer.Request r = Screens.await("SerProductAction.GetSerProductIndex");
        assertEquals("88", r.param("supperXid"));
        assertEquals("9", text(a, R.id.tv_memberNums));
        assertEquals("31", text(a, R.id.tv_prodNums));
        a.findViewById(R.id.lr_netSingle).performClick();
        TestKit.idle();
        // The online-enquiry link opens the intent-order screen flagged with isSerViceProd.
        assertTrue(started(a, OnelineOrderActivity.class).getBooleanExtra("isSerViceProd", false));
    }

    @Test
    public void serviceHomeAsksForTheTabTappedWhileALoadIsOnItsWay() throws IOException {
        TestKit.fixture("SerProductAction.GetSerProductIndex", items(item("customerCount", "\"9\""), item("enquiryCount", "\"2\""),
                item("onlineCount", "\"5\""), item("saleCount", "\"7\""), item("carNum", "\"6\""), item("carmodelNum", "\"4\""),
                item("productNum", "\"31\"")));
        SerViceActivity a = start(SerViceActivity.class);
        Screens.await("SerProductAction.GetSerProductIndex");
        // There are three requests in all: the initial load, the week tap and the all tap. The
        // third must carry the all range, which has empty start and end times, even though the
        // week load was still on its way.
        a.findViewById(R.id.tv_week).performClick();
        a.findViewById(R.id.tv_all).performClick();
        ErpServer.Request r = Screens.awaitNth("SerProductAction.GetSerProductIndex", 3);
        assertEquals("", r.param("startTime"));
        assertEquals("", r.param("endTime"));
    }

    @Test
    public void serviceCapacityShowsTheRates() throws IOException {
        TestKit.fixture("CarOwnerAction.GetServiceAbilityIndex", items(item("fillRate", "\"0\""), item("categoryRate", "\"0.5\""),
                item("total", "\"120\"")));
        ServiceCapacityActivity a = start(ServiceCapacityActivity.class);
        ErpServer.Request r = Screens.await("CarOwnerAction.GetServiceAbilityIndex");
        assertEquals("88", r.param("supperXid"));
        assertEquals("120", text(a, R.id.tv_allDosage));
        // categoryRate 0.5 is shown as a percentage with one decimal (50.0%), while fillRate 0 is
        // shown as 0%.
        assertEquals("50.0%", text(a, R.id.tv_varietyRate));
        assertEquals("0%", text(a, R.id.tv_mRoundProgressBar1));
    }

    @Test
    public void serviceCapacityShowsTheServersMessageWhenRefused() throws IOException {
        TestKit.fixture("CarOwnerAction.GetServiceAbilityIndex", FAILED);
        ServiceCapacityActivity a = start(ServiceCapacityActivity.class);
        Screens.await("CarOwnerAction.GetServiceAbilityIndex");
        assertEquals("服务器拒绝", TestKit.toastText());
        // After a refusal, the total stays at its initial 0.
        assertEquals("0", text(a, R.id.tv_allDosage));
    }

    @Test
    public void cloudShopSettingsShowTheShopAndSaveIt() throws IOException {
        TestKit.fixture("CommonAction.GetProductPrice", table("table", "{\"field\":\"price2\",\"name\":\"批发价\"}"));
        // The company answer gives the price grade, the domain, the service phone, the coordinate
        // and the template id that the save later sends back.
        TestKit.fixture("CompanyAction.GetCompanyByXpartsId", table("table",
                "{\"pricegrade\":\"price2\",\"secondleveldomain\":\"shunda\",\"servicestel\":\"0571-1\",\"coordinate\":\"120.15,30.28\",\"templetid\":\"3\"}"));
        YinXiaoSettingsActivity a = start(YinXiaoSettingsActivity.class);
        Screens.await("CompanyAction.GetCompanyByXpartsId");
        // The price grade field price2 is matched against the price list to show its name.
        assertEquals("批发价", text(a, R.id.tv_default_price));
        // The second-level domain is placed into the shop URL that the screen shows.
        assertTrue(TestKit.screenText(a).contains("http://shunda.storehub.example/weidian"));
        a.findViewById(R.id.title_sure).performClick();
        // Saving without edits sends the loaded domain, price grade and template id unchanged.
        ErpServer.Request r = Screens.await("MobileOpenCompanyECommerce");
        assertEquals("shunda", r.param("secondleveldomain"));
        assertEquals("price2", r.param("pricegrade"));
        assertEquals("3", r.param("templetid"));
    }

    @Test
    public void cloudShopSettingsSaveTheEditedServicePhone() throws IOException {
        TestKit.fixture("CommonAction.GetProductPrice", table("table", "{\"field\":\"price2\",\"name\":\"批发价\"}"));
        TestKit.fixture("CompanyAction.GetCompanyByXpartsId", table("table",
                "{\"pricegrade\":\"price2\",\"secondleveldomain\":\"shunda\",\"servicestel\":\"0571-1\",\"templetid\":\"3\"}"));
        YinXiaoSettingsActivity a = start(YinXiaoSettingsActivity.class);
        Screens.await("CompanyAction.GetCompanyByXpartsId");
        ((android.widget.EditText) a.findViewById(R.id.et_phone)).setText("0571-2");
        a.findViewById(R.id.title_sure).performClick();
        assertEquals("0571-2", Screens.await("MobileOpenCompanyECommerce").param("servicestel"));
    }

    @Test
    public void marketingOpensCloudPurchaseAfterTheRegistrationCheck() throws IOException {
        YinXiaoTuiGuangActivity a = start(YinXiaoTuiGuangActivity.class);
        assertTrue(TestKit.screenText(a).contains("营销与推广"));
        a.findViewById(R.id.ll_yinxiao_fifth).performClick();
        // The cloud purchase entry first checks registration for the stored company id, and only
        // then opens the cloud purchase screen.
        assertEquals("88", Screens.await("CloudPurchaseAction.CheckIsRegisted").param("CompanyId"));
        started(a, OpenCloudPurchaseActivity.class);
    }

    @Test
    public void posApplyIsAnEmptyScreenThatAsksNothing() {
        PosApplyActivity a = start(PosApplyActivity.class);
        // The test waits up to 2000 ms for quiet to show that no load or navigation is pending.
        TestKit.idleUntilQuiet(200, 2000);
        assertEquals("", TestKit.screenText(a));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aCroppedLogoIsUploadedWithTheUserAndItsFileName() throws IOException {
        // The upload answer reports state 1 with the image URL in the table field.
        TestKit.fixture("UploadUserImage", "{\"state\":1,\"table\":\"http://img.test/logo.jpg\"}");
        YinXiaoSettingsActivity a = start(YinXiaoSettingsActivity.class);
        java.io.File logo = java.io.File.createTempFile("logo", ".jpg");
        // Request code 3 with a path extra plays the role of a finished crop, which posts the file
        // to UploadUserImage.ashx. The post carries the stored user id and the temp file's name as
        // form fields.
        a.onActivityResult(3, android.app.Activity.RESULT_OK, new Intent().putExtra("path", logo.getPath()));
        ErpServer.Request r = Screens.awaitPost("UploadUserImage.ashx");
        assertEquals("7", r.fields.get("userId"));
        assertEquals(logo.getName(), r.fields.get("fileName"));
    }
}
