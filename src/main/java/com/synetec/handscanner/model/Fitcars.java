/*
 * Serializable record of one fitting car for a product, with all fields kept as Strings.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 传递适用车型字符串是由此类属性拼接而成
 */
public class Fitcars implements Serializable {
    /**
     * id : 1
     * prodid : 14841
     * name : 宝马320i
     * isdefault : 1
     */

    public String id;
    public String prodid;
    public String name;
    /**
     * A String flag; the sample value is 1.
     */
    public String isdefault;
}
