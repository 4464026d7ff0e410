/*
 * Serializable customer search result: the customer's id and name, plus a delivery and a payment,
 * each stored as its own id and name pair.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 客户搜索结果：客户及其默认送货方式、结算方式
 */
public class KeHuSearch2Modle implements Serializable {
    private String id;
    private String name;
    /**
     * Each id and its matching name have separate setters. Nothing here keeps them consistent, so
     * a caller that changes one id must also set its name.
     */
    private String deliverid;
    private String delivername;
    /**
     * Payment follows the same id and name pattern as delivery above; all six values are plain
     * strings with no defaults.
     */
    private String paymentid;
    private String paymentname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

}
