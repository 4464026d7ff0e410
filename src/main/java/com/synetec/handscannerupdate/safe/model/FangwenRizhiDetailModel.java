/*
 * Serializable holder for one detailed access record: id and user_id are ints, while everything
 * else, including ip, mac, coordinates, os and access time, is kept as a string.
 */
package com.synetec.handscannerupdate.safe.model;

import java.io.Serializable;

public class FangwenRizhiDetailModel implements Serializable{
	private static final long serialVersionUID = 1587577331017918749L;
	public  int id;
	public  String user_name;//用户姓名
	public  String op_type;//操作渠道
	public  String ip;
	public  String mac;
	public  String longitude;
	public  String latitude;
	public  String network;
	public  String user_code;
	public  String os;
	public  String model;
	public  String access_time;//访问时间
	public  int user_id;
}
