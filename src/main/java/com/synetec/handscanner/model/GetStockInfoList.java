package com.synetec.handscanner.model;

import java.io.Serializable;

public class GetStockInfoList implements Serializable{
    /**
     * serialVersionUID is fixed at 1; changing it breaks reading of previously serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;
    /**
     * addressname :
     * brandname :
     * chainid : 76
     * code : 11
     * colorid : 0
     * colorname :
     * consultprice : 0.00
     * drawingno :
     * famt : 0
     * featurecodes :
     * fitcarname :
     * fprice : 0.00
     * fqty : 0
     * isimage : 1
     * menucode :
     * name : b
     * notoutqty : 0
     * onlineqty : 0
     * packname : 1：0
     * prodcode :
     * prodid : 58
     * prodname : b
     * purman : 0
     * purmanname :
     * purnotdepot : 0
     * pycode :
     * barcode :
     * r : 0
     * rentid : 0507020
     * spec :
     * stkid : 47
     * stkvendorid : 0
     * supplyname :
     * typename :
     * unitname : 1
     * usedforsell : 0
     * vendorid : 0
     * wbcode : bbbb
     * whid : 2
     * whname : 仓库B
     * xname :
     */
    public String barcode = "";
    public String addressname;
    public String brandname;
    public String chainid;
    public String code;
    public String colorid;
    public String colorname;
    public String consultprice;
    public String drawingno;
    /**
     * famt, fprice and fqty are numeric strings.
     */
    public String famt;
    public String featurecodes;
    public String fitcarname;
    public String fprice;
    public String fqty;
    public String isimage;
    public String menucode;
    public String name;
    public String notoutqty;
    public String onlineqty;
    /**
     * packname holds a ratio such as "1：0", which may use a full-width colon.
     */
    public String packname;
    public String prodcode;
    public String prodid;
    public String prodname;
    public String purman;
    public String purmanname;
    public String purnotdepot;
    public String pycode;
    /**
     * r is kept as text; the sample value is "0".
     */
    public String r;
    public String rentid;
    public String spec;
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
    public String xname;
}
