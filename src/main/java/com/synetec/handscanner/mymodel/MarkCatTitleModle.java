/*
 * Serializable header of a sales document: document number, customer name, and the payment,
 * delivery and logistics choices, each as an id and name pair. It also holds two amounts, remarks,
 * and the receiver's name, address and phone. Two department fields are public with no accessors;
 * every other field is private with one getter and one setter and no logic.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 销售单表头
 */
public class MarkCatTitleModle implements Serializable {
    /**
     * departmentid and departmentname have no getter or setter, so code reads and writes them as
     * fields. Any mapper that works only through accessors will skip them.
     */
    public String departmentid;
    public String departmentname;
    private String docno;
    private String customername;
    /**
     * Payment, delivery and logistics are each stored as an id and a display name set separately.
     * Changing an id without its name leaves the two out of step, because no setter updates the
     * other.
     */
    private String paymentid;
    private String paymentname;
    private String deliverid;
    private String delivername;
    private String logisticsid;
    private String logisticsname;
    /**
     * decamt and autamt are amounts kept as strings, so they must be parsed before any arithmetic
     * and checked for null.
     */
    private String decamt;
    private String autamt;
    /**
     * remarks and the receiver fields below are free text with no length or format checks here.
     */
    private String remarks;
    /**
     * receiver, deliveryaddr and receiverphone together form the delivery contact. They are
     * independent of the customer name above and can differ from it.
     */
    private String receiver;
    private String deliveryaddr;
    private String receiverphone;

    public String getDocno() {
        return docno;
    }

    public void setDocno(String docno) {
        this.docno = docno;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getPaymentid() {
        return paymentid;
    }

    public void setPaymentid(String paymentid) {
        this.paymentid = paymentid;
    }

    public String getPaymentname() {
        return paymentname;
    }

    public void setPaymentname(String paymentname) {
        this.paymentname = paymentname;
    }

    public String getDeliverid() {
        return deliverid;
    }

    public void setDeliverid(String deliverid) {
        this.deliverid = deliverid;
    }

    public String getDelivername() {
        return delivername;
    }

    public void setDelivername(String delivername) {
        this.delivername = delivername;
    }

    public String getLogisticsid() {
        return logisticsid;
    }

    public void setLogisticsid(String logisticsid) {
        this.logisticsid = logisticsid;
    }

    public String getLogisticsname() {
        return logisticsname;
    }

    public void setLogisticsname(String logisticsname) {
        this.logisticsname = logisticsname;
    }

    public String getDecamt() {
        return decamt;
    }

    public void setDecamt(String decamt) {
        this.decamt = decamt;
    }

    public String getAutamt() {
        return autamt;
    }

    public void setAutamt(String autamt) {
        this.autamt = autamt;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getDeliveryaddr() {
        return deliveryaddr;
    }

    public void setDeliveryaddr(String deliveryaddr) {
        this.deliveryaddr = deliveryaddr;
    }

    public String getReceiverphone() {
        return receiverphone;
    }

    public void setReceiverphone(String receiverphone) {
        this.receiverphone = receiverphone;
    }

}
