/*
 * Plain Serializable holder of payment text values, with public fields and no accessors or checks.
 * With no declared serialVersionUID, Java computes one from the class shape, so changing the
 * fields stops older serialized instances from being read back.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

public class PaymentBean implements Serializable {

    public String bill_id;
    public String receipt_type_display_text;
    public String remark;
    public String creator;
    public String create_time;
    public String company_name;
    public String v_name;
    public String channel_type_display_text;
    public String money;
    public String pay_url;
    public String pay_detail_url;
    public String logo;
    public String swift_number;
    public String pay_state;
}
