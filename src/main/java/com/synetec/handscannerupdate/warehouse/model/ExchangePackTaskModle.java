package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * Header of a pack task; Serializable without a serialVersionUID, so a field change alters the
 * computed one.
 */
public class ExchangePackTaskModle implements  Serializable{

    /**
     * rentid : 2242925
     * state : 3
     * chainid : 513617
     * timeoutnums : 1
     * docno : FYD20170525-035
     * companyname : 店名
     * qty : 1.0000
     * dts : 1495699200
     * returnqty : 1.0000*/


    public String rentid;
    public String state;
    public String chainid;
    public String timeoutnums;
    public String docno;
    public String companyname;
    public String qty;
    /**
     * A timestamp in seconds kept as text; the sample 1495699200 must be parsed before any date
     * conversion.
     */
    public String dts;
    public String returnqty;

    /**
     * statename : 超时
     * delivername : 陆运
     * deliveryareaname : 本地单
     */

    public String statename;
    public String delivername;
    public String deliveryareaname;

    /**
     * details : 1
     * whid : 514591
     * whname : 仓库名字
     * empid : 2066435
     * empname : 员工名字
     * priorityname : 标准
     * refbillcode : null
     * id : 31
     */


    public String details;
    public String whid;
    public String whname;
    public String empid;
    public String empname;
    public String priorityname;
    public String refbillcode;
    public String id;


    // 来源类型
    public int reftype;
}
