/* Small replacement for Gprinter's GpCom (com.gprinter, not served): the result codes the printer
 * service answers with (callers index ERROR_CODE.values() by the int the service returns, so
 * SUCCESS is ordinal 0) and their texts. */
package com.gprinter.command;

public class GpCom {

    public enum ERROR_CODE {
        SUCCESS,
        FAILED,
        TIMEOUT,
        INVALID_DEVICE_PARAMETERS,
        DEVICE_ALREADY_OPEN,
        PORT_IS_NOT_OPEN,
        PORT_IS_DISCONNECT
    }

    public static String getErrorText(ERROR_CODE code) {
        if (code == null) {
            return "未知错误";
        }
        switch (code) {
            case SUCCESS:
                return "成功";
            case FAILED:
                return "失败";
            case TIMEOUT:
                return "超时";
            case INVALID_DEVICE_PARAMETERS:
                return "设备参数无效";
            case DEVICE_ALREADY_OPEN:
                return "设备已打开";
            case PORT_IS_NOT_OPEN:
                return "端口未打开";
            case PORT_IS_DISCONNECT:
                return "端口已断开";
            default:
                return "未知错误";
        }
    }
}
