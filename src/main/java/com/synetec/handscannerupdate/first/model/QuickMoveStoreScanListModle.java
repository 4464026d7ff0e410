/*
 * Serializable row holder for a product list. Descriptive values are kept as Strings, and two
 * fields hold per-row UI state for edit visibility and selection.
 */
package com.synetec.handscannerupdate.first.model;

import android.view.View;

import java.io.Serializable;

public class QuickMoveStoreScanListModle implements Serializable {
    public String id;
    public String name;
    public String code;
    public String addressname;
    public String spec;
    public String barcode;
    public String fprice;
    public String dis_fprice;
    public String drawingno;
    public String unitname;
    public String fitcarname;
    public String stkid;
    public String whid;
    public String defaultimage;
    public String cansale;
    /**
     * Starts as "0" rather than null, so code that reads it before any edit gets a number-like
     * text.
     */
    public String moveNums = "0";
    public String fqty;
    /**
     * Holds an android.view.View visibility constant. It defaults to GONE, so whatever view is
     * bound to it starts hidden.
     */
    public int editVisible = View.GONE;
    public String limitprice;
    public String famt;
    public String packnumber;
    public String onlineqty;
    public String featurecodes;
    public String purnotdepot;
    public String usedforsell;
    public String storename;
    public String enginename;
    public String protectqualitydate;
    /**
     * Defaults to false and is serialized along with the rest of the row.
     */
    public boolean isSelect;
    public String supplyname;
    public String colorname;
    public String typename;
    public String brandname;
}
