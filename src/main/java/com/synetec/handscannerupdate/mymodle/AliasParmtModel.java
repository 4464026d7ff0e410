/*
 * The constructor only stores its three arguments, nulls included, and the public fields stay
 * writable afterwards.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Json序列化别名模型
 *
 */
public class AliasParmtModel implements Serializable {
    public String aliasName;
    public String keyUUID;
    public String keyID;

    public AliasParmtModel(String aliasName, String keyUUID, String keyID) {
        super();
        this.aliasName = aliasName;
        this.keyUUID = keyUUID;
        this.keyID = keyID;
    }

}
