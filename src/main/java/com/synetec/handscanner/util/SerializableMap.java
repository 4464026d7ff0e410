/*
 * Holds one map so it can travel as a Serializable; serializing succeeds only if the map and
 * everything in it are serializable.
 */
package com.synetec.handscanner.util;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的 Map 包装，用于通过 Intent 传递 Map
 */
public class SerializableMap implements Serializable {

    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
