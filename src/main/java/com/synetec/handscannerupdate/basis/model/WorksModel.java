/*
 * Serializable holder of string fields for a Works entry: id, rowno, name, typeid with typename,
 * rentid, chainid and remark.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class WorksModel implements Serializable {

	private static final long serialVersionUID = -5494222188592813487L;

	public String id;
	public String rowno;
	public String name;
	public String typeid;
	public String typename;
	public String rentid;
	public String chainid;
	public String remark;
}
