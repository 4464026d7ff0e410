package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Document header; vendname and vendorname both exist and are filled separately.
 */
public class DocnoInfoModel implements Serializable {

	public String adjustname;//核销名称
	public String itemdesc;//支付项目
	public String empname;//经手人
	public String remarks;//备注
	public String editdate;//编辑日期
	public String editname;//编辑人
	public String payaccount;//支付账户
	public String creatername;//制单人
	public String paidamt;//实际支付额
	public String createrdate;//创建日期
	public String tlamt;//总金额
	public String amt;
	public String paymentname;//支付方式
	public String dates;//单据日期
	public String tdates;
	public String docno;//单据编号
	public String vendname;//供应商名称
	public String vendorname;//供应商名称
	public String ortlamt;
	public String spendtype;//费用类型
	public String decamt;//最终抵扣额
	public String proname;//申请人
	public String customername;//客户名称
	public String statename;//审核状态
	public String voucherno;//凭证号码

}
