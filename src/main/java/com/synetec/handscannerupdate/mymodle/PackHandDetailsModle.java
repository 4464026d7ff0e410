package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Field names start with capitals, which keeps them matching the keys of data mapped by name.
 */
public class PackHandDetailsModle implements Serializable {

	/**
	 * 手工包明细
	 */
	public String DocId;// 单据ID
	public String ProdId;// 商品ID
	public String Qty;// 数量
	public String Refbillcode;// 关联单号
	public String PackType;// 包号
	public String DetailId;// 明细ID
}
