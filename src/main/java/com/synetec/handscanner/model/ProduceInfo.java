package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 商品信息
 */
public class ProduceInfo implements Serializable {
    /**
     * Full product detail; prices, limits and sizes are all Strings.
     */
    public String id;    //id
    public String name;    //商品名称
    public String spec;    //规格
    public String code;    //商品编码
    public String barcode;    //物流码
    public String retailprice;  //零售价
    public String brandname;  //品牌
    public String categoryid;  //品牌ID
    public String typeid_;  //一级类别ID
    public String categoryname;  //品牌名称
    public String typename;  //一级类别名称
    public String lastpurprice;  //上次进价
    public String transferprice;  //调拨价
    public String xpartsprice;  //三包价
    public String wholesaleprice;  //先采价
    public String consultprice;  //会员价
    public String counterclaimprice;  //理赔价
    public String batchprice;  //批发价
    public String standbyprice1;  //备用价格1
    public String standbyprice2;  //备用价格2
    public String standbyprice3;  //备用价格3
    public String addressname;  //货位名称
    public String defaultcarname;  //默认车型
    public String fitcarname;  //适合车型
    public String lowerlimit;  //下限数量
    public String upperlimit;  //上限数量
    public String remark;  //备注
    public String featurecodes;  //商品配置
    public String packnumber;  //包装数量
    public String standardnumber;  //标准数量
    public String drawingno;  //图号
    public String defaultimage;  //默认图片
    public String imgurls;  //图片url
    public String weight;  //重量
    public String volume;  //体积
    public String unitname;  //单位


}
