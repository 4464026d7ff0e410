/*
 * Middle level of the RuKuShops tree: a Mode and Key string paired with a Value list of RuKuShops2
 * records.
 */
package com.synetec.handscanner.mymodel;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class RuKuShops1 {

@Expose
private String Mode;
@Expose
private String Key;
/**
 * Starts empty, so a missing Value key leaves an empty list; setValue replaces the list reference
 * rather than copying it.
 */
@Expose
private List<RuKuShops2> Value=new ArrayList<RuKuShops2>();

/**No args constructor for use in serialization
 * 
 */
public RuKuShops1() {
}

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

public List<RuKuShops2> getValue() {
return Value;
}

public void setValue(List<RuKuShops2> Value) {
this.Value = Value;
}

}
