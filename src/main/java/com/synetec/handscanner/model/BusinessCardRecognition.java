package com.synetec.handscanner.model;

/**
 * 名片识别 获取的电话 邮箱等
 */
public class BusinessCardRecognition {
    /**
     * item :
     * position : 1
     */

    public String item;
    /**
     * position is kept as text even though the sample value is the number 1.
     */
    public String position;
}
