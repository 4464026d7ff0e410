/*
 * Holds one balance row of private Strings: customerid, name, balanceamt, rentid, chainid and
 * rowno, behind accessors that neither parse nor check them. balanceamt stays text, so comparing
 * "90" with "100" as strings puts "100" first; parse before comparing.
 */
package com.synetec.handscannerupdate.mymodle;

public class KeDuiZhangModle {

	private String customerid;//id
	private String name;//名称
	private String balanceamt;//欠款金额
	private String rentid;
	private String chainid;
	private String rowno;
	public String getBalanceamt() {
		return balanceamt;
	}
	public void setBalanceamt(String balanceamt) {
		this.balanceamt = balanceamt;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCustomerid() {
		return customerid;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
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
	public String getRowno() {
		return rowno;
	}
	public void setRowno(String rowno) {
		this.rowno = rowno;
	}
	
}
