/*
 * Serializable tenant record. User and chain counts are ints, and dates are Strings such as
 * 2018-03-29.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 钱包首页获取租户信息
 */
public class GetRentInfomation implements Serializable {
    /**
     * usernumber : 3
     * systemname : 开市先锋测试版
     * renttel :
     * begindate : 2018-03-29
     * chainnumber : 3
     * enddate : 2020-04-03
     */

    public int usernumber;
    public String systemname;
    public String renttel;
    public String begindate;
    /**
     * Defaults to 0 when the value is missing.
     */
    public int chainnumber;
    /**
     * Kept as text; compare it to begindate only after parsing.
     */
    public String enddate;
}
