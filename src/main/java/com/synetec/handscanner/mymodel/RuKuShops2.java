/*
 * Leaf record of the RuKuShops tree, one entry in a RuKuShops1 Value list, with plain get/set
 * pairs over Gson-exposed fields. Fields the response omits stay null, including the Integer ones.
 * Because it is Serializable, a record can be passed whole through Java serialization.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RuKuShops2 implements Serializable{

@Expose
private String customername;
/**
 * Boxed Integer, null when absent, so assigning it to an int throws NullPointerException.
 */
@Expose
private Integer productid;
@Expose
private String code;
@Expose
private String name;
@Expose
private String drawingno;
@Expose
private String fitcarname;
@Expose
private String brandname;
@Expose
private String spec;
@Expose
private String defaultimage;
@Expose
private String stkid;
@Expose
private String storename;
@Expose
private String docno;
/**
 * Integer flag; test it with a null check or equals rather than unboxing it.
 */
@Expose
private Integer isimage;
@Expose
private String docid;
@Expose
private Integer rowno;
@Expose
private String vendorid;
@Expose
private String vendorname;
/**
 * Integer, while needimgcount below is a String, so comparing the two needs needimgcount parsed
 * first.
 */
@Expose
private Integer imgcount;
@Expose
private String customerid;
@Expose
private String imgcdn;
/**
 * A single String, not a list; this class does no splitting or parsing of it.
 */
@Expose
private String imgurls;
@Expose
private String addressname;
/**
 * Kept as text: Integer.parseInt throws NumberFormatException on null, empty or non-numeric
 * values, so guard before comparing it with imgcount.
 */
@Expose
private String needimgcount;
@Expose
private String featurecodes;

/**No args constructor for use in serialization
 * 
 */
public RuKuShops2() {
}

public String getDefaultimage() {
	return defaultimage;
}

public void setDefaultimage(String defaultimage) {
	this.defaultimage = defaultimage;
}

public String getDocid() {
	return docid;
}

public void setDocid(String docid) {
	this.docid = docid;
}

public String getImgcdn() {
	return imgcdn;
}

public void setImgcdn(String imgcdn) {
	this.imgcdn = imgcdn;
}

public String getNeedimgcount() {
	return needimgcount;
}

public void setNeedimgcount(String needimgcount) {
	this.needimgcount = needimgcount;
}

public String getStkid() {
return stkid;
}

public void setStkid(String stkid) {
this.stkid = stkid;
}

public String getDocno() {
return docno;
}

public void setDocno(String docno) {
this.docno = docno;
}

public String getVendorid() {
	return vendorid;
}

public void setVendorid(String vendorid) {
	this.vendorid = vendorid;
}

public String getVendorname() {
	return vendorname;
}

public void setVendorname(String vendorname) {
	this.vendorname = vendorname;
}

public Integer getProductid() {
return productid;
}

public void setProductid(Integer productid) {
this.productid = productid;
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

public String getFitcarname() {
return fitcarname;
}

public void setFitcarname(String fitcarname) {
this.fitcarname = fitcarname;
}

public String getDrawingno() {
return drawingno;
}

public void setDrawingno(String drawingno) {
this.drawingno = drawingno;
}

public String getAddressname() {
return addressname;
}

public void setAddressname(String addressname) {
this.addressname = addressname;
}

public String getBrandname() {
return brandname;
}

public void setBrandname(String brandname) {
this.brandname = brandname;
}

public String getSpec() {
return spec;
}

public void setSpec(String spec) {
this.spec = spec;
}

public String getFeaturecodes() {
	return featurecodes;
}

public void setFeaturecodes(String featurecodes) {
	this.featurecodes = featurecodes;
}

public String getStorename() {
return storename;
}

public void setStorename(String storename) {
this.storename = storename;
}

public Integer getIsimage() {
return isimage;
}

public void setIsimage(Integer isimage) {
this.isimage = isimage;
}

/**
 * Returns null when the response had no rowno, like the other Integer getters here.
 */
public Integer getRowno() {
return rowno;
}

public void setRowno(Integer rowno) {
this.rowno = rowno;
}

public String getCustomerid() {
return customerid;
}

public void setCustomerid(String customerid) {
this.customerid = customerid;
}

public String getCustomername() {
return customername;
}

public void setCustomername(String customername) {
this.customername = customername;
}

/**
 * May return null; for example int n = getImgcount() throws NullPointerException when the field
 * was absent.
 */
public Integer getImgcount() {
return imgcount;
}

public void setImgcount(Integer imgcount) {
this.imgcount = imgcount;
}

/**
 * Returns the raw string exactly as the response delivered it.
 */
public String getImgurls() {
	return imgurls;
}

public void setImgurls(String imgurls) {
	this.imgurls = imgurls;
}

}
