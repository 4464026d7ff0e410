/*
 * Serializable brand entry holding uuid, picture and name plus two int markers that start at 0.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 品牌Model
 * */
public class CloudPurchaseBrand implements Serializable {

    /**
     * uuid : 100000192
     * picurl :
     * name : 华晨
     */

    public String uuid;
    public String picurl;
    public String name;
    /**
     * Starts at 0.
     */
    public int ischeck = 0;
    /**
     * Example: 0 means default, 1 marks a service provider.
     */
    public int type = 0;//用于扫一扫获取配件信息后判断是否从扫一扫跳转条件-默认为0。1用于服务商标识
    public int typename;
}
