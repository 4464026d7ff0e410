/* Stand-in for BeeCloud's BCPayResult (not served): the outcome of a payment request as the
 * callers read it (result SUCCESS / CANCEL / FAIL / UNKNOWN, error code, message, detail, bill id). */
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {

    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_CANCEL = "CANCEL";
    public static final String RESULT_FAIL = "FAIL";
    public static final String RESULT_UNKNOWN = "UNKNOWN";

    private final String result;
    private final Integer errCode;
    private final String errMsg;
    private final String detailInfo;
    private final String id;

    public BCPayResult(String result, Integer errCode, String errMsg, String detailInfo) {
        this(result, errCode, errMsg, detailInfo, null);
    }

    public BCPayResult(String result, Integer errCode, String errMsg, String detailInfo, String id) {
        this.result = result;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    /** The bill id the payment service gave, or null. */
    public String getId() {
        return id;
    }
}
