package com.synetec.handscannerupdate.mymodle;

/**
 * Holds both the count header and the goods detail fields in one object, so a single instance may
 * have only one of the two groups filled.
 */
public class NewPanAllModle {
	//库存盘点单字段转换
	public String whid;//仓库ID
	public String dates;//开单日期
	public String paperamt;//库存总金额
	public String paperqty;//库存数量
	public String endcheckdate;//完成盘点日期
	public String startcheckdate;//开始盘点日期
	public String mid;//库存盘点单唯一ID
	public String storename;
	public String chainid;
	public String whname;
	public String rentid;
	public String remarks;
	public String customerid;
	public String checkstate;
	//商品明细数据字段的转换
	public String prodid ;
	public String prodname ;//商品名称
	public String prodcode ;//商品编码
	public String drowingno ;//图号
	public String amt ;//实盘库存金额
	public String qty ;//实盘库存数量
	public String vendorid ;
	public String brandname ;//商品品牌
	public String name ;
	public String stkid ;
	public String depid ;
	public String id ;//明细ID 盘点时，就是保存的ID
	public String retailprice ;//零售价
	public String realprice ;
	public String unitname ;
	public String paperprice ;
	public String prodarea ;// 货位
	public String barcode ;
	public String realamt ;
	public String spec ;
	public String enginename ;
	public String minusqty ;// 盘亏数量
	public String minusamt ;// 盘亏金额
	public String fitcar ;//适用车型
	public String ftypename ;
	public String isbarcode ;//是否有条码
	/**
	 * Stays 0 until a count sets it to 1, 2 or 3; other code can read 0 as not yet counted.
	 */
	public int    panState ;//0：初始值 1 ：正常，2 ：盘亏，3：盘盈  盘点时才会用
	public String price ;
	public String stkname ;//总账明细仓库
	public String realqty0 ;//0-总账库存数量
	public String dis_paperamt ;//总账商品金额
	public String mrealqty ;//0-总账商品数量
	public String realqty ;//实盘库存数量
	public String dis_realamt ;//实盘金额
	public String featurecodes ;
	public String defaultimage ;
}
