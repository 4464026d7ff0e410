/*
 * Exercises the alliance client and supplier screens against replies registered with
 * TestKit.fixture, building reply bodies and reading views through the Market helpers. One server
 * runs for the whole class, while each test stores a user and settles before opening its screen.
 * Each test opens a screen with start, awaits the request it sends and checks that request's
 * parameters. It then checks toasts, list rows, dialogs and the intents the screen starts.
 */
package com.synetec.handscannerupdate.market;

import static com.synetec.handscannerupdate.market.Market.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Alliance (联盟) screens: alliance clients, one client's details, pending requests and adding clients. */
@RunWith(RobolectricTestRunner.class)
public class AllianceScreensTest {

    /**
     * The server lives for the whole class, so request counts grow across tests; the load-more
     * tests read the count first for that reason.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    /**
     * Stores the user before each screen opens, then settles.
     */
    @Before
    public void user() {
        Screens.storeUser();
        settle();
    }

    /**
     * Opening sends chainid 3 and CompanyId 88. The applyrecords value 2 becomes the pending
     * notice text and makes lr_nVisible visible.
     */
    @Test
    public void allianceClientsListWithThePendingCountAndOpenTheTappedClient() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerRelation", table("table",
                "{\"id\":\"61\",\"name\":\"顺达修理厂\",\"balanceamt\":\"300\",\"predictamt\":\"20\",\"mobie\":\"13900000000\",\"tel\":\"\"}"));
        TestKit.fixture("EShopAction.GetApplyRecord", items(item("applyrecords", "\"2\"")));
        LianMengClientActivity a = start(LianMengClientActivity.class);
        assertEquals("3", Screens.await("CustomerAction.GetCustomerRelation").param("chainid"));
        assertEquals("88", Screens.await("EShopAction.GetApplyRecord").param("CompanyId"));
        assertEquals("发现2个客户联盟待处理信息，", text(a, R.id.tv_N_nums));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lr_nVisible).getVisibility());
        ListView lv = a.findViewById(R.id.xlistView);
        assertTrue(rows(lv), rows(lv).contains("顺达修理厂") && rows(lv).contains("300"));

        // Position 1 is the first client row; its id and mobie are passed to the detail screen as
        // keId and mobie.
        lv.performItemClick(null, 1, 1);
        Intent detail = started(a, LianmengClientDetailActivity.class);
        assertEquals("61", detail.getStringExtra("keId"));
        assertEquals("13900000000", detail.getStringExtra("mobie"));
        // chuLi opens the pending-requests screen with issupply 0; the default of -1 makes a
        // missing extra fail the check.
        a.findViewById(R.id.chuLi).performClick();
        assertEquals(0, started(a, AddMengClientToastActivity.class).getIntExtra("issupply", -1));
    }

    /**
     * issupply 1 switches the screen to suppliers: it sends GetVendorRelation and titles itself
     * 联盟供应商. On a FAILED reply it toasts 服务器拒绝 and leaves the list empty.
     */
    @Test
    public void allianceSuppliersAskForVendorsAndAFailedLoadShowsTheMessage() throws IOException {
        TestKit.fixture("CustomerAction.GetVendorRelation", FAILED);
        LianMengClientActivity a = start(LianMengClientActivity.class, new Intent().putExtra("issupply", 1));
        Screens.await("CustomerAction.GetVendorRelation");
        assertEquals("联盟供应商", text(a, R.id.title));
        assertEquals("服务器拒绝", TestKit.toastText());
        assertEquals(0, count((ListView) a.findViewById(R.id.xlistView)));
    }

    @Test
    public void aFailedLaterPageOfAllianceClientsKeepsTheRowsShown() throws IOException {
        TestKit.fixture("CustomerAction.GetCustomerRelation", table("table",
                "{\"id\":\"61\",\"name\":\"顺达修理厂\",\"balanceamt\":\"300\",\"predictamt\":\"20\",\"mobie\":\"13900000000\",\"tel\":\"\"}"));
        LianMengClientActivity a = start(LianMengClientActivity.class);
        Screens.await("CustomerAction.GetCustomerRelation");
        TestKit.fixture("CustomerAction.GetCustomerRelation", FAILED);
        // Reading the count first lets awaitNth wait for exactly the load-more request, sent+1,
        // whatever earlier tests sent. The failed page must not clear the row from the first page.
        int sent = requests("CustomerAction.GetCustomerRelation");
        a.onLoadMore();
        awaitNth("CustomerAction.GetCustomerRelation", sent + 1);
        ListView lv = a.findViewById(R.id.xlistView);
        assertTrue(rows(lv), rows(lv).contains("顺达修理厂"));
    }

    /**
     * The intent extras supply the title and the balance, shown as ￥300. OnlineOrderCount for
     * customer 61 supplies the counts, with isNotPaidCount 4 on tv_fuKuan and salReturnCount 1 on
     * tv_tuiHuo.
     */
    @Test
    public void clientDetailShowsTheBalanceAndOrderCountsAndOpensTheStatement() throws IOException {
        TestKit.fixture("OrderManageAction.OnlineOrderCount", items(item("isNotPaidCount", "\"4\""),
                item("isNotSendCount", "\"3\""), item("isWaitRecive", "\"2\""), item("salReturnCount", "\"1\"")));
        LianmengClientDetailActivity a = start(LianmengClientDetailActivity.class, new Intent().putExtra("keId", "61")
                .putExtra("keName", "顺达修理厂").putExtra("balanceamt", "300").putExtra("predictamt", "20").putExtra("mobie", "139"));
        assertEquals("61", Screens.await("OrderManageAction.OnlineOrderCount").param("customerid"));
        assertEquals("顺达修理厂", text(a, R.id.title));
        assertEquals("￥300", text(a, R.id.tv_shouKuan_bootm));
        assertEquals("4", text(a, R.id.tv_fuKuan));
        assertEquals("1", text(a, R.id.tv_tuiHuo));
        a.findViewById(R.id.tv_price).performClick();
        assertEquals("61", started(a, com.synetec.handscannerupdate.statistics.DuiZhangInfoActivity.class).getStringExtra("keId"));

        // The mobie 139 fails the phone check, so faZhangHao stops at a toast and GetUserInfoByXid
        // is never sent.
        a.findViewById(R.id.faZhangHao).performClick();
        assertEquals("公司手机号码不正确", TestKit.toastText());
        assertEquals(0, requests("AccountAction.GetUserInfoByXid"));
    }

    /**
     * Pending requests are loaded with State 0. Each row offers 同意, and its add button opens a
     * dialog that loads the stores with GetStores4Customer.
     */
    @Test
    public void pendingRequestsListTheAskingCompaniesAndOpenTheApproval() throws IOException {
        TestKit.fixture("EShopAction.GetMyCustomer", table("table",
                "{\"companyid\":\"501\",\"companyname\":\"顺达修理厂\",\"companyimageurl\":\"\",\"ftypetitle\":\"修\",\"is_erp\":\"1\"}"));
        TestKit.fixture("BasStoreAction.GetStores4Customer", table("table", "{\"id\":\"3\",\"name\":\"总仓\"}"));
        AddMengClientToastActivity a = start(AddMengClientToastActivity.class);
        ErpServer.Request r = Screens.await("EShopAction.GetMyCustomer");
        assertEquals("88", r.param("CompanyId"));
        assertEquals("0", r.param("State"));
        assertEquals("新联盟客户", text(a, R.id.title));
        ListView lv = a.findViewById(R.id.xlistView);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("顺达修理厂") && shown.contains("请求联盟") && shown.contains("同意"));
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.add).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.await("BasStoreAction.GetStores4Customer");
    }

    /**
     * items() with no entries is a reply without a table block; the later page must keep the rows
     * already shown.
     */
    @Test
    public void aLaterPageOfPendingRequestsWithNoTableKeepsTheRows() throws IOException {
        TestKit.fixture("EShopAction.GetMyCustomer", table("table",
                "{\"companyid\":\"501\",\"companyname\":\"顺达修理厂\",\"companyimageurl\":\"\",\"ftypetitle\":\"修\",\"is_erp\":\"1\"}"));
        AddMengClientToastActivity a = start(AddMengClientToastActivity.class);
        Screens.await("EShopAction.GetMyCustomer");
        TestKit.fixture("EShopAction.GetMyCustomer", items());
        int sent = requests("EShopAction.GetMyCustomer");
        a.onLoadMore();
        awaitNth("EShopAction.GetMyCustomer", sent + 1);
        ListView lv = a.findViewById(R.id.xlistView);
        assertTrue(rows(lv), rows(lv).contains("顺达修理厂"));
    }

    /**
     * With issupply 1 the screen lists vendors marked 可联盟. Pressing add sends
     * InserCustomerRelation with VendorxpartsId 502 and customerxpartsid 88, then toasts 操作成功.
     */
    @Test
    public void newSupplierApplicationSendsTheVendor() throws IOException {
        TestKit.fixture("CustomerAction.GetVendorCanUnionTable", table("table",
                "{\"companyid\":\"502\",\"companyname\":\"宏达配件\",\"companyimageurl\":\"\",\"ftypetitle\":\"配\"}"));
        TestKit.fixture("InserCustomerRelation", items());
        AddMengClientToastActivity a = start(AddMengClientToastActivity.class, new Intent().putExtra("issupply", 1));
        Screens.await("CustomerAction.GetVendorCanUnionTable");
        ListView lv = a.findViewById(R.id.xlistView);
        assertTrue(rows(lv), rows(lv).contains("宏达配件") && rows(lv).contains("可联盟"));
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.add).performClick();
        ErpServer.Request r = Screens.await("InserCustomerRelation");
        assertEquals("502", r.param("VendorxpartsId"));
        assertEquals("88", r.param("customerxpartsid"));
        assertEquals("操作成功", TestKit.toastText());
    }

    /**
     * No request is awaited here. Rows 1 and 2 are labelled 添加 and 绑定, and add on row 1 opens a
     * dialog whose switch01 changes the xianIs text and whose cancle dismisses it.
     */
    @Test
    public void addClientsOffersAddThenBindAndItsDialogTogglesTheDisplay() {
        AddMengClientActivity a = start(AddMengClientActivity.class);
        assertEquals("添加联盟客户", text(a, R.id.title));
        ListView lv = a.findViewById(R.id.xlistView);
        assertEquals("添加", text(lv.getAdapter().getView(1, null, lv), R.id.add));
        assertEquals("绑定", text(lv.getAdapter().getView(2, null, lv), R.id.add));
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.add).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        String before = ((android.widget.TextView) d.findViewById(R.id.xianIs)).getText().toString();
        d.findViewById(R.id.switch01).performClick();
        assertFalse(before.equals(((android.widget.TextView) d.findViewById(R.id.xianIs)).getText().toString()));
        d.findViewById(R.id.cancle).performClick();
        assertFalse(d.isShowing());
    }
}
