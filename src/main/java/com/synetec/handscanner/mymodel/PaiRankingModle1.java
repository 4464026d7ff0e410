/*
 * One group inside PaiRankingModle.Items, holding a Key, a Mode and a Value list of
 * PaiRankingModle2 entries. The list starts empty, and getValue returns it without copying, so
 * edits through it change this object.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class PaiRankingModle1 {
    @Expose
    private String Key;
    @Expose
    private String Mode;
    @Expose
    private List<PaiRankingModle2> Value = new ArrayList<PaiRankingModle2>();

    public String getMode() {
        return Mode;
    }

    public void setMode(String Mode) {
        this.Mode = Mode;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public List<PaiRankingModle2> getValue() {
        return Value;
    }

    public void setValue(List<PaiRankingModle2> Value) {
        this.Value = Value;
    }
}
