/*
 * Serializable holder for one user entry: an int user id, plus username, name, mobile number and
 * creation time, each kept as a string.
 */
package com.synetec.handscannerupdate.safe.model;

import java.io.Serializable;

public class BaiMingDanModel implements Serializable{
	private static final long serialVersionUID = 1587577331017918749L;
	public int userid;
	public  String username;
	public  String name;
	public  String mobile;
	public  String createtime;
}
