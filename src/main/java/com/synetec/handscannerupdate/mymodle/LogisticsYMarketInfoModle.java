package com.synetec.handscannerupdate.mymodle;

/**
 * Order row in the logistics market list.
 */
public class LogisticsYMarketInfoModle {

	public String id;
	public String docno;//申请单号 billcode
    /**
     * rowno is filled with the bill date, not a row number.
     */
    public String rowno;//开单日期 cdates
	public String paymentname;//客户
	public String empname;//前台
	public String billtype;//订单类型 billtypename
	public String statename;//状态 statename
    public String customerid;//物流id  ln_freightcompanid
    public String autamt;//金额 amt
	public String auditdate; //提交时间  cdates

}
