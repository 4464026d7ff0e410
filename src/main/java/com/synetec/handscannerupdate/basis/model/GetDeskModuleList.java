/*
 * Plain holder, not Serializable, of an int code, a name, a string id and setted.
 */
package com.synetec.handscannerupdate.basis.model;

public class GetDeskModuleList{
    public int code;
    public String name;
    public String id;
    public int setted;
}
