/*
 * Describes one order awaiting packing, with quantities, pack state and canPack all stored as text
 * rather than numbers or booleans.
 */
package com.synetec.handscannerupdate.mymodle;

public class WeiDaBaoErModle {
    public String customerid;
    public String docno;
    public String qty;
    public String confirmqty;
    public String saleqty;
    public String createrdate;
    public String qtys;
    public String packstate;
    public String datesstring;
    public String canPack;
}
