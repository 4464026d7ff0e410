package com.synetec.handscannerupdate.warehouse.model;

/**
 * 送货方式
 */

public class GetFreightTypes {

    /**
     * id : 0
     * name : 上门自提
     */

    public String id;
    public String name;
}
