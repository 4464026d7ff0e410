package com.synetec.handscanner.model;

/**
 * 优惠券 couponcodeid
 */
public class CouponCode {
    /**
     * id : 0
     * facevalue : 0
     */

    public int id;
    /**
     * facevalue is a double, so amounts with cents fit; id 0 appears in the sample.
     */
    public double facevalue;
}
