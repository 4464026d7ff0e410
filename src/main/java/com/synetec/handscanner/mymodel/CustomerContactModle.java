/*
 * Serializable customer contact holding a name, phone and address behind getters and setters, plus
 * one public field reached directly.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 客户联系人
 */
public class CustomerContactModle implements Serializable {
    /**
     * ismaincontactman is public and has no getter or setter, so callers read and write it
     * directly; it is a String, not a boolean, and keeps whatever text it is given.
     */
    public String ismaincontactman;
    private String linkname;
    private String tel;
    private String address;

    public String getLinkname() {
        return linkname;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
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

}
