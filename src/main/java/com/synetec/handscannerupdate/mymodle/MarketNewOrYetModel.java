package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Order line used on both the new and existing order screens. It is Serializable for passing
 * between screens.
 */
public class MarketNewOrYetModel implements Serializable{


    public String chain_name;
    public String chaintel;

    public String orprice;
    public String whid;
    public String id;//pk
    public String statename;//商品所属
    public String decamt;//退货金额
    public String rowno;//单号
    public String drowingno;//全品号
    public String empname;//接单业务员
    public String tlamt;//实收金额
    public String delivername;//配送方式
    public String vendorid;//供应商id
    public String autamt;//金额
    public String fitcar;//适用车型
    public String price;//单价
    public String datesstring;//日期(格式化好的)
    public String spec;//规格
    public String accname;//账户类型名称
    public String deliveryaddr;//地址
    public String customername;//客户名称
    public String qty;//数量
    public String returnqty;//退货数量
    public String storename;//仓库名
    public String stkid;//库存id
    public String customermobile;//手机号码
    public String accid;//账户id
    public String prodname;//配件名称
    public String deliverid;//配送方式ID
    /**
     * Payment flag, "0" for unpaid and "1" for paid.
     */
    public String pay_flag;//是否收款，0：未收款，1：已收款
    public String dilivertypename;//配送方式
    public String creatername;//创建人
    public String dates;//开单时间
    public String paymentname;//结算方式
    public String prodcode;//配件code
    public String departmentname;//商品所属名称
    public String amt;//总金额
    public String featurecodes;//特征码
    public String logisticsname;//物流名称
    public String receiverphone;//收货电话
    public String receiver;//收货人 私密消息
    public String paymentid;//结算方式id
    public String cust_xpartsid;//营销系统ID (手机定单专用)
    /**
     * Only "1" means yes, and any other value means no.
     */
    public String hasexigence;//是否紧急联系人（1-是，其他-否）
    /**
     * The print remark text comes with a leading "&" and a trailing "-".
     */
    public String print_remark;//打印小票备注（前面是"&" 后面是"-"）
    public String customerid;//客户id
    public String docno;//单号
    public String state;//状态
    public String departmentid;//商品所属ID
    public String customertypename;//订单类型
    public String empid;//接单员工id
    public String prodid;//配件id
    public String freightcode;//物流编码
    public String logisticsid;//物流id
    /**
     * "1" means the order is intercepted, "0" means it is not.
     */
    public String isintercept;//是否已拦单（1-是，0-否）
    public String remarks;//备注
    public String creater;//创建人id
    public String defaultimage;//图片
    public String prodarea;//货架仓库
}
