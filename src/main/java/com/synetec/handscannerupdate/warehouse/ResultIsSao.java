/*
 * Callback reporting success with a boolean flag, or failure with no details.
 */
package com.synetec.handscannerupdate.warehouse;

public  interface ResultIsSao {
    void sucess(boolean regestSao);
    void failue();
}
