/*
 * Serializable holder of private String fields with plain get/set pairs and no validation.
 * Quantity and price are kept as text, so callers parse them before any arithmetic.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 配件单据列表配件实体类
 * 
 */
public class SelectPeiInfoModle implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes; change it only
	 * when the stored form breaks.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String selectName;
	private String selectCangName;

	private String selectPeiId; // 当前配件id
	private String selectCangId; // 当前仓位id
	/**
	 * Quantity as text; for example "3" must go through Integer.parseInt, which throws
	 * NumberFormatException on empty or non-numeric input.
	 */
	private String selectNums; // 当前配件的数量
	/**
	 * Price as text, parsed the same way before use, for example with Double.parseDouble.
	 */
	private String peiMoney; //配件的价格
	
	public String getPeiMoney() {
		return peiMoney;
	}

	public void setPeiMoney(String peiMoney) {
		this.peiMoney = peiMoney;
	}

	public String getSelectCangId() {
		return selectCangId;
	}

	public void setSelectCangId(String selectCangId) {
		this.selectCangId = selectCangId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSelectName() {
		return selectName;
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}

	public String getSelectCangName() {
		return selectCangName;
	}

	public void setSelectCangName(String selectCangName) {
		this.selectCangName = selectCangName;
	}

	public String getSelectPeiId() {
		return selectPeiId;
	}

	public void setSelectPeiId(String selectPeiId) {
		this.selectPeiId = selectPeiId;
	}

	/**
	 * Returns the stored text unchanged, or null if never set.
	 */
	public String getSelectNums() {
		return selectNums;
	}

	public void setSelectNums(String selectNums) {
		this.selectNums = selectNums;
	}

}
