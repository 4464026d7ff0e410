/*
 * Callback with two no-argument outcomes, one for success and one for failure.
 */
package com.synetec.handscannerupdate.interface_modle;

public interface AatheringActionSucess {
    void sucess();
    void failue();
}
