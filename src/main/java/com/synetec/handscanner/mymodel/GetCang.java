/*
 * Paged Gson envelope shaped like CangKuModle, with State, Message, Pager and Items, here a list
 * of GetCang1 groups.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetCang {

    /**
     * Items starts empty, so an absent key leaves an empty list, though setItems(null) would make
     * getItems() return null. The JSON keys must match the capitalised field names.
     */
    @Expose
    private List<GetCang1> Items = new ArrayList<>();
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

    public List<GetCang1> getItems() {
        return Items;
    }

    public void setItems(List<GetCang1> items) {

        this.Items = items;
    }

}
