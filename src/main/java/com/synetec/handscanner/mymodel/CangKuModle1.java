/*
 * One keyed group inside CangKuModle: a Key string, a Mode string, and Value, the list of
 * CangKuModle2 rows under that key.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CangKuModle1 {
    @Expose
    private String Key;
    /**
     * Starts empty, so getValue() can be iterated even when the JSON omits Value.
     */
    @Expose
    private List<CangKuModle2> Value = new ArrayList<>();
    @Expose
    private String Mode;

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        this.Mode = mode;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public List<CangKuModle2> getValue() {
        return Value;
    }

    public void setValue(List<CangKuModle2> value) {
        this.Value = value;
    }
}
