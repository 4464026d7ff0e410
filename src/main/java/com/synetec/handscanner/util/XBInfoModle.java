/*
 * Plain record of public String fields that XBInfoAdapter reads for display, including name, code,
 * image, details and qty. Serializable lets it be placed in a Bundle or an Intent extra.
 */
package com.synetec.handscanner.util;

import java.io.Serializable;

public class XBInfoModle implements Serializable{
    public  String logisticsid;
    public  String packagecode;
    public  String customeraddr;
    public  String prodid;
    public  String freightcode;
    public  String logisticsname;
    public  String receiver;
    public  String packageid;
    public  String prodname;
    public  String packuserid;
    public  String prodarea;
    public  String prodcode;
    public  String nailtime;
    public  String cnt;
    public  String qty;
    public  String fitcar;
    public  String drowingno;
    public  String receivemobile;
    public  String packusername;
    public  String spec;//规格
    public  String defaultimage;
    public  String featurecodes;

}
