/*
 * Holds one category with cid, categoryname and cpy, all Strings.
 */
package com.synetec.handscanner.model;

public class ShopParentClassfic {

	public String cid;

	public String categoryname;

	public String cpy;

}
