/*
 * String id/value pair with no no-arg constructor, so both values must be given.
 */
package com.synetec.handscannerupdate.mymodle;

public class CommonKeyValue{
    
    public CommonKeyValue(String id, String value) {
        super();
        this.id = id;
        this.value = value;
    }
    
    public String id;
    public String value;
}
