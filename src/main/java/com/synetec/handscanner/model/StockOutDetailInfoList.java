/*
 * Holds one stock-out line, Serializable without a declared version id. The quantities qty and
 * pickqtytemp and the flags barcodeflag and isbarcode are all kept as Strings.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 出库 明细。
 */
public class StockOutDetailInfoList implements Serializable {
    public String stkid;
    public String mid;
    public String prodid;
    public String prodcode;
    public String prodname;
    public String drowingno;
    public String spec;
    public String fitcar;
    public String prodarea;   //货位
    public String qty;
    public String pickqtytemp;
    public String supplyname;
    public String barcode;     //物流码;

    public String unitname;   //单位
    //存储时用
    public String barcodeflag;
    public String isbarcode;  //是否扫描

}
