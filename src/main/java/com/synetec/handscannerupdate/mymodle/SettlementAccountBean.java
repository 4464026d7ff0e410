/*
 * Plain holder for a settlement account's id and name strings.
 */
package com.synetec.handscannerupdate.mymodle;

public class SettlementAccountBean {

	public String id;
	public String name;
}
