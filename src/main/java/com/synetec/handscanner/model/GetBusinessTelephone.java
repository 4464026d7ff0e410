/*
 * Serializable business phone entry; ids are ints, name and telephone are Strings.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 商务电话
 * */
public class GetBusinessTelephone implements Serializable {
    /**
     * xpartsid : 1
     * id : 8
     * name :
     * telephone :
     */
    public int xpartsid;
    public int id;
    public String name;
    public String telephone;
}
