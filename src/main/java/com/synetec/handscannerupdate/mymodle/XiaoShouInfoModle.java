/*
 * Represents one line of a sales document: product, price, quantity, warehouse and return details.
 * The private fields carry Gson @Expose and are reached through getter and setter pairs, while
 * brandname and warninfo are public and unannotated. With a Gson built using
 * excludeFieldsWithoutExposeAnnotation, only the annotated fields are read from or written to
 * JSON; a default Gson ignores @Expose and handles all of them.
 */
package com.synetec.handscannerupdate.mymodle;

import com.google.gson.annotations.Expose;

public class XiaoShouInfoModle {

    @Expose
    private String id;//记录id ,
    @Expose
    private String prodid;//物品ID ,
    @Expose
    private String prodcode;//物品编码 ,
    @Expose
    private String prodname;//物品名称 ,
    @Expose
    private String defaultimage;//默认图片
    @Expose
    private String fitcar;//适配车型
    @Expose
    private String spec;//规格
    @Expose
    private String vendorid;//供应商ID
    @Expose
    private String prodarea;//产地
    @Expose
    private String drowingno;//配件图号
    @Expose
    private String stkid;//库存ID
    /**
     * Quantity, price and amount are separate text values; nothing here checks that amt equals qty
     * times price, e.g. "2" and "3.5" with amt "8" is stored unchanged.
     */
    @Expose
    private String qty;//数量
    @Expose
    private String price;//单价
    @Expose
    private String amt;//金额
    @Expose
    private String whid;//仓库ID
    @Expose
    private String storename;//仓库名称 ,
    /**
     * Returned quantity kept apart from qty; no rule here limits it to qty or below.
     */
    @Expose
    private String returnqty;//退货数量
    @Expose
    private String rowno;//行号

    public String brandname;
    public String warninfo;

    /**
     * Returns null until setId runs; no constructor is declared, so all fields start null.
     */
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

    /**
     * Row number as text; no ordering is enforced here.
     */
    public String getRowno() {
        return rowno;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }
}
