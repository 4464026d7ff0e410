/*
 * Checks that the renewal payment screen shows the amount from its launch extras and sends one
 * payment request to BCPay when Alipay is tapped. The request is checked for its title, its total
 * in cents and the buy_id, and the failure answer must leave the screen open. Each test reads
 * BCPay's request list from a count taken before the tap, because that list is shared and keeps
 * growing across tests.
 */
package com.synetec.handscanner.manage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.synetec.Screens;
import com.synetec.TestKit;
import com.synetec.wmsboard.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import cn.beecloud.BCPay;

/** Payment: the amount from the extras goes to the payment channel, which (billing stand-in) answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SettledPayActivityTest {

    /**
     * Starts the shared HTTP test server once for the class, because the screen reaches the
     * network while loading and paying.
     */
    @BeforeClass
    public static void up() throws IOException {
        TestKit.startServer();
    }

    @AfterClass
    public static void down() {
        TestKit.stopServer();
    }

    @Test
    public void renewalPaymentIsAnsweredUnpaid() {
        Screens.storeUser();
        // The launch intent carries the mode flag isopen 4, the buy id and the amount 88.5 as a
        // double, so the activity must read payamt as a double.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("isopen", 4).putExtra("buy_id", "31").putExtra("payamt", 88.5);
        SettledPayActivity a = Robolectric.buildActivity(SettledPayActivity.class, intent).setup().get();
        assertTrue(TestKit.screenText(a).contains("88.5"));

        // BCPay keeps one request list for the whole test run, so the count taken here is the
        // index where this tap's request will land.
        int before = BCPay.getRequestsForTest().size();
        a.findViewById(R.id.ly_alipay_pay).performClick();
        // Drains the main looper for up to 5000 ms until a toast starting with "支付失败" appears; a
        // false result means no failure answer arrived in time.
        assertTrue(TestKit.idleUntil(() -> TestKit.toastText() != null && TestKit.toastText().startsWith("支付失败"), 5000));
        List<BCPay.PayParams> requests = BCPay.getRequestsForTest();
        assertEquals(before + 1, requests.size());
        BCPay.PayParams pay = requests.get(before);
        assertEquals("续费", pay.billTitle);
        // 88.5 yuan becomes 8850 cents, which is 88.5 × 100.
        assertEquals(Integer.valueOf(8850), pay.billTotalFee);
        assertEquals("31", pay.optional.get("buy_id"));
        // A failed payment keeps the screen open so the user can try another channel.
        assertFalse(a.isFinishing());
    }

    @Test
    public void renewalPaymentChargesTheCentsShown() {
        Screens.storeUser();
        // 19.99 is chosen because 19.99 × 100 as a double is 1998.9999999999998, so a plain cast
        // to int would send 1998.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("isopen", 4).putExtra("buy_id", "32").putExtra("payamt", 19.99);
        SettledPayActivity a = Robolectric.buildActivity(SettledPayActivity.class, intent).setup().get();
        int before = BCPay.getRequestsForTest().size();
        a.findViewById(R.id.ly_alipay_pay).performClick();
        // Waits for the request itself rather than a toast, because only the amount matters here.
        assertTrue(TestKit.idleUntil(() -> BCPay.getRequestsForTest().size() > before, 5000));
        assertEquals(Integer.valueOf(1999), BCPay.getRequestsForTest().get(before).billTotalFee);
    }
}
