/*
 * Serializable part search result carrying one part's identity, descriptive text, supplier,
 * warehouse and brand names, prices, stock quantities, sale flags and image data. Every field is a
 * String, so numbers and flags arrive as text and must be parsed by the code that uses them. There
 * is no logic beyond one getter and one setter per field, and nothing links related fields, such
 * as an image URL with its tag or a stock id with its warehouse name.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 配件搜索结果项（SearchModle2_2 的 Value）
 */
public class SearchModle2_3 implements Serializable {
    /**
     * id and code are separate values; code is a text field distinct from the id and may be absent
     * even when id is set.
     */
    private String id;
    private String code;
    private String name;
    /**
     * spec, drawingno, fitcarname, featurecodes and remark are free text shown to the user. None
     * is checked or normalised here.
     */
    private String spec;
    private String drawingno;
    private String fitcarname;
    private String featurecodes;
    private String remark;
    /**
     * addressname, brandname, supplyname and storename are display names only. This result carries
     * no matching ids for them, so filtering by id needs data from elsewhere.
     */
    private String addressname;
    private String brandname;
    private String supplyname;
    private String storename;
    /**
     * stkid is the one stock-level id in this result. It is kept as a string like every other
     * field.
     */
    private String stkid;
    /**
     * retailprice and xpartsprice are two separate prices held as text. Compare or format them
     * only after parsing, and allow for null.
     */
    private String retailprice;
    private String xpartsprice;
    /**
     * fqty and onlineqty are two separate quantities, both strings. An empty or null value must
     * not be read as zero without an explicit check.
     */
    private String fqty;
    private String onlineqty;
    /**
     * usedforsell and cansale are kept as raw text, not booleans, so callers must compare them
     * against the exact values the data source sends.
     */
    private String usedforsell;
    private String cansale;
    /**
     * defaultimage is a separate field from imgurl. Either may be set without the other, and this
     * class chooses neither over the other.
     */
    private String defaultimage;
    /**
     * imgurl, imgtag and imgtagname follow the same pattern as PhotoYuLan2: a URL plus a tag as
     * both a code and a display name, each set independently.
     */
    private String imgurl;
    private String imgtag;
    private String imgtagname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getDrawingno() {
        return drawingno;
    }

    public void setDrawingno(String drawingno) {
        this.drawingno = drawingno;
    }

    public String getFitcarname() {
        return fitcarname;
    }

    public void setFitcarname(String fitcarname) {
        this.fitcarname = fitcarname;
    }

    public String getFeaturecodes() {
        return featurecodes;
    }

    public void setFeaturecodes(String featurecodes) {
        this.featurecodes = featurecodes;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getSupplyname() {
        return supplyname;
    }

    public void setSupplyname(String supplyname) {
        this.supplyname = supplyname;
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

    public String getRetailprice() {
        return retailprice;
    }

    public void setRetailprice(String retailprice) {
        this.retailprice = retailprice;
    }

    public String getXpartsprice() {
        return xpartsprice;
    }

    public void setXpartsprice(String xpartsprice) {
        this.xpartsprice = xpartsprice;
    }

    public String getFqty() {
        return fqty;
    }

    public void setFqty(String fqty) {
        this.fqty = fqty;
    }

    public String getOnlineqty() {
        return onlineqty;
    }

    public void setOnlineqty(String onlineqty) {
        this.onlineqty = onlineqty;
    }

    public String getUsedforsell() {
        return usedforsell;
    }

    public void setUsedforsell(String usedforsell) {
        this.usedforsell = usedforsell;
    }

    public String getCansale() {
        return cansale;
    }

    public void setCansale(String cansale) {
        this.cansale = cansale;
    }

    public String getDefaultimage() {
        return defaultimage;
    }

    public void setDefaultimage(String defaultimage) {
        this.defaultimage = defaultimage;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgtag() {
        return imgtag;
    }

    public void setImgtag(String imgtag) {
        this.imgtag = imgtag;
    }

    public String getImgtagname() {
        return imgtagname;
    }

    public void setImgtagname(String imgtagname) {
        this.imgtagname = imgtagname;
    }

}
