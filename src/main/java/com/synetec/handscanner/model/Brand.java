package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 品牌管理的--目前系统默认品牌管理如下
 */
public class Brand implements Serializable{


	/**
     * id : 2
     * logo :
     * name : 丰田
     * nameen : TOYOTA
     * shortname : 丰田
     * factoryname : 一汽丰田汽车销售有限公司
     * alias : 丰田,一汽丰田,TOYOTA,一汽丰田（天津）
     * imepycode : jnsmxsgs
     */

	public String id;
	/**
	 * Every field is a String, including id, so numeric ids arrive as text; logo may be empty.
	 */
	public String logo;
	public String name;
	public String nameen;
	public String shortname;
	public String factoryname;
	public String alias;
	public String imepycode;

}
