/*
 * Callback pair for a scan: sucess receives a GoDownXiangModle and a YuCaiModel, and failue
 * receives nothing.
 */
package com.synetec.handscannerupdate.warehouse.yc;

import com.synetec.handscanner.model.GoDownXiangModle;
import com.synetec.handscannerupdate.mymodle.YuCaiModel;

/**
 * Describe：预采扫码回调接口
 */
public interface YCCodeInterface {
    public void sucess(GoDownXiangModle model,YuCaiModel model2);

    public void failue();
}
