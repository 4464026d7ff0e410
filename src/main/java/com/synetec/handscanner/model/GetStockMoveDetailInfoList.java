package com.synetec.handscanner.model;

public class GetStockMoveDetailInfoList {

    /**
     * price :  0.00
     * inwhid : 2
     * addressname : 仓库代码仓库
     * ordernumber :  0.0
     * chainid : 151
     * brandname : 品牌
     * name : 瓜子脸
     * supplyname :
     * packnumber : 1
     * enginename :
     * mid : 0
     * singleweight :  0.0
     * outwhid : 4
     * code : 1205070006
     * totalweight : 0.00
     * unitname : 个
     * lowerlimit : 0
     * inwhname : 配件仓
     * qty : 0.10
     * outstkid : 
     * rn_autoid : 4
     * fqty : 0.1
     * docno : DB0517148
     * id : 191535578701916222
     * spec : 规格0507
     * productid : 75
     * instkid :
     * outwhname : 仓库B
     * whid : 0
     * upperlimit : 00
     * totalmoney : 0.00
     * pycode : GZL
     * featurecodes :
     * rentid : 0507020
     * fitcarname : 地球车系
     * wholesaleprice :  0.00
     */

    public String price;
    /**
     * inwhid and outwhid are the target and source warehouses, with matching name fields.
     */
    public String inwhid;
    public String addressname;
    public String ordernumber;
    public String chainid;
    public String brandname;
    public String name;
    public String supplyname;
    public String packnumber;
    public String enginename;
    public String mid;
    public String singleweight;
    public String outwhid;
    public String code;
    public String totalweight;
    public String unitname;
    public String lowerlimit;
    public String inwhname;
    public String qty;
    /**
     * outstkid and instkid can be empty strings.
     */
    public String outstkid;
    public String rn_autoid;
    public String fqty;
    public String docno;
    /**
     * id is text because it overflows an int.
     */
    public String id;
    public String spec;
    public String productid;
    public String instkid;
    public String outwhname;
    public String whid;
    /**
     * upperlimit can be a value such as "00", so parse it as a number rather than comparing the
     * text.
     */
    public String upperlimit;
    public String totalmoney;
    public String pycode;
    public String featurecodes;
    public String rentid;
    public String fitcarname;
    public String wholesaleprice;
    /**
     * barcode and the fields after it are not in the sample and may be null.
     */
    public String barcode;
    public String consultprice;
    public String drawingno;
    public String supplyid;
}
