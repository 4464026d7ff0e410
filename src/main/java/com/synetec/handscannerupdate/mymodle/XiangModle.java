package com.synetec.handscannerupdate.mymodle;

/**
 * status "1" means printed and "0" means not handled yet; it is compared as text.
 */
public class XiangModle {
    public String status;//状态1 是打印完成  0 是未操作
    public String xiangCode;//":箱号
    public String xiangId; //":箱ID
}
