package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Cashier order row; isSelected is held only on the client and starts false.
 */
public class CashierOrderBean implements Serializable {

    public boolean isSelected = false;//是否选中

    public String customerid;//客户id
    public String cust_name;//客户名称

    public String bill_type;//单据类型
    public String paymentid;//客户付款方式id
    public String dates;//操作日期
    public String docno;//单据号码
    public String details;//客户信息
    public String creatername;//操作人

    /**
     * The amounts are decimal strings; money is the part paid in this operation.
     */
    public String autamt;//金额
    public String balanced_money;//已收款
    public String un_balanced_money;//未收款额
    public String money;//本次打款额

    public String empname;//经手人

    public String id;//打款id
}
