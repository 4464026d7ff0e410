package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * 供货商
 */

public class DtVendor implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * id : 15
     * code : BM0001015
     * name : 供货商名字
     * address : null
     * tel : null
     * deliverid : null
     * paymentid : 1
     * delivername : 陆运
     * paymentnameString : 现结
     * endamt : 189840.00
     */

    public String id;
    public String code;
    public String name;
    public String address;
    public String tel;
    public String deliverid;
    public String paymentid;
    public String delivername;
    public String paymentnameString;
    /**
     * Balance amount kept as text to keep its decimal digits exactly.
     */
    public String endamt;
}
