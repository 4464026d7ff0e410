package com.synetec.handscanner.model;

/**
 * Plain String holder for the extra values of an app notification; it has no logic.
 */
public class Extras {
    /**
     * url :
     * refdocno :
     * source : 1
     * key : APPNOTIFY.XPARTSINQUIRY
     * id :
     */

    public String url;
    public String refdocno;
    public String source;
    public String key;
    public String id;

    /*以下参数使用在询价单转询价法中——生成询价单时传递展示主动方名称*/
    public String msgTag;
    public String taskId;

    public String orderType;
    public String fromcompanyid;
    public String orderid;

    /*在线支付链接*/
    public String pay_detail_url;

    public String receive_id;

}
