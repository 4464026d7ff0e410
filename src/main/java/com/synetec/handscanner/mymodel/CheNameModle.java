/*
 * Gson-mapped record with an id, code, name and aliasname. It also holds the lookup strings
 * pycode, wbcode, bypycode and bywbcode, the owner ids chainid, rentid and xpartscompanyid, and a
 * row index. All fields are private behind plain getter/setter pairs.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheNameModle {
    @Expose
    @SerializedName("row$_index")
    private Integer row$Index;
    @Expose
    private String wbcode;
    @Expose
    private String bywbcode;
    /**
     * The ids are Integer, not int, so absent JSON values stay null, and unboxing them throws
     * NullPointerException.
     */
    @Expose
    private Integer chainid;
    @Expose
    private Integer rentid;
    @Expose
    private String bypycode;
    @Expose
    private String pycode;
    @Expose
    private String aliasname;
    @Expose
    private String name;
    /**
     * code and the lookup strings are stored exactly as received; nothing here normalises or
     * validates them.
     */
    @Expose
    private String code;
    @Expose
    private Integer id;
    @Expose
    private Integer xpartscompanyid;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getBypycode() {
        return bypycode;
    }

    public void setBypycode(String bypycode) {
        this.bypycode = bypycode;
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

    public String getBywbcode() {
        return bywbcode;
    }

    public void setBywbcode(String bywbcode) {
        this.bywbcode = bywbcode;
    }

    public String getAliasname() {
        return aliasname;
    }

    public void setAliasname(String aliasname) {
        this.aliasname = aliasname;
    }

    public Integer getXpartscompanyid() {
        return xpartscompanyid;
    }

    public void setXpartscompanyid(Integer xpartscompanyid) {
        this.xpartscompanyid = xpartscompanyid;
    }

    /**
     * Returns null until Gson or setRow$Index has filled the field.
     */
    public Integer getRow$Index() {
        return row$Index;
    }

    public void setRow$Index(Integer row$Index) {
        this.row$Index = row$Index;
    }
}
