/*
 * Records a barcode entry with its box, security and type codes. Every String starts null except
 * security_code_tag, which starts non-null, while isbatchCode starts false and tag starts at 0.
 */
package com.synetec.handscanner.model;

/**
 * 第一次输入的条形码  记录起来
 */
public class GoDownXiangModle {
    public String barcode;
    public String box_code;
    public String security_code;
    public String qty;
    public String security_code_tag = "";
    public String out_detail_id;
    public String in_detail_id;
    public String code_type;
    public String code_type_name;
    public int tag;
    public String vendorthreecode;
    public String prodmarkcode;

    public boolean isbatchCode;
    public String batchCode;

    public String drawingno;


}
