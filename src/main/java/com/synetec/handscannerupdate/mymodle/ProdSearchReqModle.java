package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * The sample shows addressName as an array, but the field here is one string.
 */
public class ProdSearchReqModle implements Serializable {


	/**
	 *{
	 * 商品查询接口请求条件：
   	 * "storeId": "...",
	 * "productName": "bushi",
	 * "productCode": "",
	 * "drawingNo": "xxdel",
	 * "productSpec": "xxdel",
	 * "fitCarName": "xxdel",
	 * "vendorId": "...",
	 * "typeid_": "父节点id集合",
	 * "addressName": [
	 * ""
	 * ]
	 * }
 	*/
	public String storeId;
	public String productName;
	public String productCode;
	public String drawingNo;
	public String productSpec;
	public String fitCarName;
	public String vendorId;
	public String typeid_;
	public String addressName;
}
