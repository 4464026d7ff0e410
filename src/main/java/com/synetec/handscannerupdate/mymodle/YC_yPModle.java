/*
 * Plain holder of one store's quantity and its three price strings.
 */
package com.synetec.handscannerupdate.mymodle;

public class YC_yPModle{
    public String storename;
    public String qtys;//数量
    public String retailprice;//零售价
    public String wholesaleprice;//批发价
    public String standbyprice1;//车商促销价
}
