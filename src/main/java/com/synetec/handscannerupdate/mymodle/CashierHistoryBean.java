package com.synetec.handscannerupdate.mymodle;

/**
 * Cashier ledger line; the money fields are strings, so parse them before doing any arithmetic.
 */
public class CashierHistoryBean {
    public String channel_type_name;//渠道名称 ,
    public String id;
    public String is_transfer_accounts;// 是否已转账，0：未转账，1：已转账 ,
    public String platform_handling_rate;// 平台手续费比例 ,
    public String create_time_type;//0:正常，1:补账时间 ,
    public String platform_handling_money;//手续费 ,
    public String from_name;//名称 ,
    public String trade_channel_name;//交易渠道名称 ,
    public String handler;//经手人 ,
    public String trading_type;//0:收入，1:支出 ,
    public String trading_money;//交易金额 ,
    public String create_time_text;//系统时间 不为空是补账时间 ,


}
