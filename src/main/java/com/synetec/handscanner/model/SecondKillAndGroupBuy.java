/*
 * Holds one item with image, product ids, state and begin and end dates, Serializable without a
 * declared version id.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class SecondKillAndGroupBuy implements Serializable {
	public String imageurl;
	public String prodname;
	public String id;
	public String prodid;
	public String begindate;
	public String enddate;
	public String state;
}
