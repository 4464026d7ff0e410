package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * The fields after the received group are filled locally, not by the response.
 */
public class PlanListInfoModle implements Serializable{

	/**
	 * 收款计划记录编辑聚合
	 */

	//接收到的
	public String id;
	public String paymentid;//付款方式ID
	public String accountid;
	public String amt;
	public String customerid;
	public String carorder;//仓单号
	public String decamt;//减免金额
	public String recamt;//实收金额
	public String ardocno;//费用单号
	public String realamt;//应收总额
	public String dates;
	public String mid;
	public String chainid;
	public String transportamt;//汽运运费
	public String rentid;
	public String zpreturnamt;//杂票运费
	public String fpreturnamt;
	public String tlamt;//提成金额
	public String cust_name;
	public String totalweight;//整车重量
	public String tel;
	public String linktel;
	public String details;
	public String linkman;
	public String sum_details;
	public String recssamt;//实收金额总额
	/**
	 * 0 means there is no receivable and 1 means there is one, held as a string.
	 */
	public String isreceived;//是否：有应收、金额，0为无，1为有
	public String cust_xid;
	public String partqty;//零担数量
	public String rebateamt;
	public String recapamt;//实收油卡金额
	public String detials;
	public String wholeqty;//业务方式：整车、零担、杂票，1表示有
	public String pay_date;//收款时间
	public String un_check_amt;
	public String isarrear;//是否有欠款
	public String address;
	public String rtamt;//退款金额
	/**
	 * An empty value is the default state, separate from 1 and 2.
	 */
	public String pay_state;//收款状态：1：已收款2：已退款empty为默认
	public String remarks;
	public String issettle;//是否结算：0：物流未结算 1：物流已结算
	public String editdate;//修改时间
	public String sum_qty;
	public String recarramt;//实收应收总和
	public String iscustomermeg;
	public String comlate_count;//完结

	//自己填充的
	public String advanceamt;//累计预收款
	public String arrears;//上次余欠

}
