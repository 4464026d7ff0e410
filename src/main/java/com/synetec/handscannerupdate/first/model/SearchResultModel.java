/*
 * Ten public String slots, txt1 to txt10, all null until set; the class holds no logic.
 */
package com.synetec.handscannerupdate.first.model;

public class SearchResultModel {
	public String txt1;
	public String txt2;
	public String txt3;
	public String txt4;
	public String txt5;
	public String txt6;
	public String txt7;
	public String txt8;
	public String txt9;
	public String txt10;

}
