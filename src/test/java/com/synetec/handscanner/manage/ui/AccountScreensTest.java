package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.Screens;
import com.synetec.TestKit;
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

/** Account screens: receivables report, my account, binding a bank card. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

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
    public void receivablesListShowsTheCustomersOwing() throws IOException {
        TestKit.fixture("RePortReceiveDetailList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"code\":\"K001\",\"customername\":\"东风修理厂\",\"endamt\":\"1200.5\"},"
                + "{\"code\":\"K002\",\"customername\":\"长城汽修\",\"endamt\":\"88\"}]}]}");
        AccountsReceivableActivity a = Robolectric.buildActivity(AccountsReceivableActivity.class).setup().get();
        TestKit.idleFor(2100);
        assertEquals("1970-01-01", Screens.await("RePortReceiveDetailList").param("begindate"));
        assertEquals("12", TestKit.server().lastRequest("RePortReceiveDetailList").param("rentid"));
        String rows = rows((ListView) a.findViewById(R.id.lv_accounts_receivable));
        assertTrue(rows, rows.contains("东风修理厂") && rows.contains("K002") && rows.contains("长城汽修"));
    }

    @Test
    public void receivablesFailureShowsTheServersMessage() throws IOException {
        TestKit.fixture("RePortReceiveDetailList", "{\"State\":0,\"Message\":\"报表服务忙\",\"Items\":[]}");
        Robolectric.buildActivity(AccountsReceivableActivity.class).setup().get();
        TestKit.idleFor(2100);
        Screens.await("RePortReceiveDetailList");
        assertEquals("报表服务忙", TestKit.toastText());
    }

    @Test
    public void myAccountShowsTheDefaultCard() throws IOException {
        TestKit.fixture("AccountManageAction.GetUserBankInfo", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"userrealname\":\"李四\",\"bankcardnumber\":\"6222020200001234567\"}]}]}");
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("1", Screens.await("AccountManageAction.GetUserBankInfo").param("isdefault"));
        String text = TestKit.screenText(a);
        assertTrue(text, text.contains("李四") && text.contains("张三") && text.contains("4567"));
    }

    @Test
    public void bindBankSendsTheCardAfterPickingTheBank() throws IOException {
        TestKit.fixture("AccountManageAction.GetBarkCardList", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"table\",\"Value\":["
                + "{\"code\":\"ICBC\",\"cardname\":\"工商银行\"}]}]}");
        TestKit.fixture("AccountManageAction.BindUserBank", "{\"State\":1,\"Message\":\"绑定成功\",\"Items\":[]}");
        BindBankActivity a = Robolectric.buildActivity(BindBankActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_card)).setText("110101199001011234");
        ((EditText) a.findViewById(R.id.et_card_no)).setText("6222020200001234567");
        a.findViewById(R.id.tv_bank).performClick();
        Screens.await("AccountManageAction.GetBarkCardList");
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        banks.performItemClick(null, 0, 0);
        a.findViewById(R.id.bn_bangding).performClick();
        assertEquals("ICBC", Screens.await("AccountManageAction.BindUserBank").param("bankcode"));
        assertEquals("工商银行", TestKit.server().lastRequest("AccountManageAction.BindUserBank").param("bankname"));
        assertEquals("110101199001011234", TestKit.server().lastRequest("AccountManageAction.BindUserBank").param("idcardnumber"));
        assertEquals("绑定成功", TestKit.toastText());
        assertTrue(a.isFinishing());
    }

    @Test
    public void bindBankRefusesMissingNameAndShortIdCard() {
        BindBankActivity a = Robolectric.buildActivity(BindBankActivity.class).setup().get();
        a.findViewById(R.id.bn_bangding).performClick();
        assertEquals("请填写姓名", TestKit.toastText());
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_card)).setText("1101");
        a.findViewById(R.id.bn_bangding).performClick();
        assertEquals("请正确填写身份证号码", TestKit.toastText());
        TestKit.idleUntilQuiet(200, 1000);
        assertNull(TestKit.server().lastRequest("AccountManageAction.BindUserBank"));
    }

    /** The visible texts of every row the list's adapter draws. */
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
