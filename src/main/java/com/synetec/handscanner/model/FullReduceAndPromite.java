/*
 * Serializable record of a full-reduction promotion: its name, id, state and date range.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

public class FullReduceAndPromite implements Serializable {

    /**
     * begindate : 2018-11-01 00:00:00.000
     * state : 3
     * id : 291
     * name : 测试满价立减
     * enddate : 2018-11-30 00:00:00.000
     */

    public String begindate;
    public String state;
    public String id;
    public String name;
    public String enddate;
}
