/*
 * Covers the customer page and the add/edit customer form against the stub server. The page is
 * opened with a customer map and loads two things: the contact through GetCustomerLinkMan, and the
 * order list through GetUnconfirmedOrderList with paid 0. Tab clicks reload the list with other
 * filters or switch to the returns action, and row and edit clicks start the detail and form
 * screens with extras built from loaded data. The form runs in add mode (isaddoralter 1) or edit
 * mode (isaddoralter 2). It checks required fields before sending, then toasts the server's
 * message.
 */
package com.synetec.handscanner.manage.ui;

import static com.synetec.Screens.*;
import static com.synetec.handscanner.manage.ui.ShopServiceScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscanner.util.SerializableMap;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** A customer's page (info and its orders by state) and adding / editing a customer. */
@RunWith(RobolectricTestRunner.class)
public class CustomScreensTest {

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

    @After
    public void quiet() {
        afterEach();
    }

    /**
     * The map passed as the serializablemap extra. scount 4.0 and ispass 1 feed the trade-count
     * text and the opened label asserted below.
     */
    static SerializableMap customer() {
        Map<String, Object> m = new HashMap<>();
        m.put("customerid", "31");
        m.put("myname", "东风修理厂");
        m.put("mobile", "13911112222");
        m.put("address", "广州市天河区");
        m.put("scount", "4.0");
        m.put("ispass", "1");
        m.put("xpartsid", "");
        SerializableMap s = new SerializableMap();
        s.setMap(m);
        return s;
    }

    @Test
    public void customerPageShowsTheCustomerAndItsOrdersByState() throws IOException {
        // The contact fields come back as separate key/value items, not as a table. linkid 8 is
        // later passed to the edit form.
        TestKit.fixture("CustomerAction.GetCustomerLinkMan", ok("{\"Key\":\"linkman\",\"Value\":\"李四\"},"
                + "{\"Key\":\"mobile\",\"Value\":\"13800002222\"},{\"Key\":\"linkid\",\"Value\":\"8\"}"));
        // isNotPaidCount 2.0 is expected on screen as 2, so the count is shown without its decimal
        // part, while isNotSendCount 1 shows as is.
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", ok("{\"Key\":\"isNotPaidCount\",\"Value\":\"2.0\"},"
                + "{\"Key\":\"isNotSendCount\",\"Value\":\"1\"},{\"Key\":\"table\",\"Value\":[{\"id\":\"501\",\"docno\":\"SQ-1001\",\"dates\":\"2026-03-01\"}]}"));
        PayCustomInfoActivity a = Robolectric.buildActivity(PayCustomInfoActivity.class,
                new Intent().putExtra("serializablemap", customer())).setup().get();
        assertEquals("31", Screens.await("CustomerAction.GetCustomerLinkMan").param("customerid"));
        ErpServer.Request r = Screens.await("OrderManageAction.GetUnconfirmedOrderList");
        // The first order load asks for unpaid orders (paid 0) with ischeck 1.
        assertEquals("0", r.param("paid"));
        assertEquals("1", r.param("ischeck"));
        assertEquals("东风修理厂", text(a, R.id.tv_name));
        // scount 4.0 from the customer map appears as 4 in the trade-count line.
        assertEquals("进行交易4笔", text(a, R.id.tv_trade_count));
        assertEquals("已开通", text(a, R.id.tv_biaoshi));
        assertEquals("李四", text(a, R.id.tv_contact_people));
        assertEquals("13800002222", text(a, R.id.tv_mobile));
        assertEquals("2", text(a, R.id.tv_to_be_pay));
        assertEquals("1", text(a, R.id.tv_to_be_send));
        ListView lv = a.findViewById(R.id.lv_order);
        assertTrue(rows(lv), rows(lv).contains("SQ-1001"));

