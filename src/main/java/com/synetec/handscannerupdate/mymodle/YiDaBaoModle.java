/*
 * Plain holder for one product line with its package, document and store fields; qtyTemp starts at
 * "1", so a new instance begins with a temporary quantity of one.
 */
package com.synetec.handscannerupdate.mymodle;

public class YiDaBaoModle {
	public String id;
	public String qtyTemp="1";//临时数量
	public String docno;
	public String prodid;
	public String prodname;
	public String prodcode;
	public String packageid;
	public String packagecode;
	public String qty;
	public String drowingno;
	public String prodqty;
	public String prodarea;
	public String refbillcode;
	public String status;
	public String storename;
	public String logisticareaname;
	public String fitcar;
	
	public String smid;
	public String sdid;
}
