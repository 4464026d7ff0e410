/*
 * Serializable holder of string fields for a Liansuo list entry. Unlike LiansuoDetailModel it has
 * no id or name field and uses chainkeyid and chainname instead, and it adds depname and
 * chaintypename.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class LiansuoModel implements Serializable {

	private static final long serialVersionUID = 3324553340824950340L;

	public String chainkeyid; //对应ID，供应商传供应商ID
	public String chainname;//名称（对应供应商和客户的名称）
	public String contactman; //联系人
	public String contactmanmobile;//手机
	public String chaintel;//公司电话
	public String depname;//所屬部門
	public String chaintypename;//0：客戶，1：供應商，744：客戶+供應商
	public String chaintypeid;
	public String flag; //是否有销售合同上下游	
	public String xpartscompanyid;//企业ID
}
