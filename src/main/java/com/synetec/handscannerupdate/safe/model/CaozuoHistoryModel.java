/*
 * Serializable holder for one operation record, with three int identifiers and four string fields
 * whose meanings are noted inline.
 */
package com.synetec.handscannerupdate.safe.model;

import java.io.Serializable;

public class CaozuoHistoryModel implements Serializable{
	private static final long serialVersionUID = 1587577331017918749L;
	public int userid;
	public  int userchainidname;
	public  int rentid;
	public  String user_name;//用户姓名
	public  String action_cnname;//操作渠道
	public  String actionname;//操作名
	public  String createtime;//创建时间
}
