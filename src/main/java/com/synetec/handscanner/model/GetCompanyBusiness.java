package com.synetec.handscanner.model;

/**
 * 获取主营业务
 * */
public class GetCompanyBusiness {
    /**
     * creater : 0314
     * begintime : 2018-05-09 0:0:0
     * provide : 宁夏
     * endtime : 2018-05-26 0:0:0
     * pic :
     * bid : 29
     * typename : 维修/保养
     * city : 宁夏
     * status : 0
     * code : 0314 和creater一样重复了
     * name :
     */

    public String creater;
    /**
     * Times look like "2018-05-09 0:0:0", with fields that are not zero-padded.
     */
    public String begintime;
    public String provide;
    public String endtime;
    public String pic;
    public String bid;
    public String typename;
    public String city;
    /**
     * status is an int; every other field is text.
     */
    public int status;
    public String code;
    public String name;
}
