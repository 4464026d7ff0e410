/*
 * Serializable holder for one packed forwarding record: package, document and freight company ids
 * and codes, addresses, phones and sender details. Money, weight and count fields are all strings,
 * so callers must parse them before doing arithmetic.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class PackForwardingModle implements Serializable {

	/**
	 * 打包转运单的Modle
	 */
	public String packageid;
	public String sddocno;
	public String freightcompanyid;
	public String freightcode;
	public String freightcompanyname;
	public String freightcompanphone;
	public String deliveryaddr;//目标收货地址
	public String behalfamt;
	public String freightmoney;// 运费
	public String productprotectmoney;// 货款
	public String packagecode;// 包号
	public String weight;// 重量
	public String packages;// 包件数
	public String qtys;// 个数[数量]
	public String tagJ;// 备注
	public String receivetel;// 收件人电话
	public String details;// 包裹明细名
	public String sendUser;// 发货联系人
	public String sendUserId;
	public String receiverphone;
	public String sdid;
	public String sdremark;
	/**
	 * Defaults to false until a caller sets it.
	 */
	public boolean isCheck;
}
