/*
 * Holds one top-up fee option, with price and isDisplay kept as Strings like every other field.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class GetTopupFees implements Serializable {
	public String callTime;
	public String isDisplay;
	public String price;
	public String title;
	public String id;

}
