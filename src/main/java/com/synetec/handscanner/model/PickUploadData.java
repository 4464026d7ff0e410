/*
 * Carries one picked item's prodcode, mid and pickqtytemp, all Strings.
 */
package com.synetec.handscanner.model;

public class PickUploadData {
    public String prodcode;
    public String mid;
    public String pickqtytemp;

    /**
     * Arguments come as prodcode, pickqtytemp, mid, which is not the field order.
     */
    public PickUploadData(String prodcode, String pickqtytemp, String mid) {
        this.prodcode = prodcode;
        this.pickqtytemp = pickqtytemp;
        this.mid = mid;
    }

}
