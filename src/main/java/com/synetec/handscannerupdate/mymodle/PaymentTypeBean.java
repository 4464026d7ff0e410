/*
 * Plain holder for one payment method's settings. Every field is a string, including the enabled
 * flag, fee minimum, maximum and rate, trade limits and the date range, so callers parse them
 * before comparing or computing.
 */
package com.synetec.handscannerupdate.mymodle;

public class PaymentTypeBean {

	public String id;
	public String pay_title;
	public String pay_channel;
	public String fund_account;
	public String pay_icon;
	public String pay_method;
	public String clearing_method;
	public String enabled;
	public String recommend;
	public String channel_fee_mini;
	public String channel_fee_max;
	public String channel_fee_rate;
	public String once_trade_limit;
	public String daily_trade_limit;
	public String qpy_commission_rate;
	public String pay_from;
	public String begin_date;
	public String end_date;
}
