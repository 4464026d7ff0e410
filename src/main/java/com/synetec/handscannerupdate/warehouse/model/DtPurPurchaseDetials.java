/*
 * Carries one stock-in detail row as public String fields with no logic. Quantity, price and
 * amount stay as text, so callers must parse them before doing arithmetic.
 */
package com.synetec.handscannerupdate.warehouse.model;

/**
 * 入库详情
 */

public class DtPurPurchaseDetials {
    /**
     * Every field stays null until it is assigned, so a row without a value keeps null rather than
     * an empty string.
     */
    public String id;
    public String refdocno;
    public String refdocid;
    public String reason;
    public String qty;
    public String price;
    public String prodId;
    public String stkid;
    public String prodName;
    public String spec;
    public String prodArea;
    public String brandname;
    public String fitcarname;
    public String prodCode;
    public String drowingNo;
    public String state;
    public String amt;
    public String defaultimage;
    public String storeName;
    public String can_edit_stkid;
    public String reasonname;
    public String return_imgs;
    public String featurecodes;
    public String whid;

}
