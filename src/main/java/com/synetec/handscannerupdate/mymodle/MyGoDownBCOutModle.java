/*
 * Carries the same three scan fields as MyGoDownBCModle, plus prodid, batchcode, refiorder,
 * refbilltypeid and whid: eight public Strings in all, set by one constructor.
 */
package com.synetec.handscannerupdate.mymodle;

public class MyGoDownBCOutModle {	
	/****-	prodcode	配件code
	 pickqtytemp	明细数量
	 mid	PK
	 prodid	产品ID
	 batchcode	产品二维码
	 refiorder 明细主id
	 refbilltypeid
	 whid 仓库id
	 ****/
	 public String prodcode = "";
	 public String pickqtytemp = "";
	 public String mid = "";
	 
	 public String prodid = "";
	 public String batchcode = "";
	 public String refiorder = "";
	 public String refbilltypeid = "";
	 public String whid = "";
	 

	/**
	 * qty lands in pickqtytemp, as there is no field named qty. Each argument overwrites its ""
	 * default, so passing null leaves that field null.
	 */
	public MyGoDownBCOutModle(String prodcode, String qty, String mid, String prodid, String batchcode,
							  String refiorder, String refbilltypeid, String whid) {
		this.prodcode = prodcode;
		this.pickqtytemp = qty;
		this.mid = mid;

		this.prodid = prodid;
		this.batchcode = batchcode;
		this.refiorder = refiorder;
		this.refbilltypeid = refbilltypeid;
		this.whid = whid;
	}
}
