/*
 * A Serializable holder of one list row's header values. Every field is a public String that
 * starts null.
 */
package com.synetec.handscannerupdate.first.model;

import java.io.Serializable;

public class MoveStoreListModle implements Serializable {

    public String docno;
    public String state;
    public String stateName;
    public String whInName;
    public String whOutName;
    public String id;
    public String tlqty;
    public String dates;
    public String details;
    public String empname;
}
