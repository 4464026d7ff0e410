/*
 * Holds the full record of one logistics document, covering parties, carrier, weights, money,
 * audit and print details. Every field is public text with no default, so each starts null, and
 * numbers such as weight, freightmoney or printfrequency must be parsed before use.
 */
package com.synetec.handscannerupdate.mymodle;

public class WuLiuInfoModle {

    public String dates;
    public String docno;
    public String state;
    public String freightcompanyname;
    public String objtype;
    public String mobile;
    public String linkmanid;
    public String username;
    public String behalfamt;
    public String id;
    public String creator;
    public String edittime;
    public String is_eorder;
    public String tel;
    public String packages;
    public String editor;
    public String auditer;
    public String planarrivetime;
    public String weight;
    /**
     * Kept separate from createtime and edittime; the class never fills one from another.
     */
    public String printdate;
    public String freightmoney;
    public String period;
    public String audtitime;
    public String flag;
    public String freightcompanphone;
    public String totalmoney;
    public String remark;
    public String chainid;
    public String createtime;
    public String editerid;
    public String customerid;
    public String customername;
    public String freightcompanyid;
    public String rentid;
    public String freightcode;
    public String shippinggoods;
    public String deliverycostbar;
    public String issends;
    public String createrid;
    public String auditerid;
    public String productprotectmoney;
    public String businessman;
    public String printfrequency;
}
