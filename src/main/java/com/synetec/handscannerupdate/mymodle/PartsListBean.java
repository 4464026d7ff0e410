/*
 * Plain string holder for one part-list entry: its id, price, description, part number, image URL
 * and brand code.
 */
package com.synetec.handscannerupdate.mymodle;

public class PartsListBean {

	public String partuuid;
	public String price;
	public String partdesc;
	public String refname;
	public String partnumber;
	public String partimageurl;
	public String anchorseq;
	public String brandcode;
}
