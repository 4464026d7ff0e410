/*
 * Serializable named date range: an int id, a name, and begin and end dates kept as strings, not
 * parsed dates.
 */
package com.synetec.handscannerupdate.safe.model;

import java.io.Serializable;

public class PaichuRiqiModel implements Serializable{
	private static final long serialVersionUID = 1587577331017918749L;
	public  int id;
	public  String name;
	public  String begin_date;//开始日期
	public  String end_date;//结束时间
}
