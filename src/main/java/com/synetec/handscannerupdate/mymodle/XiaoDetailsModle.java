package com.synetec.handscannerupdate.mymodle;

/**
 * qty is a String, so a caller has to parse it before doing arithmetic.
 */
public class XiaoDetailsModle {
    public String detailId;//明细ID（表身ID）
    public String reasonId;//原因ID
    public String mid;//引用ID
    public String qty;//数量
}
