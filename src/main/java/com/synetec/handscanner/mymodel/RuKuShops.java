/*
 * Top of a three-level Gson model: State, Message, Pager and an Items list of RuKuShops1, each of
 * which carries a Value list of RuKuShops2 records.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class RuKuShops {

	@Expose
	private Integer State;
	@Expose
	private String Message;
	@Expose
	private String Pager;
	/**
	 * Starts as an empty list, so a response without an Items key still gives callers a list to
	 * iterate.
	 */
	@Expose
	private List<RuKuShops1> Items=new ArrayList<RuKuShops1>();

	/**No args constructor for use in serialization
	 *
	 */
	public RuKuShops() {
	}

	public Integer getState() {
	return State;
	}

	public void setState(Integer State) {
	this.State = State;
	}

	public String getMessage() {
	return Message;
	}

	public void setMessage(String Message) {
	this.Message = Message;
	}

	public String getPager() {
	return Pager;
	}

	public void setPager(String Pager) {
	this.Pager = Pager;
	}

	public List<RuKuShops1> getItems() {
	return Items;
	}

	public void setItems(List<RuKuShops1> Items) {
	this.Items = Items;
	}

}
