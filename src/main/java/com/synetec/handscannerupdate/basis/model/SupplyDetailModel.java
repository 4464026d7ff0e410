/*
 * Serializable flat record of one detail entry. It holds strings for names, contacts, addresses,
 * balances, counts, dates and image urls, and int ids for type, area levels, price level, payment
 * and transport mode.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class SupplyDetailModel implements Serializable {

	private static final long serialVersionUID = -5494222188592813487L;

	public String customertype;
	/** 拼音 */
	public String customerid;
	public String name;
	public int custclassid;
	public int id;
	public int linkid;
	public int type;
	/** 详细 */
	public String statename;
	public String remark;
	/**
	 * This field is separate from the createtime field declared below, and the two are not linked
	 * in this class.
	 */
	public String createttime;	
	public String salReturnCount;//退货计数
	public String isNotSendCount;//未发货计数
	public String isNotPaidCount;//未收款计数	
	public String linkname;//联繫人	
	public String address;//地址
	/**
	 * This upper-case name is its own field, distinct from both mobie and tel.
	 */
	public String MOBILENO;
	public String areaname;//区域
	public String tel;//固话（领用单位默认选择，供应商订单等默认选择手机号码）
	public String mobie;//手机
	public String pricelevel;	//	价格等级名称
	public String duty;	//职务
	public String balanceamt;//余额
	public String vbalanceamt;//应收余额
	public String createname;//创建人
	public String createtime;//创建时间
	public String code;//编号
	public String modifyCusPriceLevel;//判断该客户是否可以修改价格等级
	public String auditdate;//供应商公司审核时间
	public String ispass;
	
	public int customertypeid;
	public int xpartsid; //	系统
	public int municipal ;
	public int countylevel;
	public int province;
	public int areaid;
	public int pricelevelid;	

	/**
	 * Coordinates are strings here, as coordinate_y is, so any numeric use needs parsing first.
	 */
	public String coordinate_x;
	public String routeid;
	public String routename;
	/**
	 * This is a String here, while CustomerOrSupplierModel declares leaguereation as an int.
	 */
	public String leaguereation;
	public String proname;
	public String coordinate_y;
	public int paymentid;
	public String payname;
	public String cityname;
	public String disname;
	public String imgtitle;
	public String imgurl;
	public String pricetype;
	public String cardfronturl;
	public String cardbackurl;
	public String transname;
	public int transmodeid;
}
