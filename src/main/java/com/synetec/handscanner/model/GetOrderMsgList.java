package com.synetec.handscanner.model;

/**
 * 订单消息
 */
public class GetOrderMsgList {

    /**
     * title : 采购订单
     * content : 您有一张单据待审核，请及时处理
     * url :
     * fromcompanyid : 0312
     * createtime : 09-13 11:09
     * tocompanyid : 0312
     * imgurl : null
     * state : 0
     * orderid : 'CG20180912000010'
     * ordertype : 0
     * id : 108034
     */

    public String title;
    public String content;
    public String url;
    public String fromcompanyid;
    /**
     * createtime has no year, e.g. "09-13 11:09".
     */
    public String createtime;
    public String tocompanyid;
    public String imgurl;
    public int state;
    /**
     * orderid may carry quote marks in the value, as the sample shows.
     */
    public String orderid;
    public String ordertype;
    public String id;
    /**
     * mobileurl is not in the sample above and may be null.
     */
    public String mobileurl;

}
