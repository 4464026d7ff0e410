/*
 * Serializable review-status record. Counters and status codes are ints, while actualtotalamt
 * stays a String such as 50.0.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 首单返利获取审核状态
 * */
public class GetFirstRegisterStatus implements Serializable {
    /**
     * zm : 40
     * status : 2
     * reason :
     * cy : 15
     * calltime : 2018-09-05 11:21:59
     * paystatus : 2
     * mid : 13
     * actualtotalamt : 50.0
     * id : 8
     * sy : 10
     * zx : 15
     */

    public int zm;
    public int status;
    public String reason;
    public int cy;
    public String calltime;
    public int paystatus;
    public int mid;
    /**
     * Needs parsing before any arithmetic with the int fields.
     */
    public String actualtotalamt;
    public int id;
    public int sy;
    public int zx;

    /**
     * Not in the sample; stays null unless set.
     */
    public String city;
    public String province;
}
