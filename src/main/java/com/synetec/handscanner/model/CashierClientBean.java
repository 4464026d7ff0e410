/*
 * Serializable customer record with only public fields; customerid, not the id in the sample,
 * holds the key.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 获取客户信息
 */
public class CashierClientBean implements Serializable{
	/**
	 * id : 275
	 * chainid : 4
	 * customername :
	 */
	
	public String customerid;
	/**
	 * Every field is a String, including amt and the ids, so numbers must be parsed before use.
	 */
	public String chainid;
	public String customername;
	public String customercode;
	public String customertypeid;
	public String linkman;
	public String tel;
	public String mobie;
	public String salesman;
	public String pycode;
	public String wbcode;
	public String creationdate;
	public String routeid;
	public String rentid;
	public String xpartsid;
	public String amt;
}
