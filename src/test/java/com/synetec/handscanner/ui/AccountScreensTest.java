/*
 * Exercises the account screens: the forgotten-password flow, the plain and staff password resets,
 * settings, and the screen shown when the account has no company. Each test types into fields
 * through type and presses a button. It then checks either a local validation toast with no
 * request sent, or the request the stub server recorded and the screen's reaction to a canned
 * answer set by TestKit.fixture. The forgotten-password flow hands the phone number on to
 * ResetPassActivity, and that screen's own test starts from the same extra. Navigation is checked
 * through the next intent Robolectric recorded for the activity.
 */
package com.synetec.handscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.handscannerupdate.basis.model.YuangongGuanliModel;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Forgotten password, the two reset screens, settings and the no-company screen. */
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

    /**
     * Replaces the field's text outright, so a second call for the same field overwrites the first
     * value instead of appending to it.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void forgotPasswordSendsTheCodeThenChecksItAndOpensTheReset() throws IOException {
        TestKit.fixture("SendMobileVerifyCode", ErpServer.EMPTY_SUCCESS);
        HjForgetPwdActivity a = Robolectric.buildActivity(HjForgetPwdActivity.class).setup().get();
        // The presses are checked in order: an empty phone, then a five-digit number that fails
        // the format check, then a valid eleven-digit number that actually sends the code.
        a.findViewById(R.id.tv_getvalidate).performClick();
        assertEquals("手机号码不能为空", TestKit.toastText());
        type(a, R.id.et_phone, "12345");
        a.findViewById(R.id.tv_getvalidate).performClick();
        assertEquals("请输入正确的手机号码", TestKit.toastText());

        type(a, R.id.et_phone, "13800000001");
        a.findViewById(R.id.tv_getvalidate).performClick();
        assertEquals("13800000001", Screens.await("SendMobileVerifyCode").param("Phone"));
        // After the code is sent, the button shows a countdown label ending in the resend text
        // instead of its old caption.
        assertTrue(((TextView) a.findViewById(R.id.tv_getvalidate)).getText().toString().endsWith("秒后重发"));

        // The code field is still empty, so submit stops locally before CheckMobileVerifyCode is
        // called.
        a.findViewById(R.id.bn_submit).performClick();
        assertEquals("验证码不能为空", TestKit.toastText());
        TestKit.fixture("CheckMobileVerifyCode", ErpServer.EMPTY_SUCCESS);
        type(a, R.id.et_validate, "4321");
        a.findViewById(R.id.bn_submit).performClick();
        ErpServer.Request check = Screens.await("CheckMobileVerifyCode");
        assertEquals("4321", check.param("Code"));
        assertEquals("13800000001", check.param("Phone"));
        // The check sends a fixed limit of 2 minutes along with the typed code and phone.
        assertEquals("2", check.param("limitMinutes"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ResetPassActivity.class.getName(), next.getComponent().getClassName());
        // The phone number travels to the reset screen in the extra named "pass".
        assertEquals("13800000001", next.getStringExtra("pass"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() throws IOException {
        // State 0 marks a failed check, and its Message becomes the toast.
        TestKit.fixture("CheckMobileVerifyCode", "{\"State\":0,\"Message\":\"验证码错误\",\"Items\":[]}");
        HjForgetPwdActivity a = Robolectric.buildActivity(HjForgetPwdActivity.class).setup().get();
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_validate, "0000");
        a.findViewById(R.id.bn_submit).performClick();
        Screens.await("CheckMobileVerifyCode");
        assertEquals("验证码错误", TestKit.toastText());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void resetPasswordChecksBothFieldsAndSendsTheNewOne() throws IOException {
        // This is the same extra the forgotten-password screen fills; the phone number it holds is
        // sent as "mobile".
        Intent in = new Intent().putExtra("pass", "13800000001");
        ResetPassActivity a = Robolectric.buildActivity(ResetPassActivity.class, in).setup().get();
        a.findViewById(R.id.bn_submit).performClick();
        assertEquals("密码不能为空", TestKit.toastText());
        type(a, R.id.et_pass, "abc123");
        // The two fields differ only in the last character, which is enough for the screen to
        // refuse the pair.
        type(a, R.id.et_confirm_pass, "abc124");
        a.findViewById(R.id.bn_submit).performClick();
        assertEquals("两次密码不一致", TestKit.toastText());
        // Neither refusal reached the server.
        assertNull(TestKit.server().lastRequest("ResetNewPassword"));

        TestKit.fixture("ResetNewPassword", "{\"State\":1,\"Message\":\"修改成功\",\"Items\":[]}");
        type(a, R.id.et_confirm_pass, "abc123");
        a.findViewById(R.id.bn_submit).performClick();
        ErpServer.Request r = Screens.await("ResetNewPassword");
        assertEquals("13800000001", r.param("mobile"));
        assertEquals("abc123", r.param("password"));
        assertEquals("修改成功", TestKit.toastText());
        assertEquals(AlterPassSucessActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staffPasswordResetNeedsSixToSixteenAndSendsTheStaffsIds() throws IOException {
        // Unlike the other screens here, the staff reset needs a stored user.
        Screens.storeUser();
        YuangongGuanliModel staff = new YuangongGuanliModel();
        staff.userid = "21";
        staff.code = "13900000002";
        // The whole staff record is passed in the extra; its userid and code become the request's
        // "id" and "code".
        Intent in = new Intent().putExtra("yuangongguanlimodel", staff);
        ResetYuangongPwActivity a = Robolectric.buildActivity(ResetYuangongPwActivity.class, in).setup().get();
        // Three characters fall below the six-to-sixteen range, so the check fails locally.
        type(a, R.id.et_pass, "ab1");
        type(a, R.id.et_confirm_pass, "ab1");
        a.findViewById(R.id.bn_submit).performClick();
        assertEquals("请输入6-16位数字字母密码", TestKit.toastText());

        TestKit.fixture("UserAction.RestPassWord", "{\"State\":0,\"Message\":\"无权限\",\"Items\":[]}");
        type(a, R.id.et_pass, "abc12345");
        type(a, R.id.et_confirm_pass, "abc12345");
        a.findViewById(R.id.bn_submit).performClick();
        ErpServer.Request r = Screens.await("UserAction.RestPassWord");
        assertEquals("21", r.param("id"));
        assertEquals("13900000002", r.param("code"));
        assertEquals("abc12345", r.param("newpwd"));
        assertEquals("无权限", TestKit.toastText());
        // A refusal from the server leaves the screen open for another try.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void settingsOpenAccountsAndAbout() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(TestKit.screenText(a).contains("设置"));
        a.findViewById(R.id.rl_accountLoginNo).performClick();
        assertEquals(AccountMannagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.rl_aboutQPY).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutQpyActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is built from the exact intent that settings sent, so any extras it
        // needs come from there.
        assertTrue(TestKit.screenText(Robolectric.buildActivity(AboutQpyActivity.class, about).setup().get()).contains("版本 1.1"));
        a.findViewById(R.id.rl_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noCompanyScreenOffersRegisteringWithTheCompanyOrTrying() {
        // companyid and companyname are passed unchanged to registration, and linkNums is shown on
        // screen.
        Intent in = new Intent().putExtra("linkNums", "13800000001").putExtra("companyid", "88").putExtra("companyname", "示例汽配");
        MainNullRenChanActivity a = Robolectric.buildActivity(MainNullRenChanActivity.class, in).setup().get();
        assertTrue(TestKit.screenText(a).contains("13800000001"));
        a.findViewById(R.id.tv_newCompany).performClick();
        Intent reg = shadowOf(a).getNextStartedActivity();
        assertEquals(HjRegisterActivity.class.getName(), reg.getComponent().getClassName());
        // The registration intent is marked with authentication 1.
        assertEquals(1, reg.getIntExtra("authentication", 0));
        assertEquals("88", reg.getStringExtra("companyid"));
        assertEquals("示例汽配", reg.getStringExtra("companyname"));
        a.findViewById(R.id.tv_experienceApp).performClick();
        assertEquals(ExperienceProductActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.rl_back).performClick();
        // Back does not leave at once; the first press only shows the press-again toast.
        assertEquals("再按一次退出程序", TestKit.toastText());
    }
}
