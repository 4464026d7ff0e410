/*
 * Holds the result of a barcode lookup: product codes, sale time and document, and customer and
 * company details, all as Serializable text.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class YCBarCodeResultModle implements Serializable {

    public String drawingno;
    public String saledatetime;
    public String barcode;
    public String prodmarkcode;
    public String vendorthreecode;
    public String customeraddress;
    public String refcompanyaddress;
    public String refcompanyname;
    public String customername;
    public String saledocno;
}
