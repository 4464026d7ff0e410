/*
 * Customer record with int id, delivery and payment ids, which default to 0, plus contact, address
 * and credit text.
 */
package com.synetec.handscannerupdate.mymodle;

public class DtCustomer {
    public int id;
    public int deliverid;
    public int paymentid;
    public String tel;
    public String name;
    public String delivername;
    public String address;
    public String code;
    public String paymentname;
    public String creditflagName;
    public String balanceAmt;//客户本次打款零钱
    public String priceLevel;//客户的价格级别
}
