/* Stand-in for BeeCloud's BCCallback (not served): receives the outcome of a payment request. */
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
