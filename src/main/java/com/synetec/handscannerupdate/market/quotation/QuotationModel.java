/*
 * Holds one sales document's summary values as public String fields, any of which may be null.
 * Because it implements Serializable, a whole instance can be passed through an Intent or Bundle.
 */
package com.synetec.handscannerupdate.market.quotation;

import java.io.Serializable;

public class QuotationModel implements Serializable {


	public String autamt;
	public String createrdate;
	public String creatername;
	public String customerid;
	public String customername;
	public String dates;
	public String deliverid;
	public String delivername;
	public String details;
	public String docno;
	public String drpcode;
	public String empid;
	public String empname;
	public String id;
	public String logisticsid;
	public String logisticsname;
	public String paymentid;
	public String paymentname;
	public String state;
	public String statename;
	public String tlqty;

}
