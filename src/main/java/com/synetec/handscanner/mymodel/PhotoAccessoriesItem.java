/*
 * One Key, Mode and Value entry parsed by Gson. Unlike the list-valued groups in NewPeis1 and
 * PaiRankingModle1, Value here is a single Double, so any JSON number fits, and a missing value
 * stays null.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

public class PhotoAccessoriesItem {
    @Expose
    private String Key;
    @Expose
    private String Mode;
    @Expose
    private Double Value;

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

    public Double getValue() {
        return Value;
    }

    public void setValue(Double Value) {
        this.Value = Value;
    }
}
