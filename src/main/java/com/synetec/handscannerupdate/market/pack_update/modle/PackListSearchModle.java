/*
 * Serializable set of text filters. stkState defaults to "1", and begintime, endtime and paymentId
 * start as empty text, while the other filters start null.
 */
package com.synetec.handscannerupdate.market.pack_update.modle;

import java.io.Serializable;

public class PackListSearchModle implements Serializable {
    public String stkState ="1";
    public String docTypes ;
    public String deliverIds;
    public String empids ;
    public String logisticsIds;
    public String deliveryAreaIds;

    public String begintime="";
    public String endtime="";
    public String customerId;
    public String docnoStr;
    public String paymentId="";

}
