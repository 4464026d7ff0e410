/*
 * Serializable holder of public mutable fields with no behavior. packType defaults to the text
 * "3", every other string starts null, and the three booleans start false.
 */
package com.synetec.handscannerupdate.market.pack_update.modle;

import java.io.Serializable;

public class PackListModle implements Serializable {
    public String packType="3";

    public String docno;
    public String docid;
    public String qtys;

    public String deliverid;
    public String delivername;
    public String customerid;
    public String customername;
    public String billname;
    public String receive_id;
    public String receive_name;
    public String deliver_typename;
    public String deliver_typeid;
    public String receivemobile;
    public String remarks;
    public String deliveryareaname;
    public String customeraddr;
    public String logisticsname;
    public String logisticsid;

    public String refcustomer;
    public String state;
    public String message;
    public String messageType;

    public String receiver;
    public String receiverphone;

    /**
     * These are single strings rather than collections. The class itself never splits or parses
     * them, so any format inside them is set by callers.
     */
    public String items;
    public String packs;

    public String taskId;
    public String packagecodes;

    public String docnoTask;
    public String docs;
    public String docnos;

    /**
     * These flags start false and are only changed by outside code.
     */
    public boolean isSelectDocno;
    public boolean isSelectType;
    public boolean isClickMyTask;
}
