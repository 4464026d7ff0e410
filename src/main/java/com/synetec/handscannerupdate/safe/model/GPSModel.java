/*
 * Serializable location with longitude and latitude as doubles, plus an int distance.
 */
package com.synetec.handscannerupdate.safe.model;

import java.io.Serializable;

public class GPSModel implements Serializable{
	private static final long serialVersionUID = 1587577331017918749L;
	public double longitude;
	public  double latitude;
	public  int distance;
}
