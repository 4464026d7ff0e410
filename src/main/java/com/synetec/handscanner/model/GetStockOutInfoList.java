/*
 * Holds one row of a stock-out document list, with every value as a String, and can pass through
 * Java serialization. Compared with GetStockOutInfoById, it adds isnogetcode, r, isdeliverid,
 * paymentid, totalqty and totalpickqty, and it lacks name.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class GetStockOutInfoList implements Serializable {
    /**
     * Fixed at 1 so serialized rows stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
  public String id;
  public String docno;
  public String state;
  public String statename;
  public String creater;
  public String creatername;
  public String companyid;
  public String dates;
  public String empid;
  public String empname;
  public String companyname;
  public String remarks;
  public String auditor;
  public String auditname;
  public String auditdate;
  public String whid;
  public String whname;
  public String isnewdocno;
  public String isnew;
  public String refbillcode;
  public String refcode;
  public String creationdate;
  public String editer;
  public String editname;
  public String editdate;
  public String refbilltypeid;     //关联单类型id
  public String rentid;     //租户id
  public String chainid;     //连锁id
  public String totalweight;     //总重量
  public String partqty;     //部分满足
  public String wholeqty;     //全部满足
  public String priority;     //优先级
  public String prioritycolor;     //优先级颜色
  public String priorityname;     //优先级名称
  public String timeoutnum;     //时效数
  public String printcnts;     //打印次数
  public String pritdatetime;     //打印时间
  public String checkerid;     //复核人
  public String period;     //结账期
  public String delivername;     //收货人
  public String payname;     //付款方式
  public String routename;     //责任人
  public String targettime;     //达成时间
  public String isnogetcode;     //不受理
  public String r;
  public String isdeliverid;
  public String paymentid;
  /**
   * This and totalpickqty are both text, so a picking ratio needs both parsed first; for example
   * "10" and "4" give 4 of 10.
   */
  public String totalqty;     //出货数量
  public String totalpickqty;     //拣货数量

}
