package com.synetec.handscanner.model;

/**
 * 库存详情 配件列表
 */
public class ExigenceDetail {

    /**
     * id : 191456618705772544
     * docNo : JHJ0103B1180807000002
     * prodCode : 113320
     * drowingNo :
     * prodName : 油底壳
     * spec :
     * unitName : 个
     * price : 0
     * purPrice : 0
     * qty : 2
     * paymentId : 0
     * vendorId : 0
     * vendorname :
     * brandName : 品牌2
     * storeName : 仓库B
     * prodArea :
     * remarks : 库存管理--急补
     * customerName :
     * fitcar :
     * prodid : 35
     */

    public String id;
    /**
     * id is a String because the sample value 191456618705772544 does not fit in an int.
     */
    public String docNo;
    public String prodCode;
    /**
     * The field is spelled drowingNo; the incoming key must match that spelling.
     */
    public String drowingNo;
    public String prodName;
    public String spec;
    public String unitName;
    /**
     * price and purPrice are text, while qty is an int, so fractional quantities cannot be held.
     */
    public String price;
    public String purPrice;
    public int qty;
    public int paymentId;
    public int vendorId;
    public String vendorname;
    public String brandName;
    public String storeName;
    public String prodArea;
    public String remarks;
    public String customerName;
    public String fitcar;
    /**
     * prodid is an int, while id is a String that holds a long value.
     */
    public int prodid;
}
