package com.synetec.handscannerupdate.warehouse.model;

/**
 * 盘点单
 */

public class GetStkChecks {

    /**
     * tlqty : 6
     * tlrealqty : 6
     * tlpaperqty : 0.0
     * tlamt : 5580.0000
     * tlrealamt : 5580.0000
     * tlpaperamt : 0.0000
     * minusqty : -5
     * minusamt : -4650.0000
     * details : 1
     * checkdetails : 5
     * dis_realamt : 930.0000//盘点金额
     * dis_paperamt : null//纸面录入
     * storeName : 广州测试仓
     * ftypeName : 正常
     * checkerid : 3517
     * checkername : 盘点人名字
     * state : 5
     * dates : 2017-03-14 12:00:00  盘点时间
     */

    public int tlqty;
    public int tlrealqty;
    public String tlpaperqty;
    public String tlamt;
    public String tlrealamt;
    public String tlpaperamt;
    /**
     * Can be negative: the sample shows -5 in quantity and -4650.0000 in amount.
     */
    public String minusqty;
    public String minusamt;
    public String details;
    public int checkdetails;
    /**
     * Per the sample, 5580.0000 counted against a loss of -4650.0000 leaves 930.0000.
     */
    public String dis_realamt;
    public String dis_paperamt;
    public String storeName;
    public String ftypeName;
    public String checkerid;
    public String checkername;
    public String state;
    public String dates;
    public String checkstate;
    public String checkstateName;
    public String datesstring;


    public String docNo;
    public String detailName;
    public String id;



}
