/*
 * Wraps the TableEnquiryOrderDetail passed to its only constructor in a public, replaceable field.
 */
package com.synetec.handscanner.model;

public class OtherView {
    public TableEnquiryOrderDetail tableEnquiryOrderDetail;

    public OtherView(TableEnquiryOrderDetail tableEnquiryOrderDetail) {
        this.tableEnquiryOrderDetail = tableEnquiryOrderDetail;
    }
}
