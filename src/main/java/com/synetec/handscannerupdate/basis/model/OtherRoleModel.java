/*
 * Serializable role record holding roleid, chainid, rentid, rolename and rolecode strings, plus an
 * int tag that starts at 0.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class OtherRoleModel implements Serializable {

	private static final long serialVersionUID = 1587577331017918749L;
	
	public String roleid;
	public String chainid;
	public String rentid;
	public String rolename;
	public String rolecode;

	public int tag=0;
}
