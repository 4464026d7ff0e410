/*
 * Serializable triple of a price table key, its name and a price; the two-argument constructor
 * leaves value null.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

/**
 * 其他价格：价格表 id（key）、价格名称（name）与价格（value）
 */
public class OtherPrice implements Serializable {
    public String key;
    public String name;
    public String value;

    public OtherPrice(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public OtherPrice(String key, String name, String value) {
        this.key = key;
        this.name = name;
        this.value = value;
    }
}
