/*
 * Holds one priority option as an id and a display name, both Strings.
 */
package com.synetec.handscannerupdate.warehouse.model;

public class GetPriorityLevel {

    /**
     * id : 1
     * name : 标准
     */

    public String id;
    public String name;
}
