/*
 * Holds a price as text together with a name tag telling which kind of price it is.
 */
package com.synetec.handscannerupdate.warehouse.model;

public class ProductPriceInfo {

    public String name;//0售价 1定价
    public String price;
    /**
     * Leaves both fields null, so they must be filled before use.
     */
    public ProductPriceInfo() {
    }

    public ProductPriceInfo(String name, String price) {
        this.name = name;
        this.price = price;
    }
}
