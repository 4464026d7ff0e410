package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * 联盟配件
 */

public class GetLeagueSales implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * doc_id : 1
     * rentid : 12136724
     * chainid : 513617 链盟id
     * docno : LMPJ2017032000010
     * details : 1   明细数量
     * qty : 1.0000  入库数量
     * amt : 583.00
     * doc_date : 2017-03-20 08:15:26
     * xpartsid : 2009475
     * company_name ： 供应商名字
     * is_pick_up : 配送方式
     */

    public String doc_id;
    public String rentid;
    public String chainid;
    public String docno;
    /**
     * Number of detail lines, kept as text.
     */
    public String details;
    /**
     * Quantity entered into stock.
     */
    public String qty;
    public String amt;
    public String doc_date;
    public String xpartsid;
    public String company_name;
    public String is_pick_up;
}
