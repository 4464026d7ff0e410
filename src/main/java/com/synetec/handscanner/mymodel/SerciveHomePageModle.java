/*
 * Public String counters and totals, each starting as an empty string so an unset field reads as
 * empty text rather than null.
 */
package com.synetec.handscanner.mymodel;

/**
 * 销售主页的服务
 *
 */
public class SerciveHomePageModle {
	public String customerCount="";
	public String enquiryCount="";
	public String onlineCount="";
	public String saleCount="";
	public String carNum="";
	public String carmodelNum="";
	public String productNum="";
	public String accAmt="";
	public String customerIds="";

}
