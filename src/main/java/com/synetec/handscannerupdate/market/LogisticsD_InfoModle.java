/*
 * Holds one logistics record as public mutable fields with no methods, so callers read and write
 * values directly; every field except isCheck is a String, and implementing Serializable lets
 * instances travel through Java serialization.
 */
package com.synetec.handscannerupdate.market;

import java.io.Serializable;

public class LogisticsD_InfoModle implements Serializable {

    /**
     * Money, quantity, box and weight values are stored as text, so any arithmetic must parse them
     * first and cope with null.
     */
    public String productprotectmoney;
    public String qtys;
    public String freightcompanyname;
    public String freightmoney;
    public String docno;
    public String totalmoney;
    public String remark;
    public String linkname;
    public String telmobile;
    public String freightcompanyid;
    public String freightcompanphone;
    public String flag;
    public String boxs;
    public String weight;
    public String address;
    public String senduser;
    public String senduserid;
    public String dates;
    public String datesstring;
    public String freight_image;
    public String freight_image1;
    public String freight_image2;
    public String freightcode;
    public String behalfamt;
    public String deliveryaddr;
    public String logistname;
    public String name;
    public String logisttel;
    public String logistmobile;
    public String logistid;
    public String receivetel;
    public String receiverphone;
    public String mobie;
    public String tel;
    public String salDetails;

    public String boxInfo;
    public String salqtys;
    public String packages;
    public String sddocno;
    public String tagJ;
    public String sdid;
    public String code;
    public String id;
    public String detailname;
    // 联系人id
    public String linkmanid;
    // 是否出库
    public String is_finish_stkout;

    /**
     * As the only primitive field, this defaults to false rather than null, unlike every String
     * field.
     */
    public boolean isCheck;


}
