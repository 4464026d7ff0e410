/*
 * Mutable car model node with public fields, used for selection trees and model hand-offs. The
 * level, isexpand, isSelect and select fields carry view state next to the data.
 * setErrorCorrection copies the current uuid, name and id into the carType fields, so it must run
 * after those are set.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/**
 * 所选车型的车型id
 */
public class CarModel implements Serializable {
    public String year_name;
    public String view_group;
    public String name;
    public String brandname;
    public String mainkeyuuid;
    public String epcbrandcode;
    public int level = 0;// 默认为0最外层（品牌），依次递增累加
    public boolean isexpand = false; // 是否展开 如果没展开下级的话
    public boolean isSelect = false;// 是否是选中的
    public String carTypeUUID;
    public String carTypeName;
    public String carTypeID;
    public boolean isEPCTag;// 是否是EPC标签
    public boolean isClick;
    public String id;
    public String carbrandlogourl;//车型图标
    public int carType = 0;// 车型类型(15所和放心买是1，数据库是2)
    public int select = 0;//选中状态
    public String services_type_cy;//需要多传一个是否可用的状态
    public String services_type_jx;
    public String services_type_sg;
    public String services_type_by;
    public String vin;
    public String bom_table_suffix;
    public String bom_main_key_uuid;
    public String brandid;
    public String branduuid;
    public String picurl;
    //选车增加10个字段
    public String childlength;
    public String refer_price;//指导价
    public String is_end;
    public String bommainkey;
    public String epckeyid;
    public String epckeytype;
    public String type;
    public String vehicledesc;
    public String isused;//是否先用
    public String isuseradd;//是否为用户自定义
    public String pycode;
    public String parentid;
    public String seriesname;
    /**
     * Starts as an empty string rather than null, so callers can compare it without a null check.
     */
    public String services_type = "";
    /**
     * Also defaults to empty; if never set, setErrorCorrection copies an empty string into
     * carTypeUUID.
     */
    public String uuid = "";//车型id-用于临时车型跳转
    /**
     * Leaves every field at its declared default: uuid and services_type empty, ints 0, flags
     * false, the rest null.
     */
    public CarModel(){}



    /**
     * Sets only id and name; uuid stays empty and all flags stay false.
     */
    public CarModel(String id, String name) {
        this.name = name;
        this.id = id;
    }

    /**
     * Sets uuid but not id, so a later setErrorCorrection gives carTypeID null.
     */
    public CarModel(String uuid, String name, String services_type_cy, String services_type_jx, String services_type_sg, String services_type_by, String vin, String bom_table_suffix, String bom_main_key_uuid, String brandname, String brandid, String branduuid, String picurl) {
        this.uuid = uuid;
        this.name = name;
        this.services_type_cy = services_type_cy;
        this.services_type_jx = services_type_jx;
        this.services_type_sg = services_type_sg;
        this.services_type_by = services_type_by;
        this.vin = vin;
        this.bom_table_suffix = bom_table_suffix;
        this.bom_main_key_uuid = bom_main_key_uuid;
        this.brandname = brandname;
        this.brandid = brandid;
        this.branduuid = branduuid;
        this.picurl = picurl;
    }
    /**
     * 给carTypeUUID,Name,ID赋值
     */
    public void setErrorCorrection() {
        // Copies values at call time only; changing uuid, name or id later does not update these
        // fields.
        this.carTypeUUID = uuid;
        this.carTypeName = name;
        this.carTypeID = id;
    }
}
