/*
 * Callback reporting success with an ids string, or failure with a message.
 */
package com.synetec.handscannerupdate.warehouse;

public  interface ResultCallback {
    void  sucess(String ids);
    void  faliure(String msg);
}
