package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 门店盘点单列表数据
 */
public class GetStockCheckInfoList implements Serializable{

    /**
     * serialVersionUID is fixed at 1; changing it breaks reading of previously serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;
    /**
     * empname :
     * tlrealqty : 0.0
     * id : 191456603812745216
     * tlamt : 0
     * empid : 0
     * period :
     * remarks :
     * tlrealamt : 0.0
     * state : 0
     * begauditdate :
     * prints : 0
     * docno : DC05211545
     * statename : 新建
     * tlqty : 2.0
     * editname : fullName
     * auditname :
     * auditdate :
     * depname :
     * whid : 2
     * begauditname :
     * dates : 2018-08-29
     * whname : 仓库B
     * createdate : 08-30 09:09:30
     * begauditid :
     * editdate :
     * rentid : 0524046
     * tlpaperamt : 0.0
     * editer : 13
     * tlqty1 : 0
     * tlpaperqty : 0.0
     * creatername : fullName
     * ftype : 1
     * creater : 13
     * printdate :
     * chainid : 292
     * auditid :
     * ftypename : 全盘
     */

    public String empname;
    /**
     * Totals such as tlqty and tlrealamt are decimal strings.
     */
    public String tlrealqty;
    public String id;
    public String tlamt;
    public String empid;
    public String period;
    public String remarks;
    public String tlrealamt;
    /**
     * state is text, with statename holding the label, e.g. 新建.
     */
    public String state;
    public String begauditdate;
    public String prints;
    public String docno;
    public String statename;
    public String tlqty;
    public String editname;
    public String auditname;
    public String auditdate;
    public String depname;
    public String whid;
    public String begauditname;
    public String dates;
    public String whname;
    /**
     * createdate has no year, e.g. "08-30 09:09:30".
     */
    public String createdate;
    public String begauditid;
    public String editdate;
    public String rentid;
    public String tlpaperamt;
    public String editer;
    public String tlqty1;
    public String tlpaperqty;
    public String creatername;
    /**
     * ftype is a code, and ftypename is its label, e.g. 全盘.
     */
    public String ftype;
    public String creater;
    public String printdate;
    public String chainid;
    public String auditid;
    public String ftypename;
    /**
     * details is not in the sample and may be null.
     */
    public String details;
}
