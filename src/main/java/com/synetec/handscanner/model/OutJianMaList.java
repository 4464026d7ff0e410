/*
 * Holds one pick document row, Serializable without a declared serialVersionUID, so its stream id
 * follows the class shape. totalqty and totalpickqty are Strings, so a shortfall needs both
 * parsed; for example "8" and "5" leave 3.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 拣货单。
 */
public class OutJianMaList implements Serializable {
  public String id;
  public String docno;
  public String state;
  public String statename;
  public String dates;
  public String empid;
  public String empname;
  public String companyname;
  public String whname;
  public String refbillcode;
  public String timeoutnums;     //时效数
  public String details;     //商品明细
  public String targettime;     //达成时间
  public String priority;     //优先级
  public String totalqty;     //出货总数量
  public String totalpickqty;     //拣货总数量
  public String partqty;     //部分满足
  public String wholeqty;     //全部满足
  public String checkdetails;     //复核明细
}
