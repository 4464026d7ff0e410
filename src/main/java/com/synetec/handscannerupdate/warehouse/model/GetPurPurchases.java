package com.synetec.handscannerupdate.warehouse.model;

/**
 * Row of the purchase-entry list.
 */
public class GetPurPurchases {

    /**
     * id : 1
     * docno : DB2017071800000091
     * dates : 2017-07-18 00:00:00
     * delivername : xxx
     * paymentname : xxx
     * detailname : yyy
     * totalfreightamt : 0
     * tlamt :
     * freighttype : 0
     * freighttypename： 配送方式
     * state : 3
     * statename : 审批完成
     * datesstring : 采购入库的时间 为：2016-10-20 09:13
     * vendorname：供应商名字
     * vendorid ：供应商id
     *       "auditstate": 1,
     */

    public String auditstate;
    public String id;
    public String docno;
    public String dates;
    public String delivername;
    public String paymentname;
    public String detailname;
    public String totalfreightamt;
    public String tlamt;
    public String freighttype;
    public String freighttypename;
    public String statename;
    public String vendorname;
    public String vendorid;
    /**
     * Preformatted date text meant for display; use dates for parsing.
     */
    public String datesstring;
    /**
     * Parsed as a double while the other fields are text, so comparisons need numeric literals
     * such as 3.0.
     */
    public double state; // 状态
    public String btnname; // 按钮名字
    public String empname;
    public String rowno;
}
