package com.synetec.handscannerupdate.mymodle;

/**
 * Line awaiting packing; fields mirror the server payload as strings.
 */
public class DaiDaBaoModle {


	/**
	 *  id : 4667
	 chainid : 71
	 departmentid : 107
	 drpid : 945
	 doctype : 0
	 docid : 287da20d-38ce-4b7b-81c0-adf3338e18c9
	 rentid : 3973
	 docno : YKY1704180002
	 createrdate : 2017-04-18 11:38:03
	 accid : 0
	 acccustomerid : 0
	 customerid : 0
	 detailid : 4667
	 paymentid : 0
	 mid : 0
	 prodcode :
	 prodname : 广东煌欧汽车玻璃有限公司 前风档玻璃(不含密封条、表压) 灰太黑胶[包边]
	 prodid : 0
	 returnqty : 0
	 prodarea :
	 spec :
	 amt : 0.0000
	 qty : 1
	 canpack : 1
	 alreadyqty : 0
	 packstate : 0
	 confirmqty : 1
	 stateName : 已出库
	 storekind : 2
	 whname : 旺旺
	 storename : 旺旺库 + 零时库
	 storeflag : wwk_p1170
	 stateflag : my_stkout
	 drowingno : 2015-2030237
	 fitcar : 领动/2.0 L
	 is_finish_stkout : 0
	 is_normal_stkout : 1
	 */

	public String prodarea;//产地
	public String storename;//门店名称
	public String storekind;
	public String whname;
	public String prodid;
	public String defaultimage;//图片
	public String statename;//状态名 配货（待打包）、出库（待打包）、配货中，出库中，配货（待发货）、出库（待发货）
	/**
	 * Emptiness rather than value decides the booked state, so check for empty as well as null.
	 */
	public String accid;//客户类型 入账状态 有值代表是已入账 ，没值代表未入账 关键
	public String drpid;//采购单id
	public String returnqty;
	public String fitcar;//适用车型
	public String rentid;//租户id
	public String qty;//数量 出库单数量
	public String createrdate;//开单时间
	public String issettle;//结算方式：0现结,1月结' 不止出现在销售单提货出现过
	public String spec;//实际规格
	public String chainid;//连锁id
	public String docid;//单据id
	public String docno;//单据编号 出库编号
	public String acccustomerid;
	public String mid;
	public String detailid;
	/**
	 * "1" means it can be packed, "0" that it cannot; it is a string comparison.
	 */
	public String canpack;//是否可以打包,1可以打包，0不能打包
	public String id;
	public String doctype;

	public String prodcode;//实际编码
	public String paymentid;//付款方式
	public String prodname;//实际名称
	public String internaldescription;
	public String alreadyqty;//实际已处理数量
	public String confirmqty;//确认收货数量
	public String packstate;// 确认收货 0 不需要确认 1 未确认 2 已确认
	public String deliverid;//配送方式
	public String customerid;//采购客户id
	public String departmentid;


	public String is_finish_stkout;//是否最终出库单
	public String is_normal_stkout;//是否正常出库单

	public String drowingno;//图号
	
}
