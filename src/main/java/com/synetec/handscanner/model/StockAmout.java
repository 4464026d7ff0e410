/*
 * Holds one warehouse's id, name and endfamt, all Strings, and is Serializable.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class StockAmout implements Serializable {

	public String endfamt;
	public String whname;
	public String whid;
}
