/*
 * Serializable holder whose fields are all strings. It pairs addressname, whid, stkid and prodid
 * with fields such as name, brandname, code, drawingno, prices, fqty and vendorid, and it declares
 * the same serialVersionUID value as HuojiaModel.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class HuojiaPeijianModel implements Serializable {

	private static final long serialVersionUID = -4125951988879109429L;
	public String  addressname;
	public String prodid;
	public String chainid;
	public String rentid;
	public String whid;
	public String stkid;

	public String name;
	public String brandname;
	public String code;
	public String drawingno;
	public String fitcarname; //适用车辆
	public String featurecodes;//特征码
	public String spec;
	public String cansell;
	public String isimage;
	public String defaultimage;
	public String dis_fprice;
	public String dis_consultprice;
	public String fqty;
	public String fprice;
	public String vendorid;//供应商ID


}
