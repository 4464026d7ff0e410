/*
 * One parameter setting: a code, its int value and a remark.
 */
package com.synetec.handscanner.model;

/**
 * 获取云采参数设置
 * */
public class GetCloudPurchaseParameters {
    public String remark;
    public String code;
    public int value;
}
