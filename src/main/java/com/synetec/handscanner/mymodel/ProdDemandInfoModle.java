/*
 * Plain holder of public string fields for one row, plus three int flags that each start at 8.
 */
package com.synetec.handscanner.mymodel;

public class ProdDemandInfoModle {

	public int isOEVisible=8;
	public int isExVisible=8;
	public int isReVisible=8;
	public String indexno,produuid,spec,prodname,productsource,prodcode,brandname,chainid,relationid,whid,
	prodid,defaultimage,isrelation,productid,qty,fitCarname, drowingno,state,price,rentid;
}
