package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 配件店家消息
 * */
public class GetReceiverMessage implements Serializable {
    /**
     * serialVersionUID is fixed at 1; changing it breaks reading of previously serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * msgtype : null
     * istop : 0
     * createdate : 2018-09-05 11:00:32.577
     * title : 开单价小于采购价
     * content : 您于2018-09-05 11:00:32保存了一笔开单价低于最近采购价的单据，单号:190007260634070708
     * message : 开单价小于采购价
     * id : 190009253970350080
     * sendcompanyname :
     * updatedate : 2018-09-05 11:00:32.577
     * isreader : 0
     * bill_type : 19
     * bill_id : 190007260634070784
     */

    public String msgtype;
    public String istop;
    public String createdate;
    public String title;
    /**
     * content can embed a document number, which may differ from bill_id.
     */
    public String content;
    public String message;
    public String id;
    public String sendcompanyname;
    public String updatedate;
    /**
     * isreader is an int, with 0 in the sample; istop is kept as text.
     */
    public int isreader;
    public String bill_type;
    /**
     * bill_id is text because its values overflow an int.
     */
    public String bill_id;

}
