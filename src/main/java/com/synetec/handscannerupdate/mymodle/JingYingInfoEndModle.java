/*
 * Carries eleven summary figures as private String fields behind getter and setter pairs: sale and
 * purchase counts and amounts, plus income, pay and profit totals. Unlike JingYingInfoModle, no
 * field is marked @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation skips all of
 * them, while a default Gson maps each field by name. No accessor parses or checks its value, and
 * null comes back for anything never set.
 */
package com.synetec.handscannerupdate.mymodle;

public class JingYingInfoEndModle {
	/**
	 * Quantities are text, so "3" + "4" concatenates to "34"; parse them before summing.
	 */
	private String saleqty;
	private String purchaseqty;
	private String incomeamt;
	private String payamt;
	private String salebillqty;
	private String saleclassqty;
	private String saleamt;
	private String profitamt;
	private String purchasebillqty;
	private String purchaseclassqty;
	private String purchaseamt;

	public String getSaleqty() {
		return saleqty;
	}

	public void setSaleqty(String saleqty) {
		this.saleqty = saleqty;
	}

	public String getPurchaseqty() {
		return purchaseqty;
	}

	public void setPurchaseqty(String purchaseqty) {
		this.purchaseqty = purchaseqty;
	}

	public String getIncomeamt() {
		return incomeamt;
	}

	public void setIncomeamt(String incomeamt) {
		this.incomeamt = incomeamt;
	}

	public String getPayamt() {
		return payamt;
	}

	public void setPayamt(String payamt) {
		this.payamt = payamt;
	}

	public String getSalebillqty() {
		return salebillqty;
	}

	public void setSalebillqty(String salebillqty) {
		this.salebillqty = salebillqty;
	}

	public String getSaleclassqty() {
		return saleclassqty;
	}

	public void setSaleclassqty(String saleclassqty) {
		this.saleclassqty = saleclassqty;
	}

	public String getSaleamt() {
		return saleamt;
	}

	public void setSaleamt(String saleamt) {
		this.saleamt = saleamt;
	}

	public String getProfitamt() {
		return profitamt;
	}

	public void setProfitamt(String profitamt) {
		this.profitamt = profitamt;
	}

	public String getPurchasebillqty() {
		return purchasebillqty;
	}

	public void setPurchasebillqty(String purchasebillqty) {
		this.purchasebillqty = purchasebillqty;
	}

	public String getPurchaseclassqty() {
		return purchaseclassqty;
	}

	public void setPurchaseclassqty(String purchaseclassqty) {
		this.purchaseclassqty = purchaseclassqty;
	}

	public String getPurchaseamt() {
		return purchaseamt;
	}

	public void setPurchaseamt(String purchaseamt) {
		this.purchaseamt = purchaseamt;
	}
	

}
