package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Sale return header; returntype is an int, 0 for normal and 1 for damaged.
 */
public class DtSaleReturn implements Serializable{
    public int id;
    public String decAmt;
    public String acccustomerid;//acccustomerid
    public String state;// 退库 0：等待 1：通过 2 :拒绝 3：recive_state为空 否则为 2：待验收 4：已验收
    public String acccustomerName;
    public String dates;//10-11 13:31
    public String taxtype;// 税务类型
    public String stateName;//退订 20170325121842
    public String customerName;//有视频教程正式版08月1
    public String paymentId;//3
    public String paymentName;//现金账户
    public String departmentName;//祥福北
    public String departmentId;
    public String priorityName;//加急
    public int returntype;// 0:普通，1：坏品  客户退货属性
    public String autAmt;
    public String customerId;//8
    public String deliverId;//1
    public String accname;
    public String auditstate;// 0录单 1 提交审核 2审核被退回 3同意 所有状态
    public int details;

    public String datesstring;//06-08 20:27
    public String tlamt;//20.0000


    public String accid;
    public String remarks;//ZJ
    public String priorityid;//1
    public String taxtypeName;//含税
    public String ticketno;//YKY17032500001
    public String deliverName;//无
    public String docNo;//XXKTH17032500001
    public String empid;
    public String btnname;
}
