/*
 * Product lookup entry held entirely as Strings. Both lastpurprice and fprice are text and need
 * parsing before any price arithmetic.
 */
package com.synetec.handscannerupdate.warehouse.model;

public class ProduceBean {


    /**
     * code =
     * name = om
     * stkid =
     */


    public String code;
    public String name;
    public String stkid;

    public String storename;
    public String prodid;
    public String whid;
    public String lastpurprice;
    public String fprice;
}
