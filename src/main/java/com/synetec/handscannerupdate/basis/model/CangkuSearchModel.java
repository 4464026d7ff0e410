/*
 * Serializable holder with the same public string fields as CangkuModel, and it declares the same
 * serialVersionUID value as that class.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class CangkuSearchModel implements Serializable {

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
