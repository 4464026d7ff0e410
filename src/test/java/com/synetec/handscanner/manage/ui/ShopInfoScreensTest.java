/*
 * Drives several store-management screens through Robolectric against a local ERP test server that
 * is loaded with canned JSON answers. The screens covered are the shop-field editor, the message
 * detail screen, the ERP sign-up screen, online-order payment, product preview and the extra
 * product fields. Each test builds an activity from an Intent, waits for the request the screen
 * should send and checks its parameters. It then checks the text on screen, the toasts, the result
 * intent or the next activity started. Server state is cleared and a user is stored before every
 * test, so the screens have a logged-in user and earlier requests cannot satisfy a later await.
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
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.model.GetPlatMsgList;
import com.synetec.handscanner.model.GetReceiverMessage;
import com.synetec.handscanner.model.ProduceInfo;
import com.synetec.handscanner.ui.HjRegisterActivity;
import com.synetec.handscannerupdate.market.PaymentWebViewActivity;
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

import java.io.IOException;

/** Shop info: editing a shop field, message detail, opening ERP, paying an online order, product preview and more info. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoScreensTest {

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
        // Clears the server's recorded state first, so Screens.await and lastRequest only see
        // requests made by this test.
        TestKit.server().clear();
        Screens.storeUser();
    }

    @After
    public void quiet() {
        // Runs the shared per-test teardown from Screens.
        afterEach();
    }

    @Test
    public void shopNameIsRefusedEmptyThenSavedAndStored() throws IOException {
        // State 1 marks a successful answer, and its Message is what the screen shows as a toast.
        TestKit.fixture("ChainAction.ChainEdit", "{\"State\":1,\"Message\":\"修改成功\",\"Items\":[]}");
        UpdateShopInfoActivity a = Robolectric.buildActivity(UpdateShopInfoActivity.class,
                new Intent().putExtra("type", 3).putExtra("value", "")).setup().get();
        assertEquals("店名", text(a, R.id.tv_title));
        a.findViewById(R.id.rl_change_content).performClick();
        // The empty name is refused on the device, so the next assertion proves no ChainEdit
        // request went out.
        assertEquals("店名不能为空", TestKit.toastText());
        assertNull(TestKit.server().lastRequest("ChainAction.ChainEdit"));

        ((EditText) a.findViewById(R.id.et_value)).setText("新汽配店");
        a.findViewById(R.id.rl_change_content).performClick();
        ErpServer.Request r = Screens.await("ChainAction.ChainEdit");
        assertEquals("新汽配店", r.param("name"));
        // When only the name is edited, the phone field is still sent, as an empty string.
        assertEquals("", r.param("chaintel"));
        assertEquals("修改成功", TestKit.toastText());
        // On success the new value goes back to the caller through the result intent and is also
        // written into the stored current user.
        assertEquals("新汽配店", shadowOf(a).getResultIntent().getStringExtra("value"));
        assertEquals("新汽配店", DataUtil.findCurrentUser(RuntimeEnvironment.getApplication()).chainname);
    }

    @Test
    public void servicePhoneEditSendsTheNumberAndShowsAFailure() throws IOException {
        // State 0 is a refused edit; its Message "无权修改" must reach the user as a toast.
        TestKit.fixture("ChainAction.ChainEdit", "{\"State\":0,\"Message\":\"无权修改\",\"Items\":[]}");
        UpdateShopInfoActivity a = Robolectric.buildActivity(UpdateShopInfoActivity.class,
                new Intent().putExtra("type", 1).putExtra("value", "4008001234")).setup().get();
        assertEquals("服务电话", text(a, R.id.tv_title));
        a.findViewById(R.id.rl_change_content).performClick();
        assertEquals("4008001234", Screens.await("ChainAction.ChainEdit").param("chaintel"));
        assertEquals("无权修改", TestKit.toastText());
        // A refused save keeps the editor open.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void platformMessageShowsItAndMarksItRead() {
        GetPlatMsgList m = new GetPlatMsgList();
        m.id = "77";
        m.title = "系统升级通知";
        m.contents = "今晚停机维护";
        m.createdate = "03/01/2026 10:00:00";
        // type 0 selects a platform message, which is passed in as a GetPlatMsgList extra.
        QpyunMessageDetailActivity a = Robolectric.buildActivity(QpyunMessageDetailActivity.class,
                new Intent().putExtra("type", 0).putExtra("getplatmsglist", m)).setup().get();
        // Opening the message reports it as read by sending its id to UpdatePlatById, with no user
        // action needed.
        assertEquals("77", Screens.await("MessageAction.UpdatePlatById").param("id"));
        assertEquals("平台消息", text(a, R.id.tv_title));
        assertEquals("系统升级通知", text(a, R.id.tv_message_title));
        assertEquals("今晚停机维护", text(a, R.id.tv_message_content));
        // The createdate "03/01/2026 10:00:00" is read as month/day/year and shown as
        // "2026-03-01".
        assertEquals("2026-03-01", text(a, R.id.tv_time));
        // RESULT_OK is set so the caller can refresh its read state.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void gatheringMessageShowsTheAmountAndOpensItsDetail() throws IOException {
        // The gathering answer has three key/value items: money 350 drives the price, pay_state
        // "0" goes with the visible payment block, and pay_detail_url is opened on tap.
        TestKit.fixture("ScanGatheringAction.GetGathering", ok("{\"Key\":\"money\",\"Value\":\"350\"},{\"Key\":\"pay_state\",\"Value\":\"0\"},"
                + "{\"Key\":\"pay_detail_url\",\"Value\":\"http://pay.example/d/9\"}"));
        GetReceiverMessage m = new GetReceiverMessage();
        m.id = "5";
        m.isreader = 1;
        m.title = "收款通知";
        m.content = "东风修理厂付款";
        m.message = "请查收";
        m.sendcompanyname = "东风修理厂";
        m.bill_type = "gathering";
        m.bill_id = "9";
        QpyunMessageDetailActivity a = Robolectric.buildActivity(QpyunMessageDetailActivity.class,
                new Intent().putExtra("type", 3).putExtra("getreceivermessage", m)).setup().get();
        // The message's bill_id is sent as gathering_id.
        assertEquals("9", Screens.await("ScanGatheringAction.GetGathering").param("gathering_id"));
        assertEquals("外部消息", text(a, R.id.tv_title));
        // The sender's note is shown after the fixed prefix "供应商留言：".
        assertEquals("供应商留言：请查收", text(a, R.id.tv_message_remark));
        assertEquals("东风修理厂", text(a, R.id.tv_company));
        // The amount gets the suffix "元" on screen, so 350 becomes "350元".
        assertEquals("350元", text(a, R.id.tv_price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_payment).getVisibility());
        a.findViewById(R.id.tv_message_content).performClick();
        // Tapping the content opens PaymentWebViewActivity with the detail URL under URL_KEY.
        assertEquals("http://pay.example/d/9", started(a, PaymentWebViewActivity.class).getStringExtra("URL_KEY"));
    }

    @Test
    public void openErpLeadsToRegistrationAndTheSite() {
        OpenErpActivity a = Robolectric.buildActivity(OpenErpActivity.class).setup().get();
        assertEquals("开通ERP", text(a, R.id.tv_title));
        // Each tap starts one activity and started() takes the next one from the queue, so taps
        // and checks must alternate in this order.
        a.findViewById(R.id.tv_kaitong).performClick();
        // Registration is opened with authentication set to 2.
        assertEquals(2, started(a, HjRegisterActivity.class).getIntExtra("authentication", 0));
        a.findViewById(R.id.tv_qpy).performClick();
        started(a, HjWeiShopActivity.class);
        a.findViewById(R.id.tv_dial).performClick();
        // The dial button starts an intent whose data is a tel: URI for the service number.
        assertEquals("tel:400-000-0000", shadowOf(a).getNextStartedActivity().getData().toString());
    }

    @Test
    public void payShowsTheOnlineOrderAndRefusesWechatWhenItIsMissing() throws IOException {
        // The order detail is a "main" table holding the document number, title remark, quantity
        // and three amounts.
        TestKit.fixture("OrderManageAction.GetOrderDetail", ok("{\"Key\":\"main\",\"Value\":[{\"docno\":\"SQ-1001\",\"submitremark\":\"网上订单\","
                + "\"tlqty\":\"3\",\"tlamt\":\"300\",\"decamt\":\"20\",\"autamt\":\"280\"}]}"));
        // idStr is the order id sent to the server; the other extras are launch context the screen
        // expects.
        PayActivity a = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("rentid", "12").putExtra("chainid", "3")
                .putExtra("idStr", "501").putExtra("vendorxpartsid", "66").putExtra("weburl", "http://shop.example")).setup().get();
        ErpServer.Request r = Screens.await("OrderManageAction.GetOrderDetail");
        assertEquals("501", r.param("id"));
        // The screen always asks for doctype "SQ" together with the order id.
        assertEquals("SQ", r.param("doctype"));
        assertEquals("网上订单", text(a, R.id.tv_title));
        assertEquals("共3件商品", text(a, R.id.tv_num));
        // tlamt, decamt and autamt are shown as the original, discount and payment amounts with a
        // "￥" prefix (300, 20 and 280 here).
        assertEquals("￥300", text(a, R.id.tv_original_price));
        assertEquals("￥20", text(a, R.id.tv_preferential_amount));
        assertEquals("￥280", text(a, R.id.tv_payment_amount));
        a.findViewById(R.id.ly_wx_pay).performClick();
        // Under Robolectric WeChat is not installed, so the WeChat button must refuse with a toast
        // and send nothing.
        assertEquals("您尚未安装微信或者安装的微信版本不支持", TestKit.toastText());
    }

    @Test
    public void productPreviewShowsTheProductAndItsModels() throws IOException {
        // defaultcarname holds a comma-separated list of car models, here two of them.
        TestKit.fixture("ProductsAction.GetProductInfo", ok("{\"Key\":\"table\",\"Value\":[{\"id\":\"41\",\"name\":\"机油滤清器\","
                + "\"code\":\"P-200\",\"retailprice\":\"25\",\"brandname\":\"博世\",\"unitname\":\"个\",\"defaultcarname\":\"宝来,速腾\"}]}"));
        ProducePreviewActivity a = Robolectric.buildActivity(ProducePreviewActivity.class,
                new Intent().putExtra("id", "41").putExtra("stocknum", "7")).setup().get();
        // The id extra is sent to the server as pid.
        assertEquals("41", Screens.await("ProductsAction.GetProductInfo").param("pid"));
        assertEquals("机油滤清器", text(a, R.id.tv_title));
        assertEquals("25", text(a, R.id.tv_price));
        assertEquals("库存:7", text(a, R.id.tv_inventory));
        assertEquals("P-200", text(a, R.id.tv_bianhao));
        assertEquals("博世", text(a, R.id.tv_brand));
        a.findViewById(R.id.tv_applicable_models).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_car).getVisibility());
        // Clicking applicable models splits "宝来,速腾" on the comma into 2 list rows, so the "no car"
        // hint stays hidden.
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_adaptive_models)).getAdapter().getCount());
    }

    @Test
    public void productPreviewFailureShowsTheServersMessage() throws IOException {
        TestKit.fixture("ProductsAction.GetProductInfo", "{\"State\":0,\"Message\":\"商品已下架\",\"Items\":[]}");
        // The activity is not kept because only the toast is checked.
        Robolectric.buildActivity(ProducePreviewActivity.class, new Intent().putExtra("id", "41")).setup().get();
        Screens.await("ProductsAction.GetProductInfo");
        // On State 0 the server's Message is shown as the toast.
        assertEquals("商品已下架", TestKit.toastText());
    }

    @Test
    public void moreInfoShowsTheProductAndReturnsTheEditedFields() {
        ProduceInfo p = new ProduceInfo();
        p.barcode = "6901234567890";
        p.brandname = "博世";
        p.spec = "大号";
        p.packnumber = "10";
        p.unitname = "个";
        // The product is passed as one serialized ProduceInfo extra, and its fields fill the form.
        ShopProducMoreActivity a = Robolectric.buildActivity(ShopProducMoreActivity.class,
                new Intent().putExtra("produceInfo", p)).setup().get();
        assertEquals("6901234567890", text(a, R.id.tv_bar_code));
        assertEquals("博世", text(a, R.id.tv_brand));
        assertEquals("个", text(a, R.id.tv_piecework_unit));
        a.findViewById(R.id.tv_address).performClick();
        // Tapping the origin field opens the picker with placeorunit "1".
        assertEquals("1", started(a, PlaceOriginOrUnitActivity.class).getStringExtra("placeorunit"));
        ((EditText) a.findViewById(R.id.et_spec)).setText("小号");
        ((EditText) a.findViewById(R.id.et_weight)).setText("1.5");
        a.findViewById(R.id.tv_ok).performClick();
        Intent result = shadowOf(a).getResultIntent();
        // The result returns the edited spec and weight and passes packnumber and brandname back
        // unchanged from the input.
        assertEquals("小号", result.getStringExtra("spec"));
        assertEquals("1.5", result.getStringExtra("weight"));
        assertEquals("10", result.getStringExtra("packnumber"));
        assertEquals("博世", result.getStringExtra("brandname"));
    }

    @Test
    public void moreInfoWithoutEditRightIsReadOnly() {
        ShopProducMoreActivity a = Robolectric.buildActivity(ShopProducMoreActivity.class,
                new Intent().putExtra("isEdit", true).putExtra("spec", "大号")).setup().get();
        assertEquals("没有权限,请到ERP管理后台查看!", TestKit.toastText());
        assertEquals("大号", ((EditText) a.findViewById(R.id.et_spec)).getText().toString());
        // Both text fields and picker fields are disabled, so nothing can be changed.
        assertTrue(!a.findViewById(R.id.et_spec).isEnabled());
        assertTrue(!a.findViewById(R.id.tv_brand).isEnabled());
    }

    @Test
    public void payChargesTheOrderAmountToTheFen() throws IOException {
        // 1.13 is chosen because 1.13 × 100 as a double is 112.99999999999999, so truncation would
        // send 112 rather than 113.
        TestKit.fixture("OrderManageAction.GetOrderDetail", ok("{\"Key\":\"main\",\"Value\":[{\"docno\":\"SQ-1002\",\"submitremark\":\"网上订单\","
                + "\"tlqty\":\"1\",\"tlamt\":\"1.13\",\"decamt\":\"0\",\"autamt\":\"1.13\"}]}"));
        PayActivity a = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("rentid", "12").putExtra("chainid", "3")
                .putExtra("idStr", "502").putExtra("vendorxpartsid", "66").putExtra("weburl", "http://shop.example")).setup().get();
        Screens.await("OrderManageAction.GetOrderDetail");
        int before = cn.beecloud.BCPay.getRequestsForTest().size();
        // Alipay and UnionPay each add one request to BCPay, so the two requests are read from
        // indexes before and before + 1.
        a.findViewById(R.id.ly_alipay_pay).performClick();
        a.findViewById(R.id.ly_unionpay).performClick();
        java.util.List<cn.beecloud.BCPay.PayParams> requests = cn.beecloud.BCPay.getRequestsForTest();
        assertEquals(before + 2, requests.size());
        assertEquals(Integer.valueOf(113), requests.get(before).billTotalFee);
        assertEquals(Integer.valueOf(113), requests.get(before + 1).billTotalFee);
    }
}
