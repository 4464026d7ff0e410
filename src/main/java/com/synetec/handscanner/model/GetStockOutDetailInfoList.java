/*
 * Holds one line of a stock-out document, with every value kept as a String, quantities and
 * weights included.
 */
package com.synetec.handscanner.model;

/**
 * Unlike the Serializable list types here, this class does not implement Serializable, so it
 * cannot go where Java serialization is required.
 */
public class GetStockOutDetailInfoList {
    public String dates;
    public String whid;
    public String whname;
    public String refcode;
    public String id;
    public String docno;
    public String stkid;
    public String mid;
    public String prodid;
    public String prodcode;
    public String prodname;
    public String drowingno;
    public String vendorid;
    public String barcodeflag;
    public String fitcar;
    public String spec;
    public String qty;
    public String price;
    public String amt;
    public String remarks;
    public String unitname;
    public String brandname;
    public String enginename;
    public String refiorder;
    public String isbarcode;  //是否扫描
    public String pickqty; //拣货数量
    /**
     * This is a separate field from pickqty, so writing one leaves the other unchanged.
     */
    public String pickqtytemp; //拣货数量
    public String refbilltypeid;
    public String rn_autoid;//子表id
    public String rentid;  // 租户id
    public String prodarea;  // 商品区域id
    public String chainid;  // 连锁id
    public String totalweight;  // 总重
    public String singleweight;  // 单重
    public String state;  // 状态;
}
