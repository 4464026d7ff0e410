/*
 * Holds bill data for printing: a parts list that starts empty, text price and header fields that
 * start null, and printNums, which defaults to 1.
 */
package com.synetec.handscannerupdate.market.print;

import java.util.ArrayList;

public class BillsPrintBean {
    public ArrayList<BillsPartsBean> parts = new ArrayList<>();
    public String id;
    public String creatername;
    public String customerName;
    public String docno;
    public String tatalPrice;
    public String discountPrice;
    public String receivablePrice;

    public String settlement;
    public String delivery;
    public String remark;
    public String merchantRemark;
    public String companyTel;
    public String companyName;
    public int printNums = 1;

}
