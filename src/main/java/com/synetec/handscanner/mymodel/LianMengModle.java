package com.synetec.handscanner.mymodel;

/**
 * An alliance vendor row of the table "dtRelationVendor", as listed by MarketCatLianMengActivity.
 */
public class LianMengModle {
    private String companyname;//公司名称
    /**
     * companyid is an Integer and is null when unset. The class is not Serializable, unlike most
     * models here, so it cannot be put into an Intent as one.
     */
    private Integer companyid;//公司id
    private String telephone;//电话

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public Integer getCompanyid() {
        return companyid;
    }

    public void setCompanyid(Integer companyid) {
        this.companyid = companyid;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
