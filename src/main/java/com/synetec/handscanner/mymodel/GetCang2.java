/*
 * Serializable id and name pair, both strings, stored as set and returned unchanged by the
 * getters, with no validation.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 仓库列表项（GetCang1 的 Value）
 */
public class GetCang2 implements Serializable {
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
