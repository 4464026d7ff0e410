/*
 * Holds one name entry parsed by Gson: text fields prodname, name and aliasname, four code
 * strings, and the numeric identifiers rentid, chainid, xpartscompanyid and xpartsid. The Integer
 * fields need whole-number JSON values; a decimal or boolean makes parsing fail. Accessors store
 * and return values unchanged.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class PeiNameModle {
    @Expose
    private String prodname;
    @Expose
    private String pycode;
    @Expose
    private String wbcode;
    /**
     * Because these identifiers are Integer, a missing rentid or chainid reads back as null.
     * Unboxing that null into an int throws NullPointerException, so a null check has to come
     * first.
     */
    @Expose
    private Integer rentid;
    @Expose
    private Integer chainid;
    @Expose
    private String name;
    @Expose
    private String aliasname;
    @Expose
    private String bywbcode;
    @Expose
    private String bypycode;
    @Expose
    private Integer xpartscompanyid;
    @Expose
    private Integer xpartsid;

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    public String getPycode() {
        return pycode;
    }

    public void setPycode(String pycode) {
        this.pycode = pycode;
    }

    public String getWbcode() {
        return wbcode;
    }

    public void setWbcode(String wbcode) {
        this.wbcode = wbcode;
    }

    public Integer getRentid() {
        return rentid;
    }

    public void setRentid(Integer rentid) {
        this.rentid = rentid;
    }

    public Integer getChainid() {
        return chainid;
    }

    public void setChainid(Integer chainid) {
        this.chainid = chainid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasname() {
        return aliasname;
    }

    public void setAliasname(String aliasname) {
        this.aliasname = aliasname;
    }

    public String getBywbcode() {
        return bywbcode;
    }

    public void setBywbcode(String bywbcode) {
        this.bywbcode = bywbcode;
    }

    public String getBypycode() {
        return bypycode;
    }

    public void setBypycode(String bypycode) {
        this.bypycode = bypycode;
    }

    public Integer getXpartscompanyid() {
        return xpartscompanyid;
    }

    public void setXpartscompanyid(Integer xpartscompanyid) {
        this.xpartscompanyid = xpartscompanyid;
    }

    public Integer getXpartsid() {
        return xpartsid;
    }

    public void setXpartsid(Integer xpartsid) {
        this.xpartsid = xpartsid;
    }
}
