/*
 * Qualification image record: an int type with a number and an image URL.
 */
package com.synetec.handscanner.model;

/**
 * 资质图片
 * */
public class EnterpriseCertificationImageView {
    /**
     * type : 1
     * numberno :
     * imgurl :
     */
    public int type;
    public String numberno;
    public String imgurl;
}
