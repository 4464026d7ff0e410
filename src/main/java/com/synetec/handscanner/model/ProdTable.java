/*
 * Holds one keyword search result; fqty, whid and supplyid are ints that default to 0, while
 * onlineqty stays a String.
 */
package com.synetec.handscanner.model;

/**
 * 查询关键字时 返回的数据实体
 *
 */
public class ProdTable {

	public int fqty;
	public int whid;
	public String name;
	public int supplyid;
	public String code;
	public String fitcarname;
	public String supplyname;
	public String storename;
	public String onlineqty;
	public String addressname;

}
