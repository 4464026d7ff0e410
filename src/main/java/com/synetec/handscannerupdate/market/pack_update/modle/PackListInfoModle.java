/*
 * Holds one serializable record as public mutable fields, almost all strings, plus three selection
 * booleans, isScanProd and a nested list of this same type. There are no methods, so callers read
 * and write the fields directly.
 */
package com.synetec.handscannerupdate.market.pack_update.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackListInfoModle implements Serializable {
    public String docno;
    public String qty;
    public String qtys;

    public String backqtys;
    public String packageid;
    public String packagecode;

    public String prodcode;
    public String prodname;
    public String featurecodes;
    public String defaultimage;
    public String drowingno;
    public String spec;
    public String prod_details;

    public String id;
    public String prodid;
    public String uniquecode;

    /**
     * Starts as an empty list rather than null, so entries can be added at once. Because the
     * elements are this class, serializing one record also serializes every nested one.
     */
    public List<PackListInfoModle> docnosList = new ArrayList<>();

    /**
     * These two, like packNums below, default to the text "1" rather than null. Any numeric use
     * must parse the string.
     */
    public String packnumber ="1";
    public String packnumberValue ="1";

    public String refbillcode;
    public String packName;

    /**
     * All flags start false, and only outside code changes them.
     */
    public boolean isSelect;
    public boolean isSelectSS;
    public boolean isSelectPack;

    public String yetQty;
    public String yetQtyTemp;

    public String totalintegral;
    public String mid;

    public String createdate;
    public String creater;
    public String creatername;
    public String docid;
    public String fitcar;
    public String freightcode;
    public String freightcompanyname;
    public String sdstate;
    public String sendusername;
    public String detailid;
    public String barcode;
    public String position;
    public String code;
    public String nailtime;
    public String returnQty;
    public String prodarea;

    public String packNums="1";

    public boolean isScanProd;

}
