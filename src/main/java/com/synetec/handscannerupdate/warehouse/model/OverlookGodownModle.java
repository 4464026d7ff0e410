/*
 * Bundles three String identifiers with no behaviour, and all of them start as null.
 */
package com.synetec.handscannerupdate.warehouse.model;

public class OverlookGodownModle {

    /**
     * 库存id
     */

    public String prodId;
    /**
     * 仓库id
     */

    public String whid;
    /**
     * 单号
     */

    public String docno;
}
