package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups PhotoYuLan2 entries under a Mode and Key; Value starts empty and stays empty when the
 * field is absent.
 */
public class PhotoYuLan1 {

	@Expose
	private String Mode;
	@Expose
	private String Key;
	@Expose
	private List<PhotoYuLan2> Value = new ArrayList<PhotoYuLan2>();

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
	public List<PhotoYuLan2> getValue() {
		return Value;
	}

	/**
	 * 
	 * @param Value
	 *            The Value
	 */
	public void setValue(List<PhotoYuLan2> Value) {
		this.Value = Value;
	}

}
