package com.synetec.handscannerupdate.warehouse.model;

/**
 * Item found by a scan, together with its source document.
 */
public class ScanProduce {


    /**
     * prodid : 15401607
     * code : PJ05202
     * name : 左后门玻璃杯
     * whid : 3105564
     * storeName : 仓库名字
     * refdoctype : 1
     * refdocid : 6002577
     * refdocno : LJHK20171019-005
     * lastpurprice : 3
     */

    public int prodid;
    public String code;
    public String name;
    public String whid;
    public String storeName;
    public String refdoctype;
    public String refdocid;
    public String refdocno;
    public String lastpurprice;
}
