package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * 入库
 */

public class
DtPurPurchase implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * id : 1
     * docno : DB2017071800000091
     * dates : 2017-07-18 00:00:00
     * ticketno : 111
     * auditstate : 1
     * empid : 1
     * sendid : 1
     * vendorId : 5
     * vendorName : 供应商名字
     * paymentid : 2
     * paymentName : xxx
     * deliverid : 1
     * deliverName : xxx
     * remarks : null
     * totalcost : 598.00
     * depreciateamt : 1.00
     * totalfreightamt : 0.00
     * state : 3
     * statename : 审批完成
     * returntype： 入库类型：0入库 2扫码入库
     * freighttype : 0
     * freighttypename : 上门自提
     * priorityid : 0
     * taxtype : 0
     * tlamt :
     * taxtypename ： 发票类型
     */

    public String id;
    /**
     * Written docNo here but docno in the sample data, so a case-sensitive mapper fills this field
     * only when the incoming key uses the same capital N.
     */
    public String docNo;
    public String dates;
    public String ticketno;
    public String auditstate;
    public String empid;
    public String sendid;
    public String vendorId;
    public String vendorName;
    public String paymentid;
    public String paymentName;
    public String deliverid;
    public String deliverName;
    public String remarks;
    public String totalcost;
    public String depreciateamt;
    public String totalfreightamt;
    public String state;
    public String statename;
    public String freighttype;
    public String freighttypename;
    public String priorityid;
    public String taxtype;
    public String taxtypename;
    public String tlamt;

    /**
     * Held as int, unlike the text fields around it, so a missing value reads as 0.
     */
    public int details;//总记录
    /**
     * Per the sample, 0 means entry and 2 means scan entry; other values are not described here.
     */
    public int returntype;//已审   审批id
    public String detailname ;//单据状态
    public String btnname ;//按钮名字


}
