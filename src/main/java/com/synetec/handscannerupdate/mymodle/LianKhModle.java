package com.synetec.handscannerupdate.mymodle;

/**
 * Contact of a customer or supplier. vendorxpartsid says which of the two it belongs to.
 */
public class LianKhModle {
	public String id;			//PK
	public String vendorxpartsid; //客户/供应商ID
	public String name;	//联系人
	public String tel;		//座机电话
	public String mobie;	//手机
	public String linkman;	//业务员
	public String balanceamt;//客户应收账款/供应商应付款项
	public String predictamt;//客户预收账款
	public String companyname;//所属公司名称
}
