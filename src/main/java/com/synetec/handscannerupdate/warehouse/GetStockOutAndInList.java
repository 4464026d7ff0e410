/*
 * Serializable record for one outbound or inbound document row, which lets it travel as an Intent
 * extra or Bundle value. All fields are public and read directly. Most are Strings, while state
 * and reftype are ints.
 */
package com.synetec.handscannerupdate.warehouse;

import java.io.Serializable;

/**
 * 出库
 */
public class GetStockOutAndInList implements Serializable{
	public String rentid;
	/**
	 * Numeric state, paired with its display text in statename.
	 */
	public int state;
	public String statename;
	public String use_usernames;  //执行人
	public String timedisplay; //时效:0正常,1临近超时,2已超时,3临近发货错误,4已发货错误
	public String timeoutnums;  //检查的超时天数
	public String orderPriority;
	public String priorityname;
	public String docremarks;  //单据备注
	public String sendname; //客户地址+物流
	public String delivername;
	public String receiver; //收货人
	public String deliveryareaname; //收货地址
	public String details;

	public String taskId; //认领id
	public String id;
	public String docno;
	public String qty;
	public String whid;
	public String whname;
	public String empid;
	public String empname;
	public String docstate;
	/**
	 * Numeric reference type. refbillcode holds the code of the referenced bill.
	 */
	public int reftype;
	public String refbillcode;
	public String returnqty; //退件数量
	public String chainid;
	public String companyname; //销售单位
	public String receiverphone; //客户电话
	public String dts; //剩余时间
	public String logisticsname; //物流 或 安装

}
