/*
 * Minimal document listing entry holding a number, operator, customer name and id.
 */
package com.synetec.handscannerupdate.mymodle;

public class ErpBillsBean {
    public String docno;//单号
    public String creatername;//操作人
    public String custname;//客户名称
    public String id;
}
