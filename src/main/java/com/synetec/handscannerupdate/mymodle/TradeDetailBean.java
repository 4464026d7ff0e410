/*
 * Describes one trade transaction's money, channel, account and timing details; money fields such
 * as original_money and trading_money are text, so totals need parsing, and the class computes
 * nothing itself.
 */
package com.synetec.handscannerupdate.mymodle;

public class TradeDetailBean {

    public String original_money;
    public String channel_type_name;
    public String customer_name;
    public String trading_money;
    public String account_title;
    public String write_money_expect_time;
    public String voucher_no;
    public String transfer_accounts_time;
    public String create_time_text;
    public String platform_handling_money;
    public String payment_platform_no;
    public String fund_account_text;
    public String remark;
    public String trade_channel_name;
}
