/*
 * Callback whose success hands over a CangModle and whose failure carries no data.
 */
package com.synetec.handscannerupdate.interface_modle;

import com.synetec.handscanner.mymodel.CangModle;

public interface WhidInterfaceModle {
    public void sucess(CangModle modle);
    public void failue();
}
