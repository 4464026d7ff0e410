/*
 * Holds one order line; productQty, isOutStock and enquiryOrderDetailId are ints that stay 0 when
 * unset, and the rest are Strings.
 */
package com.synetec.handscanner.model;

public class OrderDetails {
    public String orderDetailId;
    public String productId;
    public String productName;
    public String productImages;
    public String productPrice;
    public int productQty;
    public int isOutStock;
    public int enquiryOrderDetailId;
    public String prodRemarks;
    public String whid;
}
