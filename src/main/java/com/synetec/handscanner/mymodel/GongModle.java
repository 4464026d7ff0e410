package com.synetec.handscanner.mymodel;

/**
 * A supplier row of the server table "table", as listed by MarketCatSearch01Activity.
 */
public class GongModle {
    private String myname;//供应商名称
    /**
     * customerid is an Integer, so it is null when unset. Unboxing it into an int would then
     * throw.
     */
    private Integer customerid;//供应商id

    public String getMyname() {
        return myname;
    }

    public void setMyname(String myname) {
        this.myname = myname;
    }

    public Integer getCustomerid() {
        return customerid;
    }

    public void setCustomerid(Integer customerid) {
        this.customerid = customerid;
    }
}
