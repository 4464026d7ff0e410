/*
 * Serializable pair of a tag string and a message string, filled by the two-argument constructor
 * or left null by the empty one.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class ReconciliationDocnoInfoModel implements Serializable{

	/**
	 * 对账单DOCNO接口
	 */
	public String str_tag;//tag：
	public String str_Message;//Mesage：

	public ReconciliationDocnoInfoModel() {
	}

	public ReconciliationDocnoInfoModel(String tag, String message) {
		this.str_tag = tag;
		this.str_Message = message;
	}
}
