/*
 * Serializable holder of public string fields for a Cangku entry, with the same fields as
 * AddCangkuModel plus a remark.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class CangkuModel implements Serializable {

	private static final long serialVersionUID = -5494222188592813487L;

	public String id;
	public String name;
	public String kind;
	public String kindname;
	public String rentid;
	public String chainid;
	public String flag;
	public String remark;
	
}
