/*
 * Three-string record whose constructor stores barCode into prodcode and qty into pickqtytemp;
 * null arguments replace the "" defaults.
 */
package com.synetec.handscannerupdate.mymodle;

public class MyGoDownBCModle {
	public String prodcode = "";
	public String pickqtytemp = "";
	public String mid = "";

	public MyGoDownBCModle(String barCode, String qty, String mid) {
		this.prodcode = barCode;//code
		this.pickqtytemp = qty;//数量
		this.mid = mid;
	}
}
