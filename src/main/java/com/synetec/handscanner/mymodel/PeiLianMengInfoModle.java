/*
 * Holds one product record with the same kind of text values as LianMengPeiModle, plus vendorName
 * and vendorXpartsId. It has no @Expose marks, so a Gson instance that only handles exposed fields
 * would skip every field. Every field is a String, and each accessor stores or returns its value
 * unchanged.
 */
package com.synetec.handscanner.mymodel;

public class PeiLianMengInfoModle {
    private String code;
    private String name;
    private String drawingno;
    private String spec;//				规格
    private String fitcarname;
    private String addressname;//			库位
    /**
     * Stkqty starts with a capital letter, unlike its neighbours, so any Gson binding for it uses
     * the key Stkqty, while the accessors are still named getStkqty and setStkqty.
     */
    private String Stkqty;//						数量
    private String price;
    private String defaultimage;
    /**
     * cusLevelPrice and isRelate use camel case, while LianMengPeiModle uses cuslevelprice and
     * isrelate, so copying values between the two classes needs these names mapped by hand.
     */
    private String cusLevelPrice;
    private String isRelate;
    private String myprodvendorid;
    private String unitname;//		单位
    private String myprodid;
    private String brandname;
    private String vendorName;
    private String vendorXpartsId;
    public String getMyprodid() {
        return myprodid;
    }

    public void setMyprodid(String myprodid) {
        this.myprodid = myprodid;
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

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getFitcarname() {
        return fitcarname;
    }

    public void setFitcarname(String fitcarname) {
        this.fitcarname = fitcarname;
    }

    public String getAddressname() {
        return addressname;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getStkqty() {
        return Stkqty;
    }

    public void setStkqty(String stkqty) {
        // The parameter is lowercase and the field is capitalised, so this assignment needs no
        // this. prefix. If the field is renamed to stkqty, the line must become this.stkqty =
        // stkqty, because a bare stkqty = stkqty would only assign the parameter to itself.
        Stkqty = stkqty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDefaultimage() {
        return defaultimage;
    }

    public void setDefaultimage(String defaultimage) {
        this.defaultimage = defaultimage;
    }

    public String getCusLevelPrice() {
        return cusLevelPrice;
    }

    public void setCusLevelPrice(String cusLevelPrice) {
        this.cusLevelPrice = cusLevelPrice;
    }

    public String getIsRelate() {
        return isRelate;
    }

    public void setIsRelate(String isRelate) {
        this.isRelate = isRelate;
    }

    public String getMyprodvendorid() {
        return myprodvendorid;
    }

    public void setMyprodvendorid(String myprodvendorid) {
        this.myprodvendorid = myprodvendorid;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorXpartsId() {
        return vendorXpartsId;
    }

    public void setVendorXpartsId(String vendorXpartsId) {
        this.vendorXpartsId = vendorXpartsId;
    }
}
