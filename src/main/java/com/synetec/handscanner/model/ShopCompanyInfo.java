/*
 * Holds a company's name, logo and telephone, Serializable under a fixed version id.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class ShopCompanyInfo implements Serializable{
	private static final long serialVersionUID = 5985972251825390795L;
	public String companyname;
	public String micrologo;
	public String telephone;

}
