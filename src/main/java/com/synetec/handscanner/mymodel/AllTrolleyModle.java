/*
 * Gson-mapped summary of one order document. It holds the creator, state code and name, payment,
 * delivery and logistics names, detail text and count, document number, date and employee. Every
 * field is private behind a plain getter/setter pair, except id, which is public and also has
 * accessors.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class AllTrolleyModle {

    @Expose
    private String creatername;
    @Expose
    private String autamt;
    @Expose
    private String customerid;
    @Expose
    private String customername;
    @Expose
    private String statename;
    /**
     * Integer rather than int, so a missing or null state in the JSON stays null. Unboxing
     * getState() into an int would then throw NullPointerException.
     */
    @Expose
    private Integer state;
    @Expose
    private String paymentname;
    @Expose
    private String delivername;
    @Expose
    private String logisticsname;
    @Expose
    private Integer rowno;
    @Expose
    private String details;
    @Expose
    private String detailcount;
    @Expose
    private String docno;
    @Expose
    private String dates;
    @Expose
    private String empname;

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocno() {
        return docno;
    }

    public void setDocno(String docno) {
        this.docno = docno;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getCreatername() {
        return creatername;
    }

    public void setCreatername(String creatername) {
        this.creatername = creatername;
    }

    /**
     * autamt and detailcount are kept as Strings, so any numeric use needs parsing by the caller.
     */
    public String getAutamt() {
        return autamt;
    }

    public void setAutamt(String autamt) {
        this.autamt = autamt;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getPaymentname() {
        return paymentname;
    }

    public void setPaymentname(String paymentname) {
        this.paymentname = paymentname;
    }

    public String getDelivername() {
        return delivername;
    }

    public void setDelivername(String delivername) {
        this.delivername = delivername;
    }

    public String getLogisticsname() {
        return logisticsname;
    }

    public void setLogisticsname(String logisticsname) {
        this.logisticsname = logisticsname;
    }

    public Integer getRowno() {
        return rowno;
    }

    public void setRowno(Integer rowno) {
        this.rowno = rowno;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetailcount() {
        return detailcount;
    }

    public void setDetailcount(String detailcount) {
        this.detailcount = detailcount;
    }
}
