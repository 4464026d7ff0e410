/*
 * Serializable per-day time window: an int id and day, an enable flag held as a string, and begin
 * and end times as strings.
 */
package com.synetec.handscannerupdate.safe.model;

import java.io.Serializable;

public class WeekModel implements Serializable{
	private static final long serialVersionUID = 1587577331017918749L;
	public  int id;
	public  String enable;
	public  String begin_time;//开始时间
	public  String end_time;//结束时间
	public  int day;
}
