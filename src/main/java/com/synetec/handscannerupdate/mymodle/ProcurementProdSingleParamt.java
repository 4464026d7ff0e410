/*
 * Plain parameter holder that pairs a customer's company, chain, rent and product ids with a
 * supplier product id and product details, all as strings.
 */
package com.synetec.handscannerupdate.mymodle;

public class ProcurementProdSingleParamt {
	public String customerCompanyId;//客户租户
	public String customerProdId;//客户用户（ID）
	public String customerChainId;
	public String customerRentId;
	public String DrawingNo;
	public String FitcarName;
	public String ProdName;
	public String qty;
	public String BrandName;
	public String RetailPrice;
	public String ProductSource;
	public String supplierProdid;//供应商产品ID
	public String Picurl;
}
