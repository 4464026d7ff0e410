/*
 * Seven public String fields holding a quantity, product, ids and a name; each starts null.
 */
package com.synetec.handscannerupdate.first.model;

public class QuickMoveStoreParmtModle {
    public String fqty;
    public String prodId;
    public String instkid;
    public String outstkid;
    public String inwhid;
    public String outwhid;
    public String prodname;
}
