/*
 * Holds one unit with id, name and py, Serializable without a declared version id.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class PlaceUnit implements Serializable {

	public String id;
	public String name;
	public String py;
}
