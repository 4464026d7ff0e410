/*
 * Callback whose success passes a String ifrom and an untyped Object; failure passes nothing.
 */
package com.synetec.handscannerupdate.interface_modle;

public interface DocnoForwardingInterface{
    public void sucess(String ifrom,Object object);
    public void failue();
}
