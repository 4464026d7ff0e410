/*
 * Holds one account-statement row as plain text mapped by Gson: every field is a String marked
 * @Expose, so a Gson built to skip fields without that mark still reads and writes all sixteen. No
 * getter parses, rounds or checks its value. Callers must convert amounts and dates themselves and
 * must handle null for any key the JSON omitted or no setter filled.
 */
package com.synetec.handscannerupdate.mymodle;

import com.google.gson.annotations.Expose;

public class GongDuiZhangModle {

	/**
	 * Gson matches JSON keys to these field names, so renaming any field here breaks the mapping
	 * for that key unless a serialized name is added.
	 */
	@Expose
	private String accountid;
	@Expose
	private String balanceamt;
	@Expose
	private String name;
	@Expose
	private String beginamt;
	@Expose
	private String inamt;
	@Expose
	private String outamt;
	@Expose
	private String endamt;
	/**
	 * The row number is kept as text, so sorting on it compares characters: "10" sorts before "9"
	 * unless the caller parses it first.
	 */
	@Expose
	private String rowno;
	@Expose
	private String refbillcode;//单据编号
	@Expose
	private String accounttype;//账户类型
	@Expose
	private String cdates;//创建时间
	@Expose
	private String fkname;//付款账号
	@Expose
	private String typename;//单据类型
	@Expose
	private String famt;//白欠金额
	public  String getFamt() {
		return famt;
	}
	public  void setFamt(String famt) {
		this.famt = famt;
	}
	/**
	 * Declared between accessor methods, but placement does not matter to Gson, which binds fields
	 * by name whatever their order.
	 */
	@Expose
	private String curbalanceamt;//发生前余额
	public  String getCurbalanceamt() {
		return curbalanceamt;
	}
	public  void setCurbalanceamt(String curbalanceamt) {
		this.curbalanceamt = curbalanceamt;
	}
	@Expose
	private String dates;//单据日期
	public  String getDates() {
		return dates;
	}
	public  void setDates(String dates) {
		this.dates = dates;
	}
	public  String getTypename() {
		return typename;
	}
	public  void setTypename(String typename) {
		this.typename = typename;
	}
	public  String getRefbillcode() {
		return refbillcode;
	}
	public  void setRefbillcode(String refbillcode) {
		this.refbillcode = refbillcode;
	}
	public  String getAccounttype() {
		return accounttype;
	}
	public  void setAccounttype(String accounttype) {
		this.accounttype = accounttype;
	}
	public  String getCdates() {
		return cdates;
	}
	public  void setCdates(String cdates) {
		this.cdates = cdates;
	}
	public String getAccountid() {
		return accountid;
	}
	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
	public String getBalanceamt() {
		return balanceamt;
	}
	public void setBalanceamt(String balanceamt) {
		this.balanceamt = balanceamt;
	}
	
	
	public  String getFkname() {
		return fkname;
	}
	public  void setFkname(String fkname) {
		this.fkname = fkname;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBeginamt() {
		return beginamt;
	}
	public void setBeginamt(String beginamt) {
		this.beginamt = beginamt;
	}
	public String getInamt() {
		return inamt;
	}
	public void setInamt(String inamt) {
		this.inamt = inamt;
	}
	public String getOutamt() {
		return outamt;
	}
	public void setOutamt(String outamt) {
		this.outamt = outamt;
	}
	public String getEndamt() {
		return endamt;
	}
	public void setEndamt(String endamt) {
		this.endamt = endamt;
	}
	public String getRowno() {
		return rowno;
	}
	public void setRowno(String rowno) {
		this.rowno = rowno;
	}
	
	
	
}
