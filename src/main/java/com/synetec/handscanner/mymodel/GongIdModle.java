/*
 * Gson-mapped product row tied to a document and a vendor. It holds the document number, vendor id
 * and name, product id, code and name, drawing number, brand, spec, feature codes, fitcarname,
 * store name, an image flag and a row number. Every field is private behind a getter/setter pair
 * with no logic, so callers read back exactly what was set, including null.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class GongIdModle {
    @Expose
    private String drawingno;
    @Expose
    private String docno;
    /**
     * The ids, rowno and isimage are boxed Integers, so missing JSON values stay null. Compare
     * them with equals, or check for null before unboxing.
     */
    @Expose
    private Integer vendorid;
    @Expose
    private String vendorname;
    @Expose
    private Integer productid;
    /**
     * featurecodes is a single String; nothing here splits it into separate codes.
     */
    @Expose
    private String featurecodes;
    @Expose
    private String spec;
    @Expose
    private String brandname;
    @Expose
    private String fitcarname;
    @Expose
    private String code;
    @Expose
    private String name;
    /**
     * rowno is only stored here; any ordering by it is left to callers.
     */
    @Expose
    private Integer rowno;
    @Expose
    private String storename;
    /**
     * isimage is an Integer code rather than a boolean, and this class does not interpret its
     * values.
     */
    @Expose
    private Integer isimage;

    public String getDocno() {
        return docno;
    }

    public void setDocno(String docno) {
        this.docno = docno;
    }

    public Integer getVendorid() {
        return vendorid;
    }

    public void setVendorid(Integer vendorid) {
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
}
