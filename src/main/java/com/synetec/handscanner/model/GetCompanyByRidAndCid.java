/*
 * Related store record; every field is a String and none has logic.
 */
package com.synetec.handscanner.model;

/**
 * 获取关联店家信息
 * */
public class GetCompanyByRidAndCid {
    /**
     * companyname :
     * secondleveldomain : 0525055
     * telephone :
     * addressinfo : zsss
     * companyimageUrl :
     */

    public String companyname;
    /**
     * Sample value 0525055 keeps its leading zero because the field is a String.
     */
    public String secondleveldomain;
    public String telephone;
    public String addressinfo;
    public String companyimageUrl;
}
