package com.synetec.handscanner.model;

/**
 * 店家公司信息
 */
public class ChainInfo {

	/**
	 * account_title : dd
	 * coordinate :
	 * templetid : 5
	 * micrologo :
	 * companyman : nn
	 * videourl :
	 * city : 北仑区
	 * bank_card_no : ee
	 * companyimageurl : [image1]/upload/second/shop/0314070/news-20180508072400.jpg[/image:120,155]
	 * servicestel :
	 * country : 中国
	 * business :
	 * provide : 浙江
	 * address : 钱江大学
	 * productdesc : 
	 * fax : 
	 * companyname : pp
	 * area : 
	 */

	public String account_title;
	/**
	 * coordinate may be empty, as in the sample.
	 */
	public String coordinate;
	public String templetid;
	public String micrologo;
	public String companyman;
	public String videourl;
	public String city;
	public String bank_card_no;
	/**
	 * companyimageurl is not a plain URL: the path sits inside [image1]…[/image:w,h] tags.
	 */
	public String companyimageurl;
	public String servicestel;
	public String country;
	public String business;
	/**
	 * The province is held in a field named provide.
	 */
	public String provide;
	public String address;
	public String productdesc;
	public String fax;
	public String companyname;
	public String area;
}
