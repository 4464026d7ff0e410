/*
 * Flat Gson record for one stock entry with get/set pairs over exposed fields. It also carries a
 * public primitive lastpurprice that has no annotation and no accessor. Boxed fields stay null
 * when the response omits them.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class SaoMaCangModle {

@Expose
private String cansale;
@Expose
private Integer prodid;
@Expose
private String code;
@Expose
private String name;
@Expose
private String drawingno;
@Expose
private String supplyid;
@Expose
private String referscode;
/**
 * Boxed Integer quantity; unboxing a missing value throws NullPointerException.
 */
@Expose
private Integer fqty;
/**
 * Boxed Double, null when absent, so check it before any arithmetic.
 */
@Expose
private Double fprice;
@Expose
private String storename;
@Expose
private String stkid;
/**
 * Integer, while defaultwhid below is a String, so matching them needs a conversion such as
 * String.valueOf(whid); a null whid becomes the text null.
 */
@Expose
private Integer whid;

@Expose
private String defaultwhid;
public double lastpurprice;
@Expose
private Double saleprice;//售价

public String getCansale() {
return cansale;
}

public void setCansale(String cansale) {
this.cansale = cansale;
}

public Integer getProdid() {
return prodid;
}

public void setProdid(Integer prodid) {
this.prodid = prodid;
}

public String getCode() {
return code;
}

public void setCode(String code) {
this.code = code;
}

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
}

public String getDrawingno() {
return drawingno;
}

public void setDrawingno(String drawingno) {
this.drawingno = drawingno;
}

public String getSupplyid() {
return supplyid;
}

public void setSupplyid(String supplyid) {
this.supplyid = supplyid;
}

public String getReferscode() {
return referscode;
}

public void setReferscode(String referscode) {
this.referscode = referscode;
}

public Integer getFqty() {
return fqty;
}

public void setFqty(Integer fqty) {
this.fqty = fqty;
}

public Double getFprice() {
return fprice;
}

public void setFprice(Double fprice) {
this.fprice = fprice;
}

public String getStorename() {
return storename;
}

public void setStorename(String storename) {
this.storename = storename;
}

public String getStkid() {
return stkid;
}

public void setStkid(String stkid) {
this.stkid = stkid;
}

/**
 * Returns the boxed value unchanged; compare with equals rather than ==, since == on Integer
 * compares references.
 */
public Integer getWhid() {
return whid;
}

public void setWhid(Integer whid) {
this.whid = whid;
}

public String getDefaultwhid() {
	return defaultwhid;
}

public void setDefaultwhid(String defaultwhid) {
	this.defaultwhid = defaultwhid;
}

public Double getSaleprice() {
	return saleprice;
}

public void setSaleprice(Double saleprice) {
	this.saleprice = saleprice;
}

}
