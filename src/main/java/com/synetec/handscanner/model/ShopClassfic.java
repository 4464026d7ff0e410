/*
 * Holds one menu entry with id, name and parentid, all Strings.
 */
package com.synetec.handscanner.model;

public class ShopClassfic {
	public String menuid;
	public String menuname;
	public String parentid;
}
