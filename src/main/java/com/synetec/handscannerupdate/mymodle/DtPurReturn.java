/*
 * One purchase-return document row with number, dates, amount, handler, delivery and vendor.
 */
package com.synetec.handscannerupdate.mymodle;

public class DtPurReturn {
    public String dates;
    public String paymentname;
    public String id;
    /**
     * An int that is kept separately from the string auditstate below.
     */
    public int state;
    public String tlamt;
    public String docno;
    public String btnname;
    public String datesstring;
    public String empname;
    public String delivername;
    public String stateName;

    public String auditstate;// 0录单 1 提交审核 2审核被退回 3同意 所有状态

    public String vendorid;
    public String vendorname;
}
