/*
 * Serializable detail record for a Liansuo entry: id and name, contactman with contactmanmobile,
 * chaintel, chaintypeid, ismain, flag, chainaddress and xpartscompanyid.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class LiansuoDetailModel implements Serializable {

	private static final long serialVersionUID = 3324553340824950340L;
	
	public String id;
	public String name;

	public String contactman;
	public String contactmanmobile;
	public String chaintel;
	public String chaintypeid;
	public String ismain;
	public String flag;
	public String chainaddress;
	public String xpartscompanyid;
}
