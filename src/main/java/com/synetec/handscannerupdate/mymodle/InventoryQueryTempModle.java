package com.synetec.handscannerupdate.mymodle;

/**
 * Stock query row. All numbers and flags are strings, so enablesell must be compared as the text
 * "0" or "1".
 */
public class InventoryQueryTempModle {
	public String code;// 配件编号
	public String drawingno;//图号
	public String name;//配件名称
	public String famt;//总成本价
	public String fqty;//数量
	public String spec;//规格
	public String featurecodes;//特征编号
	public String fprice;//批发价
	public String defaultimage;//图片
	public String dis_fprice;//折扣后的批发价
	public String enablesell;//是否启售，0-否 1-是
	public String fitcarname;//适用车型
	public String prodid;//产品id
	public String series_type;//系列级别名称
	public String stkid;//仓库库存id
	public String whid;//仓库id
	public String whname;//仓库名称
	public String vendorid;//供应商id
	public String addressname;//货架仓
}
