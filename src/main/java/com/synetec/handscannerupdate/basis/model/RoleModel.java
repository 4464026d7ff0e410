/*
 * Serializable role record like OtherRoleModel, but with a rowno string in place of rentid and
 * tag.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class RoleModel implements Serializable {

	private static final long serialVersionUID = -1245191625463422918L;
	
	public String roleid;
	public String chainid;
	public String rowno;
	public String rolename;
	public String rolecode;
}
