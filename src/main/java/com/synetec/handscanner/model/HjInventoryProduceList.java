/*
 * Holds one product line of an inventory check, Serializable with a fixed version id, with every
 * value as a String. Each field is public, and most also have a get/set pair that reads or writes
 * the field directly. Both paths therefore share the same storage, and no value is parsed, checked
 * or trimmed on the way in.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class HjInventoryProduceList implements Serializable {
    private static final long serialVersionUID = 1L;

    public String dates;
    public String whid;
    public String mid;
    public String barcode;
    /**
     * isbarcode, stkid and realqty have no get/set pair, so code that works only through accessors
     * cannot reach them; read and write them as fields.
     */
    public String isbarcode;
    public String fitcar;
    public String stkid;
    public String id;
    public String prodid;
    public String spec;
    public String drowingno;
    public String whname;
    public String prodcode;
    public String prodname;
    public String name;


    /**
     * Quantities are text, so compare them only after parsing: as Strings, "10".compareTo("9") is
     * negative, which would rank 10 below 9.
     */
    public String paperqty;
    public String mrealqty;
    public String paperprice;
    public String unitname;
    public String realqty;
    public String checkstate;

    public String qty;
    /**
     * startcheckdate and endcheckdate are plain Strings, so no order between them is enforced
     * here; a start after the end is stored as given.
     */
    public String startcheckdate;
    public String endcheckdate;

    /**
     * A setter stores whatever it is given, null included, and the matching getter returns that
     * same reference.
     */
    public String getProdcode() {
        return prodcode;
    }

    public void setProdcode(String prodcode) {
        this.prodcode = prodcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getWhname() {
        return whname;
    }

    public void setWhname(String whname) {
        this.whname = whname;
    }

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getDrowingno() {
        return drowingno;
    }

    public void setDrowingno(String drowingno) {
        this.drowingno = drowingno;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getFitcar() {
        return fitcar;
    }

    public void setFitcar(String fitcar) {
        this.fitcar = fitcar;
    }

    /**
     * Reads name, which is a separate field from prodname; setting one never changes the other.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaperqty() {
        return paperqty;
    }

    public void setPaperqty(String paperqty) {
        this.paperqty = paperqty;
    }

    public String getMrealqty() {
        return mrealqty;
    }

    public void setMrealqty(String mrealqty) {
        this.mrealqty = mrealqty;
    }

    public String getPaperprice() {
        return paperprice;
    }

    public void setPaperprice(String paperprice) {
        this.paperprice = paperprice;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getCheckstate() {
        return checkstate;
    }

    public void setCheckstate(String checkstate) {
        this.checkstate = checkstate;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getStartcheckdate() {
        return startcheckdate;
    }

    public void setStartcheckdate(String startcheckdate) {
        this.startcheckdate = startcheckdate;
    }

    public String getEndcheckdate() {
        return endcheckdate;
    }

    public void setEndcheckdate(String endcheckdate) {
        this.endcheckdate = endcheckdate;
    }

    public String getWhid() {
        return whid;
    }

    public void setWhid(String whid) {
        this.whid = whid;
    }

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

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
