/*
 * Serializable logistics company search result: customerid and myname as strings. GongModle uses
 * the same two names but holds customerid as an Integer, so values cannot be passed between the
 * two without conversion.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 物流公司搜索结果
 */
public class WuLiuSearch2Modle implements Serializable {
    private String customerid;
    private String myname;

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getMyname() {
        return myname;
    }

    public void setMyname(String myname) {
        this.myname = myname;
    }

}
