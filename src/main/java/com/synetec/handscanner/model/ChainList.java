package com.synetec.handscanner.model;

/**
 * 子账号列表
 */
public class ChainList {
	/**
	 * id : 6
	 * xpartscompanyid : 1584
	 * name : 测试
	 * ismain : yes
	 */

	public String id;
	public String xpartscompanyid;
	public String name;
	/**
	 * ismain holds the text "yes" rather than a boolean.
	 */
	public String ismain;//yes
}
