/*
 * Serializable record of company, contact, location and image fields, all public Strings left null
 * until assigned, with no constructor or checks.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class MemberModle implements Serializable {


	public String rowno;
	public String customerxpartsid; 
	public String customerId; 
	public String provide;
	public String companyname; 
	public String companyman; 
	public String telephone; 
	public String coordinate; 
	public String address;
	public String createdate;
	public String vendorxpartsid; 
	public String pnum; 

	public String vnum;
	public String area;//地域
	public String city;//  地域
	public String doorimage; //门店图片
}
