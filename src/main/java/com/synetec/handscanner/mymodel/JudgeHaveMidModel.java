/*
 * Serializable record of six string fields: id, quantity, price, purchase price, isexigence and
 * ispushtovendor, each with one getter and one setter and no logic.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 判断配件是否已在单据中：数量、价格等
 */
public class JudgeHaveMidModel implements Serializable {
    private String id;
    /**
     * Quantity and both prices are held as strings, not numbers, so any arithmetic on them must
     * parse first and handle null or non-numeric text.
     */
    private String qty;
    private String price;
    private String purprice;
    private String isexigence;
    private String ispushtovendor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPurprice() {
        return purprice;
    }

    public void setPurprice(String purprice) {
        this.purprice = purprice;
    }

    public String getIsexigence() {
        return isexigence;
    }

    public void setIsexigence(String isexigence) {
        this.isexigence = isexigence;
    }

    public String getIspushtovendor() {
        return ispushtovendor;
    }

    public void setIspushtovendor(String ispushtovendor) {
        this.ispushtovendor = ispushtovendor;
    }

}
