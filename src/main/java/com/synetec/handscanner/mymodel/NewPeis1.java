/*
 * One group within NewPeis.Items, holding a Key, a Mode and Value, a list of NewPeis2 records. The
 * list starts empty and is returned without copying, so edits through getValue change this object.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class NewPeis1 {
    @Expose
    private String Key;
    @Expose
    private String Mode;
    @Expose
    private List<NewPeis2> Value = new ArrayList<NewPeis2>();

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

    public List<NewPeis2> getValue() {
        return Value;
    }

    public void setValue(List<NewPeis2> Value) {
        this.Value = Value;
    }
}
