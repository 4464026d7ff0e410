/*
 * Holds one call record, with id and calltime as ints and every other value as a String.
 */
package com.synetec.handscanner.model;

public class GetTelephoneRecordInfo {
	public int id;
	public String username;
	public String callfrom;
	public String callstarttime;
	public String callto;
	public int calltime;
	public String voicedownurl;
	public String fromcompanyname;

}
