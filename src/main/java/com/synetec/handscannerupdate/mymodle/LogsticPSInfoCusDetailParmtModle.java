package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Parameters for a customer settlement request.
 */
public class LogsticPSInfoCusDetailParmtModle implements Serializable {
	public String creator;//id
	public String user_code;//code
	public String user_name;//name
	public String xid;//营销端系统ID
	public String chainid;//企业ID
	public String rentid;//商家id
	public String cust_id;//客户id
	public String cust_name;//客户名
	public String cust_xid;//客户营销端id
	public String money;//总金额
	public String discount_money;//优惠金额
	public String remark;//备注
	public String plan_docno;//物流计划单号
	public String plan_id;//物流计划ID
	public String from_app;//表示关联来源
	/**
	 * Free text that only shows the third-party bill, for example its system name, number and
	 * amount.
	 */
	public String bill_info;//第三方单据信息，建议格式：第三方系统名称+单号+金额，该信息主要关联第三方系统单据时，详细显示用
}
