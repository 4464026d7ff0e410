package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Same envelope shape as RuKuShops, with a String Pager.
 */
public class SearchModle1_1 {

	@Expose
	private Integer State;
	@Expose
	private String Message;
	@Expose
	private String Pager;
	/**
	 * Defaults to an empty list; a JSON null overrides that default.
	 */
	@Expose
	private List<SearchModle1_2> Items = new ArrayList<SearchModle1_2>();

	/**
	 * 没有参数的构造函数
	 */
	public SearchModle1_1() {
	}

	/**
	 * 
	 * @return The State
	 */
	public Integer getState() {
		return State;
	}

	/**
	 * 
	 * @param State
	 *            The State
	 */
	public void setState(Integer State) {
		this.State = State;
	}

	/**
	 * 
	 * @return The Message
	 */
	public String getMessage() {
		return Message;
	}

	/**
	 * 
	 * @param Message
	 *            The Message
	 */
	public void setMessage(String Message) {
		this.Message = Message;
	}

	/**
	 * 
	 * @return The Pager
	 */
	public String getPager() {
		return Pager;
	}

	/**
	 * 
	 * @param Pager
	 *            The Pager
	 */
	public void setPager(String Pager) {
		this.Pager = Pager;
	}

	/**
	 * 
	 * @return The Items
	 */
	public List<SearchModle1_2> getItems() {
		return Items;
	}

	/**
	 * 
	 * @param Items
	 *            The Items
	 */
	public void setItems(List<SearchModle1_2> Items) {
		this.Items = Items;
	}

}
