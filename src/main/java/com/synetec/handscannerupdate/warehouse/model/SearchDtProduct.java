package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * 供货商商界面界面
 */

//stkid 库存
// storeName 仓库名字
// code 编号
//spec 规格
// name 名字
//lastpurprice 最后入库价格
//fitcarname 适用车型
//brandname 品牌
//prodid 商品id

public class SearchDtProduct implements Serializable {
    public String stkid;
    public String storeName;
    public String code;
    public String drawingno;
    public String spec;
    public String name;
    public String lastpurprice;
    public String fitcarname;
    public String brandname;
    public String prodid;
    public String fqty;         //":10.00,//可售库存
    public String isimage;      //":0,//是否中心图
    public String defaultimage;      //":100.jpg",//默认图片
    public String addressname;      //":"合作仓",//货位
    /**
     * A double, while fqty, the other sellable-stock field, is text; the two are not kept in sync
     * here.
     */
    public double canSale;      //":264.00,//可售库存
    /**
     * When null the sale and list prices are hidden, so an empty value must stay null and not
     * become zero.
     */
    public String lowerlimit;   //":264.00,//售价     内容为 null 时不显示
    public String upperlimit;   //":264.00,//定价     内容为 null 时不显示
    public String whid;    //":3705,
    /**
     * 1 allows editing the stock id, 0 does not.
     */
    public String can_edit_stkid;//":1,//是否编辑 0=否 1=是
    /**
     * -1 means no selection yet.
     */
    public int isSelect = -1;
    public String supplyid;// 联盟id
    public String featurecodes;// 厂牌
}
