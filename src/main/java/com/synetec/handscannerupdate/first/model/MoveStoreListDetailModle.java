/*
 * Public String fields for one detail row: product code, spec and name, quantities, in and out
 * names and ids, document number, image, state and flag. Every field starts null.
 */
package com.synetec.handscannerupdate.first.model;

public class MoveStoreListDetailModle {

	public	String id;
	public	String code;
	public	String spec;
	public	String qty;
	public	String tlqty;
	public	String inwhname;
	public	String docno;
	public	String outwhname;
	public	String drowingno;
	public	String fitcar;
	public	String prodarea;
	public	String prodname;
	public	String prodid;
	public	String inwhid;
	public	String instkid;
	public	String outstkid;
	public String defaultimage;
	public String details;
	public String state;
	public String flag;




}
