/*
 * Serializable id and name pair, both strings, with getters and setters and nothing else; values
 * are returned exactly as set.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 搜索结果项（SearchModle1_2 的 Value）
 */
public class SearchModle1_3 implements Serializable {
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
