package com.synetec.handscannerupdate.mymodle;

/**
 * 物流主单
 */
public class LogisticsYHeadModle {
    /**
     * Logistics master bill.
     */
    public String address;//联系地址
    public String behalfamt;//代收款
    public String businessman;// 业务员code
    public String businessmanname;// 业务员
    public String customerid;//客户/供应商id
    public String customername;//客户/供应商name
    public String dates;// 日期
    public String datesstring;//格式化好的日期
    /**
     * Left for the system to generate by default.
     */
    public String docno;// 物流主单单号，‘默认系统生成’ ln_freightcode
    public String freight_image;//物流凭证
    public String freightcode;// 物流编码，从下一层传回来
    public String freightcompanphone;
    public String freightcompanyid;
    public String freightcompanyname;
    public String freightmoney;// 物流费用
    public String id;// 主键
    public String linkmanid;//客户联系人ID/供应商联系人id
    public String linkname;// 客户/供应商联系人名称
    public String mobile;// 手机
    public String objtype;// 客户类型 ln_objecttype
    /**
     * Number of packages under this master bill, as a string.
     */
    public String packages;//物流主单下的包裹数
    public String productprotectmoney;// 产品保价
    public String receiveaddress;//收货地址
    public String remark;//备注
    public String state;// 单据状态     ln_state
    public String statename;// 提交
    public String tel;// 座机号
    /**
     * Holds either a mobile or a landline number, whichever is chosen on screen.
     */
    public String telmobile;// 附加，手机或者座机【窗口判断】
    public String weight;// 货重

}
