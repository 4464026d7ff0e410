/*
 * Parameter holder that links a customer product to a supplier product. The customer side has
 * chain, company, rent and product ids, names, vehicle, brand and grouping UUIDs; the supplier
 * side has its product id and details, all as strings.
 */
package com.synetec.handscannerupdate.mymodle;

public class RelevanceProdParamat {
	public String customerChainId;
	public String customerCompanyId;
	public String customerProdId;
	public String customerRentId;
	public String customerProdName;
	public String customerDrawingNo;
	public String customerFitCarName;
	public String customerBrandName;
	public String customerUUID;
	public String customerFitCarUUID;
	public String mainKeyUUID;
	public String mainKey;
	public String supplierProdId;
	public String supplierDrawingNo;
	public String supplierProdName;
	public String supplierFitCarName;
	public String ProductSource;
}
