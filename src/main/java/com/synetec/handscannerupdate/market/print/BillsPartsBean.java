/*
 * Four-field text record. The empty constructor leaves every field null, and the other sets them
 * in code, name, number, price order.
 */
package com.synetec.handscannerupdate.market.print;

public class BillsPartsBean{

    public String code;
    public String name;
    public String number;
    public String price;

    public BillsPartsBean() {
    }

    public BillsPartsBean(String code, String name, String number, String price) {
        this.code = code;
        this.name = name;
        this.number = number;
        this.price = price;
    }
}
