/*
 * Plain holder for a business-card address result: a nested ItemAddress item plus its position
 * string.
 */
package com.synetec.handscanner.model;

/**
 * 名片识别 获取的公司地址
 */
public class BusinessCardRecognitionAddress {
    /**
     * item : {"street_number":"","street":"","city":"北京市","district":"丰台区","province":"北京市","city_code":"131","lng":116,"lat":39}
     * position : 1
     */

    public ItemAddress item;
    /**
     * Kept as a String, so a sample value like 1 needs parsing.
     */
    public String position;

}
