/* Stand-in for BeeCloud's BCResult (not served): the type every BeeCloud callback result has. */
package cn.beecloud.async;

public interface BCResult {
}
