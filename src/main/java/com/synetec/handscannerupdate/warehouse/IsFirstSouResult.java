/*
 * Callback carrying a keyword string on success, or a bare failure.
 */
package com.synetec.handscannerupdate.warehouse;

public interface IsFirstSouResult {

	public void sucess(String keyword);

	public void failue();
}
