/*
 * Plain holder for one supplier contact, and every field, id included, is a String that starts as
 * null.
 */
package com.synetec.handscannerupdate.warehouse.model;

/**
 * 供应商
 */

public class DtMainLinkMan {

    /**
     * id : 2
     * linkName : 2
     * tel : 22121
     * address : 12 23
     */

    public String id;
    public String linkName;
    public String tel;
    public String address;
}
