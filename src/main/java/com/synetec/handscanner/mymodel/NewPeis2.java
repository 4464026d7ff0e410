/*
 * Describes one record inside a NewPeis1 group, bound by Gson from JSON keys that match the field
 * names. Identifiers such as productid and stkid are text, while isimage, rowno and imgcount are
 * Integer and need whole-number JSON values. Accessors store and return values unchanged, so
 * nothing here checks that related fields agree with each other.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class NewPeis2 {
    @Expose
    private String code;
    @Expose
    private String name;
    @Expose
    private String fitcarname;
    @Expose
    private String addressname;
    @Expose
    private String drawingno;
    @Expose
    private String brandname;
    @Expose
    private String spec;
    @Expose
    private String featurecodes;
    @Expose
    private String storename;
    /**
     * isimage is an Integer, not a boolean, so a JSON true or false makes parsing fail. Left unset
     * it is null, and unboxing it into an int throws NullPointerException.
     */
    @Expose
    private Integer isimage;
    @Expose
    private Integer rowno;
    @Expose
    private String productid;
    @Expose
    private String stkid;
    @Expose
    private Integer imgcount;
    /**
     * imgurls is a single String. If it holds several entries, they are not split here; splitting
     * is up to callers.
     */
    @Expose
    private String imgurls;
    /**
     * imgcdn is stored separately from imgurls, and nothing in this class combines the two.
     */
    @Expose
    private String imgcdn;

    public String getImgcdn() {
        return imgcdn;
    }

    public void setImgcdn(String imgcdn) {
        this.imgcdn = imgcdn;
    }

    public String getStkid() {
        return stkid;
    }

    public void setStkid(String stkid) {
        this.stkid = stkid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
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

    public String getAddressname() {
        return addressname;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getDrawingno() {
        return drawingno;
    }

    public void setDrawingno(String drawingno) {
        this.drawingno = drawingno;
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

    public Integer getRowno() {
        return rowno;
    }

    public void setRowno(Integer rowno) {
        this.rowno = rowno;
    }

    public Integer getImgcount() {
        return imgcount;
    }

    public void setImgcount(Integer imgcount) {
        this.imgcount = imgcount;
    }

    public String getImgurls() {
        return imgurls;
    }

    public void setImgurls(String imgurls) {
        this.imgurls = imgurls;
    }
}
