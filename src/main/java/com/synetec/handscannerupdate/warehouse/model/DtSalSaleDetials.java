/*
 * Stock-out detail row held as String fields with no behaviour. Quantities and amounts are text,
 * so they must be parsed before any sum.
 */
package com.synetec.handscannerupdate.warehouse.model;

/**
 * 出库详情
 */

public class DtSalSaleDetials {
    public String id;
    public String qty;
    public String vendorid;
    public String whid;
    public String price;
    public String prodid;
    public String stkid;
    public String prodname;
    public String spec;
    public String prodarea;
    public String fitcar;
    public String prodcode;
    public String defaultimage;
    public String storename;// 仓库名字
    /**
     * Kept beside qty so that both counts can be compared for the same row.
     */
    public String returnqty;
    public String rowno;
    public String drowingno;
    public String amt;


}
