/*
 * Gson-mapped product record. It holds product fields (prodid, code, name, drawing, unit,
 * addressname and brandname), the owner ids xpartsid, rentid and chainid with companyname, and a
 * row number. A further group of String fields holds myprodvendorid, myprodid, isrelate,
 * defaultimage, relatevendorid and defaultwhid. Every field is private behind a plain
 * getter/setter pair with no checks.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class GuanLianMengModle {


    /**
     * These six fields are Strings even where they hold ids or flags, so any numeric comparison
     * needs parsing. A missing key leaves them null rather than 0.
     */
    @Expose
    private String myprodvendorid;
    @Expose
    private String myprodid;
    /**
     * isrelate is kept as raw text, and this class does not define which values it may take.
     */
    @Expose
    private String isrelate;
    @Expose
    private String defaultimage;
    @Expose
    private String relatevendorid;
    @Expose
    private String defaultwhid;
    /**
     * prodid, xpartsid, rentid, chainid and rowno are Integers, so an id can appear here as an
     * Integer while myprodid above is a String. Convert both to one type before comparing them.
     */
    @Expose
    private Integer prodid;
    @Expose
    private String code;
    @Expose
    private String name;
    @Expose
    private String drawing;
    @Expose
    private String unit;
    @Expose
    private String addressname;
    @Expose
    private String brandname;
    /**
     * Boxed Integers stay null when absent, so unboxing into an int without a check throws
     * NullPointerException.
     */
    @Expose
    private Integer xpartsid;
    @Expose
    private Integer rentid;
    @Expose
    private Integer chainid;
    /**
     * companyname is free text, and nothing in this class links it to chainid or rentid.
     */
    @Expose
    private String companyname;
    @Expose
    private Integer rowno;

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

    public String getDrawing() {
        return drawing;
    }

    public void setDrawing(String drawing) {
        this.drawing = drawing;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public Integer getXpartsid() {
        return xpartsid;
    }

    public void setXpartsid(Integer xpartsid) {
        this.xpartsid = xpartsid;
    }

    public Integer getRentid() {
        return rentid;
    }

    public void setRentid(Integer rentid) {
        this.rentid = rentid;
    }

    public Integer getChainid() {
        return chainid;
    }

    public void setChainid(Integer chainid) {
        this.chainid = chainid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public Integer getRowno() {
        return rowno;
    }

    public void setRowno(Integer rowno) {
        this.rowno = rowno;
    }

    /**
     * The accessors for the six String fields sit after rowno's. Their order has no effect on
     * Gson, which maps by field name.
     */
    public String getMyprodvendorid() {
        return myprodvendorid;
    }

    public void setMyprodvendorid(String myprodvendorid) {
        this.myprodvendorid = myprodvendorid;
    }

    public String getMyprodid() {
        return myprodid;
    }

    public void setMyprodid(String myprodid) {
        this.myprodid = myprodid;
    }

    public String getIsrelate() {
        return isrelate;
    }

    public void setIsrelate(String isrelate) {
        this.isrelate = isrelate;
    }

    public String getDefaultimage() {
        return defaultimage;
    }

    public void setDefaultimage(String defaultimage) {
        this.defaultimage = defaultimage;
    }

    public String getRelatevendorid() {
        return relatevendorid;
    }

    public void setRelatevendorid(String relatevendorid) {
        this.relatevendorid = relatevendorid;
    }

    public String getDefaultwhid() {
        return defaultwhid;
    }

    public void setDefaultwhid(String defaultwhid) {
        this.defaultwhid = defaultwhid;
    }
}
