package com.synetec.handscannerupdate.mymodle;

/**
 *
 * 物流修改上传的参数实体类
 *
 *
 */
public class LogisticsDeliveryUpdateModle {

    /**
     * Every field starts as "", so an unset value is sent as an empty string rather than null.
     */
    public String wuLiuDocno = "";// 物流单号
    public String wuLiuName = "";// 物流名称
    public String wuLiuId = "";// 物流id
    public String wuLiuPhone = "";//物流电话
    public String wuLiuFei = "";// 快递费
    public String daiShouFei = "";// 代收款服务费
    public String daiDianFei = "";// 代垫付服务费
    /**
     * Package count and weight are strings and must be parsed before any arithmetic.
     */
    public String nums = "";// 包裹数
    public String weight = "";// 货重
    public String faHuoYuan = "";// 发货员
    public String faHuoYuanId = "";// 发货员id

    public String remark = "";// 备注
    public String takeTel = "";// 提货电话
    public String takeMobile = "";//提货手机
    public String takeAdress = "";//提货地址
}
