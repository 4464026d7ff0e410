/*
 * Serializable parameter holder for a drawing number, product and car ids, and their names.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class SendOfferParmtModel implements Serializable {
	public String drawingNo;
	public String prodId;
	public String carId;
	public String prodName;
	public String carName;
}
