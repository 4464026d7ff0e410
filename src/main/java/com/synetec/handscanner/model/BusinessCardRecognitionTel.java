package com.synetec.handscanner.model;

/**
 * 名片识别 获取的电话 邮箱等
 */
public class BusinessCardRecognitionTel {
    /**
     * item : {"tel":"","ext":""}
     * position : 1
     */

    public ItemTel item;
    /**
     * item is a nested object with tel and ext parts rather than a single phone string.
     */
    public String position;

}
