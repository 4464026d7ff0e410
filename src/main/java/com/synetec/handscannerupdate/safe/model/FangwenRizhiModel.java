/*
 * Serializable summary row of an access record: an int id plus user name, access time and op_name
 * as strings.
 */
package com.synetec.handscannerupdate.safe.model;

import java.io.Serializable;

public class FangwenRizhiModel implements Serializable{
	private static final long serialVersionUID = 1587577331017918749L;
	public  int id;
	public  String user_name;//用户姓名
	public  String access_time;//访问时间
	public  String op_name;
}
