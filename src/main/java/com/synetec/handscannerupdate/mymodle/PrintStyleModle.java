/*
 * Serializable holder for one print style. It has display fields for a selection list (name, an
 * int image resource, remarks and isSelect), plus report, group, default flag and template content
 * fields.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class PrintStyleModle implements Serializable {

	/**
	 * 打印样式Modle
	 */
	public String name;
	public int image;
	public String remarks;
	public boolean isSelect;//已选中为true
	public String reportid;
	public String reportname;
	public String reportguid;
	public String groupname;
	public String creationdate;
	public String creatername;
	public String editer;
	public String editname;
	public String editdate;
	public String isview;
	public String isdefalutname;
	public String id;
	public String isdefalut;
	public String groupkey;
	public String creater;
	public String rentid;
	public String chainid;
	public String xmlData;
	public String style_contrent;
	public String stylename;
	public String modelid;

	public PrintStyleModle() {
	}

	/**
	 * Fills only the four display fields; every report and template field stays null. The
	 * parameters come in the order name, remarks, image, which differs from the field order.
	 */
	public PrintStyleModle(String name, String remarks, int image, boolean isSelect) {
		this.name = name;
		this.remarks = remarks;
		this.image = image;
		this.isSelect = isSelect;
	}
}
