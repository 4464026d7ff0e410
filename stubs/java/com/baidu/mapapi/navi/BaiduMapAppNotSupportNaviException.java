/* Stand-in for the Baidu map SDK (not served): thrown when the Baidu Map app cannot take a navigation request. */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
