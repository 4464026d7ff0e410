/*
 * Keyed group inside GetCang, holding a Key, a Mode and a Value list of GetCang2 entries.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetCang1 {
    @Expose
    private String Key;
    /**
     * Initialised empty, so iterating getValue() works even when the JSON omits Value.
     */
    @Expose
    private List<GetCang2> Value = new ArrayList<>();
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

    public List<GetCang2> getValue() {
        return Value;
    }

    public void setValue(List<GetCang2> value) {

        this.Value = value;
    }

}
