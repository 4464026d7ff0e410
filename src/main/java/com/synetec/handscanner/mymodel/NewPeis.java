/*
 * Top level of a JSON message parsed by Gson: an Integer State, a Message, a Pager kept as text,
 * and Items, a list of NewPeis1 groups that each hold NewPeis2 records.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class NewPeis {
    @Expose
    private Integer State;
    @Expose
    private String Message;
    @Expose
    private String Pager;
    /**
     * The empty-list initializer keeps getItems non-null when Items is absent from the JSON. A
     * JSON null or setItems(null) replaces it with null, and the getter returns the live list, not
     * a copy.
     */
    @Expose
    private List<NewPeis1> Items = new ArrayList<NewPeis1>();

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

    public List<NewPeis1> getItems() {
        return Items;
    }

    public void setItems(List<NewPeis1> Items) {
        this.Items = Items;
    }
}
