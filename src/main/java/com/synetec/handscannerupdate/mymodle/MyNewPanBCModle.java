/*
 * Plain holder of one stock-check record's fields as public strings, with no methods, so callers
 * set and read each field directly.
 */
package com.synetec.handscannerupdate.mymodle;

public class MyNewPanBCModle {
	public String startcheckdate;
	public String checkstate;
	public String endcheckdate;
	public String paperqty;
	public String realqty;
	public String prodid;
	public String id;
	public String whid;
	public String procode;
	public String mid;
}
