package com.synetec.handscannerupdate.mymodle;

/**
 * Package header; every field is a string, and several may be null per the sample in the server
 * comment.
 */
public class DaBaoUpdateCusModle {

    /**
     * packageid : 97c39669-f990-4f69-b73a-c037c03c5ec5
     * packagecode : 201703130010
     * packuserid : 4
     * packtime : 2017-03-13 16:07:57
     * status : 2
     * statusname : 待核单
     * isnail : 0
     * nailtime : null
     * ispaste : 0
     * pastetime : null
     * allqtys : 0
     * todoqtys : 0
     * packCount : 2
     * packfee : 0
     * qty : 1
     * alldocs : 118
     * tododocs : null
     * arrivalplace : null
     * behalfamt : 0.0000
     * allbehalfamt : 0.0000
     */

    public String packageid;
    public String packagecode;
    public String packuserid;
    public String customername;
    public String alldocs;
    public String tododocs;
    public String arrivalplace;
    public String behalfamt;
    public String allbehalfamt;
    public String packusername;
    public String packtime;
    public String status;
    public String statusname;
    public String isnail;
    public String nailtime;
    public String ispaste;
    public String pastetime;
    public String name;
    public String pycode;
    public String tel;
    public String allqtys;
    public String todoqtys;
    public String address;
    public String packCount;
    public String packfee;
    public String qty;
    /**
     * Defaults to the empty string rather than null.
     */
    public String uniquecode ="";//商品包uuid

}
