package com.synetec.handscannerupdate.warehouse.model;

/**
 * 仓库
 */

public class DtProducts {

    /**
     * id = 1
     * name = 仓库名字
     */


    public String id;
    public String name;
}
