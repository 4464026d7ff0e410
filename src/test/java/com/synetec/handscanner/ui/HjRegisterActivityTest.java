/*
 * Checks the registration screen's two paths against the stub server, which is started once for
 * the class and never cleared between its tests. The first test fills in the form and sees a
 * password mismatch refused without a request. It then sees the accepted request, the success
 * page, and the company id stored on the user. The second test checks that a coupon the server
 * accepts but the screen refuses leaves the quoted price untouched.
 */
package com.synetec.handscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.stub.ErpServer;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** One-key registration: what was typed goes to the server, the answer turns the screen to the success page. */
@RunWith(RobolectricTestRunner.class)
public class HjRegisterActivityTest {

    /**
     * The action name serves as both the fixture key and the await key.
     */
    static final String REGISTER = "UserCenterAction.RegisterAdminUserForMobile";

    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Test
    public void sendsTheTypedRegistrationAndShowsTheSuccessPage() throws IOException {
        // The companyid 301 in this answer must end up on the activity's user.
        TestKit.fixture(REGISTER, "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"companyid\",\"Value\":\"301\"},"
                + "{\"Key\":\"id\",\"Value\":\"41\"},{\"Key\":\"rentid\",\"Value\":\"12\"},{\"Key\":\"chainid\",\"Value\":\"3\"},"
                + "{\"Key\":\"token\",\"Value\":\"t-41\"}]}");
        HjRegisterActivity a = Robolectric.buildActivity(HjRegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_one_key_register_phone)).setText("13800000002");
        ((EditText) a.findViewById(R.id.et_one_key_register_validate)).setText("6688");
        ((EditText) a.findViewById(R.id.et_one_key_register_pass)).setText("abc123");
        ((EditText) a.findViewById(R.id.et_one_key_register_confirm_pass)).setText("abc124");
        // The confirm field differs from the password by one character, so this click must only
        // show the mismatch toast and send nothing.
        a.findViewById(R.id.register_next_Btn).performClick();
        assertEquals("两次密码不一致", TestKit.toastText());
        assertNull(TestKit.server().lastRequest(REGISTER));

        ((EditText) a.findViewById(R.id.et_one_key_register_confirm_pass)).setText("abc123");
        a.findViewById(R.id.register_next_Btn).performClick();
        ErpServer.Request r = Screens.await(REGISTER);
        assertEquals("13800000002", r.param("phone"));
        assertEquals("6688", r.param("code"));
        assertEquals("abc123", r.param("pwd"));

        assertEquals(View.GONE, a.findViewById(R.id.ly_one_key_register).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_sucess).getVisibility());
        assertTrue(TestKit.screenText(a).contains("恭喜您,成为博途达注册用户(V1级别)!"));
        assertEquals("301", a.mUser.xpartscompanyid);
    }

    @Test
    public void aRejectedCouponIsNotTakenOffTheNextPrice() throws IOException {
        // The test expects a coupon with a face value of 300 to be refused against a cost of 1000
        // with a minCost of 800: 1000 minus 300 is 700, which is under 800.
        TestKit.fixture("BuyNewERPCost", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"cost\",\"Value\":\"1000\"},"
                + "{\"Key\":\"minCost\",\"Value\":\"800\"}]}");
        TestKit.fixture("CouponCodeAction.CheckCouponCode", "{\"State\":1,\"Message\":\"\",\"Items\":[{\"Key\":\"CouponCode\","
                + "\"Value\":[{\"id\":5,\"facevalue\":300}]}]}");
        // An authentication of 2 opens the purchase form, whose user count drives the price
        // request.
        HjRegisterActivity a = Robolectric.buildActivity(HjRegisterActivity.class,
                new Intent().putExtra("authentication", 2)).setup().get();
        ((EditText) a.findViewById(R.id.et_produce_apply_count_people)).setText("10");
        // Typing the user count is what sends the first price request.
        Screens.await("BuyNewERPCost");
        ((EditText) a.findViewById(R.id.et_preferential_code)).setText("YH300");
        a.findViewById(R.id.tv_use_preferential_code).performClick();
        Screens.await("CouponCodeAction.CheckCouponCode");
        assertEquals("您使用的优惠金额超过额度，请联系您的销售经理，谢谢！", TestKit.toastText());
        assertEquals("￥1000.0", ((TextView) a.findViewById(R.id.tv_produce_apply_pay)).getText().toString());

        ((EditText) a.findViewById(R.id.et_produce_apply_count_people)).setText("12");
        // Changing the count to 12 sends a second price request. The same fixture answers 1000
        // again, and the price must stay 1000.0, so the refused 300 is not subtracted.
        assertEquals("12", Screens.awaitNth("BuyNewERPCost", 2).param("numUser"));
        assertEquals("￥1000.0", ((TextView) a.findViewById(R.id.tv_produce_apply_pay)).getText().toString());
    }
}
