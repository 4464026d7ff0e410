package com.synetec.handscannerupdate.mymodle;

/**
 * Payment result; amt is a string.
 */
public class CashierResultBean {

    public String docno;//操作单号
    public String dates;//操作时间
    public String pay_channel;//支付渠道
    public String empname;//经手人
    public String auditdate;//支付时间
    public String amt;//支付金额
    public String pos_channel;//是否pos通道
    public String id;
}
