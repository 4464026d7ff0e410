/*
 * Holds one document line as private Strings with pass-through accessors: type name, times, total
 * and paid amounts, bill code, creator, payment method, row number, and the linked order and
 * order-type ids. There is no @Expose mark and no constructor, so the object is filled by a
 * default Gson or by setters, and each value is null until then.
 */
package com.synetec.handscannerupdate.mymodle;

public class KeDuiZhangInfoModle {

	private String name;//单据类型
	private String cdates;//发生时间
	private String amt;//单据总额
	private String billcode;//单据号
	private String creatername;//创建人
	private String dates;//单据日期
	/**
	 * paidamt and amt are separate text values. The caller must parse both to derive the unpaid
	 * part, e.g. "100" minus "60" = 40.
	 */
	private String paidamt;//已收金额
	private String paymentname;//付款方式
	private String rowno;
	private String refbillid;//关联下单Id
	private String ordertype;//单据类型Id

	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getPaidamt() {
		return paidamt;
	}
	public void setPaidamt(String paidamt) {
		this.paidamt = paidamt;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCdates() {
		return cdates;
	}
	public void setCdates(String cdates) {
		this.cdates = cdates;
	}
	public String getBillcode() {
		return billcode;
	}
	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}
	public String getCreatername() {
		return creatername;
	}
	public void setCreatername(String creatername) {
		this.creatername = creatername;
	}
	public String getDates() {
		return dates;
	}
	public void setDates(String dates) {
		this.dates = dates;
	}
	public String getPaymentname() {
		return paymentname;
	}
	public void setPaymentname(String paymentname) {
		this.paymentname = paymentname;
	}
	public String getRowno() {
		return rowno;
	}
	public void setRowno(String rowno) {
		this.rowno = rowno;
	}
	public String getRefbillid() {
		return refbillid;
	}
	public void setRefbillid(String refbillid) {
		this.refbillid = refbillid;
	}
	public String getOrdertype() {
		return ordertype;
	}
	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

}
