/*
 * Holds the logged-in user's account and session settings. Most flags are kept as String codes
 * rather than numbers, and experienceEndTime is a long millisecond value. An instance either comes
 * empty from the no-argument constructor or is filled by the long positional constructor. Every
 * field stays public and writable, so callers can set values one by one afterward.
 */
package com.synetec.handscanner.model;

/**
 * 用户信息，本地保存的变量
 * 
 */
public class User {
	// userid:用户ID
	public String userid;
	// 用户名称
	public String username;
	// 用户名称
	public String code;
	// 密码
	public String password;
	// 超级管理员密码
	public String supperuserpassword;
	// 设置系列化枚举
	public String series_type;
	// 商户ID
	public String rentid;
	// 商户名称（公司名称）
	public String rentname;
	// 公司名称
	public String chainname;
	// 一级还是二级 2:一级 1:二级
	public String ismain;
	// 系统版本密钥
	public String secretkey;
	// 登录标记
	public String loginflag;
	// 登陆密钥标记
	public String secretkeyflag;
	// 系统开始时间
	public String begindate;
	// 系统到期时间
	public String enddate;
	// 供应链ID
	public String chainid;
	// OA标记（1：显示OA，2：不显示OA）
	public String isoa;
	// 扫码客户 配置表id
	public String xpartscompanyid;
	// 企业标记：1：汽配 2：PC
	public String systemflag;
	// 默认文本(用于优惠价设置显示内容)
	public String systemtypeid;
	// 默认文本(用于优惠价设置显示内容)
	public String isselectallcustomer;
	// 扫码标记： 1:新版扫码 2：旧版扫码
	public String sessionflag;
	// userid:用户ID
	public String usernumber;
	//连锁类型 1,汽配企业,2企业客户,3我的供应商
	public String chaintypeid;
	//建议入库配置 0:建议入库数量等于缺货量 1：建议入库数量等于库存预警值
	public String suggestisenter;
	//订货默认排序（1：默认排序 2：按货品车型品牌）
	public String orderdetailorderby;
	//串号标记（0，无串号；1，有串号）
	public String ismac;
	//用户串号标记（0，无串号；1，有串号）
	public String userismac;
	//套组组合标记（0，1）
	public String isgroupproduct;
	//主键ID
	public String userToken;
	//强制清除货架（0，1）
	public String clearShelf;
	//APP版本号（A：标准版，B:优化更新）
	public String appversion;
	//SaaS（C：云ERP,D：单机版）
	public String isERP;
	//是否企业管理员,是否共享客户等（1：是，0：否）
	public String isadmin;
	//Token
	public String logintoken;
	//官方认证等级
	public String level;
	//云ERP到期时间
	public String expireTime;
	// 我的电话号码
	public String mobile;
	//客服名称
	public String servicename;
	//客服姓名
	public String servicesname;
	//客服电话
	public String servicetel;
	// 配置ID
	public String datecenterId;
	/** 是否获取系统开关权限*/
	public String issystem;
	//experiencePhone 体验账号信息标记（非空：体验账号）
	public String experiencePhone ;
	//使用期限结束时间毫秒数 experienceEndTime 为0 时 表示正式账号
	public long experienceEndTime ;
	
	
	/**
	 * Leaves every String field null and experienceEndTime at 0, so callers must fill the fields
	 * themselves.
	 */
	public User(){
		
	}

	/**
	 * Copies its 42 positional String arguments straight into the same-named fields without
	 * checks, so null arguments stay null. Because every parameter is a String, the compiler
	 * cannot catch swapped arguments. Note that servicesname comes before servicename here, while
	 * the fields are declared the other way round. series_type, experiencePhone and
	 * experienceEndTime are not parameters and keep their defaults: null, null and 0.
	 */
	public User(String userid, String username, String code, String password,
			String supperuserpassword, String rentid, String rentname,
			String chainname, String ismain, String secretkey,
			String loginflag, String secretkeyflag, String begindate,
			String enddate, String chainid, String isoa,
			String xpartscompanyid, String systemflag, String systemtypeid,
			String isselectallcustomer, String sessionflag,
			String usernumber, String chaintypeid,String suggestisenter,
			String orderdetailorderby, String ismac,String userismac,String isgroupproduct,String userToken,
			String clearShelf, String appversion, String isERP,String isadmin, 
			String logintoken,String level,String datecenterId,String expireTime,String mobile,String issystem,
			String servicesname,String servicename,String servicetel) {
		// The assignment order has no effect, because each line writes a distinct field from its
		// own parameter.
		this.issystem = issystem;
		this.datecenterId = datecenterId;
		this.userid = userid;
		this.username = username;
		this.code = code;
		this.password = password;
		this.supperuserpassword = supperuserpassword;
		this.rentid = rentid;
		this.rentname = rentname;
		this.chainname = chainname;
		this.ismain = ismain;
		this.secretkey = secretkey;
		this.loginflag = loginflag;
		this.secretkeyflag = secretkeyflag;
		this.begindate = begindate;
		this.enddate = enddate;
		this.chainid = chainid;
		this.isoa = isoa;
		this.xpartscompanyid = xpartscompanyid;
		this.systemflag = systemflag;
		this.systemtypeid= systemtypeid;
		this.isselectallcustomer = isselectallcustomer;
		this.sessionflag = sessionflag;
		this.usernumber = usernumber;
		this.chaintypeid = chaintypeid;
		this.suggestisenter =suggestisenter;
		this.orderdetailorderby=orderdetailorderby;
		this.ismac = ismac;
		this.userismac = userismac;
		this.isgroupproduct = isgroupproduct;
		this.userToken =userToken;
		this.clearShelf =clearShelf;
		this.appversion = appversion;
		this.isERP = isERP;
		this.isadmin = isadmin;
		this.logintoken = logintoken;
		this.level = level;
		this.expireTime=expireTime;
		this.mobile=mobile;
		// servicename and servicesname are separate fields fed from separate parameters, so keep
		// callers matched by name, not by position.
		this.servicename=servicename;
		this.servicesname=servicesname;
		this.servicetel=servicetel;
	}

}
