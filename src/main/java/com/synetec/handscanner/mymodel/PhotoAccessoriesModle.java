/*
 * Top level of a JSON message parsed by Gson, with State, Message, Pager as text, and Items, a
 * list of PhotoAccessoriesItem entries that each carry one numeric Value.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class PhotoAccessoriesModle {
    @Expose
    private Integer State;
    @Expose
    private String Message;
    @Expose
    private String Pager;
    /**
     * The empty-list initializer keeps getItems non-null when Items is absent. A JSON null or
     * setItems(null) still leaves null, and the getter returns the live list, not a copy.
     */
    @Expose
    private List<PhotoAccessoriesItem> Items = new ArrayList<PhotoAccessoriesItem>();

    public Integer getState() {
        return State;
    }

    public void setState(Integer State) {
        this.State = State;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getPager() {
        return Pager;
    }

    public void setPager(String Pager) {
        this.Pager = Pager;
    }

    public List<PhotoAccessoriesItem> getItems() {
        return Items;
    }

    public void setItems(List<PhotoAccessoriesItem> Items) {
        this.Items = Items;
    }
}
