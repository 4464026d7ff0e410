/*
 * The sample value is a bracketed list, yet Value is one String, so callers must split it.
 */
package com.synetec.handscannerupdate.warehouse.model;

public class ListItems {

    /**
     * Key : Stkid
     * Value : ["6007828","6007835","6007843"]
     */

    public String Key;
    public String Value;
}
