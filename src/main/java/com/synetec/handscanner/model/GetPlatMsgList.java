/*
 * Serializable platform message with String text and dates and an int operation code.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 平台消息
 * */
public class GetPlatMsgList implements Serializable {
    /**
     * Fixed at 1L; changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * title : test
     * synopsis :
     * contents :
     * updatedate : 2016-08-08 16:55:00
     * createdate : 2016-08-08 16:56:00
     * imgurl :
     * id : 1
     * operation : 0
     */

    public String title;
    public String synopsis;
    public String contents;
    public String updatedate;
    public String createdate;
    public String imgurl;
    public String id;
    /**
     * Defaults to 0 when unset.
     */
    public int operation;
}
