/*
 * Callback with a success outcome and a failure outcome, neither carrying data.
 */
package com.synetec.handscannerupdate.warehouse;

public interface QXResultSucess {

    void sucess();
    void faliure();
}
