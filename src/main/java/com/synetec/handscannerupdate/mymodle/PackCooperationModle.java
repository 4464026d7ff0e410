/*
 * Serializable holder for one cooperation entry: an id, a name, a proportion string and selection,
 * deletable and editable flags.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class PackCooperationModle implements Serializable {

	/**
	 * 物流合作社Modle
	 */
	public String id ;
	public String name;
	public boolean isSelectPackMan;
	public String proportion;
	public boolean isDel;// 是否可删除
	public boolean isEidtext;// 0可编辑1不可编辑
}
