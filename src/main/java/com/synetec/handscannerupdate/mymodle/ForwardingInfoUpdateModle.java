package com.synetec.handscannerupdate.mymodle;

/**
 * Forwarding update row; prods, docs and qtys are string lists kept in step with each other.
 */
public class ForwardingInfoUpdateModle {

    /**
     * drowingno : E23211
     * qty : 1
     * fitcar : 丰田/2.0 L
     * prodcode : 11
     * prodname : 目录上
     * spec :
     * boxid : 8
     * brandname : gname
     * prodid : 8645
     */

    public String drowingno;
    public String fitcar;
    public String defaultimage;
    public String spec;
    public String prodarea;
    public String prodname;
    public String prodcode;
    public String chainid;
    public String prodid;
    public String prods;
    public String docs;
    public String qtys;

    public String docnos;
    public String featurecodes;
    public String rentid;
}
