/*
 * Serializable holder of chainid, rentid and name, plus an int tag that starts at 0.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class OtherLiansuoModel implements Serializable {

	private static final long serialVersionUID = 1587577331017918749L;

	public String chainid;
	public String rentid;
	public String name;

	public int tag=0;
}
