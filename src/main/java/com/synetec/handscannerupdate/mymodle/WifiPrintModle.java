/*
 * Holds one Wi-Fi printer choice; isSelect starts false and port is kept as text.
 */
package com.synetec.handscannerupdate.mymodle;

public class WifiPrintModle {

    public String name;
    public boolean isSelect;
    public String ip;
    public String port;

    public WifiPrintModle() {

    }
}
