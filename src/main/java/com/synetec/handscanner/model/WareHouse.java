package com.synetec.handscanner.model;

/** 数据库中的仓库ID和名字表 **/

public class WareHouse {

	/**主键 **/
	public String id;
	/**仓库ID**/
	public String depid;
	/**仓库名字**/
	public String name;
	/**备注*/
	public String remark;
	/**创建人*/
	public String creater;
	/**创建人名称*/
	public String creatername;
	/**编辑人*/
	public String editor;
	/**编辑人名称*/
	public String editorname;
	/**创建时间*/
	public String createdate;
	/**修改时间*/
	public String editdate;
	/**删除标记(1:删除，0：未删除)*/
	public String isdelete;
	/**标记(1:货架,2:仓库,3:分店）*/
	public String flag;
	/**标记名称*/
	public String flagname;
	/**是否共享*/
	public String isshare;
	/**共享范围名称*/
	public String sharename;
	/**比重---PC端字段*/
	public String stkname;
	/**可销售名称*/
	public String sellname;
	/**可采购名称*/
	public String purname;
	/**可采购（0:否，1:是）*/
	public String canpur;
	/**可销售（0:否，1:是）*/
	public String cansell;
	/**可盘点（0:否，1:是）*/
	public String canstk;
	/**链ID (公司ID)*/
	public String chainid;
	/**客户ID*/
	public String customerid;
	/**是否使用Bar 0:不启用,1:启用、2:自动生成编号*/
	public String usebar;
	/**是否分享给未上线分店 (0:否,1:是)*/
	public String isunonlinesale;
	/**种类*/
	public String kind;
	/**种类名称 (1:本店,2:供应商,3:企业客户,4:所有客户)*/
	public String kindname;
	/**商户ID**/
	public String rentid;

	/**
	 * Every field stays null until it is assigned.
	 */
	public WareHouse(){

	}
	
	/**
	 * Sets only id and name; all flags such as isdelete, canpur and cansell remain null rather
	 * than "0".
	 */
	public WareHouse(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

}
