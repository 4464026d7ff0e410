package com.synetec.handscanner.model;

public class GetStockCheckDetailInfoList {
    /**
     * realprice : 0.00
     * drowingno : 无图号HGLJ0001
     * prodname : 防冻液
     * fitcar :
     * id : 191456618705772363
     * rn_autoid : 1
     * prodid : 231
     * price : 1.00
     * realqty : 0.00
     * stkname : 品牌-防冻液
     * unitname : 个
     * whname : 配件仓
     * vendorid : 0
     * stkid : 38
     * prodarea :
     * realamt : 0.00
     * barcode :
     * qty : 2.00
     * featurecodes :
     * paperamt : 0.00
     * amt : 2
     * brandname : 品牌HG
     * paperqty : 0.00
     * whid : 0
     * remarks :
     * ftypename : b级损坏
     * spec : 规格防冻液
     * paperprice : 0.00
     * realqty0 : 1.00
     */

    public String realprice;
    public String drowingno;
    public String prodname;
    public String fitcar;
    /**
     * id is text because it overflows an int.
     */
    public String id;
    public String rn_autoid;
    public String prodid;
    public String price;
    public String realqty;
    public String stkname;
    public String unitname;
    public String whname;
    public String vendorid;
    public String stkid;
    public String prodarea;
    public String realamt;
    public String barcode;
    public String qty;
    public String featurecodes;
    public String paperamt;
    public String amt;
    public String brandname;
    public String paperqty;
    public String whid;
    public String remarks;
    public String ftypename;
    public String spec;
    public String paperprice;
    /**
     * realqty0 is a separate key from realqty; the sample gives 1.00 and 0.00.
     */
    public String realqty0;
    /**
     * enginename is not in the sample and may be null.
     */
    public String enginename;
    /**
     * chainid : 292
     * prodcode : 01
     * mid : 190812035405714500
     * dates : 1822-10-29 00:00:00.000
     * name : 选择过的配件
     */

    public String chainid;
    public String prodcode;
    public String mid;
    /**
     * The sample date 1822-10-29 shows dates are passed through as text without checks.
     */
    public String dates;
    public String name;
    /**
     * rentid : 0524046
     */
    public String rentid;
}
