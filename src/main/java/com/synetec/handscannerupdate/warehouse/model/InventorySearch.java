package com.synetec.handscannerupdate.warehouse.model;

/**
 * Stock search result. prodid is an int; the other fields are text.
 */
public class InventorySearch {

    /**
     * prodid : 17743455
     * name : 深色清洗剂
     * code : 834
     * stkid : 58612704
     * whid : 4224588
     * storeName : 仓库名字
     * fitcarname : 通用件
     * fqty : 1963.0000
     * defaultimage : 100.jpg
     * spec : 深色清洗剂-md
     * brandname : 无品牌
     * isimage : 0
     * drawingno : 暂不包含适用车型
     * featurecodes :
     * addressname:		库位
     * fprice":			销售价
     * dis_fprice":		最低价
     */

    public int prodid;
    public String name;
    public String code;
    public String stkid;    // 库存id
    public String whid;
    public String storeName;// 仓库名字
    public String fitcarname;//适用车型
    /**
     * Quantity as text, four decimal places in the sample.
     */
    public String fqty;//数量
    public String defaultimage;
    public String spec;//规格型号
    public String brandname;//品牌
    public String isimage;//是否中心图
    public String drawingno;//图号
    public String featurecodes;
    public String addressname;//库位
    /**
     * Sale price and lowest price are kept as separate values.
     */
    public String fprice;//销售价
    public String dis_fprice;//最低价
    public String vendorid;
}
