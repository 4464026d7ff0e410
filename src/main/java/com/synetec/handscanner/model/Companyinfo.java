package com.synetec.handscanner.model;

public class Companyinfo {
    /**
     * address : string
     * area : string
     * areaid : string
     * city : string
     * cityid : string
     * code : string
     * companyimageurl : string
     * companyman : string
     * companyname : string
     * email : string
     * employeeqty : string
     * ftype : string
     * ispass : string
     * organizationcode : string
     * provide : string
     * provideid : string
     * telephone : string
     * */
    public String address;
    /**
     * Every field is a String, even ids and counts such as employeeqty.
     */
    public String area;
    public String areaid;
    public String city;
    public String cityid;
    public String code;
    public String companyimageurl;
    public String companyman;
    public String companyname;
    public String email;
    public String employeeqty;
    public String ftype;
    public String ispass;
    public String organizationcode;
    /**
     * The province name is held in provide, and its id in provideid.
     */
    public String provide;
    public String provideid;
    public String telephone;
}
