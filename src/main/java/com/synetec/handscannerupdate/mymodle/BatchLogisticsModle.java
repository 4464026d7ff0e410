/*
 * Groups packages for shipping. Each instance carries a settlement package, its customer, a pack
 * count and a freight id, and can nest further instances of the same class in two lists.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BatchLogisticsModle implements Serializable{

	public String packageid;//结算单id
	public String packagecode;//结算单编号
	public String customerid;//客户ID
	public String customername;//客户名字
	public String customeraddr;//客户地址
	public int packNums=0;//单独一家物流出了多少个包;
	/**
	 * Both lists start empty rather than null, so callers can add to them straight away.
	 */
	public List<BatchLogisticsModle> batchLogisticsModles = new ArrayList<BatchLogisticsModle>();
	/**
	 * 相同的物流地址，设置状态为待发货的
	 */
	public List<BatchLogisticsModle> batchLogisticsSameModles = new ArrayList<BatchLogisticsModle>();
	public String freightid;//物流ID

}
