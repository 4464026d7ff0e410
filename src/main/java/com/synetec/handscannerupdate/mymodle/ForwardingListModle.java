/*
 * One shipment record covering the freight company, costs, weight, receiver, sender, audit
 * details, voucher images, source document type, and product, quantity and document lists. Every
 * value, including the money amounts, is a string.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so adding or removing fields changes the computed one,
 * and copies serialized earlier no longer load.
 */
public class ForwardingListModle implements Serializable {
	
	public String rowno;
	public String weight;//总重量
	public String freightcompanyid;//物流公司id
	public String freightmoney;//物流费用
	public String receivephone;//收货电话 
	
	public String audtitime;//7-3 11:40
	public String remark;//长春 
	public String freightcompanphone;
	public String totalmoney;//17.0000
	public String freightcode;//0
	
	public String auditer;//1
	public String behalfamt;// 代收款
	public String datesstring;//07-03 17:19
	public String receivetel;
	public String id;
	public String packflag;// 0标准包 1散件包
	
	public String receiver;
	public String senduser;
	public String audtitimestring;//submitter_name
	public String freightcompanyname;//物流公司名称
	public String docno;//YKYDX17070300001
	public String dates;//2017/7/3 17:19:29
	public String state;//审核状态
	public String productprotectmoney;//产品保护费
	public String receiveaddress;//收货地址
	public String freight_image; //物流凭证图片
	public String freight_image1;//物流凭证图片
	public String freight_image2;//物流凭证图片
	public String objtype;//单据类型 1：出库单，2：订货单，3：退库单，6：采购直发调拨单、7:销售直发调拨单，8：配货调拨单
	public String senduserid;//1
	public String packages;//3
	public String docs;//'每个单号个数,个数,代表一样'
	public String prods;//产品id
	public String qtys;//数量

}
