package com.synetec.handscanner.model;

public class GetStockInfoListByBarcode {

    /**
     * addressname : 仓库代码仓库
     * brandname : 品牌
     * chainid : 151
     * code : 201305090006
     * colorid : 0
     * colorname :
     * consultprice : 0
     * drawingno : 图号vv
     * famt : -0.15
     * featurecodes :
     * fitcarname : 地球车系
     * fprice : 1
     * fqty : -0.15
     * isdelete : false
     * isimage : 0
     * lastpurprice :
     * limitprice :
     * menucode :
     * name : 一次性口罩0509
     * notoutqty : 0.00000000
     * onlineqty : 14.90000000
     * packname : 1:1:1
     * prodcode :
     * prodid : 302
     * purman : 0
     * purmanname :
     * pycode : YCXKZ0509
     * rentid : 0507020
     * retailprice : 0
     * spec : 规格0509
     * standbyprice3 : 0
     * stkid : 43
     * stkvendorid : 0
     * supplyname :
     * typename :
     * unitname : 个
     * usedforsell : 0.15000000
     * vendorid : 0
     * wbcode : YGKGCSPKZW
     * whid : 0
     * whname :
     * wholesaleprice : 0
     * xname : 放心买区域未注册不可操作
     */

    public String addressname;
    /**
     * barcode is missing from the sample above and may be null.
     */
    public String barcode;
    public String brandname;
    public String chainid;
    public String code;
    public String colorid;
    public String colorname;
    public String consultprice;
    public String counterclaimprice;
    public String drawingno;
    /**
     * famt and fqty can be negative, e.g. "-0.15".
     */
    public String famt;
    public String featurecodes;
    public String fitcarname;
    public String fprice;
    public String fqty;
    /**
     * isdelete holds "false" as text rather than a boolean.
     */
    public String isdelete;
    public String isimage;
    public String lastpurprice;
    public String limitprice;
    public String menucode;
    public String name;
    public String notoutqty;
    /**
     * Quantities can have eight decimals, e.g. "14.90000000".
     */
    public String onlineqty;
    /**
     * packname holds colon-separated numbers such as "1:1:1".
     */
    public String packname;
    public String prodcode;
    public String prodid;
    public String purman;
    public String purmanname;
    public String pycode;
    public String rentid;
    public String retailprice;
    public String spec;
    public String standbyprice3;
    public String stkid;
    public String stkvendorid;
    public String supplyname;
    public String typename;
    public String unitname;
    public String usedforsell;
    public String vendorid;
    public String wbcode;
    public String whid;
    public String whname;
    public String wholesaleprice;
    /**
     * xname holds a status message, not a name.
     */
    public String xname;
    /**
     * upperlimit and prodname are not in the sample and may be null.
     */
    public String upperlimit;
    public String prodname;
}
