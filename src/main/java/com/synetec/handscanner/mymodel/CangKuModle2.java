/*
 * Leaf row of the CangKuModle tree, holding an id and name, a fitcarname, two counts and a
 * percent.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class CangKuModle2 {
    @Expose
    private String fitcarname;
    /**
     * The boxed Double and Integer fields stay null when the JSON lacks them, so unboxing
     * getPercent(), getImgcount() or getTotalcount() needs a null check. The class only stores
     * percent and never derives it from the counts.
     */
    @Expose
    private Double percent;
    @Expose
    private Integer imgcount;
    @Expose
    private Integer totalcount;
    @Expose
    private String name;
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(Integer totalcount) {
        this.totalcount = totalcount;
    }

    public Integer getImgcount() {
        return imgcount;
    }

    public void setImgcount(Integer imgcount) {
        this.imgcount = imgcount;
    }

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }

    public String getFitcarname() {
        return fitcarname;
    }

    public void setFitcarname(String fitcarname) {
        this.fitcarname = fitcarname;
    }
}
