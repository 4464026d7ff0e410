/*
 * One purchase history row: vendor name, order date, unit price and quantity, all kept as strings
 * with getters and setters and no logic.
 */
package com.synetec.handscanner.mymodel;

/**
 * A purchase history row of the table "dtPurchaseHistory", as listed by MarketCatCaiSearchActivity.
 */
public class PeiCaiGouModle {
    private String vendorName;//供应商名称
    /**
     * orderdate is kept as the text it was given, not parsed into a date, so sorting it as a
     * string only matches date order if every value shares one fixed format.
     */
    private String orderdate;//采购时间
    /**
     * Price and quantity are strings. Any total such as price times quantity needs both parsed
     * first, with null or non-numeric text handled.
     */
    private String price;//采购单价
    private String qty;//采购数量

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
