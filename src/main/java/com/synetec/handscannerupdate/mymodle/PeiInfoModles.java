/*
 * Plain holder for one part's stock information as strings: warehouse, product and location ids,
 * quantity, names, codes, image fields and a button type.
 */
package com.synetec.handscannerupdate.mymodle;

public class PeiInfoModles {
	public String whid;
	public String prodid;
	public String stkid;
	public String fqty;
	public String addressname;
	public String storename;
	public String name;
	public String code;
	public String drawingno;
	public String spec;
	public String featurecodes;
	public String defaultimage;
	public String fitcarname;
	public String isimage;
	public String btntype;
}
