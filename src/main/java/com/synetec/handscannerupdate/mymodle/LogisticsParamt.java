/*
 * Same three-id bundle as LogisticsPackParamt, but Serializable, so it can travel through Java
 * serialization. The constructor copies its arguments unchanged.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * 物流主体
 */
public class LogisticsParamt implements Serializable{
    public String salid;//是新增时候传回来的
    public String saldocno;//是新增时候传回来的
    public String sdid;//是选择物流跳进来传回来的

    public LogisticsParamt(String salid, String saldocno, String sdid) {
        super();
        this.salid = salid;
        this.saldocno = saldocno;
        this.sdid = sdid;
    }
}
