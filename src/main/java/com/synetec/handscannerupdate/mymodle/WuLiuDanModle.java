/*
 * Summarises one delivery or waybill, linking document numbers, customer ids, recipient, carrier
 * and money fields; every value is text, so freight and collection amounts must be parsed before
 * any sum.
 */
package com.synetec.handscannerupdate.mymodle;

public class WuLiuDanModle {

    public String docno; //":送货单号",
    public String docnos;//":单据编号集",
    public String customerid;//":客户ID集",
    public String address;//":收货地址",
    public String linkname;//":收货人",
    public String linknames;//":收货人手机号",
    public String freightcode;//":运费",
    public String behalfamt;//":代收款",
    public String freightcompanyname;//物流公司名称
    public String state;
    public String statename;
    public String id;
    public String dates;
    public String customername;
    public String rowno;
    public String datesstring;
    public String itemcount;
    public String packcount;
    public String freightmoney;
    public String totalmoney;

}
