/*
 * Callback whose success delivers an int position and whose failure carries no data.
 */
package com.synetec.handscannerupdate.interface_modle;

public interface PopupSelectPositionResult{
    public void sucess(int position);
    public void failue();
}
