package com.synetec.handscannerupdate.mymodle;

/**
 * Warehouse entry for a chain customer; every field is a string, including flag and id.
 */
public class AddLianKhCangModle {

	/**
		remark（string）:备注
		flag(int):是否是后台客户
		id(int):id
		name（string）:仓库名字，
		chainid(string):连锁id
		rentid(string):租户id
		kind(string):种类对应的是租户的卡号字段
		kindname(string):与名字对应用于区分流门店
	 */
	public String id;
	public String name;//仓库名字
	public String chainid;//连锁id
	public String rentid;
	public String kind;//种类对应的是租户的卡号字段
	public String kindname;
	public String remark;
	public String flag;
	
}
