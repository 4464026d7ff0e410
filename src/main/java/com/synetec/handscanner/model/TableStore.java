package com.synetec.handscanner.model;

/**
 * 库存信息表
 *
 */
public class TableStore {

	public int whid;					// 仓库ID
	public int usedforsell;// 是否可以销售 0:不可以 1：可以
	public int purnotdepot;
	/**
	 * Read together with usedforsell: per the codes here, a store can be sellable and still barred
	 * for branches when onlineqty is 1.
	 */
	public int onlineqty;// 可销售类型 1：不使用线上动态库存，且分店不可销售 2：不使用线上动态库存，但分店可以销售 3：使用线上动态库存
	public int fqty;					// 可销售数量
	public int cansale;				// 可销售数量
	public String dis_fprice;          // 分店零售价
	public double fprice; 				// 加权平均成本
	public String stkid;		     // 货品ID
	public String storename;
	/**
	 * Derived value: with fprice 2.5 and a quantity of 4, famt is 10.0.
	 */
	public double famt;    // 金额 加权平均成本*数量
}
