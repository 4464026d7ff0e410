/*
 * Holds one trade bill reference with its user, document number and type codes, all as plain text.
 */
package com.synetec.handscannerupdate.mymodle;

public class TradeBillsBean {

    public String user_code;
    public String bill_id;
    public String mid;
    public String bill_docno;
    public String user_name;
    public String bill_type;
    public String financial_type;
}
