/* Stand-in for the Baidu map SDK (not served): navigation is handed to the Baidu Map app, which is not
 * installed here, so every request is refused with BaiduMapAppNotSupportNaviException. */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void openBaiduMapWalkNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("Baidu Map app not available");
    }
}
