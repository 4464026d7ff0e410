package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class PhotoYuLan {

	@Expose
	private Integer State;
	@Expose
	private String Message;
	/**
	 * Pager is typed Object, so Gson fills it with whatever JSON shape arrives (map, list, string
	 * or number).
	 */
	@Expose
	private Object Pager;
	/**
	 * Items starts as an empty list, so a response without Items gives an empty list, but an
	 * explicit JSON null replaces it with null.
	 */
	@Expose
	private List<PhotoYuLan1> Items = new ArrayList<PhotoYuLan1>();

	/**
	 * 没有参数的构造函数
	 */
	public PhotoYuLan() {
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
	public Object getPager() {
		return Pager;
	}

	/**
	 * 
	 * @param Pager
	 *            The Pager
	 */
	public void setPager(Object Pager) {
		this.Pager = Pager;
	}

	/**
	 * 
	 * @return The Items
	 */
	public List<PhotoYuLan1> getItems() {
		return Items;
	}

	/**
	 * 
	 * @param Items
	 *            The Items
	 */
	public void setItems(List<PhotoYuLan1> Items) {
		this.Items = Items;
	}

}
