/*
 * One sales history row: customer name, date, unit price and quantity, all stored as strings
 * behind plain getters and setters.
 */
package com.synetec.handscanner.mymodel;

/**
 * A sales history row of the table "dtSaleHistory", as listed by MarketCatLieBiaoSearchActivity.
 */
public class PeiXiaoShouModle {
    private String customerName;//客户名称
    /**
     * dates stays as raw text with no parsing or format check.
     */
    private String dates;//日期
    /**
     * orprice and qty are strings, so any sum or comparison must parse them first and handle null
     * or bad text.
     */
    private String orprice;//销售单价
    private String qty;//数量

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getOrprice() {
        return orprice;
    }

    public void setOrprice(String orprice) {
        this.orprice = orprice;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
