/*
 * Flat record of one company account, holding its type, pass and state codes, level, contact
 * details, domain, logo, creation dates and an ERP marker, all as strings.
 */
package com.synetec.handscannerupdate.mymodle;

public class AddLianKhModle {
	/**
	  is_pass 1正常 0 禁用
	  state 2代表一次性，其他是暂停或是永久
	 */
	public String ftype;
	public String ispass;//1正常 0 禁用
	public String state;
	public String level;
	public String leveldesc;
	public String code;
	public String business;
	public String ftypetitle;
	public String formatcreatedate;
	public String email;
	public String telephone;
	public String companyname;
	public String secondleveldomain;
	public String companyman;
	public String companyid;
	public String ftypename;
	public String companyimageurl;
	public String createdate;
	/**
	 * Unlike the other run-together names, this one keeps an underscore, so any key matched by
	 * field name must use it too.
	 */
	public String is_erp;
	
}
