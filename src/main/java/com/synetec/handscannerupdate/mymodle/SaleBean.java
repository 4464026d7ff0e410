/*
 * Serializable summary of one sales bill. Both filling constructors force bill_type to "SS", so
 * only the no-argument constructor leaves it null.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class SaleBean implements Serializable{
	public String id;
	public String bill_type;//单据类型(SS：销售，KL：客流登记)
	public String docno;//客流单号
	public String price;//消费金额
	public String customerId;//客户id
	public String customerName;//客户名称
	public String tel;//联系电话
	public String linkman;//联系人
	public String xpartsid;//xpartsid
	public String hasExigence;//是否紧急

	public SaleBean() {
	}

	/**
	 * Argument order puts customerName before customerId, which differs from the field order, so
	 * mixing them up still compiles.
	 */
	public SaleBean(String id, String docno, String price, String customerName,
                    String customerId, String tel, String linkman, String xpartsid, String hasExigence) {
		this.id = id;
		this.bill_type = "SS";
		this.docno = docno;
		this.price = price;
		this.customerName = customerName;
		this.customerId = customerId;
		this.tel = tel;
		this.linkman = linkman;
		this.xpartsid = xpartsid;
		this.hasExigence = hasExigence;
	}

	/**
	 * Copies from a XiaoShouModle using a mix of its getters and direct field reads. For example,
	 * price comes from getAutamt, customerId from cust_id, and tel from mobile.
	 */
	public SaleBean(XiaoShouModle entity) {
		this.id = entity.getId();
		this.bill_type = "SS";
		this.docno = entity.getDocno();
		this.price = entity.getAutamt();
		this.customerName = entity.getCustomername();
		this.customerId = entity.cust_id;
		this.tel = entity.mobile;
		this.linkman = entity.linkman;
		this.xpartsid = entity.cust_xpartsid;
		this.hasExigence = entity.hasExigence;
	}
}
