/*
 * Holds one inventory check document row, Serializable with a fixed version id. Quantities and
 * amounts such as tlqty, tlamt and tlrealamt are Strings that callers must parse.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class HjInventoryInformationList implements Serializable {
    private static final long serialVersionUID = 1L;


    public String id;
    public String empname;
    public String details;
    public String tlqty;
    public String tlrealamt;
    public String tlamt;
    public String whname;
    public String mtlrealamt;
    public String docno;
    public String createdate;
    public String mtlreqlaty;
    public String empid;
    public String checkstate;
    public String tlpaperqty;
    public String tlpaperamt;
    public String checkdetails;
}
