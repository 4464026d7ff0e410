/*
 * Holds one related product for an enquiry order, Serializable with a fixed id; each String starts
 * non-null, and enquiryOrderId starts at 0.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class RelateProducts implements Serializable {
	private static final long serialVersionUID = 1L;

	public int enquiryOrderId;
	public String productId="";
	public String productName="";
	public String xpartsPrice="";  //商品价格
	public String fqty=""; //库存
	public String whid="";

}
