package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class ProdMoreParmtModel implements Serializable {
	public String OE;//配件名
	public String proName;//配件描述
	public String price;//零售价
	public String bullet;//件率
	public String brandId;//配件品牌
	public String drawingno;//图号
	public String oeId;//配件标识
	public String prodId;//配件ID
	/**
	 * Only 0, 1 and 2 are described; new instances start at 0.
	 */
	public int tag;//角标 0：当前适用车型OE   1：同系统车型OE 2：包号条码
	public String VIN;//车辆VIN号
	public String bom_table_suffix;//bom配件表后缀
	public String bom_main_key_uuid;//bom对应品牌的唯一标识
	public String vehicleId;//车型Id
	public String guideprice;//参考价
	public String refname;//品牌
	public String pic;//图片
	public String default_icon;//商品图片

	public boolean isBOM;
	public String mainKeyUUID;// BOM主键
	public String customerFitCarUUID;//终端用户品牌
	public String MaterialUUID;//终端用户品牌名称
	public String OE_More;// VIN码查出来的OE
	public String mainKey;//终端用户配件分组
	public String category_name;//终端用户配件名称
	public String category_code;//终端用户配件ID
	public String IsJYEPCData;
	public String bulletId;//车型件率
	public String bulletImg;//车型图
	public String customerUUID;//终端用户ID（供应商来查询时需要用）
	public String GroupCode;
	public String category_name_jy;

	public ProdMoreParmtModel() {

	}

	/**
	 * Fills only OE, name, rate and brand; price, tag and the BOM fields stay at their defaults.
	 */
	public ProdMoreParmtModel(String mOE, String mProName, String mBullet, String mBrandId) {
		this.OE = mOE;
		this.proName = mProName;
		this.bullet = mBullet;
		this.brandId = mBrandId;
	}
}