        // The log is cleared before the tab click, so the await matches only that tab's reload,
        // which asks with paid 1.
        TestKit.server().clear();
        a.findViewById(R.id.ly_tv_to_be_send).performClick();
        assertEquals("1", Screens.await("OrderManageAction.GetUnconfirmedOrderList").param("paid"));
        lv.performItemClick(null, 0, 0);
        Intent detail = started(a, PayOrderDetailCartActivity.class);
        // Clicking an order starts the detail screen with type 2 and the clicked row's map, whose
        // id is the order id 501.
        assertEquals(2, detail.getIntExtra("type", -1));
        assertEquals("501", ((SerializableMap) detail.getSerializableExtra("serializableMap")).getMap().get("id"));
        a.findViewById(R.id.rl_change_content).performClick();
        Intent edit = started(a, PayAlterCustomActivity.class);
        // The edit button starts the form in edit mode and passes the contact name and linkid
        // loaded by the page. Those are the values the form sends back as linkman and linkid.
        assertEquals(2, edit.getIntExtra("isaddoralter", 0));
        assertEquals("李四", edit.getStringExtra("linkman"));
        assertEquals("8", edit.getStringExtra("linkidStr"));
    }

    @Test
    public void customerPageAsksForReturnsOnTheReturnTab() throws IOException {
        TestKit.fixture("OrderManageAction.GetUnconfirmedOrderList", ok("{\"Key\":\"table\",\"Value\":[]}"));
        // salReturnCount comes from the returns answer, not from the order-list answer, so the
        // return tab's counter changes only after its own request.
        TestKit.fixture("OrderManageAction.GetSalReturnOrderList", ok("{\"Key\":\"salReturnCount\",\"Value\":\"3\"},{\"Key\":\"table\",\"Value\":[]}"));
        PayCustomInfoActivity a = Robolectric.buildActivity(PayCustomInfoActivity.class,
                new Intent().putExtra("serializablemap", customer())).setup().get();
        Screens.await("OrderManageAction.GetUnconfirmedOrderList");
        a.findViewById(R.id.ly_tv_to_be_return).performClick();
        Screens.await("OrderManageAction.GetSalReturnOrderList");
        assertEquals("3", text(a, R.id.tv_to_be_return));
    }

    @Test
    public void addCustomerRefusesMissingNameAndPhoneThenAdds() throws IOException {
        TestKit.fixture("CustomerAction.CustomerAdd", "{\"State\":1,\"Message\":\"添加成功\",\"Items\":[]}");
        // In add mode, the save button checks the name first and then the company phone, each with
        // its own toast, before anything is sent.
        PayAlterCustomActivity a = Robolectric.buildActivity(PayAlterCustomActivity.class,
                new Intent().putExtra("isaddoralter", 1)).setup().get();
        a.findViewById(R.id.rl_change_content).performClick();
        assertEquals("客户名不能为空", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_customname)).setText("长城汽修");
        a.findViewById(R.id.rl_change_content).performClick();
        assertEquals("公司电话不能为空", TestKit.toastText());
        // Neither refusal reached the stub.
        assertNull(TestKit.server().lastRequest("CustomerAction.CustomerAdd"));

        ((EditText) a.findViewById(R.id.et_company_tel)).setText("020-88886666");
        ((EditText) a.findViewById(R.id.et_contact)).setText("赵六");
        a.findViewById(R.id.rl_change_content).performClick();
        ErpServer.Request r = Screens.await("CustomerAction.CustomerAdd");
        assertEquals("长城汽修", r.param("name"));
        assertEquals("020-88886666", r.param("companymobile"));
        assertEquals("赵六", r.param("linkman"));
        assertEquals("添加成功", TestKit.toastText());
        // A successful add shows the server's message and sets RESULT_OK for the calling screen.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void editCustomerSendsTheChangedFieldsAndShowsAFailure() throws IOException {
        TestKit.fixture("CustomerAction.CustomerEdit", "{\"State\":0,\"Message\":\"客户名重复\",\"Items\":[]}");
        // In edit mode, the form is filled from the customer map, while the contact name, id and
        // mobile arrive as separate extras.
        PayAlterCustomActivity a = Robolectric.buildActivity(PayAlterCustomActivity.class, new Intent()
                .putExtra("isaddoralter", 2).putExtra("serializablemap", customer())
                .putExtra("linkman", "李四").putExtra("linkidStr", "8").putExtra("mobileStr", "13800002222")).setup().get();
        assertEquals("东风修理厂", ((EditText) a.findViewById(R.id.et_customname)).getText().toString());
        assertEquals("13911112222", ((EditText) a.findViewById(R.id.et_company_tel)).getText().toString());
        ((EditText) a.findViewById(R.id.et_customname)).setText("东风汽修");
        a.findViewById(R.id.rl_change_content).performClick();
        ErpServer.Request r = Screens.await("CustomerAction.CustomerEdit");
        assertEquals("东风汽修", r.param("name"));
        // customerid comes from the map and linkid from linkidStr, so both must be present for an
        // edit.
        assertEquals("31", r.param("customerid"));
        assertEquals("8", r.param("linkid"));
        assertEquals("客户名重复", TestKit.toastText());
        // After a failed edit, the save button is enabled again so the user can retry.
        assertTrue(a.findViewById(R.id.rl_change_content).isEnabled());
    }
}
