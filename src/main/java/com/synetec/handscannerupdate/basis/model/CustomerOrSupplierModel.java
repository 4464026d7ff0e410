package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

/**
 * Mixes int and String fields, so each value has to arrive in the type declared here.
 */
public class CustomerOrSupplierModel implements Serializable{
	private static final long serialVersionUID = -5494222188592813487L;


	public int leaguereation;//-1枚集团客户 0：枚集团本店客户 1:本集团下的下级
	
	public String name;
	public String custypename; //客户类型名称	
	public String linkname;//联系人	
	public String balanceamt;//应收余下金额	
	public String returnnums;//客户退货数量(指标)
	public String mobileno;//公司电话（没有）
	public String mobile;//手机 （默认选择为手机，没有选公司电话）
	
	public int salenums;// 售出数量(指标)	
	
	public int id;//id
	public int xpartsid;//供应商循环客户用此字段
}
