package com.synetec.handscanner.model;

public class GetAppPayInfo {

    /**
     * enddate : 2018-12-02
     * paystate : 1
     * createdate : 2018-11-29
     * buydata : 1
     * usernumber : 1
     * payamt : 0.01
     * app_name : 基础版
     * encrypt : 2
     * originalamt : 1
     * statedate : 2018-12-02
     * facevalue : 0
     * document_type : 3
     * validity_period_range : 3,6,12
     * id : 158
     * document_status : 1
     * docno : 18112900065
     */

    public String enddate;
    /**
     * paystate and encrypt are ints, but document_status is text.
     */
    public int paystate;
    public String createdate;
    public String buydata;
    public int usernumber;
    /**
     * payamt is a double, such as 0.01; originalamt and facevalue are text.
     */
    public double payamt;
    public String app_name;
    public int encrypt;
    public String originalamt;
    public String statedate;
    public String facevalue;
    public int document_type;
    /**
     * The list is comma-separated in one string, e.g. "3,6,12".
     */
    public String validity_period_range;
    public int id;
    public String document_status;
    public String docno;
}
