/*
 * Serializable holder of one Huojia record: a name and storename, the layerid, placeid and shelfid
 * parts, and rentid, chainid and whid strings.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class HuojiaModel implements Serializable {

	private static final long serialVersionUID = -4125951988879109429L;
	public String  storename;//货架
	public String id;
	public String name;//货位
	public String layerid;//层号
	public String placeid;//位号
	public String shelfid;//架号
	public String rentid;
	public String chainid;
	public String whid;
}
