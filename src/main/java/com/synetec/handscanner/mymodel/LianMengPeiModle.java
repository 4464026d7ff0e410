/*
 * Holds one product record that Gson reads from JSON, filling each @Expose field from the JSON key
 * with the same name. Every setter stores its argument as given and every getter returns the
 * stored value, so null or empty values pass straight through. Gson reads and writes the fields
 * directly, not through these accessors, so renaming a field changes which JSON key it binds to,
 * while renaming an accessor does not.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class LianMengPeiModle {
    @Expose
    private String code;

    /**
     * prodid is the only Integer field in this class, so a JSON value for it that is not a whole
     * number, such as 12.5, makes parsing fail. The String fields accept both quoted text and bare
     * numbers, turning 12 into "12".
     */
    @Expose
    private Integer prodid;

    @Expose
    private String name;

    @Expose
    private String fitcarname;

    @Expose
    private String spec;

    @Expose
    private String addressname;

    @Expose
    private String featurecodes;
    @Expose
    private String drawingno;
    @Expose
    private String unitname;

    /**
     * retailprice, stkqty, price and cuslevelprice are kept as text, so any arithmetic on them
     * needs a parse step that handles null and non-numeric strings.
     */
    @Expose
    private String retailprice;

    @Expose
    private String stkqty;

    @Expose
    private String defaultimage;

    @Expose
    private String price;
    @Expose
    private String myprodvendorid;

    @Expose
    private String myprodid;

    /**
     * isrelate is a String, not a boolean, so any test on it has to compare text.
     */
    @Expose
    private String isrelate;

    @Expose
    private String cuslevelprice;

    @Expose
    private String defaultwhid;

    @Expose
    private String brandname;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getProdid() {
        return prodid;
    }

    public void setProdid(Integer prodid) {
        this.prodid = prodid;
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

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getAddressname() {
        return addressname;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getFeaturecodes() {
        return featurecodes;
    }

    public void setFeaturecodes(String featurecodes) {
        this.featurecodes = featurecodes;
    }

    public String getDrawingno() {
        return drawingno;
    }

    public void setDrawingno(String drawingno) {
        this.drawingno = drawingno;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getRetailprice() {
        return retailprice;
    }

    public void setRetailprice(String retailprice) {
        this.retailprice = retailprice;
    }

    public String getStkqty() {
        return stkqty;
    }

    public void setStkqty(String stkqty) {
        this.stkqty = stkqty;
    }

    public String getDefaultimage() {
        return defaultimage;
    }

    public void setDefaultimage(String defaultimage) {
        this.defaultimage = defaultimage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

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

    public String getCuslevelprice() {
        return cuslevelprice;
    }

    public void setCuslevelprice(String cuslevelprice) {
        this.cuslevelprice = cuslevelprice;
    }

    public String getDefaultwhid() {
        return defaultwhid;
    }

    public void setDefaultwhid(String defaultwhid) {
        this.defaultwhid = defaultwhid;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }
}
