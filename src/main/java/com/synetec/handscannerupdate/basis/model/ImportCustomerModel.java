/*
 * Serializable holder of five strings for an imported customer: id, name, addr, company and
 * mobile.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

public class ImportCustomerModel implements Serializable {

	private static final long serialVersionUID = 1587577331017918749L;
	public String id;
	public String name;
	public String addr;
	public String company;
	public String mobile;
}
