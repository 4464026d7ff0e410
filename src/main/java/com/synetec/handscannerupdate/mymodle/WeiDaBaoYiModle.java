/*
 * Groups pending items by customer and deliverer, with contact, chain and date fields; every
 * value, saleqty and salenum included, is text, and cdate and cdatestring are set independently.
 */
package com.synetec.handscannerupdate.mymodle;

public class WeiDaBaoYiModle {

    public String delivername;
    public String deliverid;
    public String cdate;
    public String customername;
    public String customerid;
    public String address;
    public String tel;
    public String rentid;
    public String chainid;
    public String cdatestring;
    public String saleqty;
    public String datesstring;
    public String salenum;
    public String customeraddr;
    public String customercode;
    public String refcustomer;
}
