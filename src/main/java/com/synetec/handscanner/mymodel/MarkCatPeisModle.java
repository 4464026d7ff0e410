/*
 * Holds one row of product, quantity, price and amount data that Gson binds by field name. Most
 * fields are private, marked @Expose and paired with a getter and setter. unitname and brandname
 * are public, unannotated and have no accessors, so code reads and writes them directly. A Gson
 * instance that only handles exposed fields leaves those two out. Setters store their arguments
 * unchanged.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class MarkCatPeisModle {
    @Expose
    private String id;
    /**
     * prodid is text here, so a bare JSON number such as 1024 is stored as "1024".
     */
    @Expose
    private String prodid;
    @Expose
    private String prodcode;
    @Expose
    private String fitcar;
    @Expose
    private String prodname;
    @Expose
    private String spec;
    @Expose
    private String prodarea;
    @Expose
    private String drowingno;
    @Expose
    private String stkid;
    @Expose
    private String qty;
    @Expose
    private String price;
    /**
     * amt and tlamt are Integer and accept only whole-number JSON values; a value like 12.5 makes
     * parsing fail. qty and price, just above, accept any text or number.
     */
    @Expose
    private Integer amt;
    @Expose
    private Integer tlamt;
    @Expose
    private String isexigence;
    /**
     * mid and rowno follow the same whole-number rule. Left unset they stay null, and unboxing
     * null into an int throws NullPointerException.
     */
    @Expose
    private Integer mid;
    @Expose
    private String storename;
    @Expose
    private String ispushtovendor;
    @Expose
    private Integer rowno;

    /**
     * These accessors appear before the purprice, vendorxpartsid and whid declarations below. Java
     * resolves fields regardless of where they are declared in the class body, so this order
     * changes nothing.
     */
    public String getPurprice() {
        return purprice;
    }

    public void setPurprice(String purprice) {
        this.purprice = purprice;
    }

    public String getVendorxpartsid() {
        return vendorxpartsid;
    }

    public void setVendorxpartsid(String vendorxpartsid) {
        this.vendorxpartsid = vendorxpartsid;
    }

    @Expose
    private String purprice;

    public String getWhid() {
        return whid;
    }

    public void setWhid(String whid) {
        this.whid = whid;
    }

    @Expose
    private String vendorxpartsid;
    @Expose
    private String whid;

    public String unitname;
    public String brandname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProdid() {
        return prodid;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }

    public String getProdcode() {
        return prodcode;
    }

    public void setProdcode(String prodcode) {
        this.prodcode = prodcode;
    }

    public String getFitcar() {
        return fitcar;
    }

    public void setFitcar(String fitcar) {
        this.fitcar = fitcar;
    }

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getProdarea() {
        return prodarea;
    }

    public void setProdarea(String prodarea) {
        this.prodarea = prodarea;
    }

    public String getDrowingno() {
        return drowingno;
    }

    public void setDrowingno(String drowingno) {
        this.drowingno = drowingno;
    }

    public String getStkid() {
        return stkid;
    }

    public void setStkid(String stkid) {
        this.stkid = stkid;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getAmt() {
        return amt;
    }

    public void setAmt(Integer amt) {
        this.amt = amt;
    }

    public Integer getTlamt() {
        return tlamt;
    }

    public void setTlamt(Integer tlamt) {
        this.tlamt = tlamt;
    }

    public String getIsexigence() {
        return isexigence;
    }

    public void setIsexigence(String isexigence) {
        this.isexigence = isexigence;
    }

    public Integer getMid() {
        return mid;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getIspushtovendor() {
        return ispushtovendor;
    }

    public void setIspushtovendor(String ispushtovendor) {
        this.ispushtovendor = ispushtovendor;
    }

    public Integer getRowno() {
        return rowno;
    }

    public void setRowno(Integer rowno) {
        this.rowno = rowno;
    }
}
