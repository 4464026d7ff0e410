package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Detail row of a document; the amounts are strings.
 */
public class DocnoDetailsInfoModel implements Serializable {
	public String addressname;//区域名称
	public String amt;
	public String brandname;//品牌名称
	public String defaultimage;//默认图片
	public String diffamt;//差异额
	public String djqty;
	public String drawingno;//图号
	public String expensesname;//费用名称
	public String fitcarname;//适用车型
	public String invoice;
	public String objects;//客户名称
	public String ordername;//排序号
	public String orprice;//原单价
	public String price;
	public String prodcode;//零件编号
	public String prodname;//零件名称
	public String qty;//数量
	public String rebateamt;//本次已返利额
	public String refbillcode;//源单号
	public String reftypename;//源单类型 源单及类型
	public String remarks;//备注
	public String stkid;//id
	public String tlamt;//总金额
	public String unitname;//单位
	public String whname;//仓库名称
	public String refdocno;//源单号码 应收单专有字段
	
}
