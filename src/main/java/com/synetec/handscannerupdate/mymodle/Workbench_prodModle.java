/*
 * Represents one item with catalogue codes, grouping data, pricing and display state; children
 * nest through workbench_prodModles so items can form a tree, and the class is Serializable so a
 * whole tree can be serialized with its lists.
 */
package com.synetec.handscannerupdate.mymodle;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Workbench_prodModle implements Serializable {
    public String id;// "品号",
    public String name;// "品名",
    public String pycode;// 拼音码,
    public String wbcode;// 五笔码,
    public String categoryname;// "分类编码",
    public String categorycode;// "系列",
    public String scale;// "浮动比例",
    public String type;//'物品类型',
    public int standardTag;
    /**
     * Holds an android.view.View visibility constant; new items start hidden until something sets
     * it to View.VISIBLE.
     */
    public int checkVisible = View.GONE;

    public String repairid;// "维修服务ID",//维修服务项目的编号
    public double num = 1;//'数量',
    public String pid;// "父ID",
    public String code;// 物品EAS编码,
    public String is_end = "";//是否末级物品,
    public String type_;// 末级类型
    public String alias_name;//显示名称
    public String default_icon;
    public String icon_class;

    public String uuid;//物品唯一标识
    public String isend;// 是否末级
    public String leaf; //末级判断字段

    //sap 盘点
    public String grouplevel;// ": "1",
    public String groupname;// ": "常用分组",
    public String groupid;// ": "26",
    public String groupcode;// ": "C",
    public String childarraycount;// ": []
    public String groupimageurl;
    public String groupsvgurl;


    //判定
    public String vehicleid;// 购物车车牌号ID

    //vin码增加
    public String type_name;
    /**
     * Defaults to the text "0" so parsing it before a price arrives yields zero instead of failing
     * on null.
     */
    public String price = "0";
    public boolean isBOM;

    //质保
    public String category_name_jy;
    public String category_desc;

    public String materialuuid;
    //vin码增加结束

    public List<ProdServiceMoreModle> mList_prodServiceMoreModles = new ArrayList<>();

    /**
     * Child items of the same type, starting empty so callers can add without a null check;
     * serialization throws NotSerializableException if any nested element is not Serializable.
     */
    public List<Workbench_prodModle> workbench_prodModles = new ArrayList<>();

    public String level;// 唯一码层级
    public String sort;// 返回唯一码排序

    public String numid;//配件图号
    public String parentgroupid;//父id
    public String parentid;//父物品id


    //返回参数  （判定）
    public String Drowingno = "";
    public String SalePrice = "0";

    //返回参数  （维修工单）
    public String parentids;

    public Workbench_prodModle() {
    }


    /**
     * Copies id, stores the name argument in categoryname and parses salePrice with Double.valueOf
     * into num, e.g. "12.5" gives 12.5; null throws NullPointerException and "" or "abc" throws
     * NumberFormatException.
     */
    public Workbench_prodModle(String id, String name, String salePrice, String grouplevel) {
        this.id = id;
        this.categoryname = name;
        this.num = Double.valueOf(salePrice);
    }

}
