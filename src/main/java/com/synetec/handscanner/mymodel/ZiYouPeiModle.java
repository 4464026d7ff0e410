package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class ZiYouPeiModle {

	@Expose
	private String prodid;
	@Expose
	private String code;
	@Expose
	private String name;
	@Expose
	private String drawingno;
	public String vebdorid;
	@Expose
	private String spec;
	@Expose
	private String fitcarname;
	@Expose
	private String addressname;
	/**
	 * Quantities and prices are Strings; an empty or null value must be checked before parsing.
	 */
	@Expose
	private String fqty;
	@Expose
	private String onlineqty;
	@Expose
	private String purnotdepot;
	@Expose
	private String usedforsell;
	@Expose
	private String cansale;
	/**
	 * usePrice is kept apart from fprice, saleprice and lastsaleprice and is never filled from
	 * JSON by an expose-only Gson.
	 */
	public String usePrice;
	@Expose
	private String fprice;
	@Expose
	private String saleprice;
	@Expose
	private String lastsaleprice;
	@Expose
	private String storename;
	@Expose
	private String stkid;
	@Expose
	private String whid;
	public String brandname;
	public String featurecodes;
	@Expose
	private String defaultimage;
	@Expose
	private String rowno;

	/**
	 * 
	 * @return The prodid
	 */
	public String getProdid() {
		return prodid;
	}

	/**
	 * 
	 * @param prodid The prodid
	 */
	public void setProdid(String prodid) {
		this.prodid = prodid;
	}

	/**
	 * 
	 * @return The code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 
	 * @param code The code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @param name The name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return The drawingno
	 */
	public String getDrawingno() {
		return drawingno;
	}

	/**
	 * 
	 * @param drawingno The drawingno
	 */
	public void setDrawingno(String drawingno) {
		this.drawingno = drawingno;
	}

	/**
	 * 
	 * @return The spec
	 */
	public String getSpec() {
		return spec;
	}

	/**
	 * 
	 * @param spec The spec
	 */
	public void setSpec(String spec) {
		this.spec = spec;
	}

	/**
	 * 
	 * @return The fitcarname
	 */
	public String getFitcarname() {
		return fitcarname;
	}

	/**
	 * 
	 * @param fitcarname The fitcarname
	 */
	public void setFitcarname(String fitcarname) {
		this.fitcarname = fitcarname;
	}

	/**
	 * 
	 * @return The addressname
	 */
	public String getAddressname() {
		return addressname;
	}

	/**
	 * 
	 * @param addressname The addressname
	 */
	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}

	/**
	 * 
	 * @return The fqty
	 */
	public String getFqty() {
		return fqty;
	}

	/**
	 * 
	 * @param fqty The fqty
	 */
	public void setFqty(String fqty) {
		this.fqty = fqty;
	}


	public String getFprice() {
		return fprice;
	}

	public void setFprice(String fprice) {
		this.fprice = fprice;
	}

	/**
	 * 
	 * @return The storename
	 */
	public String getStorename() {
		return storename;
	}

	/**
	 * 
	 * @param storename The storename
	 */
	public void setStorename(String storename) {
		this.storename = storename;
	}

	/**
	 * 
	 * @return The stkid
	 */
	public String getStkid() {
		return stkid;
	}

	/**
	 * 
	 * @param stkid The stkid
	 */
	public void setStkid(String stkid) {
		this.stkid = stkid;
	}

	/**
	 * 
	 * @return The whid
	 */
	public String getWhid() {
		return whid;
	}

	/**
	 * 
	 * @param whid The whid
	 */
	public void setWhid(String whid) {
		this.whid = whid;
	}

	/**
	 * 
	 * @return The defaultimage
	 */
	public String getDefaultimage() {
		return defaultimage;
	}

	/**
	 * 
	 * @param defaultimage The defaultimage
	 */
	public void setDefaultimage(String defaultimage) {
		this.defaultimage = defaultimage;
	}

	/**
	 * 
	 * @return The onlineqty
	 */
	public String getOnlineqty() {
		return onlineqty;
	}

	/**
	 * 
	 * @param onlineqty The onlineqty
	 */
	public void setOnlineqty(String onlineqty) {
		this.onlineqty = onlineqty;
	}

	/**
	 * 
	 * @return The purnotdepot
	 */
	public String getPurnotdepot() {
		return purnotdepot;
	}

	/**
	 * 
	 * @param purnotdepot The purnotdepot
	 */
	public void setPurnotdepot(String purnotdepot) {
		this.purnotdepot = purnotdepot;
	}

	/**
	 * 
	 * @return The usedforsell
	 */
	public String getUsedforsell() {
		return usedforsell;
	}

	/**
	 * 
	 * @param usedforsell The usedforsell
	 */
	public void setUsedforsell(String usedforsell) {
		this.usedforsell = usedforsell;
	}

	/**
	 * 
	 * @return The cansale
	 */
	public String getCansale() {
		return cansale;
	}

	/**
	 * 
	 * @param cansale The cansale
	 */
	public void setCansale(String cansale) {
		this.cansale = cansale;
	}

	/**
	 * 
	 * @return The saleprice
	 */
	public String getSaleprice() {
		return saleprice;
	}

	/**
	 * 
	 * @param saleprice The saleprice
	 */
	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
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
	 * @param lastsaleprice The lastsaleprice
	 */
	public void setLastsaleprice(String lastsaleprice) {
		this.lastsaleprice = lastsaleprice;
	}

	/**
	 * 
	 * @return The rowno
	 */
	public String getRowno() {
		return rowno;
	}

	/**
	 * 
	 * @param rowno The rowno
	 */
	public void setRowno(String rowno) {
		this.rowno = rowno;
	}

}
