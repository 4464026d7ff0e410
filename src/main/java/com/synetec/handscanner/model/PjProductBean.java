/*
 * Holds one product's inventory check entry, Serializable with a fixed version id, with every
 * value as a String. An entry is either built empty and filled through setters, or built in one
 * call through the twelve-argument constructor.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 盘点入库
 */
public class PjProductBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String whid;
    public String checkstate;
    public String id;
    public String prodid;
    public String mid;
    public String startcheckdate;
    public String endcheckdate;
    /**
     * realqty and mrealqty are separate Strings; neither is derived from the other here.
     */
    public String realqty;
    public String mrealqty;
    public String procode;
    public String paperqty;
    public String paperprice;


    /**
     * Leaves every field null, for filling through setters or direct field access.
     */
    public PjProductBean() {
    }

    /**
     * Arguments run checkstate, whid, id, prodid, mid, the two check dates, realqty, mrealqty,
     * procode, paperqty, paperprice. This differs from the field order because checkstate comes
     * before whid, so passing values in field order would swap the warehouse id and the check
     * state. Each argument is stored as given, without checks.
     */
    public PjProductBean(String checkstate, String whid, String id, String prodid, String mid, String startcheckdate, String endcheckdate, String realqty, String mrealqty, String procode, String paperqty, String paperprice) {
        this.checkstate = checkstate;
        this.whid = whid;
        this.id = id;
        this.prodid = prodid;
        this.mid = mid;
        this.startcheckdate = startcheckdate;
        this.endcheckdate = endcheckdate;
        this.realqty = realqty;
        this.mrealqty = mrealqty;
        this.procode = procode;
        this.paperqty = paperqty;
        this.paperprice = paperprice;
    }

    /**
     * Each get/set pair below reads or writes the public field of the same name directly, so the
     * field and its accessor always agree; nothing is parsed or checked.
     */
    public String getPaperprice() {
        return paperprice;
    }

    public void setPaperprice(String paperprice) {
        this.paperprice = paperprice;
    }

    public String getPaperqty() {
        return paperqty;
    }

    public void setPaperqty(String paperqty) {
        this.paperqty = paperqty;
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

    public String getProcode() {
        return procode;
    }

    public void setProcode(String procode) {
        this.procode = procode;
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

    public String getRealqty() {
        return realqty;
    }

    public void setRealqty(String realqty) {
        this.realqty = realqty;
    }

    public String getMrealqty() {
        return mrealqty;
    }

    public void setMrealqty(String mrealqty) {
        this.mrealqty = mrealqty;
    }

    public String getCheckstate() {
        return checkstate;
    }

    public void setCheckstate(String checkstate) {
        this.checkstate = checkstate;
    }
}
