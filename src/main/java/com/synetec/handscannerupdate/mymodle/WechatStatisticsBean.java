/*
 * Holds three counters as strings; callers must parse them before doing arithmetic.
 */
package com.synetec.handscannerupdate.mymodle;

public class WechatStatisticsBean {
    public String wxservernumber;
    public String msgcount;
    public String casnumber;
}
