/*
 * Product image record. All fields are public Strings, and alurl alone also has a getter and a
 * setter that read and write the same public field.
 */
package com.synetec.handscanner.model;

public class GetProductImages {
    /**
     * alurl : uploads/getBigImg.ashx?img=0080011_goodsbmg_IMG2018110310055666.jpg&ftp=goodsimagesalbum,0080005
     * url :
     * image_style :
     * isdefault : 1
     * prodid : 193931820419579904
     * prodcode : 12223456
     * imgname : IMG2018110310055666.jpg
     * isnew : 1
     * creatername :
     * createdate : 2018-11-13 02:40:33.240
     * creater : 0080005
     * rentid : 4
     * syncstate : 0
     * id : 193932640554445824
     * chainid : 101
     */

    public String alurl;
    public String url;
    public String image_style;
    public String isdefault;
    public String prodid;
    public String prodcode;
    public String imgname;
    public String isnew;
    public String creatername;
    public String createdate;
    public String creater;
    public String rentid;
    public String syncstate;
    public String id;
    public String chainid;

    public String getAlurl() {
        return alurl;
    }

    /**
     * Stores the value as given, null included, with no checks.
     */
    public void setAlurl(String alurl) {
        this.alurl = alurl;
    }
}
