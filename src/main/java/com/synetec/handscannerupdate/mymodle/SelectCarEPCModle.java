/*
 * Plain string holder for a selected vehicle model: vehicle, brand and model ids, BOM table keys,
 * a description, image URLs and the VIN.
 */
package com.synetec.handscannerupdate.mymodle;

public class SelectCarEPCModle {
	public String vehicleid;//车型UUID
	public String servicestype;
	public String branduuid;
	public String epcbrandcode;//车型品牌编码
	public String epckeytype;//车型类型
	public String epckeyid;//车型品牌ID
	public String carmodelUUID;;//车型品牌编码
	public String bomtable;
	public String bommainkeyuuid;
	public String vehicledesc;
	public String picUrl;
	public String imageurl;//图片地址
	public String VIN;//车VIN码
}
