/*
 * Callback for two dialog outcomes, cancel or success, neither carrying data.
 */
package com.synetec.handscannerupdate.interface_modle;

public interface DialogUtilsClickInterface{
    public void cancle();
    public void sucess();
}
