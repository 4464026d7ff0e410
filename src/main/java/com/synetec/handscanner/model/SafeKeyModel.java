/*
 * Holds one record with docno, voice, user and task fields; id, chainid and userid are ints
 * defaulting to 0, and the rest are Strings.
 */
package com.synetec.handscanner.model;

public class SafeKeyModel {
    public int id;
    public String docno;
    public String voice;
    public String xpartsid;
    public String rentid;
    public int chainid;
    public String user_name;
    public int userid;
    public String source;
    public String taskId;

}
