/*
 * Serializable customer details for a sales document: name, phone, address, creditflagname and
 * balanceamt, all strings behind getters and setters.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 销售单客户信息
 */
public class MarkCatTitle2Modle implements Serializable {
    private String name;
    private String tel;
    private String address;
    private String creditflagname;
    /**
     * balanceamt is a string, not a number, so code that compares or sums it must parse it and
     * allow for null or empty text.
     */
    private String balanceamt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreditflagname() {
        return creditflagname;
    }

    public void setCreditflagname(String creditflagname) {
        this.creditflagname = creditflagname;
    }

    public String getBalanceamt() {
        return balanceamt;
    }

    public void setBalanceamt(String balanceamt) {
        this.balanceamt = balanceamt;
    }

}
