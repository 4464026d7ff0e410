/*
 * Holds a message's title, type and creation date, all kept as Strings.
 */
package com.synetec.handscanner.model;

public class Msgdt {
	public String title;
	public String msgtype;
	public String createdate;

}
