package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * rentid and companyid carry the same label, and so do drawingnumbers and drawingno.
 */
public class QpyProdBean implements Serializable{

	public String prodid;//商品id
	public String code;//商品货号
	public String drawingnumbers;//配件编码
	public String drawingno;//配件编码
	public String name;//商品名
	public String defaultimage;//图片
	public String price;//建议零售价
	public String spec;//商品规格
	public String rentid;//租户id
	public String companyid;//租户id
	public String relationid;//账户id
	public String chainid;//连锁店号
	public String addressname;//货位id
	public String fitcarname;//适用车型
	public String brandname;//品牌名
	public String suppliername;//上传企业名
	public String fitcarnameId;
	public String featurecodes;
}
