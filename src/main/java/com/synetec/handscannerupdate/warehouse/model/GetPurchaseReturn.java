package com.synetec.handscannerupdate.warehouse.model;

/**
 * A purchased item that can be returned.
 */
public class GetPurchaseReturn {


    /**
     * prodid : 1606746
     * isimage : 0
     * stkid : 8009622
     * prodcode : 2-2-144
     * drawingno : 12-123-2
     * spec : 1-2-3冷热柜
     * fitcar :
     * price : 2999.00
     * qty : 50.0000
     * returnqty : 0.0000
     * prodname : 3-2-3堆头柜
     * defaultimage : 100001/100000067/MS/59031/10000014259031-1-1-0.jpg
     * whid : 1005838
     * prodarea : 0-0-0
     * lastpurprice : 1399.18
     * featurecodes : 厂牌
     * qty : 入库数量
     * returnqty : 出库数量
     * refdoctype : 入库单类型
     */

    public String prodid;
    public String isimage;
    public String stkid;
    public String prodcode;
    public String drawingno;
    public String spec;
    public String fitcar;
    public String price;
    public String qty;
    /**
     * Quantity already sent out; qty is the quantity entered into stock.
     */
    public String returnqty;
    public String prodname;
    public String defaultimage;
    public String whid;
    public String prodarea;
    public String lastpurprice;
    public String featurecodes;


    //引用
    public String refdoctype;
    public String refdocid;
    public String refdocno;
    public String brandname;
    public String storeName;
    /**
     * Starts at -1 to mean untouched, which is separate from any selection value a screen sets.
     */
    public int isSelect = -1;

}
