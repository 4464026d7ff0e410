/*
 * Callback that reports either failure or success, with success carrying a BaiduMaSucessModle
 * result.
 */
package com.synetec.handscannerupdate.interface_modle;

import com.synetec.handscannerupdate.mymodle.BaiduMaSucessModle;

public interface BaiduMapSucess{
    public void failure();
    public void sucess(BaiduMaSucessModle bdLocation);
}
