package com.synetec.handscanner.model;

public class GetSaleOrderProductList {

    /**
     * addressname : null
     * onlineqty : 1249
     * code : 01
     * defaultimage :
     * drawingno :
     * cansale : 1249
     * prodid : 45
     * name : 钳刀
     * lastpricebycust :
     * purnotdepot : 0
     * fqty : 1,502
     * supplyname :
     * stkid : 30
     * usedforsell : 0
     * nameAlias :
     * spec : 单位
     * fitcarname :
     */

    public String addressname;
    /**
     * Every field is text, including quantities.
     */
    public String onlineqty;
    public String code;
    public String defaultimage;
    public String drawingno;
    /**
     * cansale and onlineqty are text numbers.
     */
    public String cansale;
    public String prodid;
    public String name;
    public String lastpricebycust;
    public String purnotdepot;
    /**
     * fqty can contain a thousands separator, e.g. "1,502", so strip it before parsing.
     */
    public String fqty;
    public String supplyname;
    public String stkid;
    public String usedforsell;
    public String nameAlias;
    public String spec;
    public String fitcarname;
    /**
     * price is not in the sample and may be null.
     */
    public String price;
    /**
     * vendorid : 0
     * whid : 2
     * whName : 仓库B
     */

    public String vendorid;
    public String whid;
    public String whName;
}
