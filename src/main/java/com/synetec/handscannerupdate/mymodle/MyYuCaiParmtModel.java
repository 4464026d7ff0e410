/*
 * Groups four strings that travel together as one parameter object, with no methods beyond the
 * constructor.
 */
package com.synetec.handscannerupdate.mymodle;

public class MyYuCaiParmtModel {
	public String barcode, prodMarkCode, vendorThreeCode, drawingNo;

	/**
	 * Arguments go in the order barcode, mark code, vendor code, drawing number; since all are
	 * strings, swapping two still compiles but fills the wrong fields.
	 */
	public MyYuCaiParmtModel(String str_BarCode, String str_ProdMarkCode, String str_VendorThreeCode, String str_DrawingNo) {
		this.barcode = str_BarCode;
		this.prodMarkCode = str_ProdMarkCode;
		this.vendorThreeCode = str_VendorThreeCode;
		this.drawingNo = str_DrawingNo;
	}
}
