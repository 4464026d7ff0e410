/* Stand-in for BeeCloud's BCPay (not served). Billing: no payment channel is reachable here, so
 * every request answers unpaid (result FAIL with a message) on a background thread, unless a test
 * has set the next result with setNextResultForTest. WeChat is reported as not installed. Requests
 * are recorded for tests (getRequestsForTest). */
package cn.beecloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {

    /** Error message of the unpaid answer. */
    public static final String STAND_IN_ERR_MSG = "PAY_CHANNEL_UNAVAILABLE";
    /** Error code of the unpaid answer. */
    public static final int STAND_IN_ERR_CODE = -1;

    private static final Object LOCK = new Object();
    private static BCPay instance;
    private static BCPayResult nextResultForTest;
    private static boolean wxInstalledForTest;
    private static final List<PayParams> requests = new ArrayList<PayParams>();

    private final Context context;

    /** What one payment request asked for. */
    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
        public Map<String, String> optional;
    }

    private BCPay(Context context) {
        this.context = context;
    }

    public static BCPay getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new BCPay(context == null ? null : context.getApplicationContext());
            }
            return instance;
        }
    }

    /** Registers the WeChat app id; answers null (no error). Nothing is registered here. */
    public static String initWechatPay(Context context, String wechatAppID) {
        return null;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return wxInstalledForTest;
    }

    public static boolean isWXPaySupported() {
        return wxInstalledForTest;
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        request(BCReqParams.BCChannelTypes.WX_APP, billTitle, billTotalFee, billNum, optional, callback);
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        request(BCReqParams.BCChannelTypes.ALI_APP, billTitle, billTotalFee, billNum, optional, callback);
    }

    public void reqPaymentAsync(PayParams payParams, BCCallback callback) {
        request(payParams.channelType, payParams.billTitle, payParams.billTotalFee, payParams.billNum,
                payParams.optional, callback);
    }

    private void request(BCReqParams.BCChannelTypes channel, String billTitle, Integer billTotalFee,
                         String billNum, Map<String, String> optional, final BCCallback callback) {
        PayParams p = new PayParams();
        p.channelType = channel;
        p.billTitle = billTitle;
        p.billTotalFee = billTotalFee;
        p.billNum = billNum;
        p.optional = optional == null ? null : new HashMap<String, String>(optional);
        final BCPayResult answer;
        synchronized (LOCK) {
            requests.add(p);
            if (nextResultForTest != null) {
                answer = nextResultForTest;
                nextResultForTest = null;
            } else {
                answer = new BCPayResult(BCPayResult.RESULT_FAIL, STAND_IN_ERR_CODE, STAND_IN_ERR_MSG,
                        "未接入支付渠道，订单未支付");
            }
        }
        if (callback == null) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(answer);
            }
        }, "BCPay-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public static void clear() {
        synchronized (LOCK) {
            instance = null;
        }
    }

    public static void detachWechat() {
    }

    public static void detachBaiduPay() {
    }

    /** Test hook: the result the next payment request answers with (once). */
    public static void setNextResultForTest(BCPayResult result) {
        synchronized (LOCK) {
            nextResultForTest = result;
        }
    }

    /** Test hook: whether WeChat counts as installed and able to pay. */
    public static void setWechatInstalledForTest(boolean installed) {
        wxInstalledForTest = installed;
    }

    /** Test hook: the payment requests made so far, oldest first. */
    public static List<PayParams> getRequestsForTest() {
        synchronized (LOCK) {
            return Collections.unmodifiableList(new ArrayList<PayParams>(requests));
        }
    }

    /** Test hook: forgets recorded requests and any pending test result. */
    public static void resetForTest() {
        synchronized (LOCK) {
            requests.clear();
            nextResultForTest = null;
            wxInstalledForTest = false;
        }
    }
}
