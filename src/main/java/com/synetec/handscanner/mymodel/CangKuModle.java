/*
 * Gson envelope for a paged response. It carries a State code, a Message, a Pager string and
 * Items, which is a list of CangKuModle1 groups.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CangKuModle {

    /**
     * The capitalised field names are the JSON keys Gson matches by default. Items starts as an
     * empty list, so an absent key yields an empty list rather than null.
     */
    @Expose
    private List<CangKuModle1> Items = new ArrayList<>();
    @Expose
    private String Pager;
    @Expose
    private Integer State;
    @Expose
    private String Message;

    public Integer getState() {
        return State;
    }

    public void setState(Integer state) {
        this.State = state;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String getPager() {
        return Pager;
    }

    public void setPager(String pager) {
        this.Pager = pager;
    }

    public List<CangKuModle1> getItems() {
        return Items;
    }

    public void setItems(List<CangKuModle1> items) {
        this.Items = items;
    }
}
