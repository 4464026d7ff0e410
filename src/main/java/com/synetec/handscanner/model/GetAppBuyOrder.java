package com.synetec.handscanner.model;

public class GetAppBuyOrder {
    /**
     * appliction_code : 18101600002
     * couponcode : 无
     * encrypt : 3
     * buydata : 1
     * usernumber : 2
     * payamt : 17500
     * appliction_name : 基础版
     * couponcodeid : 0
     * chainnumber : 6
     * facevalue : 0
     * buy_id : 146
     * managerid : 3
     */

    public String appliction_code;
    /**
     * couponcode can be the text 无 rather than a code, so do not parse it.
     */
    public String couponcode;
    public String encrypt;
    public int buydata;
    public int usernumber;
    /**
     * payamt is a double, while the face value and chain count come back as text.
     */
    public double payamt;
    public String appliction_name;
    public int couponcodeid;
    public String chainnumber;
    public String facevalue;
    public String buy_id;
    /**
     * managerid is an int; buy_id is text.
     */
    public int managerid;
}
