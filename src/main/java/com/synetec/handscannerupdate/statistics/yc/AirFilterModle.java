/*
 * Item handed to the detail screen as a serializable intent extra; that screen sends id in
 * air-filter mode and code in parts mode.
 */
package com.synetec.handscannerupdate.statistics.yc;

import java.io.Serializable;

/**
 * 空滤列表
 */
public class AirFilterModle implements Serializable {

    public String id;
    public String rentid;
    public String chainid;
    public String code;                         //产品代码
    public String name;                         //产品名称
    public String drawingno;                    //图号
    public String standbyprice1;
}
