/*
 * Holds one enquiry order; xpartsId and invoiceType are ints defaulting to 0, and every time value
 * is a String.
 */
package com.synetec.handscanner.model;

public class TableEnquiryOrder {
    public int xpartsId;
    public String id;
    public String companyName;
    public String vin;
    public String vehicleDesc;
    public String docNo;
    public int invoiceType;
    public String invoiceTypeName;
    public String arriveTimeDisplayString;
    public String arriveTime;
    public String vehicleImage;
    public String publishTime;
    public String publishTimeString;
    /**
     * This field is separate from arriveTimeDisplayString, differing only in letter case, so
     * setting one leaves the other unchanged.
     */
    public String arrivetimedisplaystring;  //时间显示
}
