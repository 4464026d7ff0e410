package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 询价记录联网请求
 * */
public class GetEnquiryOrdersForMobile implements Serializable {
    /**
     * serialVersionUID is fixed at 1; changing it breaks reading of previously serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;
    /**
     * arrivetimedisplaystring : 2018-07-19 12:00
     * docNo : XSRC1807191733
     * statusName : 用户新建，未发送给供应商
     * publishTime : 2018-07-19 17:33:22
     * id : 192029391193473024
     * vehicleImage :
     * amt : 0
     * vehicleDesc : test
     * vin : 123123
     * companyName : test
     * xpartsId : 339,888,343
     * invoicetypename : 增值税专用发票
     * invoiceType : 1
     */
    public String arrivetimedisplaystring;
    public String docNo;
    public String statusName;
    public String publishTime;
    public String id;
    public String vehicleImage;
    /**
     * amt is text, even though the sample is 0.
     */
    public String amt;
    public String vehicleDesc;
    public String vin;
    public String companyName;
    /**
     * The sample value "339,888,343" is a list, but the field is a double.
     */
    public double xpartsId;
    public String invoicetypename;
    /**
     * invoiceType is an int, with invoicetypename holding its label.
     */
    public int invoiceType;

}
