/*
 * Serializable record of a Cangku entry with public string fields. chainid also has a getter and
 * setter, but the field stays public and can be set directly.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class AddCangkuModel implements Serializable {

	private static final long serialVersionUID = 1587577331017918749L;
	public String id;
	public String name;
	public String kind;
	public String kindname;
	public String rentid;	
	public String chainid;
	public String flag;
	/**
	 * @return the chainid
	 */
	public String getChainid() {
		return chainid;
	}
	/**
	 * @param chainid the chainid to set
	 */
	public void setChainid(String chainid) {
		this.chainid = chainid;
	}
	
}
