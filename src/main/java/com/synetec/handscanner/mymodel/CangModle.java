/*
 * Serializable pair of a warehouse id and name, both strings, with plain getters and setters and
 * no checks on either value.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 仓库（id、名称），来自表 "table"
 */
public class CangModle implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
