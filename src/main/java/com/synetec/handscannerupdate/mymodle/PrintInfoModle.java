package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Every field with a default starts at a non-null value, so printing it never shows null; fields
 * without one can still be null.
 */
public class PrintInfoModle implements Serializable {

	/**
	 * 打印单据(仓单)
	 */
	private static final long serialVersionUID = 1L;
	public String docno = "";//(仓单)
	public String keName = "";//客户名称
	public String qty = "0";//数量
	public String xiangHao = "";//箱号
	public String chainname = "";//物流店铺
	public String customername = "";//客户
	public String pycode = "";//城市简写
	public String arrivalplace = "";//到货地点
	public String tel = "";//客户电话
	public String adress = "";//客户地址
	public String userName = "";//当前用户ID
	public String time = "";
	public String mobile = "";//线路电话
	public String wuLiuName = "";//物流公司
	public String wuLiuPhone = "";//物流电话
	public String xiangNums = "1";//总箱数
	/**
	 * Zero-based; the screen shows this value plus one, so box 0 of 1 displays as 1/1.
	 */
	public String xiangNowPosition = "0";//当前箱子是第几箱  界面显示的时候比该数小1
	public String remark = "";//标签上的备注
	public String deliver_typename;//收货方式
	public String receiver;//收货人
	public String receivemobile;//收货人电话
	public String salemanname;//送货业务员
	public String mpaymentname;//付款方式
	public String logisticsAddr;   //收货地址
	public String logisticareaname;//大区名称
	public String packageid;//包号
	public String behalfamt = "";//代收货款
	public String docRemarks;//备注
}
