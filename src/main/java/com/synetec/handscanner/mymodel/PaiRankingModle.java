/*
 * Top level of a JSON message parsed by Gson, holding State, Message, an untyped Pager and Items,
 * a list of PaiRankingModle1 groups that starts empty.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class PaiRankingModle {
    @Expose
    private Integer State;
    @Expose
    private String Message;
    /**
     * Pager is declared as Object, so Gson fills it with whatever the JSON holds: a map for an
     * object, a list for an array, a Double for a number, or null. Callers must check its type
     * before using it.
     */
    @Expose
    private Object Pager;
    @Expose
    private List<PaiRankingModle1> Items = new ArrayList<PaiRankingModle1>();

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

    public Object getPager() {
        return Pager;
    }

    public void setPager(Object Pager) {
        this.Pager = Pager;
    }

    public List<PaiRankingModle1> getItems() {
        return Items;
    }

    public void setItems(List<PaiRankingModle1> Items) {
        this.Items = Items;
    }

}
