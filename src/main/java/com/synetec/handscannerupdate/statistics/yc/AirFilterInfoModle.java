/*
 * One class serves as both a parsed server row and a display row. The callbacks read the data
 * fields from the first parsed row, while the rows in the activity's list use only topParamt and
 * bottmoParamt.
 */
package com.synetec.handscannerupdate.statistics.yc;

/**
 * 空滤详情
 */
public class AirFilterInfoModle {

    public String id;
    public String drawingno;
    public String name;
    public String diameter;
    public String height;
    public String capstructure;
    public String shapestructure;
    public String safetyfiltername;
    public String instalcode;
    public String instalinfo;
    public String holdcapacity;
    public String papermaterial;
    public String filtrefficiency;
    public String changemile;
    public String remarks;

    public String weight;
    public String brandname;
    public String typename;
    public String retailprice;
    public String wholesaleprice;
    public String standbyprice1;
    public String techcodename;
    public String unitname;
    public String addressname;
    public String volume;
    public String packnumber;
    public String sale_packnumber;
    public String createdate;

    /**
     * Label and value of a display row; a null or empty value is shown as the placeholder.
     */
    public String topParamt;
    public String bottmoParamt;
}
