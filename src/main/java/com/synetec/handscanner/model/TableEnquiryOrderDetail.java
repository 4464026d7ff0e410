/*
 * Serializable holder for one detail line (product ids, name, price and images, quantity, remarks,
 * drawing number, parts type and display flags), read and written through public fields.
 */
package com.synetec.handscanner.model;

import android.view.View;

import java.io.Serializable;

public class TableEnquiryOrderDetail implements Serializable{
	private static final long serialVersionUID = 1L;

	public int id;

	public String salquotedetailid;

	public int qty;

	public String remark;

	public String drawingNo;

	public int partsType;

	public String partsTypeName;

	public int isuncheck;

	public String name;

	public String productId;

	public String productName;

	public String productPrice;

	public String imageUrls;
	
	public String productImages;
	/**显示，0为隐藏，1为显示**/
	public int show = 1;
	/**显示购物车按钮，0为隐藏，1为显示**/
	public int showButton = 1;
	public String relateProducts;
	public String prodremarks;

	//0:无库存,可预定  1:有库存
	public int isOutStock=0;

	/**
	 * Holds an Android View visibility constant. It starts as GONE, so the remark view stays
	 * hidden until a caller sets VISIBLE.
	 */
	public int tv_markRemarkVisible=View.GONE;
}
