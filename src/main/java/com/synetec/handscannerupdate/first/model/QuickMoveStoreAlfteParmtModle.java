/*
 * Three public String fields, all null until the caller sets them.
 */
package com.synetec.handscannerupdate.first.model;

public class QuickMoveStoreAlfteParmtModle {
    public String instkid;
    public String fqty;
    public String detailId;
}
