/* Stand-in for BeeCloud's BCReqParams (not served): only the payment channel types callers name. */
package cn.beecloud.entity;

public class BCReqParams {

    /**
     * The SDK has more channel types.
     */
    public enum BCChannelTypes {
        WX_APP,
        ALI_APP,
        UN_APP
    }
}
