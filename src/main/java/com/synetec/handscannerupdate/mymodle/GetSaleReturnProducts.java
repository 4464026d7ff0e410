/*
 * One product row offered for a sale return, carrying the source document, stock detail, vendor,
 * quantities, last price and display data.
 */
package com.synetec.handscannerupdate.mymodle;

public class GetSaleReturnProducts{
    public String spec;
    public String drawingno;
    public String code;
    public String name;
    /**
     * The only int among the product data; the quantity and price fields are strings and need
     * parsing before arithmetic.
     */
    public int prodid;
    public String whid;
    public String isimage;
    public String storename;
    public String returnqty;
    /**
     * A new instance starts at -1; no code in this class ever changes it.
     */
    public int isSelect = -1;//未选中
    public String fitcarname;
    public String fqty;
    public String saleqty;
    public String fprice;// 可退金额,入数时为0.0	
    public String refdocid;// 售货单ID
    public String refdocno;// 源单号
    public String vendorid;// 供应商ID
    public String stkid;// 出库单明细id
    public String addressname;// 行政区域名字	 
    public String lastsaleprice;// 上次售价	 
    public String brandname;
    public String featurecodes;
    public String defaultimage;

}
