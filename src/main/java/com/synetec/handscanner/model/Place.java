/*
 * Holds dicid as an int and dicname as a String.
 */
package com.synetec.handscanner.model;

public class Place {
    public int dicid;
    public String dicname;

}
