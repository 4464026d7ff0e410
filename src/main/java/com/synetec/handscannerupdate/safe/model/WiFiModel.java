/*
 * Serializable holder pairing a wifi string with a mac string under an int id.
 */
package com.synetec.handscannerupdate.safe.model;

import java.io.Serializable;

public class WiFiModel implements Serializable{
	private static final long serialVersionUID = 1587577331017918749L;
	public int id;
	public String wifi;
    public String mac;

}
