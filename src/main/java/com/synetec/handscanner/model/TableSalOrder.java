/*
 * Order header holding an id, a status code, an order amount and a quote amount.
 */
package com.synetec.handscanner.model;

/**
 * 订单主表
 *
 */
public class TableSalOrder {

	public int saleid;
	/**单据状态：（0,草稿，1,待审核，2,待提交，3：已拒绝，4：已通过）**/
	public int docstatus;

	public double amt;

	//报价单金额
	public double quoteamt;
}
