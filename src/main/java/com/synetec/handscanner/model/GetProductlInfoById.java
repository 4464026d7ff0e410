/*
 * Full product record with public String fields only, including prices, quantities and flags, so
 * all numbers need parsing. It overlaps GetProductInfoList but adds fields such as fqty,
 * batchprice, purnowprice and standbyprice2 to standbyprice4.
 */
package com.synetec.handscanner.model;

/**
 * 配件详细基本信息
 */

public class GetProductlInfoById {

    /**
     * addressname : E000B0A0101
     * batchnumber :
     * purlastprice : 0
     * brandname :
     * partarea :
     * chainid : 1512
     * fitcarname :
     * salspecial :
     * colorname :
     * code : QSB01
     * modelname : 0
     * retailprice : 5
     * enginename :
     * createdate : 2018-05-23 13:53:15
     * wholesaleprice : 4
     * id : 173032695277359104
     * username :
     * fqty : 0
     * purminimumprice : 0
     * purnowprice : 0
     * spec :
     * pycode : HAS
     * standbyprice1 : 2242
     * counterclaimprice : 0
     * isreadystop : 1
     * salminumumprice : 0
     * name : Q世保01
     * xpartsprice : 0
     * supplyname :
     * rentid : 0517014
     * colorid : 0
     * menucode : QSB01
     * downfloat : 0
     * upfloat : 0
     * consultprice : 0
     * supplyid : 14
     * stkid : 172924005791567872
     * typeid_ : 3001
     */

    public String address;
    public String addressname;
    public String batchnumber;
    public String batchprice;
    /**
     * This and lastpurprice are separate fields, and no code links them.
     */
    public String purlastprice;
    public String brandname;
    public String partarea;
    public String partcode;
    public String chainid;
    public String fitcarname;
    public String salspecial;
    public String colorname;
    public String code;
    public String modelname;
    public String retailprice;
    public String enginename;
    public String createdate;
    public String wholesaleprice;
    public String id;
    public String username;
    /**
     * Quantity as text; the sample 0 must be parsed.
     */
    public String fqty;
    public String purminimumprice;
    public String purnowprice;
    public String spec;
    public String pycode;
    /**
     * Sample 2242; the standbyprice fields are independent strings.
     */
    public String standbyprice1;
    public String counterclaimprice;
    /**
     * Flag as text; the sample value is 1.
     */
    public String isreadystop;
    public String salminumumprice;
    public String name;
    public String ntname;
    public String xpartsprice;
    public String supplyname;
    public String rentid;
    public String colorid;
    public String menucode;
    public String downfloat;
    public String upfloat;
    public String consultprice;
    public String supplyid;
    public String stkid;
    /**
     * Underscore suffix must match the incoming key.
     */
    public String typeid_;
    public String isaudit;
    public String isdelete;
    public String remark;
    public String referscode;
    public String purhighestprice;
    public String lastpurprice;
    public String packnumber;
    public String isimage;
    public String fprice;
    public String movegradename;
    public String whid;
    public String companyid;
    public String companyname;
    public String typename;
    public String standbyprice2;
    public String standbyprice3;
    public String standbyprice4;
    public String state;
    public String unitname;
    public String transferprice;
    public String featurecodes;
    public String defaultimg;
    public String chainname;
    public String drawingno;
    public String imgid;
    public String syncstate;
    public String defaultcarname;

}
