/*
 * Bundles three ids that are passed together. The constructor only copies them, and the public
 * fields can still be reassigned afterwards.
 */
package com.synetec.handscannerupdate.mymodle;

public class LogisticsPackParamt {
	public String salid;//销售单id
	public String saldocno;//销售单号
	public String sdid;//物流记录id
	
	public LogisticsPackParamt(String salid,String saldocno,String sdid) {
		super();
		this.salid = salid;
		this.saldocno = saldocno;
		this.sdid = sdid;
	}
	
}
