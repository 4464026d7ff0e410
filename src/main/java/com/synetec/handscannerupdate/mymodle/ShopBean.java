/*
 * Holds one company's identifier, contact person, phone and name as unvalidated text.
 */
package com.synetec.handscannerupdate.mymodle;

public class ShopBean {
    public String companyid;
    public String companyman;
    public String telephone;
    public String companyname;
}
