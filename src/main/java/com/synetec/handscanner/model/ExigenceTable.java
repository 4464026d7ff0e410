package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 库存详情 单据列表
 */
public class ExigenceTable implements Serializable{
    /**
     * id : 191786394447085568
     * dates : 2018-08-22
     * docNo : XJHD180822000001
     * refBillCode :
     * stateName : 完成
     * state : 0
     * prodId : 0
     * prodName : 发动机
     */

    public String id;
    /**
     * dates is a yyyy-MM-dd string, not a parsed date.
     */
    public String dates;
    public String docNo;
    //关联单号
    public String refBillCode;
    //状态名称
    public String stateName;
    /**
     * state is numeric, and stateName carries the matching display text.
     */
    public int state;
    public String prodId;
    public String prodName;
}
