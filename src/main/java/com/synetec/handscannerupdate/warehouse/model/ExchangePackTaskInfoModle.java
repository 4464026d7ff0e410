package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * One item line in a pack task, passed between screens as Serializable. It declares no
 * serialVersionUID, so the JVM computes one from the class shape, and changing the fields can make
 * older serialized copies fail to read.
 */
public class ExchangePackTaskInfoModle implements Serializable{

    /**
     * prodid : 34614
     * prodname : 【灯泡】H6-12v，60-55w（12水晶蓝“灯鱼款” ）
     * brandname : 无品牌
     * spec : 规格型号
     * fitcar : 适用车型
     * drowingno : 图号
     * id : 6022436
     * rentid : 2802274
     * chainid : 548631
     * stkid : 3309853
     * whid : 557131
     * qty : 8.0000
     * checkqty : 1.0000
     * vendorid : 607686
     * prodarea : 350181
     * defaultimage : 30155/1000000024/MS/0/2015_1_15_1421286499000.jpg
     * price : 2.80
     * remarks : 编号
     * unitname : 件
     * amt : 22.40
     * isbarcode : 13
     * barcode : 13
     * refcode :
     * ycflag : false
     * qr_barcode : null
     * mid : 1_6022436
     * supplyname : 供货商名字
     * isstate : 2
     * enginename : 员工名字
     * picknullqty : 7.0000
     * pickqty : 1.0000
     * totalweight : 0.0000
     * singleweight :
     * refbilltypeid :
     * refiorder :
     */
    public String checkqty;
    public String prodid;
    public String prodname;
    public String prodcode;
    public String brandname;
    public String spec;
    public String fitcar;
    public String drowingno;
    public String id;
    public String rentid;           //":3925,
    public String chainid;        //关联id 项目id
    public String stkid;
    public String whid;
    public String qty;
    public String vendorid;         //":3007,
    public String prodarea;
    public String defaultimage;     //":"20140604103723641b.jpg",
    public String price;
    public String remarks;          //":"编号：2015040902",
    public String unitname;         //":"套"
    public String amt;              //":2030.00,
    public String isbarcode;        //":null,
    public String barcode;          //":null,
    public String barcodeflag;
    public String refcode;          //":null,
    /**
     * Held as String even though the sample shows the boolean false, so it must be compared as
     * text.
     */
    public String ycflag;           //":false,
    public String qr_barcode;       //":null,
    /**
     * The sample value 1_6022436 contains this row's id of 6022436.
     */
    public String mid;
    public String supplyname;
    public String isstate;
    public String enginename;
    public String picknullqty;
    public String pickqty;
    public String totalweight;
    public String singleweight;
    public String refbilltypeid;
    public String refiorder;
    public String whname;

    /**
     * Set only on the device, not taken from the incoming data.
     */
    public boolean isMyScan;
}
