/*
 * Serializable image entry with an id, an image URL and a tag given both as a code (imgtag) and as
 * a display name (imgtagname), all strings.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/**
 * 图片预览项（PhotoYuLan1 的 Value）
 */
public class PhotoYuLan2 implements Serializable {
    private String id;
    /**
     * imgurl is stored exactly as given, with no check that it is a valid or absolute URL.
     */
    private String imgurl;
    /**
     * imgtag and imgtagname have separate setters, so nothing keeps the code and its name
     * consistent.
     */
    private String imgtag;
    private String imgtagname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgtag() {
        return imgtag;
    }

    public void setImgtag(String imgtag) {
        this.imgtag = imgtag;
    }

    public String getImgtagname() {
        return imgtagname;
    }

    public void setImgtagname(String imgtagname) {
        this.imgtagname = imgtagname;
    }

}
