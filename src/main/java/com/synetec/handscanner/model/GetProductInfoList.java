/*
 * Product list row with only public String fields, prices, counts and flags included. Rows from
 * different sources fill different subsets; the fields after the sample block may stay null.
 */
package com.synetec.handscanner.model;

/**
 * 配件信息列表
 */
public class GetProductInfoList {
    /**
     * address : E000B0A0101
     * fitcarname : 宝马330i系列
     * brandname : 富迪
     * isreadystop : 0
     * rentid : 0517022
     * defaultcarname :
     * drawingno :
     * stkid : 0
     * typename : 后悬架转向节总成
     * sjstatename : +开单价;销售记录
     * consultprice : 0
     * name : 后悬架转向节 3343
     * oldcode :
     * standbyprice1 :
     * code : QSBKZQY3343
     * ntname : E000B0A0101
     * enginename :
     * modelname :
     * supplyname :
     * pcode :
     * defaultimg :
     * chainid : e544f64481764f439b81e8896dc567f5
     * retailprice : 987
     * menucode : QBKZXJ3001
     */

    public String address;
    public String fitcarname;
    public String brandname;
    /**
     * Flag kept as text; the sample value is 0.
     */
    public String isreadystop;
    public String rentid;
    public String defaultcarname;
    public String drawingno;
    public String stkid;
    public String typename;
    /**
     * The sample value joins two labels with a semicolon.
     */
    public String sjstatename;
    /**
     * Prices such as retailprice 987 are Strings and must be parsed before arithmetic.
     */
    public String consultprice;
    public String name;
    public String oldcode;
    public String standbyprice1;
    public String code;
    public String ntname;
    public String enginename;
    public String modelname;
    public String supplyname;
    public String pcode;
    public String defaultimg;
    /**
     * The sample is a 32-character hex string while other records use small numbers, which is why
     * the field is a String.
     */
    public String chainid;
    public String retailprice;
    public String menucode;
    public String xpartsprice;
    public String rn_autoid;
    public String remark;
    public String pycode;
    public String purminimumprice;
    public String purhighestprice;
    public String downfloat;
    public String referscode;
    public String wbcode;
    public String purlastprice;
    public String upfloat;
    public String transferprice;
    public String salminumumprice;
    public String counterclaimprice;
    public String batchnumber;
    public String packnumber;
    public String chainname;
    public String partarea;
    public String fprice;
    public String salspecial;
    public String movegradename;
    public String wholesaleprice;
    public String whid;
    public String companyid;
    public String whname;
    public String companyname;
    public String typecode;
    public String colorid;
    public String colorname;

    /**
     * Nothing in the sample covers this group; it stays null unless set.
     */
    public String supplyid;
    public String barcode;
    public String state;
    public String createdate;
    public String unitname;
    public String username;
    public String syncstate;
    public String isdelete;
    public String url;
    public String partcode;

    public String featurecodes;
    public String spec;
    /**
     * Name ends in an underscore; it must match the incoming key exactly.
     */
    public String typeid_;
    public String id;
    public String isimage;
    public String isonlineshow;
    public String qcid;
    public String isbarcodename;
    public String imgid;
    public String isaudit;
}
