/*
 * Holds one sales line with product, warehouse, stock, price and return values. Private fields are
 * @Expose-annotated and used through getter and setter pairs; mid and docno are public and
 * unannotated, so a Gson configured with excludeFieldsWithoutExposeAnnotation neither reads nor
 * writes them, while a default Gson includes every field. There is no explicit constructor, so
 * every field starts null.
 */
package com.synetec.handscannerupdate.mymodle;

import com.google.gson.annotations.Expose;

public class XiaoShouJiJianModle {

    /**
     * prodid and prodcode are separate values; neither is derived from the other.
     */
    @Expose
    private String prodid;
    @Expose
    private String drowingno;
    @Expose
    private String price;
    @Expose
    private String spec;
    @Expose
    private String defaultimage;
    @Expose
    private String vendorid;
    @Expose
    private String fitcar;
    @Expose
    private String prodname;
    @Expose
    private String whid;
    /**
     * Quantity text; Integer.parseInt throws NumberFormatException on "" or null, so check it
     * before using it as a number.
     */
    @Expose
    private String qty;
    @Expose
    private String amt;
    @Expose
    private String id;
    @Expose
    private String stkid;
    @Expose
    private String storename;
    @Expose
    private String prodarea;
    /**
     * Not compared with qty here; a return above the sold quantity is accepted.
     */
    @Expose
    private String returnqty;
    @Expose
    private String prodcode;
    public String mid;
    public String docno;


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

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    public String getDefaultimage() {
        return defaultimage;
    }

    public void setDefaultimage(String defaultimage) {
        this.defaultimage = defaultimage;
    }

    public String getFitcar() {
        return fitcar;
    }

    public void setFitcar(String fitcar) {
        this.fitcar = fitcar;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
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

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getWhid() {
        return whid;
    }

    public void setWhid(String whid) {
        this.whid = whid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getReturnqty() {
        return returnqty;
    }

    public void setReturnqty(String returnqty) {
        this.returnqty = returnqty;
    }

    public String getRowno() {
        return rowno;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }

    @Expose
    private String rowno;
}
