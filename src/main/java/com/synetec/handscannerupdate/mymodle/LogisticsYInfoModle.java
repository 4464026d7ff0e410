package com.synetec.handscannerupdate.mymodle;

/**
 * 物流管理
 * 物流管理列表实体类
 *
 */
public class LogisticsYInfoModle {

    /**
     * Row in the logistics list.
     */
    public String id;// 主键
    public String docno;// 物流单号(申请编号)
    public String dates;// 申请时间
    public String datesstring;// 申请时间格式化好的
    public String customername;//客户名称
    public String statename;// 单据状态  ln_state
    /**
     * customerName and customername differ only in case and are distinct fields. Gson matches
     * names case-sensitively.
     */
    public String customerName;//外面的联系人
    public String linkname;//修改里面外面的客户联系人
    public String freightcompanyname;// 物流公司  ln_freightcompanid
    public String freightcode;// 物流编号
    public String state;// 单据状态
    /**
     * stateName and statename are likewise two separate fields.
     */
    public String stateName;
    public String packcount;// 包裹数量
    public String freightmoney;// 物流费用
    public String behalfamt; //代收款
    public String totalmoney; // 总件数
    public String address;//联系地址

    //物流包裹中状态:
    // ln_parcelstatus 未派件 0
    // 已派：受理（揽收）ACCEPT 1
    //已到达 OUTBOUND 2
    //发件中 INBOUND 3
    //派件中 SEND 4
    //买家拒收 REJECTED 5
    //退件 RETURNED 6
    //已签收 FORID 7

}
