/*
 * Serializable holder for one detail line in a collection-plan record. Every value is a string, so
 * amounts must be parsed before arithmetic. A second group of fields below holds the latest
 * response parameters.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class PlanListInfoCusDetailModle implements Serializable{

	/**
	 * 收款计划记录编辑聚合中的明细Model
	 */
	//接收到的
	public String id;
	public String billid;//单据ID
	public String billcode;//单据编号
	public String money;//金额
	public String online_realamt;//实收金额
	public String docno;
	public String linktel;
	public String remarks;
	public String linkman;
	public String pay_state;//收款状态(1:已收款，2:已退款
	public String tel;
	public String totalqty;
	public String details;
	public String cust_xid;
	public String rebateamt;
	public String un_check_amt;
	public String pay_method;
	public String address;
	public String cust_name;
	public String amt;
	public String mid;
	public String dates;
	public String bill_type;
	public String autamt;


	/**
	 * 最新的参数接收
	 */
	public String recamt;//应收金额
	public String tlamt;//提成金额
	public String recssamt;
	public String recapamt;
	public String recarramt;
	public String tlqty;
	public String bill_docno;
	public String iou_img;
	public String ao_docno;//费用地址
	/**
	 * Kept apart from billid above; both can exist, so callers must read whichever field the
	 * response actually fills.
	 */
	public String bill_id;//单据ID
	public String rtamt;//退款金额
	public String tagType;
}
