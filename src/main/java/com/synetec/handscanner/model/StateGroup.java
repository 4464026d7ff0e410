/*
 * Holds four counts as Strings, so they must be parsed before summing or comparing.
 */
package com.synetec.handscanner.model;

public class StateGroup {

	/**未付款*/
	public String isNotPaidCount;

	/**未发货*/
	public String isNotSendCount;

	/**未审核*/
	public String isNotCheckCount;

	/**退换货*/
	public String  salReturnCount;



}
