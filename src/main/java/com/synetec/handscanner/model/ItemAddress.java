/*
 * Holds one address split into type, country, region, locality and street, all Strings.
 */
package com.synetec.handscanner.model;

public class ItemAddress {

	public String type;
	public String country;
	public String region;
	public String locality;
	public String street;
}
