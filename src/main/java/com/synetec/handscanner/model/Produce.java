package com.synetec.handscanner.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 产品信息Model
 */
public class Produce implements Serializable {

    /**
     * Most fields default to empty Strings rather than null, so the UI can show them without a
     * null check.
     */
    public String id = "";              //产品ID
    public String defaultimage = "";    //产品默认图片
    public String name = "";            //产品名称
    public String code = "";            //产品编码
    /**
     * Price and stock default to "1", not empty, when the server sends nothing.
     */
    public String retailprice = "1";    //产品零售价
    public String stocknum = "1";          //库存量
    public String drawingno = "";            //产品图号
    public String defaultcarname = "";            //默认适用车型
    public String addressname = "";    //商品区域
    public String fitcarname = "";      //所有适用车型
    public String productimgs = "";            //产品组图
    public String bname;            //品牌名称
    public String whidname;    //仓库名称
    public String vendorid = "";    //供应商ID
    public String spec;    //规格
    /**
     * Features may be separated by Chinese or English commas; split on both.
     */
    public String featurecodes;    //商品特征feature  中英文逗号分隔
    public String qty;    //数量
    public String prodid;    //商品id
    public String prodcode;    //产品编码
    public String prodname;    //产品名称
    public String prodarea;    //商品区域
    public String drowingno;    //商品图号
    public String fitcar;    //适合车型


    public String isimage = "";
    public String fqty = "1";
    public String storename = "";   //供应商名称

    /**
     * Boxed Boolean, initialised to false so unboxing does not fail.
     */
    public Boolean isSelected = false;
    /**
     * One label is printed unless this is changed.
     */
    public int printNumber = 1;   //价格标签默认打印数量

    public String cansale = ""; //是否让销


    public String text = "";      //搜索商品过滤条件
    /**
     * Starts empty rather than null. HashMap is serializable, but the values put in it must also
     * be serializable for the whole object to serialize.
     */
    public Map<String, Object> detailMaps = new HashMap<>();
}
