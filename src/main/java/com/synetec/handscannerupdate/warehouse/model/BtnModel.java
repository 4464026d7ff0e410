/*
 * Pairs a button key with its display name, and the constructor sets both in one call.
 */
package com.synetec.handscannerupdate.warehouse.model;

public class BtnModel {

    /**
     * key : bigbtn
     * Name : 领取任务
     */

    public String key;
    public String Name;

    public BtnModel(String key, String name) {
        this.key = key;
        Name = name;
    }
}
