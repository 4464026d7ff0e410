/*
 * Serializable holder for one repair detail row. Its many string fields sit on one line, and it
 * has an optional list of child rows of the same type.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;
import java.util.ArrayList;

public class RepairInfoDetailsBean implements Serializable {
	public String id, uuid, pname, pid, qty, price, chainid, rentid, repairid, type_, services_type, packageid, packagename, services_type_cy, services_type_sg, services_type_jx, services_type_by;
	public String bomTable;
	public String bomTableMainKeyUuid;
	public String bullet;
	public ArrayList<RepairInfoDetailsBean> data;

	/**
	 * Creates the child list on first use, so data stays null until add is called, and reads
	 * before then need a null check.
	 */
	public void add(RepairInfoDetailsBean model) {
		if (data == null) data = new ArrayList<>();
		data.add(model);
	}
}
