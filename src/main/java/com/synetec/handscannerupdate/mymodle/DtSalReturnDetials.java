/*
 * One line of a sale-return document covering product, quantity, price, amount, warehouse, return
 * reason, images, source order and brand.
 */
package com.synetec.handscannerupdate.mymodle;

public class DtSalReturnDetials {
    /**
     * prodId and id are ints that default to 0, while quantities and money stay strings and need
     * parsing before arithmetic.
     */
    public int prodId;
    public String spec;
    public String qty;
    public String prodName;
    public int id;
    public String prodArea;
    public String prodCode;
    public String amt;
    public String whid;
    public String state;
    public String price;
    public String reason;
    public String storeName;

    public String fitcar;//适用车型
    public String refdocid;
    public String brandname;//品牌名称
    public String drowingNo;// 实际图号
    public String return_imgs;//退货图片
    public String reasonname;//原因名称
    public String refdocno;//订货单号
    public String featurecodes;
    public String defaultimage;//图片
}
