/*
 * Carries one settlement header as plain public String fields, amounts and flags included, so any
 * numeric or date use means parsing the text first; it implements Serializable so instances can go
 * through Java serialization.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class SettlementHeaderBean implements Serializable {
    public String id;//表头id
    public String state;
    public String code;
    public String docno;
    public String linkmanid;
    public String linkmanname;
    public String bulletimg;
    public String bulletid;
    public String bullet;
    public String mobileno;//销售员手机号
    public String dates;
    public String receiveamt; // 金额
    public String accountid;
    public String brand;
    public String customerid;
    public String customername;
    public String platenumber;
    public String framecode;
    public String flag;//停用0

}
