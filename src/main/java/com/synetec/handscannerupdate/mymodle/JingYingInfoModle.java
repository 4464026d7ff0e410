/*
 * Holds one snapshot of operating figures filled by Gson, with every field marked @Expose so an
 * expose-only Gson still maps all twenty. The values cover four slow-moving sales windows,
 * receivable and payable totals, lost customers, stock cost, stock warnings, total and first-time
 * sales, plus dates, rentid and chainid. Each getter and setter only stores and returns its
 * String. Parsing, formatting and handling of absent keys (null) fall to the caller.
 */
package com.synetec.handscannerupdate.mymodle;

import com.google.gson.annotations.Expose;

public class JingYingInfoModle {

	@Expose
	private String dates;
	/**
	 * The four day-window fields are declared in the order 7, 30, 14, 60. Gson matches by name and
	 * ignores that order, so a screen that needs ascending windows must order them itself.
	 */
	@Expose
	private String sevensaleamt;//7天滞销
	public String getSevensaleamt() {
		return sevensaleamt;
	}
	public void setSevensaleamt(String sevensaleamt) {
		this.sevensaleamt = sevensaleamt;
	}
	@Expose
	private String thirtysaleamt;// 30天滞销
	public String getThirtysaleamt() {
		return thirtysaleamt;
	}
	public void setThirtysaleamt(String thirtysaleamt) {
		this.thirtysaleamt = thirtysaleamt;
	}
	@Expose
	private String fourteensaleamt;//14天滞销
	public String getFourteensaleamt() {
		return fourteensaleamt;
	}
	public void setFourteensaleamt(String fourteensaleamt) {
		this.fourteensaleamt = fourteensaleamt;
	}
	@Expose
	private String sixtysaleamt;//60天滞销
	public String getSixtysaleamt() {
		return sixtysaleamt;
	}
	public void setSixtysaleamt(String sixtysaleamt) {
		this.sixtysaleamt = sixtysaleamt;
	}
	/**
	 * accountamt and receivableamt are separate keys with separate accessors, so filling one never
	 * fills the other.
	 */
	@Expose
	private String accountamt;//应收金额
	@Expose
	private String receivableamt;//应收款金额
	@Expose
	private String payableamt;//应付欠款
	@Expose
	private String classqty;//分类数
	@Expose
	private String wasteqty;//流失顾客数
	@Expose
	private String stockamt;//在库成本额
	/**
	 * rentid and chainid are plain text like the figures; nothing here ties them to any other
	 * field.
	 */
	@Expose
	private String rentid;
	@Expose
	private String chainid;
	@Expose
	private String wasteamt;//流失顾客额
	@Expose
	private String unsalableqty;//滞销数
	@Expose
	private String unsalableamt;//滞销金额
	@Expose
	private String warnqty;//库存警报数
	@Expose
	private String warnamt;//库存警报额
	/**
	 * saleamt and firstsaleamt are independent strings; nothing here relates them, so each one is
	 * stored exactly as received.
	 */
	@Expose
	private String saleamt;//销售总额
	@Expose
	private String firstsaleamt;//本月新客额
	public String getAccountamt() {
		return accountamt;
	}
	public void setAccountamt(String accountamt) {
		this.accountamt = accountamt;
	}
	public String getReceivableamt() {
		return receivableamt;
	}
	public void setReceivableamt(String receivableamt) {
		this.receivableamt = receivableamt;
	}
	public String getDates() {
		return dates;
	}
	public void setDates(String dates) {
		this.dates = dates;
	}
	public String getPayableamt() {
		return payableamt;
	}
	public void setPayableamt(String payableamt) {
		this.payableamt = payableamt;
	}
	public String getClassqty() {
		return classqty;
	}
	public void setClassqty(String classqty) {
		this.classqty = classqty;
	}
	public String getWasteqty() {
		return wasteqty;
	}
	public void setWasteqty(String wasteqty) {
		this.wasteqty = wasteqty;
	}
	public String getStockamt() {
		return stockamt;
	}
	public void setStockamt(String stockamt) {
		this.stockamt = stockamt;
	}
	public String getRentid() {
		return rentid;
	}
	public void setRentid(String rentid) {
		this.rentid = rentid;
	}
	public String getChainid() {
		return chainid;
	}
	public void setChainid(String chainid) {
		this.chainid = chainid;
	}
	public String getWasteamt() {
		return wasteamt;
	}
	public void setWasteamt(String wasteamt) {
		this.wasteamt = wasteamt;
	}
	public String getUnsalableqty() {
		return unsalableqty;
	}
	public void setUnsalableqty(String unsalableqty) {
		this.unsalableqty = unsalableqty;
	}
	public String getUnsalableamt() {
		return unsalableamt;
	}
	public void setUnsalableamt(String unsalableamt) {
		this.unsalableamt = unsalableamt;
	}
	public String getWarnqty() {
		return warnqty;
	}
	public void setWarnqty(String warnqty) {
		this.warnqty = warnqty;
	}
	public String getWarnamt() {
		return warnamt;
	}
	public void setWarnamt(String warnamt) {
		this.warnamt = warnamt;
	}
	public String getSaleamt() {
		return saleamt;
	}
	public void setSaleamt(String saleamt) {
		this.saleamt = saleamt;
	}
	public String getFirstsaleamt() {
		return firstsaleamt;
	}
	public void setFirstsaleamt(String firstsaleamt) {
		this.firstsaleamt = firstsaleamt;
	}
	
	
}
