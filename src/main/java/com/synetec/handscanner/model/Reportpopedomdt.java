/*
 * Holds one report's id and name plus popedomname and flag, all Strings.
 */
package com.synetec.handscanner.model;

public class Reportpopedomdt {

	public String reportid;
	public String reportname;
	public String popedomname;
	public String flag;
}
