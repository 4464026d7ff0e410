/*
 * Stock-check detail row where id and prodId are ints and all quantities and amounts are Strings.
 * Book, counted and paper figures must be parsed before they can be compared or summed.
 */
package com.synetec.handscannerupdate.warehouse.model;

/**
 * 盘点单
 */

public class DtStkCheckDetials {
    /**
     * An int field defaults to 0 when it is never set, unlike the String fields, which stay null.
     */
    public int id;   //":54,
    public String stkid;       //":24,  库存id
    public String prodCode;    //":"LDX-23",
    public String prodName;    //":"活动活动一安次真皮拖",
    public String drowingNo;   //":"66087337-V21",
    public String spec;        //":"红",
    public int prodId;         //":24,
    public String fitcar;      //":"丰田卡罗拉2012-2015年",
    public String prodarea;    //":"0-0-3",
    public String unitname;    //":"瓶",
    public String storename;   //":"北京仓库",
    public String qty;         //":1.00,//账面数量
    public String realqty;     //":1.00,//实际数量
    public String realprice;   //":70.00,//实际价
    public String amt;         //":70.00,//账面金额
    public String realamt;     //":70.00,//实际金额
    public String paperqty;    //":1.00,//账面数量(纸面录入)
    public String paperamt;    //":70.00,//账面金额（纸面录入）

    /**
     * The sample values show these may come back null, so callers should check before parsing.
     */
    public String minusamt;    //":null,//损益金额
    public String dis_paperamt;//":null,//差异金额
    public String remarks;     //":null,//备注
    public String barCode;     //":null,//条码
}
