/*
 * Serializable holder for one Yuangong entry. It has rent, chain and department names with their
 * ids, plus username, userid, mobile, roleid, state and flag strings. It also has an int id and an
 * int tag, which has no initializer and so starts at 0.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class YuangongGuanliModel implements Serializable {

	private static final long serialVersionUID = 5434622650833780892L;
	
	public String rentname;
	public String depname;
	public String state;
	public String chainname;
	public String chainid;
	public String username;
	public String name;
	public String depid;
	public String roleid;
	public String flag;
	public String mobile;
	public String issystem;
	public String createtime;
	public String code;
	public String userid;
	public int id;

	public int tag;

}
