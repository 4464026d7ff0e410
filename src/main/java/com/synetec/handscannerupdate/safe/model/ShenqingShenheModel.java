/*
 * Serializable holder for one application record: int ids for the record, user, chainid, rentid
 * and xpartsid, an int state, and location, address, mobile and apply date as strings.
 */
package com.synetec.handscannerupdate.safe.model;

import java.io.Serializable;

public class ShenqingShenheModel implements Serializable {
    private static final long serialVersionUID = 1587577331017918749L;
    public int id;
    public String user_name;
    public int chainid;
    public int rentid;
    public String longitude;
    public String latitude;
    public String address;
    public String mobile;
    public String apply_date;
    public int state;
    public int xpartsid;
    public int user_id;
}
