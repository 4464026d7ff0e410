package com.synetec.handscanner.model;

/**
 * 配件运输进度
 */
public class DeliveryShipping {
    /**
     * EBusinessID : <EBUSINESS_ID>
     * ShipperCode : SF
     * Traces :
     * LogisticCode : LG1900055446
     * State : 0
     */

    public String EBusinessID;
    /**
     * Traces is kept as a String even though it may hold a list.
     */
    public String ShipperCode;
    public String Traces;
    public String LogisticCode;
    /**
     * State is text; the sample value is "0".
     */
    public String State;
}
