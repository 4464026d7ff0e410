/*
 * Pairs a message string with a selection flag; the constructor takes the flag first.
 */
package com.synetec.handscannerupdate.mymodle;

public class ProdSelectMyHvModel {
	public String str_message;
	public boolean isSelect;

	public ProdSelectMyHvModel(boolean isSelect, String str_message) {
		this.isSelect = isSelect;
		this.str_message = str_message;
	}
}
