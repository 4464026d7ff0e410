package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

/**
 * Every price and date comes back as a String; parse it before doing arithmetic or ordering.
 */
public class SelectPeiHistoryModle {

	@Expose
	private String purlastprice;
	@Expose
	private String lastpurtime;
	@Expose
	private String lastsaleprice;
	@Expose
	private String lastsaledate;
	@Expose
	private String qoutedprice;
	@Expose
	private String lastquotedate;

	/**
	 * 
	 * @return The purlastprice
	 */
	public String getPurlastprice() {
		return purlastprice;
	}

	/**
	 * 
	 * @param purlastprice
	 *            The purlastprice
	 */
	public void setPurlastprice(String purlastprice) {
		this.purlastprice = purlastprice;
	}

	/**
	 * 
	 * @return The lastpurtime
	 */
	public String getLastpurtime() {
		return lastpurtime;
	}

	/**
	 * 
	 * @param lastpurtime
	 *            The lastpurtime
	 */
	public void setLastpurtime(String lastpurtime) {
		this.lastpurtime = lastpurtime;
	}

	/**
	 * 
	 * @return The lastsaleprice
	 */
	public String getLastsaleprice() {
		return lastsaleprice;
	}

	/**
	 * 
	 * @param lastsaleprice
	 *            The lastsaleprice
	 */
	public void setLastsaleprice(String lastsaleprice) {
		this.lastsaleprice = lastsaleprice;
	}

	/**
	 * 
	 * @return The lastsaledate
	 */
	public String getLastsaledate() {
		return lastsaledate;
	}

	/**
	 * 
	 * @param lastsaledate
	 *            The lastsaledate
	 */
	public void setLastsaledate(String lastsaledate) {
		this.lastsaledate = lastsaledate;
	}

	/**
	 * 
	 * @return The qoutedprice
	 */
	public String getQoutedprice() {
		return qoutedprice;
	}

	/**
	 * 
	 * @param qoutedprice
	 *            The qoutedprice
	 */
	public void setQoutedprice(String qoutedprice) {
		this.qoutedprice = qoutedprice;
	}

	/**
	 * 
	 * @return The lastquotedate
	 */
	public String getLastquotedate() {
		return lastquotedate;
	}

	/**
	 * 
	 * @param lastquotedate
	 *            The lastquotedate
	 */
	public void setLastquotedate(String lastquotedate) {
		this.lastquotedate = lastquotedate;
	}

}
