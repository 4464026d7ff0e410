/*
 * Holds one picture entry with a type code, image addresses, an optional bitmap and top and bottom
 * text.
 */
package com.synetec.handscannerupdate.mymodle;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ErrorUserPicInfoModel implements Serializable{
    public String img_url;
    public String type;//（露珠、盾牌、钱币用于纠错闪屏页面标识符）1：露珠;2:盾牌1;3：盾牌2：4：纠错1：；5：纠错2；6：钱币；
    public String imgurl;
    public Bitmap bt;
    public String topInfo;
    public String bottomInfo;
    public ErrorUserPicInfoModel(){

    }

    /**
     * Fills only type and imgurl; img_url is a separate field and stays null.
     */
    public ErrorUserPicInfoModel(String type, String imgurl){
        super();
        this.type=type;
        this.imgurl=imgurl;
    }
}
