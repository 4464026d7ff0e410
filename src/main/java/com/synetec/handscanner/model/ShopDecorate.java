/*
 * Pairs an int resource id with a modularName, both given to the constructor.
 */
package com.synetec.handscanner.model;

public class ShopDecorate {

	public ShopDecorate(int resourceId, String modularName) {
		this.resourceId = resourceId;
		this.modularName = modularName;
	}

	public int resourceId;

	public String modularName;
}
