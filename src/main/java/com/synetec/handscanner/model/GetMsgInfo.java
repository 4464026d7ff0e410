/*
 * Five int message counters, one per category, each 0 until set.
 */
package com.synetec.handscanner.model;

/**
 * 总消息
 */
public class GetMsgInfo {
    /**
     * staffmsg : 2
     * ordermsg : 0
     * enquiryordermsg : 0
     * shopmsg : 0
     * platformmsg : 0
     */

    public int staffmsg;
    public int ordermsg;
    public int enquiryordermsg;
    public int shopmsg;
    public int platformmsg;
}
