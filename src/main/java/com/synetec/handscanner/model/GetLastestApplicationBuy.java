package com.synetec.handscanner.model;

public class GetLastestApplicationBuy {
    /**
     * buydata : 1
     * coupcode : 未供参加使用
     * usernumber : 5
     * payamt : 18251
     * originalamt : 18251
     * couponcodeid : 0
     * id : 77
     */

    public int buydata;
    /**
     * The field is spelled coupcode, unlike couponcode elsewhere.
     */
    public String coupcode;
    public int usernumber;
    /**
     * The amounts are doubles; the counts and ids are ints.
     */
    public double payamt;
    public double originalamt;
    public int couponcodeid;
    public int id;
}
