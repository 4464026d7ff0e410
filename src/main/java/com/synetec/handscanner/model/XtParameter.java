package com.synetec.handscanner.model;

/**
 * 通过chainid:连锁ID 获取系统参数表
 * 
 */
public class XtParameter {
	
	/**key值*/
	public String id;
	/**名称  */
	public String name;
	/**参数  */
	public String value;
	/**限制  */
	public String remarks;
	/**类型  */
	public String type;
	/**类型值  */
	public String typevalue;
	/** 是否读取  */
	public String isread;

}
