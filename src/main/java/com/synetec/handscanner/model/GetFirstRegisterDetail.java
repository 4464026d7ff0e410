package com.synetec.handscanner.model;

/**
 * 车型判定
 * */
public class GetFirstRegisterDetail {
    /**
     * typename : 开市先锋正式版
     * logourl : null
     * enddate : 2018-09-29
     * epcbrandname : null
     * id : 9
     * begindate : 2018-09-01
     * did : 3
     * mid : 22
     */

    public String typename;
    /**
     * logourl and epcbrandname can be null, as the sample shows.
     */
    public String logourl;
    public String enddate;
    public String epcbrandname;
    /**
     * id, did and mid are ints; the dates are text.
     */
    public int id;
    public String begindate;
    public int did;
    public int mid;
}
