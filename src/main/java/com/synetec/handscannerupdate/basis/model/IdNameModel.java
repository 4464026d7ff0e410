/*
 * Serializable pair of an int id and a name string.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class IdNameModel implements Serializable {

	private static final long serialVersionUID = 1587577331017918749L;
	public int id;
	public String name;
}
