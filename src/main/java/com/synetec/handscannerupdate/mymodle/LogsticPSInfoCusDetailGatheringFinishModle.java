/*
 * Serializable holder of seven public String fields for a settlement step; amounts stay text, so
 * the caller parses tlamt, discount_money and money.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class LogsticPSInfoCusDetailGatheringFinishModle implements Serializable {
	public String tlamt;//实收
	public String discount_money;//优惠
	public String cus_id;//需结算的客户ID
	public String pay_state;//是否记录到客户欠款明细（1-记录，2-不记录）
	public String plan_id;//物流计划ID
	public String money;//应收
	public String original_money;//原始金额（正维护单传参数）
}
