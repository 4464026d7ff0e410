/*
 * Serializable holder for one app image record. It carries product, image, link and state values
 * as public fields and has no behaviour of its own.
 */
package com.synetec.handscannerupdate.first.model;

import java.io.Serializable;

public class GetAppImgInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps already-serialized instances readable after fields are added
	 * to the class.
	 */
	private static final long serialVersionUID = -27845686928971743L;
	public String id;
	public String companyid;
	public int state;
	public String prodcode;

	public String imageurl;
	public String times;
	public String productid;
	/**
	 * The field initializer runs before either constructor body, so both constructors start with
	 * type set to "1".
	 */
	public String type = "1";
	public String prodname;
	public String linkurl;
	public String linktype;
	/**
	 * This constructor sets only id, companyid, state and prodcode; every other String stays null.
	 */
	public GetAppImgInfo (String id,String companyid,int state,String prodcode){
		this.id = id;
		this.companyid = companyid;
		this.state = state;
		this.prodcode = prodcode;

	}
	public GetAppImgInfo (){
	}
}
