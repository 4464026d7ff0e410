package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Value is empty unless the response fills it.
 */
public class SearchModle2_2 {

	@Expose
	private String Mode;
	@Expose
	private String Key;
	@Expose
	private List<SearchModle2_3> Value = new ArrayList<SearchModle2_3>();

	/**
	 * 没有参数的构造函数
	 */
	public SearchModle2_2() {
	}

	/**
	 * 
	 * @return The Mode
	 */
	public String getMode() {
		return Mode;
	}

	/**
	 * 
	 * @param Mode
	 *            The Mode
	 */
	public void setMode(String Mode) {
		this.Mode = Mode;
	}

	/**
	 * 
	 * @return The Key
	 */
	public String getKey() {
		return Key;
	}

	/**
	 * 
	 * @param Key
	 *            The Key
	 */
	public void setKey(String Key) {
		this.Key = Key;
	}

	/**
	 * 
	 * @return The Value
	 */
	public List<SearchModle2_3> getValue() {
		return Value;
	}

	/**
	 * 
	 * @param Value
	 *            The Value
	 */
	public void setValue(List<SearchModle2_3> Value) {
		this.Value = Value;
	}

}
