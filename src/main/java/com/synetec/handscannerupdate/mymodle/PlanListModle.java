/*
 * Serializable holder for one collection-plan summary. It carries the document number, vehicle,
 * driver, route, staff and creator details, and the receivable, received, settled and commission
 * totals, all as strings.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class PlanListModle implements Serializable{

	/**
	 * 代收款计划Modle
	 */
	public String docno;
	public String carid;
	public String empname;
	public String amt;
	public String creater;
	public String id;
	public String state;
	public String routename;
	public String driverid;
	public String recssamt;//实收总额
	public String recamt;//已结算金额
	public String tlamt;//提成金额
	public String dates;
	public String empid;
	public String chainid;
	public String realamt;//应收总额
	public String detials;
	public String carno;
	public String rentid;
	public String createrdate;
	public String drivername;
	public String creatername;
	public String mobile;
	public String depname;
	public String comlate_count;
}
