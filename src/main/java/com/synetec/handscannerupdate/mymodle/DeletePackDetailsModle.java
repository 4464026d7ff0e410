/*
 * Identifies one packed line to remove by quantity, bill code, and document, detail, package and
 * product ids.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class DeletePackDetailsModle implements Serializable {

	public String qty;//打包数
	public String Refbillcode;//单号
	public String DocId;
	public String DetailId;
	public String PackAgeId;//实际是单据id
	public String ProdId;
	
}
